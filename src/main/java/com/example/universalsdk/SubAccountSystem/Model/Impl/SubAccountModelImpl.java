/*
 * Performs the sub-account network calls: listing a parent's sub-accounts, registering a new one
 * by nickname, and logging in as a child. Each method looks up its endpoint in SendHttp's URL map
 * and builds the request parameters through BuildParameters. It posts them and returns only once
 * the JSON reply is in hand, converted with Gson into the matching mapper class.
 */
package com.example.universalsdk.SubAccountSystem.Model.Impl;

import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.SubAccountSystem.Mapper.ChildLoginMapper;
import com.example.universalsdk.SubAccountSystem.Mapper.SubAccountListMapper;
import com.example.universalsdk.SubAccountSystem.Model.SubAccountModel;
import com.example.universalsdk.Utils.BuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class SubAccountModelImpl implements SubAccountModel {


    @Override
    public SubAccountListMapper getSubAccountListMapper(final String pid) {

        JSONObject jsonObject = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("user/child_list"),
                BuildParameters.getInstance().startBuild(new HashMap<String, String>(){{
                    // The parameter map is filled inside an anonymous HashMap subclass, which is
                    // why the method arguments are declared final.
                    put("pid",pid);
                }}));

        // Gson ignores reply fields that SubAccountListMapper does not declare and leaves missing
        // ones at their defaults.
        return new Gson().fromJson(jsonObject.toString(),SubAccountListMapper.class);
    }

    @Override
    public BaseMapper getRegisterSubAccountMapper(final String nickName, final String pid) {

        JSONObject jsonObject = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("user/child_register"),
                BuildParameters.getInstance().startBuild(new HashMap<String, String>(){{
                    put("nickname",nickName);
                    put("pid",pid);
                }}));

        return new Gson().fromJson(jsonObject.toString(),BaseMapper.class);
    }

    @Override
    public ChildLoginMapper getChildLoginMapper(final String user_id, final String token) {

        JSONObject jsonObject = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("user/child_login"), BuildParameters.getInstance().startBuild(new HashMap<String, String>() {{
            put("user_id", user_id);
            put("token", token);
        }}));

        return new Gson().fromJson(jsonObject.toString(),ChildLoginMapper.class);
    }
}
