/*
 * Shows a splash picture from the app assets, loads the native library named in the manifest
 * metadata, and then hands off to AppActivity once permissions and network allow it. Control runs
 * from onCreate to requestPermission, and then either straight into sdkPrepare or through the
 * system permission dialog and onRequestPermissionsResult into sdkPrepare. sdkPrepare keeps
 * offering a retry dialog while the device is offline; once online, it starts AppActivity and
 * finishes this activity. On every resume, hideBottomUIMenu sets immersive full-screen flags
 * through reflection.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;

import cn.gamegod.littlegame.LittleGameHelper;

import com.qsqzb.az.R;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxReflectionHelper;

public class LaunchActivity extends Activity {
    LittleGameHelper mLittleHelper = new LittleGameHelper();
    /**
     * requestPermission checks indices 0, 1 and 2 one by one, so adding or removing an entry here
     * also means changing that check.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}; //需要申请的权限
    /**
     * onRequestPermissionsResult compares against this value to tell this request apart from
     * others.
     */
    private final int REQUEST_CODE_ADDRESS = 100; //申请权限的request_code，就是一个int数字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("zwjzwj", "LaunchActivity onCreate");
        super.onCreate(savedInstanceState);

        // Runs before the layout is set. If the metadata lookup or the load throws an Exception,
        // it is only printed and startup goes on.
        this.onLoadNativeLibraries();

        setContentView(R.layout.launch);


        ImageView imageView = findViewById(R.id.juhe_splash_imageview);
        // try-with-resources closes the asset stream. If the file can't be opened, the view stays
        // empty and the permission step still runs.
        try (InputStream stream = getAssets().open("juhe_splash_image/splash1.png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Starts the chain that ends in AppActivity. Nothing further in onCreate depends on its
        // outcome.
        requestPermission();
    }


    /**
     * Reports a connection only when a ConnectivityManager exists, an active network is present,
     * and that network is both connected and in the CONNECTED state. For example, no active
     * network gives false.
     */
    private boolean isInternetConnectionAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED;
        } catch (Exception e) {
            //联网检测异常时也返回true
            Log.d("zwjzwj", "isInternetConnectionAvailable error:" + e.toString());
            return true;
        }
    }

    private void requestPermission() {
        Log.d("dxw", "requestPermission");
        int sdkVersion = this.getApplicationInfo().targetSdkVersion;
        if (sdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //检查是否已经授权了该权限
                int n = permissions.length;
                Log.d("kxd", "n = " + n);
                // All three must already be granted to skip the dialog. If even one is missing,
                // the whole array is requested again.
                if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, permissions[2]) == PackageManager.PERMISSION_GRANTED) {
                    Log.d("dxw", "Permissions GRANTED");
                    sdkPrepare();
                } else {
                    Log.d("dxw", "Req For Permissions");
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ADDRESS);
                }
            } else {
                Log.d("dxw", "VERSION.SDK_INT < 23");
                sdkPrepare();
            }
        } else {
            Log.d("dxw", "sdkVersion < 22");
            sdkPrepare();
        }
    }


    /**
     * Each call rechecks the network. While offline, it shows a dialog whose only button calls
     * this method again, so a device that is still offline gets a fresh dialog each time.
     */
    private void sdkPrepare() {
        if (!isInternetConnectionAvailable()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                            LaunchActivity.this);

                    localBuilder.setTitle("提示！");
                    localBuilder.setMessage("当前无网络连接，请检查设置后重试");
                    localBuilder.setPositiveButton("重试",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sdkPrepare();
                                }
                            });

                    localBuilder.create();
                    localBuilder.show();
                }
            });

            return;
        }
        // finish() removes the splash from the back stack, so Back in AppActivity does not come
        // back here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(LaunchActivity.this, AppActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    protected void onLoadNativeLibraries() {
        try {
            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // If the manifest has no metaData bundle, this throws NullPointerException, which the
            // catch below absorbs.
            String libName = bundle.getString("android.app.lib_name");
            System.loadLibrary(libName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The View flag constants are fetched by name through reflection. If a lookup returns null,
     * unboxing it into int throws NullPointerException, which is logged, and no flags are applied.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int constHideNav = (Integer) Cocos2dxReflectionHelper.getConstantValue(
                        android.view.View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");

                int constFullScrn = (Integer) Cocos2dxReflectionHelper.getConstantValue(
                        android.view.View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");

                int constHideNavAndroid4 = (Integer) Cocos2dxReflectionHelper.getConstantValue(
                        android.view.View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");

                int constFullScrnAndroid4 = (Integer) Cocos2dxReflectionHelper.getConstantValue(
                        android.view.View.class, "SYSTEM_UI_FLAG_FULLSCREEN");

                int constImmersiveSticky = (Integer) Cocos2dxReflectionHelper.getConstantValue(
                        android.view.View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");

                int constLayoutStable = (Integer) Cocos2dxReflectionHelper.getConstantValue(
                        android.view.View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

                Object[] vals = new Object[1];

                // ORs the six flags into one int, boxed in a one-element array that matches the
                // single Integer.TYPE parameter of setSystemUiVisibility.
                vals[0] = Integer.valueOf(constLayoutStable | constHideNav
                        | constFullScrn | constHideNavAndroid4 | constFullScrnAndroid4
                        | constImmersiveSticky);

                Cocos2dxReflectionHelper.invokeInstanceMethod(getWindow().getDecorView(),
                        "setSystemUiVisibility", new Class[]{Integer.TYPE}, vals);
            } catch (NullPointerException ex) {
                Log.e("zwjzwj", "hideVirtualButton", ex);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("dxw", "requestCode = " + requestCode + ", permissions.num = " + permissions.length + ", grantResults.num = " + grantResults.length);
        // Proceeds only if every entry in grantResults is granted. One denial leaves the activity
        // on the splash screen with no further step. If the user dismisses the dialog, both arrays
        // come back empty: grant stays true, but the permissions.length check stops sdkPrepare
        // from running.
        if (requestCode == REQUEST_CODE_ADDRESS) {
            boolean grant = true;
            for (int tmp : grantResults) {
                if (tmp != PackageManager.PERMISSION_GRANTED) {
                    grant = false;
                    Log.d("dxw", "grant = " + grantResults);
                    break;
                }
            }
            if (permissions.length != 0 && grant) {
                Log.d("dxw", "permissions ok  sdkPrepare ");
                sdkPrepare();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the immersive flags are set again each time
        // the activity resumes.
        hideBottomUIMenu();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
