/*
 * Checks the server for a promotion tied to the current role and server, and on success swaps the
 * SDK's floating image to the "hongbao_logo" drawable. The request and the Gson parse into
 * BaseJuHeMapper run on a new background thread. The image change is posted to the UI thread of
 * the universal context, which is cast to Activity. On failure the thread waits ten seconds and
 * calls the entry point again. The isFirst field limits this to one retry over the life of the
 * controller instance.
 */
package com.example.universalsdk.Juhe.Controller;

import android.app.Activity;
import android.util.Log;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Juhe.Mapper.BaseJuHeMapper;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.Utils.JuheUtils.JuheBuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class JuHePromotionController {

    /**
     * Once cleared, it is never set back, so later failures on this instance get no retry, even
     * from new calls.
     */
    private boolean isFirst = true;

    /**
     * Sends role and server details along with the SDK version to the activity_detail endpoint,
     * then maps the reply to BaseJuHeMapper. It does this by re-serialising the JSONObject to text
     * for Gson.
     */
    private BaseJuHeMapper getHongBaoPromotion(final String serverName, final String serverId, final String roleId, final String roleName) {
        JSONObject jsonObject = SendHttp.getInstance().startJuHePost(
                SendHttp.getInstance().getUrlMap().get("wangzhuan_activity/activity_detail"),
                JuheBuildParameters.startBuildParameter(new HashMap<String, String>() {
                    {
                        put("sdk_version", CommonStatus.getInstance().getGameStatus().sdk_version);
                        put("role_id", roleId);
                        put("role_name", roleName);
                        put("server_id", serverId);
                        put("server_name", serverName);
                    }
                }));

        BaseJuHeMapper baseJuHeMapper = new Gson().fromJson(jsonObject.toString(), BaseJuHeMapper.class);

        return baseJuHeMapper;
    }

    public void startHongBaoLogoLogic(final String serverName, final String serverId, final String roleId, final String roleName) {

        // The request, parse and any ten-second wait all run here, so the caller is never blocked.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                BaseJuHeMapper baseJuHeMapper = getHongBaoPromotion(serverName, serverId, roleId, roleName);

                Log.v("yzh", baseJuHeMapper.getMessage());
                Log.v("yzh", String.valueOf(baseJuHeMapper.getSuccess()));

                // View changes must run on the UI thread, so the drawable swap is posted through
                // the activity.
                if (baseJuHeMapper.getSuccess()) {
                    ((Activity) CommonStatus.getInstance().getSdkResources().getUniversalContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If no float image has been created yet, the success result is
                            // dropped without any change.
                            if (CommonStatus.getInstance().getSdkResources().getFloatImage() != null) {
                                CommonStatus.getInstance().getSdkResources().getFloatImage().setImageDrawable(
                                        CommonStatus.getInstance().getSdkResources().
                                                getUniversalContext().
                                                getResources().
                                                getDrawable(MResource.getIdByName(
                                                        CommonStatus.getInstance().getSdkResources().getUniversalContext(), "drawable", "hongbao_logo")));
                            }
                        }
                    });
                } else {
                    // Retry once after a delay
                    if (isFirst) {
                        // The flag is cleared before sleeping, so a failed retry does not schedule
                        // another one.
                        isFirst = false;
                        try {
                            Thread.sleep(10000);
                            // The retry starts a fresh worker thread, and this thread ends
                            // afterwards; an interrupt during the sleep skips the retry.
                            startHongBaoLogoLogic(serverName, serverId, roleId, roleName);
                        } catch (InterruptedException e) {

                        }
                    }
                }


            }
        });

        thread.start();

    }

}
