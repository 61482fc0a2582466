package com.gartavia.utils;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the JuHe SDK (the aggregation SDK that loads channel plug-ins), which can't be had
 * here: only what the QuickSDK plug-in calls.
 */
public class JuHeXmlTools {
    /**
     * The text of the first element named tag in the assets XML file, or "" when there is none.
     */
    public static String readXmlMsg(Context context, String file, String tag) {
        try (InputStream in = context.getAssets().open(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals(tag)) {
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
