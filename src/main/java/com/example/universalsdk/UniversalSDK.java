/*
 * Entry point the game calls. init must come first, because it stores the game Activity that every
 * later call casts back to and starts pages from. Each server call is queued on the shared worker
 * thread, and its result is posted to the game Activity's UI thread before any game callback runs.
 * Screens open by writing the page into SDKResources and starting UniversalActivity, with request
 * values passed as Intent extras. Login, payment and ID-verification callbacks are stored before
 * the page opens so the page or a controller can reach them later.
 */
package com.example.universalsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Common.SDKResources;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.InterFace.PaymentCallback;
import com.example.universalsdk.Juhe.Controller.JuHePromotionController;
import com.example.universalsdk.Juhe.Controller.JuheInitController;
import com.example.universalsdk.Mapper.StoreUserInfoMapper;
import com.example.universalsdk.Pay.Controller.PaymentController;
import com.example.universalsdk.Pay.Mapper.OrderMapper;
import com.example.universalsdk.SubmitInfo.Controller.SubmitInfoController;
import com.example.universalsdk.Utils.BuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;
import com.example.universalsdk.init.Mapper.InitMapper;
import com.example.universalsdk.init.Utils.DeviceInfo;
import com.example.universalsdk.init.Utils.ReadParameters;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 游戏调用SDK的入口：初始化、登录、支付、上报角色信息、实名认证
 */
public class UniversalSDK {
    /**
     * Sent with the init request and stored in GameStatus.
     */
    public static final String SDK_VERSION = "1.0.0";
    private static UniversalSDK instance = null;
    /**
     * Package-private so UniversalActivity can call it when verification succeeds; verifyId sets
     * it.
     */
    CommonCallback verifyIdCallback;

    private UniversalSDK() {
    }

    public static UniversalSDK getInstance() {
        if (instance == null) {
            instance = new UniversalSDK();
        }
        return instance;
    }

