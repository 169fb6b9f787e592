// Small replacement for the GameAnalytics SDK, which no registry serves: the real one queues each
// event for its server, which isn't here, so this writes each design event to the Android log.
package com.gameanalytics.sdk;

import android.util.Log;

public class GameAnalytics {
    public static void addDesignEvent(String eventId) {
        Log.i("GameAnalytics", eventId);
    }
}
