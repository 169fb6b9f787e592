package com.f.ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The bridge is a process-wide singleton bound to the first activity, so each test works on that
 * activity and puts back the state that an earlier test may have changed.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoAdBridgeTest {
    private VivoAdBridge bridge;

    @Before
    public void bindBridge() {
        bridge = VivoAdBridge.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // Uses the activity the bridge kept, not the one just built, so both refer to the same
        // activity.
        UnityPlayer.currentActivity = bridge.activity;
        // The ids are put back because tests below blank them to force failed loads.
        bridge.bannerId = "banner-id";
        bridge.interstitialId = "interstitial-id";
        bridge.rewardVideoId = "reward-id";
        setPremium(false);
        // Clearing the log lets each check compare whole lists of only what this test caused.
        ShadowLog.clear();
    }

    /** Writes the purchase flag and clears the bridge's copy, so that the bridge reads it again. */
    private void setPremium(boolean premium) {
        // commit writes synchronously, so the value is in place before the bridge next reads it.
        bridge.activity.getSharedPreferences("ffyyinfo", Context.MODE_PRIVATE).edit().putBoolean("isPremium", premium).commit();
        bridge.isPremium = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** What Unity received, as the message JSON. */
    private static List<String> unity() {
        return logged("Unity").stream().map(m -> m.substring(m.indexOf('{'))).collect(Collectors.toList());
    }

    /**
     * Messages are compared as whole strings, so the key order here must match what the bridge
     * sends.
     */
    private static String hasAd(int type) {
        return "{\"msgType\":0,\"adType\":" + type + ",\"hasAd\":1,\"function\":\"receivedAdMsg\"}";
    }

    /**
     * In the expected sequences, status 1 comes before the reward and status 0 after the close.
     */
    private static String play(int type, int status) {
        return "{\"msgType\":2,\"adType\":" + type + ",\"adPlatform\":0,\"adPlayStatus\":" + status + ",\"function\":\"receivedAdMsg\"}";
    }

    private boolean onScreen(View view) {
        // A view counts as on screen when its container is a direct child of the activity's
        // content view; a detached view has no parent and fails the first test.
        return view.getParent() != null && ((View) view.getParent()).getParent() == bridge.activity.findViewById(android.R.id.content);
    }

    private long pendingRetries() {
        // Counts live tasks on the bridge's executor with 25 seconds or more left, which leaves
        // out anything due sooner. Cancelled tasks are skipped because they can stay queued until
        // they are due.
        return ((ScheduledThreadPoolExecutor) bridge.service).getQueue().stream().map(t -> (ScheduledFuture<?>) t)
                .filter(t -> !t.isCancelled() && t.getDelay(TimeUnit.SECONDS) >= 25).count();
    }

    @Test
    public void getInstanceKeepsOneBridgeBoundToTheFirstActivity() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(bridge, VivoAdBridge.getInstance(other));
        assertNotSame(other, bridge.activity);
    }

    @Test
    public void initWithParamsStoresOpenAdIdAndInitsAdsWithItsIdsOnTheNextTick() throws InterruptedException {
        bridge.isAdsInit = false;
        bridge.initWithParams("b", "i", "r", "open-id", "n", "s", "3");
        // The open ad id is stored at once, before any tick.
        assertEquals("open-id", bridge.activity.getSharedPreferences("game_info", Context.MODE_PRIVATE).getString("openAdId", null));
        // The 1.5 s sleep lets one one-second tick pass, and idle then runs the UI work that tick
        // posted.
        Thread.sleep(1500);
        idle();
        // hasAd is sent for the interstitial and then for the reward video; the banner sends none.
        assertEquals(List.of(hasAd(1), hasAd(2)), unity());
        // The ads load with the ids that Unity passed in.
        assertTrue(logged(VivoAdBridge.class.getName()).contains(
                "huawei ad params bannerId b interstitialId i rewardVideoId r nativeId n s 3 isPremium false"));
        View banner = bridge.vivoBannerAdView;
        assertTrue(onScreen(banner));
        // The banner's container sits at the bottom centre of the content view.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams()).gravity);

        // A premium user gets no banner, and hasAd only for the reward video.
        bridge.isAdsInit = false;
        setPremium(true);
        ShadowLog.clear();
        bridge.initAds();
        idle();
        assertEquals(List.of(hasAd(2)), unity());
        assertSame(banner, bridge.vivoBannerAdView);
    }

    @Test
    public void rewardVideoPlaysRewardsAndLogsItsPlacement() {
        bridge.showAd("{\"adType\":2,\"adPlace\":\"Revive\"}");
        idle();
        String reward = "{\"msgType\":1,\"adType\":2,\"reward\":1,\"function\":\"receivedAdMsg\"}";
        // The order is hasAd, play start, reward, play end, and then hasAd again after the close.
        assertEquals(List.of(hasAd(2), play(2, 1), reward, play(2, 0), hasAd(2)), unity());
        assertTrue(logged("GameAnalytics").contains("Huawei_RewardPos_Revive"));
    }

    @Test
    public void interstitialPlaysUnlessPremium() {
        bridge.showAd("{\"adType\":1}");
        idle();
        assertEquals(List.of(hasAd(1), play(1, 1), play(1, 0), hasAd(1)), unity());

        setPremium(true);
        ShadowLog.clear();
        bridge.showAd("{\"adType\":1}");
        idle();
        // For a premium user, only the closing play status is sent: no hasAd and no event.
        assertEquals(List.of(play(1, 0)), unity());
        assertTrue(logged("GameAnalytics").isEmpty());
    }

    @Test
    public void otherAdTypesAndMessagesWithoutAdType() {
        bridge.showAd("{\"adType\":4,\"adPlace\":\"Finish\"}");
        assertEquals(0, bridge.nativePos);
        bridge.showAd("{\"adType\":4,\"adPlace\":\"Home\"}");
        // Finish gives native position 0, and Home gives -1.
        assertEquals(-1, bridge.nativePos);
        bridge.showAd("{\"adType\":0}");
        // The banner request is logged under an empty tag.
        assertTrue(logged("").contains("showBanner"));

        bridge.showAd("{\"adPlace\":\"Revive\"}");
        idle();
        // placement still holds Home from the native call above, so a message without adType
        // neither updates it nor sends anything.
        assertEquals("Home", bridge.placement);
        assertTrue(unity().isEmpty());
    }

    @Test
    public void hideAdTakesTheBannerOffTheScreen() {
        bridge.initBanner();
        idle();
        View banner = bridge.vivoBannerAdView;
        assertTrue(onScreen(banner));
        bridge.hideAd("{\"adType\":0}");
        idle();
        assertNull(banner.getParent());
    }

    @Test
    public void bannerCycleRefreshesStopsForPremiumAndRetriesAFailedLoad() throws InterruptedException {
        bridge.initBanner();
        idle();
        View old = bridge.vivoBannerAdView;
        // The 1.5 s sleep lets this refresh task run before idle swaps the banner.
        bridge.refreshBannerTask(1);
        Thread.sleep(1500);
        idle();
        assertNull(old.getParent());
        assertTrue(onScreen(bridge.vivoBannerAdView));

        // A banner already shown is kept; with none shown, a new one is loaded.
        old = bridge.vivoBannerAdView;
        bridge.onlyShowBanner();
        idle();
        assertSame(old, bridge.vivoBannerAdView);
        // These two fields put the bridge back in the state where no banner is shown, so the next
        // call loads a new view.
        bridge.hasBannerShow = false;
        bridge.showingIndex = 0;
        bridge.onlyShowBanner();
        idle();
        assertNotSame(old, bridge.vivoBannerAdView);

        setPremium(true);
        old = bridge.vivoBannerAdView;
        bridge.refreshBanner();
        idle();
        // A premium user keeps the banner that is already shown; refreshBanner neither replaces it
        // nor removes it.
        assertSame(old, bridge.vivoBannerAdView);
        assertTrue(onScreen(old));

        bridge.bannerId = "";
        // Retries are counted before and after, because every test shares the singleton's
        // executor.
        long retries = pendingRetries();
        bridge.initBanner();
        idle();
        assertEquals(List.of("Load_Ads_Fail_Banner"), logged("GameAnalytics"));
        assertEquals(retries + 1, pendingRetries());
    }

    @Test
    public void buyResultSendsThePaymentOnlyForAnIntegerIndex() {
        bridge.buyResult("7", 1);
        // An index that is not an integer sends nothing, so only payment 7 reaches Unity.
        bridge.buyResult("seven", 1);
        assertEquals(List.of("{\"msgType\":10,\"adType\":0,\"payId\":7,\"payStatus\":1,\"function\":\"receivedAdMsg\"}"), unity());
    }

    @Test
    public void logDesignEventSendsTheName() {
        bridge.logDesignEvent("Level_Complete", "1");
        assertEquals(List.of("Level_Complete"), logged("GameAnalytics"));
    }

    @Test
    public void failedRewardLoadToastsAndStillReportsAnAd() throws InterruptedException {
        bridge.rewardVideoId = "";
        bridge.showAd("{\"adType\":2}");
        idle();
        assertEquals("No Ads", ShadowToast.getTextOfLatestToast());
        // hasAd is still sent twice, though no ad loaded.
        assertEquals(List.of(hasAd(2), hasAd(2)), unity());

        // A toast asked for from another thread shows only after idle, because it goes through the
        // main looper.
        Thread caller = new Thread(() -> bridge.showToast("Saved"));
        caller.start();
        caller.join();
        assertFalse("Saved".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
