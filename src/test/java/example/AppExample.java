package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LaunchActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher (LaunchActivity), follows it into the game activity (the
 * AppActivity stand-in) and plays the game's SDK calls there, printing what each screen shows.
 * Run: mvn -q test -Dtest=AppExample -Dsurefire.failIfNoSpecifiedTests=false | grep '^>'
 */
public class AppExample extends SdkExample {

    @Test
    @Override
    public void example() throws Exception {
        // The player has granted what the launcher asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("launch screen (splash image set: " + (((android.widget.ImageView) launch.findViewById(com.qsqzb.az.R.id.juhe_splash_imageview)).getDrawable() != null) + ")", launch);
        Intent next = shadowOf(launch).getNextStartedActivity();
        say("launcher started " + next.getComponent().getShortClassName() + ", finishing: " + launch.isFinishing());
        game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        play();
    }
}
