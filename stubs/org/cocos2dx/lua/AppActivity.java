package org.cocos2dx.lua;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x game activity (the engine itself is not part of this project):
 * a plain activity that LaunchActivity starts once the network is there.
 */
public class AppActivity extends Activity {
}
