/*
 * Fills the shared BuildParameters local map with promotion and game identifiers and sets its
 * salt. The caller's values are written first. If a properties resource in the jar holds non-empty
 * JSON, its values then overwrite them. Salt strings are Base64-decoded and XORed with a fixed key
 * before they are stored.
 */
package com.example.universalsdk.init.Utils;

import android.text.TextUtils;
import android.util.Base64;

import com.example.universalsdk.Utils.BuildParameters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class ReadParameters {
    public void setParameters(String promote_id,String game_appid,String game_id,String game_name,String promote_account,String salt) {
        HashMap<String,String> map = BuildParameters.getInstance().getLocalMap();
        map.put("promote_id",promote_id);
        map.put("promote_account",promote_account);
        map.put("game_id",game_id);
        map.put("game_appid",game_appid);
        map.put("game_name",game_name);
        // sdk_platform is fixed at "2" and is the only key that the resource values below do not
        // overwrite.
        map.put("sdk_platform","2");
        // This call sits outside the try, so an invalid Base64 salt throws out of setParameters
        // before the resource is read.
        BuildParameters.getInstance().setSalt(secToNor(salt));
        try {
            Callable<String> callable = new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return getAutoGenerationInfo();
                }
            };
            // The read runs on a new thread, but get() blocks the caller until it ends, so the
            // overrides are applied before this method returns.
            FutureTask<String> futureTask = new FutureTask<String>(callable);
            new Thread(futureTask).start();
            String str = futureTask.get();
            if (!TextUtils.isEmpty(str)) {
                // If any of the five keys is missing, getString throws and the empty catch keeps
                // the puts already made, so the map can end up mixing caller and resource values.
                JSONObject jobj = new JSONObject(str);
                HashMap<String,String> nmap = BuildParameters.getInstance().getLocalMap();
                nmap.put("promote_id",jobj.getString("promote_id"));
                nmap.put("promote_account",jobj.getString("promote_account"));
                nmap.put("game_id",jobj.getString("game_id"));
                nmap.put("game_appid",jobj.getString("game_appid"));
                nmap.put("game_name",jobj.getString("game_name"));
                // game_key is optional; without it, the salt from the salt parameter stays.
                if (jobj.has("game_key")) {
                    BuildParameters.getInstance().setSalt(secToNor(jobj.getString("game_key")));
                }
            }
        } catch (Exception e) {}
    }
    
    /**
     * Returns the resource text with every line ending in a newline, or "" if the stream is null
     * or unreadable, since the reader then throws into the empty catch.
     */
    private String getAutoGenerationInfo() {
        InputStream inputStream = null;
        StringBuilder sb = new StringBuilder();
        String info = "";
        try {
            inputStream = getClass().getResourceAsStream("/META-INF/mch.properties");
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line + "\n");
            }
            info = sb.toString();
        } catch (Exception e) {
        } finally {
            if ( inputStream != null ) {
                try {
                    inputStream.close();
                } catch ( IOException e ) { }
            }
        }
        return info;
    }
    
    /**
     * Decodes Base64, XORs each byte with the ten-byte key and reads the result as UTF-8. Example:
     * data bytes 0 to 9 use key bytes 0 to 9, bytes 10 and 11 both use key byte 0, and byte 12
     * uses key byte 1.
     */
    private String secToNor(String str) {
        byte[] b = Base64.decode(str, Base64.DEFAULT);
        String back = "";
        try {
            byte[] keyBytes = "gnauhcgnem".getBytes("UTF-8");
            int keyLength = keyBytes.length;
            int dataLength = b.length;
            byte[] result = new byte[dataLength];
            int y = 0, i = 0;
            while (i < dataLength) {
                // on wrap-around the first key byte is applied twice
                int k;
                if (y >= keyLength) {
                    y = 0;
                    k = 0;
                } else {
                    k = y + 1;
                }
                result[i] = (byte)  (b[i] ^ keyBytes[y]);
                i += 1;
                y = k;
            }
            back = new String(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return back;
    }
}
