/*
 * Builds signed, Base64-encoded request bodies. startBuild merges the shared localMap into the
 * caller's map, signs the result with getMd5 using the salt, adds the signature as md5_sign, and
 * serializes the keys in sorted order as JSON. The salt and localMap live on one lazily created
 * instance, so setSalt and any localMap entries need to be in place before startBuild runs.
 */
package com.example.universalsdk.Utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildParameters {
    private static BuildParameters instance = null;
    private BuildParameters() {
    }
    public static BuildParameters getInstance() {
        if (instance == null) {
            instance = new BuildParameters();
        }
        return instance;
    }
    /**
     * salt:用于md5签名，拼接在字段值之后
     * localMap:公共参数，调用startBuild（）时合并进调用方的HashMap
     */
    String salt;
    HashMap<String,String> localMap = new HashMap<>();

    /**
     * 按字典序对字段进行排序，然后将对应字段的value组合成一个string,并在string的最后追加盐值后计算md5
     * @return String
     */
    private String getMd5(Map<String,String> map){
        StringBuilder stringBuilder = new StringBuilder();
        Object[] objects = map.keySet().toArray();
        //排序
        Arrays.sort(objects);
        for (Object object: objects) {
           // Values are joined in key order with no separator, so {b=2, a=1} with salt s hashes
           // the string 12s.
           stringBuilder.append(map.get(object));
        }
        stringBuilder.append(salt);
        return md5(stringBuilder.toString());
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getSalt() {
        return salt;
    }

    public HashMap<String, String> getLocalMap() {
        return localMap;
    }

    /**
     *  计算字符串的md5，返回小写16进制字符串，空字符串返回""
     * @return String
     */
    public static String md5(String plainText) {
        if(TextUtils.isEmpty(plainText)){
            return "";
        }
        try {
            // 生成MD5摘要
            byte[] secretBytes = MessageDigest.getInstance("MD5").digest(plainText.getBytes());
            //将摘要转换为16进制字符串，每个字节不足两位时前面补0
            StringBuilder md5code = new StringBuilder();
            for (byte b : secretBytes) {
                // Masking with 0xff turns negative bytes into 0–255, so -1 becomes ff. The zero
                // pad below turns 0x0a into 0a, so a non-empty input always yields 32 hex digits.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                md5code.append(hex);
            }
            return md5code.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
          return "";
    }
    /**
     * 合并公共参数并加入md5_sign后，按字段排序组合成Json字符串，返回其Base64编码
     * @param hashMap-->调用方处理好的HashMap
     * @return String
     */
    public String startBuild(Map<String,String> hashMap){
        for (Map.Entry<String, String> entry : localMap.entrySet()) {
            // Writes into the caller's map, so shared entries overwrite caller entries with the
            // same key, and the caller sees the additions afterwards.
            hashMap.put(entry.getKey(),entry.getValue());
        }
        String md5 = getMd5(hashMap);
        // Added after hashing, so md5_sign is not part of its own signature.
        hashMap.put("md5_sign", md5);

        Set<String> set = hashMap.keySet();
        JSONObject jsonObject = new JSONObject();
        Object[] objects = set.toArray();
        Arrays.sort(objects);
        for(Object object: objects){
            try {
                jsonObject.put((String)object,hashMap.get(object));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
     // Android's JSONObject keeps insertion order, so the sorted keys stay sorted in the JSON
     // text. Base64.DEFAULT also inserts line breaks into the encoded output.
     return   Base64.encodeToString(jsonObject.toString().getBytes(),Base64.DEFAULT);
    }
}
