/*
 * Returns the app's label from its own ApplicationInfo, and toString turns the label's
 * CharSequence into a String.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
    /** The app's label as the package manager gives it. */
    public static String getApplicationName(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
