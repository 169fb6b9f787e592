/*
 * Runs the bridge under Robolectric as a Unity game would, and prints the Android log so the
 * effects of each call can be read; it asserts nothing.
 */
package com.f.ads.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the Unity engine's part: Robolectric starts MyApplication from the manifest, and this makes
 * the calls that a game's script makes. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws InterruptedException {
        // The Android log: what the application's start-up wrote, then the rest as it is written.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log priorities run from VERBOSE 2 to ASSERT 7, so subtracting 2 picks the letter:
            // INFO, which is 4, gives I.
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        // From here on, ShadowLog prints each entry as it is logged, so no second printing loop is
        // needed.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        VivoAdBridge bridge = VivoAdBridge.getInstance(activity);
        bridge.initWithParams("banner-id", "interstitial-id", "reward-id", "open-id", "native-id",
                "native-small-id", "native-3-image-id");
        // The bridge inits its ads on its one-second tick, through the activity's UI thread.
        Thread.sleep(1500);
        // Robolectric's main looper holds posted work until idle runs it.
        shadowOf(Looper.getMainLooper()).idle();

        bridge.showAd("{\"adType\":2,\"adPlace\":\"Revive\"}");
        bridge.showAd("{\"adType\":1}");
        bridge.hideAd("{\"adType\":0}");
        bridge.buyResult("3", 1);
        bridge.logDesignEvent("Level_Complete", "1");
        // Runs the UI work that those calls posted, so their log lines appear.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
