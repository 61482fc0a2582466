/*
 * Reports a player's role and server details to the "update_user_play" endpoint and turns the
 * reply into a success or error callback. startSubmitInfo calls sendSubmitInfo, which fills a
 * parameter map, passes it through BuildParameters, posts it with the shared SendHttp instance and
 * decodes the JSON reply into a BaseMapper with Gson. The post and the callbacks run inside the
 * startSubmitInfo call on the caller's thread, with no thread switch in this class.
 */
package com.example.universalsdk.SubmitInfo.Controller;

import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.Utils.BuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubmitInfoController {
    /**
     * Sends all seven arguments as they are, under fixed keys, so a null argument goes into the
     * map as a null value rather than being left out.
     */
    private BaseMapper sendSubmitInfo(final String _type, final String _user_id, final String _role_id, final String _role_name, final String _role_level, final String _server_id, final String _server_name){
        String urlStirng = SendHttp.getInstance().getUrlMap().get("update_user_play");
        Map<String, String> parameterMap = new HashMap<String, String>(){
            {
                put("type", _type);
                put("user_id", _user_id);
                put("role_id", _role_id);
                put("role_name",_role_name);
                put("role_level",_role_level);
                put("server_id",_server_id);
                put("server_name",_server_name);
            }
        };
        // startPost returns the reply JSON directly, so this method waits until the server has
        // answered.
        JSONObject returnJson = SendHttp.getInstance().startPost(urlStirng, BuildParameters.getInstance().startBuild(parameterMap));

        Gson gson = new Gson();
        BaseMapper baseMapper = gson.fromJson(returnJson.toString(), BaseMapper.class);

        return baseMapper;
    }

    public void startSubmitInfo(String _type, final String _user_id, String _role_id, String _role_name, String _role_level, String _server_id, String _server_name, final CommonCallback successCallback, final CommonCallback errorCallback){
        final BaseMapper baseMapper = sendSubmitInfo(_type, _user_id, _role_id, _role_name, _role_level, _server_id, _server_name);
        // Any status other than 1 counts as failure. For example, 0 or 2 both go to errorCallback
        // with the server's return_msg, while success passes two empty strings.
        if(baseMapper.getStatus() != 1){
            errorCallback.callback(baseMapper.getReturn_msg(), "");
        }else{
            successCallback.callback("", "");
        }
    }
}
