/*
 * Writes debug lines to the Android log, with a tag taken from a string or from an object's class.
 */
package com.unity3d.player;

import android.util.Log;

public class Logger {
    /**
     * Writes a debug line to the Android log. A String tag is used as it is; any other object is
     * tagged with its class name.
     */
    public static void d(Object tag, String msg) {
        // A null tag fails the instanceof test, and then getClass throws NullPointerException.
        Log.d(tag instanceof String ? (String) tag : tag.getClass().getName(), msg);
    }
}
