/*
 * Sends the registration-related POST requests and turns each JSON reply into a mapper object with
 * Gson. Each method looks up its endpoint by key in SendHttp's URL map and wraps a small parameter
 * map with BuildParameters. It then posts the request and parses the returned JSONObject. The
 * calls return only once startPost hands back the reply, so the callers shown run them on
 * CommonStatus's single-thread executor.
 */
package com.example.universalsdk.User.Register.Model.Impl;

import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.User.Register.Mapper.ProtocolMapper;
import com.example.universalsdk.User.Register.Model.RegisterModel;
import com.example.universalsdk.Utils.BuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterModelImpl implements RegisterModel {


    @Override
    public ProtocolMapper getProtocolMapper(final int type) {
        // The agreement type travels as its decimal string. The anonymous HashMap subclass fills
        // the map in its instance initializer before it is passed to startBuild.
        JSONObject object = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("initial/get_protocol"),
                BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
                    {
                        put("type", String.valueOf(type));
                    }
                }));
        // Only the reply's JSON text reaches Gson, so ProtocolMapper's fields must match the
        // reply's key names.
        return  new Gson().fromJson(object.toString(),ProtocolMapper.class);
    }



    @Override
    public BaseMapper getUserRegisterMapper(final String account, final String pass, final String shareUserId, final String systemVersion) {

        // The shared-user id is sent under the "user_id" key and the OS release string under
        // "os_ver".
        JSONObject object = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("user_register"),
                BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
                    {
                        put("account", account);
                        put("password", pass);
                        put("user_id",shareUserId);
                        put("os_ver",systemVersion);
                    }
                }));


        return  new Gson().fromJson(object.toString(),BaseMapper.class);
    }

    @Override
    public BaseMapper getSmsRegisterMapper(final String phone, final String pass, final String code, final String shareUserId, final String systemVersion) {
        // Uses the same keys as account registration, with the phone number sent as "account",
        // plus the "code" value the user entered.
        JSONObject object = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("user_phone_register"),
                BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
                    {
                        put("account", phone);
                        put("password", pass);
                        put("code",code);
                        put("user_id",shareUserId);
                        put("os_ver",systemVersion);
                    }
                }));
        return  new Gson().fromJson(object.toString(),BaseMapper.class);
    }





}
