/*
 * Checks that the application start-up, which Robolectric runs before the test, passes the stored
 * privacy consent to the union SDK. It also checks that the ad SDK starts only when consent is
 * stored.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private static long count(String tag, String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.tag.equals(tag) && l.msg.contains(text)).count();
    }

    @Test
    public void startsTheAdSdkOnlyWithPrivacyConsent() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // One MultiDex line shows that start-up ran exactly once before the test.
        assertEquals(1, count("MultiDex", "VM has multidex support"));
        assertEquals(1, count("VivoUnionSDK", "passPrivacy false"));
        assertEquals(0, ShadowLog.getLogs().stream().filter(l -> l.msg.equals("init suceess")).count());

        // The second run reads an isShowPrivate of 1 in game_info as consent, and commit stores it
        // before onCreate.
        app.getSharedPreferences("game_info", Context.MODE_PRIVATE).edit().putInt("isShowPrivate", 1).commit();
        ShadowLog.clear();
        app.onCreate();
        assertEquals(1, count("VivoUnionSDK", "passPrivacy true"));
        // The ad SDK's success line is logged at debug level.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.DEBUG && l.msg.equals("init suceess")));
    }
}
