/*
 * Static helper that signs request maps using a process-wide package id and secret, which the
 * setters store and every later build reads.
 */
package com.example.universalsdk.Utils.JuheUtils;

import com.example.universalsdk.Utils.BuildParameters;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 聚合接口的请求体：参数加上package_id，再加上按字段排序的"key=value&"串拼接AppSecret后的md5签名sign
 */
public class JuheBuildParameters {
    private static String juHeAppSecret = "";
    private static String juHePackageId = "";

    public static void setJuHeAppSecret(String appSecret) {
        juHeAppSecret = appSecret;
    }

    public static void setJuHePackageId(String packageId) {
        juHePackageId = packageId;
    }

    public static String startBuildParameter(HashMap<String, String> hashMap) {
        // Mutates the caller's map. package_id is added before sorting so that it is signed, and
        // sign is added afterwards so that it is not.
        hashMap.put("package_id", juHePackageId);
        Object[] keys = hashMap.keySet().toArray();
        // Keys sort in String order. For example, {b=2, a=1, package_id=p} yields
        // "a=1&b=2&package_id=p&", with the secret appended last.
        Arrays.sort(keys);
        StringBuilder stringBuilder = new StringBuilder();
        for (Object key : keys) {
            // A null value is appended as the text "null" in the signed string.
            stringBuilder.append(key).append("=").append(hashMap.get(key)).append("&");
        }
        stringBuilder.append(juHeAppSecret);
        hashMap.put("sign", BuildParameters.md5(stringBuilder.toString()));
        return new JSONObject(hashMap).toString();
    }
}
