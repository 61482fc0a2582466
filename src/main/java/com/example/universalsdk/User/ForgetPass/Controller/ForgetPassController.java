/*
 * Performs the two server calls of the password-reset flow: looking up an account, then submitting
 * the SMS code and the new password. Each method looks up its URL by key in SendHttp's URL map,
 * builds the parameters with BuildParameters, posts them and decodes the JSON reply with Gson.
 * Both calls wait for the reply before returning, and the views run them on a background executor.
 */
package com.example.universalsdk.User.ForgetPass.Controller;

import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.Mapper.UserInfoMapper;
import com.example.universalsdk.Utils.BuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgetPassController {
    public UserInfoMapper getUserInfo(final String account){
        String urlStirng = SendHttp.getInstance().getUrlMap().get("user_info");
        Map<String, String> parameterMap = new HashMap<String, String>(){
            {
                // The same input string is sent under both user_id and account, with type fixed to
                // "1".
                put("type", "1");
                put("user_id", account);
                put("account", account);
            }
        };
        JSONObject returnJson = SendHttp.getInstance().startPost(urlStirng, BuildParameters.getInstance().startBuild(parameterMap));

        Gson gson = new Gson();
        UserInfoMapper userInfo = gson.fromJson(returnJson.toString(), UserInfoMapper.class);

        return userInfo;
    }

    /**
     * Takes the user id and phone produced by the lookup step, together with the code and password
     * the user typed, and returns the server's status and message.
     */
    public BaseMapper sendForgetPass(final String user_id, final String phone, final String code,final String password){
        String urlStirng = SendHttp.getInstance().getUrlMap().get("forget_password");
        Map<String, String> parameterMap = new HashMap<String, String>(){
            {
                put("password", password);
                put("phone", phone);
                put("code", code);
                put("user_id", user_id);
            }
        };
        JSONObject returnJson = SendHttp.getInstance().startPost(urlStirng, BuildParameters.getInstance().startBuild(parameterMap));

        Gson gson = new Gson();
        BaseMapper baseMapper = gson.fromJson(returnJson.toString(), BaseMapper.class);

        return baseMapper;
    }
}
