/*
 * Sends POST requests to server addresses kept in the shared urlMap and turns caught failures into
 * a JSONObject instead of throwing. startPost targets the domain entry and expects a
 * Base64-encoded JSON body; on its first timeout it switches domain to subDomain and retries.
 * startJuHePost targets JuHeDomain, expects plain JSON and has no retry. Failures come back as
 * objects with status or success flags plus a message, so callers inspect the returned fields.
 */
package com.example.universalsdk.Utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendHttp {
    /**
     * Keys read here are domain, subDomain and JuHeDomain. Each value is prefixed to the path
     * passed in, with no separator added.
     */
    public HashMap<String,String> urlMap = new HashMap<>();
    private static SendHttp instance  = null;
    /**
     * Set to false by the first timeout in startPost. From then on, timeouts on this instance
     * return status -1 instead of retrying.
     */
    Boolean isFirst = true;

    private SendHttp  (){}
    public static SendHttp getInstance() {
        if (instance == null) {
            instance = new SendHttp();
        }
        return instance;
    }

    public HashMap<String, String> getUrlMap() {
        return urlMap;
    }

    /**
     * Replaces the map reference. getUrlMap hands out the live map, so edits made through it also
     * change the addresses used.
     */
    public void setUrlMap(HashMap<String, String> urlMap) {
        this.urlMap = urlMap;
    }

    public JSONObject startPost(String url,String params){
        JSONObject jsonObject = new JSONObject();
        try {
            System.out.println(urlMap.get("domain")+url);
            URL u = new URL(urlMap.get("domain") + url);
            HttpURLConnection connection = (HttpURLConnection)u.openConnection();
            connection.setRequestMethod("POST");
            // Read and connect timeouts are 5000 ms each. A timeout raises SocketTimeoutException,
            // which is handled below with the domain fallback.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            //流的输出
            OutputStream os = connection.getOutputStream();
            //写进去
            os.write(params.getBytes());
            os.flush();
            //日志形式输入
            System.out.println("参数");
            System.out.println(params);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte buf[] = new byte[1024];
                int len = -1;
                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                is.close();
                baos.close();
                //返回字符串
                String result = baos.toString();
                // The body is Base64 text that decodes to JSON. A body that is not valid JSON
                // falls to the generic catch and gets status 20.
                jsonObject = new JSONObject(new String(Base64.decode(result,Base64.DEFAULT)));
            } else {
                // Any non-200 reply gives status -10 without reading the body.
                jsonObject.put("status",-10);
                jsonObject.put("return_msg","网络异常");
            }} catch(SocketTimeoutException e)
         {
            Log.v("yzh","jsonerror1");
            if(isFirst){
                isFirst = false;
                // Overwrites domain in the shared map, so this retry and all later startPost calls
                // go to subDomain.
                urlMap.put("domain", urlMap.get("subDomain"));
                // Makes one recursive retry with the same path and params. Because isFirst is now
                // false, a second timeout stops with status -1.
                jsonObject = this.startPost(url, params);
            } else {
                try {
                    jsonObject.put("status", -1);
                    jsonObject.put("return_msg", "网络异常");
                } catch (JSONException ex) {
                    Log.v("yzh", "jsonerror2");
                    ex.printStackTrace();
                }
            }
        }
         catch (Exception e) {
            Log.v("yzh","jsonerror3");
            e.printStackTrace();
            try {
                // Covers other failures, such as a bad URL, I/O errors or an unparsable reply,
                // with status 20.
                jsonObject.put("status",20);
                jsonObject.put("return_msg","网络异常");
            } catch (JSONException ex) {
                Log.v("yzh","jsonerror4");
                ex.printStackTrace();
            }
        }
        System.out.println("结果");
        System.out.println(jsonObject);
        return jsonObject;
    }

    public JSONObject startJuHePost(String url,String params){
        JSONObject jsonObject = new JSONObject();
        try {
                System.out.println(urlMap.get("JuHeDomain")+url);
                URL u = new URL(urlMap.get("JuHeDomain") + url);
                HttpURLConnection connection = (HttpURLConnection)u.openConnection();
                connection.setRequestMethod("POST");
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                //流的输出
                OutputStream os = connection.getOutputStream();
                //写进去
                os.write(params.getBytes());
                os.flush();
                //日志形式输入
                System.out.println("参数");
                System.out.println(params);
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte buf[] = new byte[1024];
                    int len = -1;
                    while ((len = is.read(buf)) != -1) {
                        baos.write(buf, 0, len);
                    }
                    is.close();
                    baos.close();
                    //返回字符串
                    String result = baos.toString();
                    // Unlike startPost, the reply is parsed as plain JSON with no Base64 step.
                    jsonObject = new JSONObject(result);
                } else {
                    // A non-200 reply still reports status and return_msg, while the catches below
                    // report success false, so callers of this method see two result shapes.
                    jsonObject.put("status",-10);
                    jsonObject.put("return_msg","网络异常");
                }
            }
         catch(SocketTimeoutException e)
         {
             try {
                 jsonObject.put("success", false);
                 jsonObject.put("message", "网络异常");
             } catch (JSONException ex) {
                 Log.v("yzh", "jsonerror2");
                 ex.printStackTrace();
             }

        }catch (Exception e) {
            e.printStackTrace();
            try {
                jsonObject.put("success", false);
                jsonObject.put("return_msg", "网络异常");
            } catch (JSONException ex) {
                Log.v("yzh","jsonerror2");
                ex.printStackTrace();
            }
        }
        System.out.println("结果");
        System.out.println(jsonObject);
        return jsonObject;
    }
}
