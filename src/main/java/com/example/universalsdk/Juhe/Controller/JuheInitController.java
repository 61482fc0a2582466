/*
 * Handles SDK start-up for the JuHe side, in two independent steps. readJuHeSet pull-parses the
 * bundled asset juhe_config.xml. It stores the app secret and package id in JuheBuildParameters,
 * and the package id and app id in the shared CommonStatus game status. startJuHeInit posts a
 * timestamped request to the age_appropriate_tips/query endpoint. It copies the JSON reply field
 * by field into a JuHeAgeAppropriateMapper, whose defaults remain when the reply reports failure
 * or a field is missing.
 */
package com.example.universalsdk.Juhe.Controller;

import android.content.Context;
import android.util.Xml;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Juhe.Mapper.JuHeAgeAppropriateMapper;
import com.example.universalsdk.Utils.JuheUtils.JuheBuildParameters;
import com.example.universalsdk.Utils.SendHttp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class JuheInitController {

    public void readJuHeSet(Context context) {
        // try-with-resources closes the asset stream. A missing file or malformed XML is only
        // printed, which leaves any values already stored in place.
        try (InputStream in = context.getAssets().open("juhe_config.xml")) {

            XmlPullParser pullParser = Xml.newPullParser();

            pullParser.setInput(in, "UTF-8");

            int eventType = pullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        // nextText returns the element's text and moves the parser to its end tag.
                        // Tags with other names are ignored.
                        if (pullParser.getName().equals("JuHe_AppSecret")) {
                            JuheBuildParameters.setJuHeAppSecret(pullParser.nextText());
                        } else if (pullParser.getName().equals("JuHe_Package_Id")) {
                            String juhe_package_id = pullParser.nextText();
                            JuheBuildParameters.setJuHePackageId(juhe_package_id);
                            // The package id is written to both the parameter builder and the game
                            // status.
                            CommonStatus.getInstance().getGameStatus().package_id = juhe_package_id;
                        } else if (pullParser.getName().equals("JuHe_AppId")) {
                            CommonStatus.getInstance().getGameStatus().app_id = pullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                // Advancing at the end of each pass is what eventually reaches END_DOCUMENT and
                // ends the loop.
                eventType = pullParser.next();
            }

        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts from a mapper whose success is false, so a failed or unparsable reply yields that
     * default object.
     */
    private JuHeAgeAppropriateMapper getAgeAppropriateTips() {
        JuHeAgeAppropriateMapper appropriateMapper = new JuHeAgeAppropriateMapper();

        JSONObject jsonObject = SendHttp.getInstance().startJuHePost(
                SendHttp.getInstance().getUrlMap().get("age_appropriate_tips/query"),
                JuheBuildParameters.startBuildParameter(new HashMap<String, String>() {
                    {
                        // Current time in milliseconds since the epoch.
                        put("timestamp", String.valueOf(new Date().getTime()));
                    }
                }));

        try {
            appropriateMapper.success = jsonObject.getBoolean("success");
            if (appropriateMapper.success) {
                appropriateMapper.message = jsonObject.getString("message");
                // The position, icon and URL come from the nested data object, not from the top
                // level.
                jsonObject = jsonObject.getJSONObject("data");

                // A missing key throws JSONException, so fields set before it keep their values
                // and later ones keep their defaults.
                appropriateMapper.pos_x = jsonObject.getDouble("pos_x");
                appropriateMapper.pos_y = jsonObject.getDouble("pos_y");

                appropriateMapper.icon = jsonObject.getString("icon");
                appropriateMapper.content_url = jsonObject.getString("content_url");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return appropriateMapper;

    }

    public JuHeAgeAppropriateMapper startJuHeInit(Context context) {

        // The request runs synchronously, so this call returns only after the server replies.
        return getAgeAppropriateTips();

    }
}
