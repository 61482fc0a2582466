/*
 * Lookup goes through getIdentifier at runtime, which returns 0 when no resource of that type and
 * name exists.
 */
package com.example.universalsdk.Resource;

import android.content.Context;

/**
 * 按名称在应用包中查找资源id
 */
public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
