/*
 * Tests the sub-account page that follows a password login. It covers adding a sub account through
 * the dialog and logging the game into it, and both factory methods showing the account they were
 * given. It also covers the explain, default-login and change-account buttons. passwordLogin
 * registers player01, switches the login page to its password form, submits it and returns the
 * next page checked by loggedInAs. overlay reads the newest child fragment of the shown screen.
 */
package com.example.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.SubAccountSystem.UI.BaseSubAccountSystem;
import com.example.universalsdk.SubAccountSystem.UI.BaseSubAccountView;
import com.example.universalsdk.SubAccountSystem.UI.DefaultLoginView;
import com.example.universalsdk.SubAccountSystem.UI.SubAccountExplainView;
import com.example.universalsdk.User.Login.UI.AutoLoginFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SubAccountTest extends SdkTestBase {

    /** A password login on the switched-to password form, ending on the sub-account page. */
    private UniversalActivity passwordLogin() {
        // player01 is registered with an empty phone number.
        server.register("player01", "pass123", "");
        UniversalActivity page = openLogin();
        click(page, "baseLogin_switchPassLogin");
        edit(page, "userLogin_accountEdit").setText("player01");
        edit(page, "userLogin_passEdit").setText("pass123");
        click(page, "userLogin_loginButton");
        UniversalActivity subPage = loggedInAs(page, "player01");
        return subPage;
    }

    /**
     * Builds a fresh row view from the adapter, not the one on screen, and reads it as a TextView.
     */
    private String rowText(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list)).getText().toString();
    }

    @Test
    public void aSubAccountIsAddedThenLoggedIntoForTheGame() throws Exception {
        UniversalActivity subPage = passwordLogin();
        ListView list = (ListView) view(subPage, "baseSubAccount_listView");
        // A new account has no sub accounts yet, so the single row is the one that adds them.
        assertEquals(1, list.getAdapter().getCount());

        // Clicking that row opens the add dialog; the name field and confirm button are found on
        // the newest dialog.
        list.getAdapter().getView(0, null, list).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id(subPage, "addSUbAccountDialog_edit"))).setText("mage");
        ShadowDialog.getLatestDialog().findViewById(id(subPage, "addAccountDialog_confirmButton")).performClick();
        settle();
        // After confirming there are two rows, and the new sub account "mage" is row 0, ahead of
        // the add row.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("mage", rowText(list, 0));

        // Clicking a sub-account row logs the game into it and closes the page.
        list.getAdapter().getView(0, null, list).performClick();
        settle();
        assertTrue(subPage.isFinishing());
        // The created sub account's id is read from the server, then the token mapped to that id
        // is found by scanning server.tokens. If several tokens map to it, the last one seen wins.
        String subId = server.subAccounts.get(server.accounts.get("player01").get("user_id")).getJSONObject(0).getString("user_id");
        String token = null;
        for (Map.Entry<String, String> entry : server.tokens.entrySet()) {
            if (entry.getValue().equals(subId)) {
                token = entry.getKey();
            }
        }
        // Index 0 holds the init callback, so the login callback is entry 1 and carries the sub id
        // and its token.
        assertEquals("login:" + subId + "," + token, gameHeard.get(1));
        assertEquals(subId, CommonStatus.getInstance().getUserStatus().getUserInfo().getId());
        assertTrue(CommonStatus.getInstance().getUserStatus().getHasLogin());
    }

    @Test
    public void bothFactoriesHandTheAccountToTheListView() throws Exception {
        UniversalActivity subPage = passwordLogin();
        // Each factory gets an account other than the logged-in one, so the label proves the
        // argument is shown rather than the session's account.
        Fragment[] made = {BaseSubAccountSystem.newInstance("player02", "token2"), BaseSubAccountView.newInstance("player03", "token3")};
        String[] shownAccount = {"player02", "player03"};
        for (int i = 0; i < made.length; i++) {
            // commitNow makes the fragment's view exist before settle and the label lookup.
            subPage.getSupportFragmentManager().beginTransaction().replace(id(subPage, "universal_content"), made[i]).commitNow();
            settle();
            assertEquals(shownAccount[i], ((TextView) view(subPage, "baseSubAccount_accountLabel")).getText().toString());
        }
    }

    /**
     * Overlays are added as child fragments of the shown screen; the newest is last, and an empty
     * list throws.
     */
    private Fragment overlay(UniversalActivity subPage) {
        List<Fragment> children = shown(subPage).getChildFragmentManager().getFragments();
        return children.get(children.size() - 1);
    }

    @Test
    public void overlaysOpenAndCloseAndChangeAccountGoesBackToLogin() throws Exception {
        UniversalActivity subPage = passwordLogin();
        click(subPage, "baseSubAccount_subAccountExplainButton");
        assertTrue(overlay(subPage) instanceof SubAccountExplainView);
        assertEquals("一个帐号可以建多个子帐号", ((TextView) view(subPage, "subAccountExplainView_text")).getText().toString());
        click(subPage, "subAccountExplainView_confirmButton");
        assertFalse(overlay(subPage) instanceof SubAccountExplainView);

        click(subPage, "baseSubAccount_defaultLoginButton");
        assertTrue(overlay(subPage) instanceof DefaultLoginView);
        click(subPage, "defaultLoginView_button");
        assertFalse(overlay(subPage) instanceof DefaultLoginView);

        // Change account finishes this page and opens a new one showing AutoLoginFragment.
        click(subPage, "baseSubAccount_changeAccountButton");
        assertTrue(subPage.isFinishing());
        assertTrue(shown(openedPage()) instanceof AutoLoginFragment);
    }
}