    /**
     * 读取渠道参数、服务器地址和聚合配置，再在工作线程请求初始化数据，完成后在UI线程回调(status, return_msg)；
     * 初始化数据带有更新地址时打开更新提示
     */
    public void init(final Activity activity, String promote_id, String game_appid, String game_id, String game_name, String promote_account, String salt, final CommonCallback callback) {
        final SDKResources sdkResources = CommonStatus.getInstance().getSdkResources();
        // Stores the Activity and computes the panel sizes that later pages and getTextSize rely
        // on.
        sdkResources.setUniversalContext(activity);
        new ReadParameters().setParameters(promote_id, game_appid, game_id, game_name, promote_account, salt);
        // The URL map must be filled here on the calling thread, before the worker task below
        // looks up initial/init.
        readUrlSet(activity);
        new JuheInitController().readJuHeSet(activity);
        CommonStatus.getInstance().getGameStatus().sdk_version = SDK_VERSION;
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final DeviceInfo deviceInfo = new DeviceInfo();
                // The device fields and sdk_version go through BuildParameters and are posted to
                // the init URL.
                JSONObject jsonObject = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("initial/init"), BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
                    {
                        put("device_id", deviceInfo.getUUID());
                        put("device_name", deviceInfo.getDeviseUserName());
                        put("app_version", deviceInfo.getAppVersion(activity));
                        put("os_ver", deviceInfo.getSystemVersion());
                        put("sdk_version", SDK_VERSION);
                    }
                }));
                // The whole JSON response is parsed into InitMapper with Gson.
                final InitMapper initMapper = new Gson().fromJson(jsonObject.toString(), InitMapper.class);
                // The logo is downloaded here on the worker thread because getHttpBitmap blocks;
                // an empty logo field skips the download.
                if (!TextUtils.isEmpty(initMapper.getLogo())) {
                    initMapper.setHttpBitmap(getHttpBitmap(initMapper.getLogo()));
                }
                sdkResources.setInitMapper(initMapper);
                // The age-appropriate config is fetched in the same worker task, after the init
                // data is stored.
                sdkResources.setAgeAppropriateMapper(new JuheInitController().startJuHeInit(activity));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The game always receives the status as a string, such as "1", plus the
                        // server message, whatever the status is.
                        callback.callback(String.valueOf(initMapper.getStatus()), initMapper.getReturn_msg());
                        // A non-empty update URL opens the update page after the game callback
                        // runs, passing title, content, url and isForce as extras.
                        if (!TextUtils.isEmpty(initMapper.getUrl())) {
                            Intent intent = pageIntent(SDKResources.EnumPage.UpdatePage);
                            intent.putExtra("title", initMapper.getTitle());
                            intent.putExtra("content", initMapper.getContent());
                            intent.putExtra("url", initMapper.getUrl());
                            intent.putExtra("isForce", initMapper.getIsForce());
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    /**
     * 服务器地址和接口路径来自assets/universal_url.json；url map里已有的值（游戏或测试设置的）保留
     */
    private void readUrlSet(Activity activity) {
        try {
            InputStream in = activity.getAssets().open("universal_url.json");
            // The \A delimiter matches only the start of input, so next() returns the whole file
            // as one token.
            JSONObject jsonObject = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys already in the URL map win over the asset file; only missing keys are
                // copied.
                if (!SendHttp.getInstance().getUrlMap().containsKey(key)) {
                    SendHttp.getInstance().getUrlMap().put(key, jsonObject.getString(key));
                }
            }
        } catch (Exception e) {
            // A missing asset or bad JSON is printed and ignored, and any keys copied before the
            // failure stay.
            e.printStackTrace();
        }
    }

    /**
     * 下载图片，失败返回null。会阻塞，需在工作线程调用
     */
    public static Bitmap getHttpBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 5 seconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            // decodeStream yields null when the data is not a decodable image.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a malformed URL or a timeout, becomes a null result.
            return null;
        }
    }

    private Intent pageIntent(SDKResources.EnumPage page) {
        // The page is written before the Intent is built, since UniversalActivity reads it in
        // onCreate.
        CommonStatus.getInstance().getSdkResources().setPage(page);
        return new Intent(CommonStatus.getInstance().getSdkResources().getUniversalContext(), UniversalActivity.class);
    }

    private Activity gameActivity() {
        // Valid only after init has stored an Activity as the universal context.
        return (Activity) CommonStatus.getInstance().getSdkResources().getUniversalContext();
    }

    /**
     * 打开登录页；登录成功后callback收到(user_id, token)
     */
    public void login(CommonCallback callback) {
        // Stored first so the login flow can report (user_id, token) when it completes.
        CommonStatus.getInstance().getUserStatus().setLoginCallback(callback);
        List<StoreUserInfoMapper> accounts = SaveInfoUtils.getInstance().getUserInfo();
        // A null result keeps the current list rather than clearing it.
        if (accounts != null) {
            CommonStatus.getInstance().getUserStatus().setAccountsList(accounts);
        }
        gameActivity().startActivity(pageIntent(SDKResources.EnumPage.LoginPage));
    }

    /**
     * 下单成功后隐藏悬浮按钮并打开支付页，支付页关闭时查询订单并回调；下单失败直接回调spendFailed
     */
    public void pay(final String productId, final String price, final String title, final String body, final String roleId, final String roleName,
                    final String serverId, final String serverName, final String cpOrderId, final PaymentCallback callback) {
        // Kept in UserStatus so the payment page can reach it.
        CommonStatus.getInstance().getUserStatus().setPaymentCallback(callback);
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The order is created on the worker thread, and the reply is handled on the
                // game's UI thread.
                final OrderMapper orderMapper = new PaymentController().sendSpendAdd(productId, price, title, body, roleId, roleName, serverId, serverName, cpOrderId);
                gameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any status other than 1 ends here with spendFailed and the server
                        // message, and no page opens.
                        if (orderMapper.getStatus() != 1) {
                            callback.spendFailed(orderMapper.getReturn_msg());
                            return;
                        }
                        // The float window is hidden only if one has been stored.
                        if (CommonStatus.getInstance().getSdkResources().getFloatView() != null) {
                            CommonStatus.getInstance().getSdkResources().getFloatView().setVisibility(View.GONE);
                        }
                        Intent intent = pageIntent(SDKResources.EnumPage.PayPage);
                        // Passes the server order id, the game's own order id as core_order_id,
                        // the price, and the title as item.
                        intent.putExtra("pay_order_id", orderMapper.getPay_order_id());
                        intent.putExtra("core_order_id", cpOrderId);
                        intent.putExtra("price", price);
                        intent.putExtra("item", title);
                        gameActivity().startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 上报角色信息，回调在UI线程；同时查询该角色的红包活动
     */
    public void submitRoleInfo(final String type, final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverName,
                               final CommonCallback success, final CommonCallback error) {
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The user id is read when the task runs, so a login must have stored user info by
                // then. Both callbacks are wrapped to run on the UI thread.
                new SubmitInfoController().startSubmitInfo(type, CommonStatus.getInstance().getUserStatus().getUserInfo().getId(), roleId, roleName, roleLevel, serverId, serverName,
                        onUiThread(success), onUiThread(error));
            }
        });
        // Runs right away on the calling thread, without waiting for the role report.
        new JuHePromotionController().startHongBaoLogoLogic(serverName, serverId, roleId, roleName);
    }

    /**
     * Wraps a callback so that, whatever thread calls it, the original runs on the game Activity's
     * UI thread with the same key and value.
     */
    private CommonCallback onUiThread(final CommonCallback callback) {
        return new CommonCallback() {
            @Override
            public void callback(final String key, final String value) {
                gameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(key, value);
                    }
                });
            }
        };
    }

    /**
     * 打开实名认证页；认证成功后callback收到(真实姓名, 身份证号)
     */
    public void verifyId(CommonCallback callback) {
        // Replaces any earlier callback, so only the latest verifyId call is notified.
        verifyIdCallback = callback;
        gameActivity().startActivity(pageIntent(SDKResources.EnumPage.VerifyIdPage));
    }
}
