package example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.universalsdk.InterFace.PaymentCallback;
import com.example.universalsdk.SdkTestBase;
import com.example.universalsdk.UniversalActivity;
import com.example.universalsdk.UniversalSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The game's part of using the SDK, against the SDK server stand-in: init, the login screen, a
 * password login, the sub account, pay, submit role info. Prints each step and screen on lines
 * starting with "> ". Run: mvn -q test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false | grep '^>'
 */
public class SdkExample extends SdkTestBase {

    @Test
    public void example() throws Exception {
        play();
    }

    protected static void say(String line) {
        System.out.println("> " + line);
    }

    /** Prints the texts a player sees on the activity's screen. */
    protected static void show(String screen, Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        say(screen + ":" + texts);
    }

    /**
     * Returns at a view that is not VISIBLE before looking at its children, so a hidden parent
     * hides its whole subtree even if the children are VISIBLE; empty TextViews add nothing. Texts
     * come out depth-first in child-index order, e.g. " [Login] [OK]".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        }
        // The instanceof test sits in the loop condition, so a leaf view runs zero iterations and
        // is never cast to ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    protected void play() throws Exception {
        server.register("player01", "pass123", "");
        // The sub-account list is keyed by the main account's user_id that register handed out, so
        // it must be put after register and before the login that shows it.
        server.subAccounts.put(server.accounts.get("player01").get("user_id"),
                new JSONArray().put(new JSONObject().put("user_id", "5001").put("nickname", "hero")));

        UniversalSDK.getInstance().init(game, "100", "200", "300", "game", "promoter", "c2FsdA==", record("init"));
        settle();
        say("init answered " + gameHeard);

        UniversalSDK.getInstance().login(record("login"));
        UniversalActivity page = openedPage();
        show("login page", page);
        click(page, "baseLogin_switchPassLogin");
        edit(page, "userLogin_accountEdit").setText("player01");
        edit(page, "userLogin_passEdit").setText("pass123");
        show("password form", page);
        click(page, "userLogin_loginButton");

        UniversalActivity subPage = openedPage();
        show("sub-account page", subPage);
        ListView list = (ListView) view(subPage, "baseSubAccount_listView");
        // Row 0 is the single sub account seeded above (user_id 5001); clicking the view the
        // adapter builds for it is how a player picks it.
        list.getAdapter().getView(0, null, list).performClick();
        settle();
        say("logged in: " + gameHeard.get(gameHeard.size() - 1));

        UniversalSDK.getInstance().pay("p1", "6", "60元宝", "元宝", "r1", "hero", "s1", "一区", "cp-1", new PaymentCallback() {
            @Override
            public void spendSuccess() {
                say("pay: success");
            }

            @Override
            public void spendFailed(String msg) {
                say("pay: failed, " + msg);
            }
        });
        settle();
        UniversalActivity payPage = openedPage();
        show("pay page", payPage);
        // Leaves the pay page by its back button, then drives pageController through pause, stop
        // and destroy, in that order, before role info is sent.
        click(payPage, "baseFull_backButton");
        pageController.pause().stop().destroy();
        settle();

        UniversalSDK.getInstance().submitRoleInfo("1", "r1", "hero", "10", "s1", "一区", record("role info sent"), record("role info refused"));
        settle();
        say(gameHeard.get(gameHeard.size() - 1));
    }
}
