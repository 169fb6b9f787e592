/*
 * Reads and writes single values in a named, app-private SharedPreferences file, and opens that
 * file by name on every call.
 */
package com.unity3d.player;

import android.content.Context;

public class SharedPreferencesUtils {
    /** A missing key reads 0. */
    public static int getInt(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /** A missing key reads false. */
    public static boolean getBoolean(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setString(Context context, String name, String key, String value) {
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // write failure is never reported.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
