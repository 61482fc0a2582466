package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LaunchActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app from its launcher (LaunchActivity), follows it into the game activity (the
 * AppActivity stand-in) and plays the game's SDK calls there, printing what each screen shows.
 * Run: mvn -q test -Dtest=AppExample -Dsurefire.failIfNoSpecifiedTests=false | grep '^>'
 */
public class AppExample extends SdkExample {

    @Test
    @Override
    public void example() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("launch screen (splash image set: " + (((android.widget.ImageView) launch.findViewById(com.qsqzb.az.R.id.juhe_splash_imageview)).getDrawable() != null) + ")", launch);
        Intent next = shadowOf(launch).getNextStartedActivity();
        say("launcher started " + next.getComponent().getShortClassName() + ", finishing: " + launch.isFinishing());
        game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        play();
    }
}
