/*
 * Connects a Unity game to the vivo ad SDK. Unity drives it through getInstance, initWithParams,
 * showAd and hideAd, and every result goes back to Unity as a JSON string with a msgType field,
 * sent through SendMessage2u3d. One singleton holds the Activity. A two-thread scheduler runs the
 * delayed init, the banner refresh and the retries, while SDK and view work is posted to the UI
 * thread. Banner state is shared through showingIndex, hasBannerShow, the native-banner maps and
 * the FrameLayout fields. A cached isPremium flag, read from SharedPreferences, suppresses banners
 * and interstitials.
 */
package com.f.ads.vivo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gameanalytics.sdk.GameAnalytics;
import com.unity3d.player.Logger;
import com.unity3d.player.SharedPreferencesUtils;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class VivoAdBridge {
    /**
     * The single shared instance made by getInstance; the UI-thread runnables and showToast reach
     * the Activity through it.
     */
    private static VivoAdBridge instance;
    Activity activity;
    /**
     * The JSON text always goes to the ReceiveMessage method of the Unity GameObject
     * "SDKSupervisorDemo", so Unity tells messages apart by the msgType and adType fields inside
     * the payload.
     */
    public static void SendMessage2u3d(String FuncName,String Msg){
        Logger.d("","SendMessage2u3d "+Msg);
        UnityPlayer.UnitySendMessage("SDKSupervisorDemo","ReceiveMessage",Msg);
    }
    /**
     * Synchronized so two threads cannot both create an instance. Only the Activity passed on the
     * first call is stored; later calls return the same instance still bound to that first
     * Activity.
     */
    public synchronized static VivoAdBridge getInstance(Activity activity) {
        if(instance == null){
            instance = new VivoAdBridge();
            instance.activity = activity;
        }
        return instance;
    }
    /**
     * Set once when the singleton is created and returned unchanged by getTimestamp.
     */
    long timestamp = System.currentTimeMillis();
    /**
     * Shared by the init poll, the banner refresh timer and the banner retries. Its tasks run off
     * the UI thread, so every view or SDK step they lead to is posted through runOnUiThread.
     */
    public ScheduledExecutorService service = Executors.newScheduledThreadPool(2);
    /**
     * Starts true, so the init poll can pass on its first tick even if consent() is never called.
     */
    boolean consentFlag = true;
    boolean paramFlag = false;
    /**
     * Handle of the one-second polling task; the task cancels itself through this handle once it
     * has queued initAds.
     */
    ScheduledFuture initSf = null;
    /**
     * Last adPlace sent to showAd. If a message has no adPlace, the previous value stays, and it
     * is later read for nativePos and for the reward show event name.
     */
    String placement="";
    boolean isNativeAdShowing = false;
    boolean isNativeAdAutoShow = false;
    int nativePos = -1;
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Copies the ids into the fields that initAds, initBanner and the native and full-screen
     * loaders read later, and stores openAdId only in the "game_info" preferences under key
     * "openAdId". It must run before any show call, because the id fields keep their defaults
     * until then.
     */
    public void initWithParams(final String bannerAdId, final String interstitialAdId, final String rewardAdId,
                               final String openAdId, final String nativeAdId,
                               final String nativeBannerSmallAdId,final String nativeBanner3ImageAdId){
        SharedPreferencesUtils.setString(UnityPlayer.currentActivity, "game_info", "openAdId", openAdId);
        bannerId = bannerAdId;
        interstitialId = interstitialAdId;
        rewardVideoId = rewardAdId;
        nativeId = nativeAdId;
        nativeBannerSmallId = nativeBannerSmallAdId;
        nativeBanner3ImageId = nativeBanner3ImageAdId;
        paramFlag = true;
        // Poll once a second until both params and consent are present, then init ads once
        initSf = service.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if(paramFlag && consentFlag){
                    // initAds itself returns early once isAdsInit is set, so a tick that runs
                    // before the cancel takes effect cannot initialise twice.
                    instance.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initAds();
                        }
                    });
                    try {
                        // cancel(true) from inside the running task stops all further ticks; the
                        // one-second initial delay means initSf is assigned before the first tick
                        // normally reads it.
                        if(initSf != null)initSf.cancel(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

    }
    /**
     * Sets the second condition the init poll checks together with paramFlag.
     */
    public void consent(){
        consentFlag = true;
    }
    /**
     * Sends msgType 10 with the purchase id and status. pIndex must be a decimal integer; text
     * such as "abc" throws NumberFormatException, which is caught here, so nothing reaches Unity.
     */
    public void buyResult(String pIndex,int pStatus){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType",10);
            jsonObject.put("adType",0);
            jsonObject.put("payId",Integer.parseInt(pIndex));
            jsonObject.put("payStatus",pStatus);

            jsonObject.put("function", "receivedAdMsg");
            SendMessage2u3d("ReceiveMessage", jsonObject.toString());
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Sends msgType 1 to report a reward; onRewardVerify calls it as adReward(2,1).
     */
    public void adReward(int type,int rewardState){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType",1);
            jsonObject.put("adType",type);
            jsonObject.put("reward",rewardState);

            jsonObject.put("function", "receivedAdMsg");
            SendMessage2u3d("receivedAdMsg", jsonObject.toString());
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Sends msgType 0 (load state) with hasAd; the payload is identical to adLoadedStatus.
     */
    public void adLoadStatus(int type,int state){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType",0);
            jsonObject.put("adType",type);
            jsonObject.put("hasAd",state);
            jsonObject.put("function", "receivedAdMsg");
            SendMessage2u3d("ReceiveMessage", jsonObject.toString());
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Sends msgType 2 (play state) with an explicit adPlatform. The two-argument adStatus below
     * sends the same message with adPlatform fixed at 0.
     */
    public void adStatus(int type,int adPlatform,int state){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType",2);
            jsonObject.put("adType",type);
            jsonObject.put("adPlatform",adPlatform);
            jsonObject.put("adPlayStatus",state);

            jsonObject.put("function", "receivedAdMsg");
            SendMessage2u3d("ReceiveMessage", jsonObject.toString());
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Needs an "adType" integer; without one a JSONException is caught and nothing happens. Type 0
     * only logs, because banners appear through initAds and the refresh cycle. Types 1 and 2 load
     * a fresh ad with autoShow set, so it shows as soon as it is ready. Type 4 only sets
     * nativePos.
     */
    public void showAd(String msg){
        try {
            Logger.d(this,"showAds "+msg);
            JSONObject jsonObject = new JSONObject(msg);
            int type = jsonObject.getInt("adType");
            if(jsonObject.has("adPlace")) {
                placement = jsonObject.getString("adPlace");
            }
            if(type == 0){
                Logger.d("","showBanner");
            }else if(type == 1){
                // The flag is only re-read from preferences while it is still false; once true it
                // stays cached for this check.
                if(!isPremium){
                    isPremium = SharedPreferencesUtils.getBoolean(instance.activity, "ffyyinfo", "isPremium");
                }
                if(isPremium){
                    // For premium users Unity immediately gets play status 0 (closed) for the
                    // interstitial, and nothing is loaded.
                    adStatus(1,0);
                    return;
                }
                initInterstitialAd(true);
                // hasAd=1 is sent right after the load request is made, before the SDK reports
                // onAdReady or onAdFailed; the reward branch below does the same.
                adLoadedStatus(1,1);
            }else
            if(type == 2){
                initReward(true);
                adLoadedStatus(2,1);
            }else if(type == 4){
                // For example {"adType":4,"adPlace":"Finish"} sets nativePos to 0, and any other
                // placement gives -1.
                if("Finish".equals(placement)){
                    nativePos = 0;
                }else{
                    nativePos = -1;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Only logs the message; no event is forwarded from here.
     */
    public void logEvent(String msg){
        try {
            Logger.d(this,"logEvent "+msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Forwards only the event name to GameAnalytics; val is not sent. Exceptions thrown by the
     * library call are printed and swallowed.
     */
    public void logDesignEvent(String name,String val){
        try{
            GameAnalytics.addDesignEvent(name);
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Only logs; no leaderboard is opened.
     */
    public void getLeaderboard(){
        Logger.d(this,"glb");
    }
    /**
     * Only logs; the score is not submitted anywhere.
     */
    public void submitScore(int type,long score){
        try {
            Logger.d(this,"lb");
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Always returns false.
     */
    public boolean isSupported(){
        return false;
    }

    /**
     * Always returns 0, whatever the interstitial's state.
     */
    public int getInterstitialLoadState(){
        return 0;
    }
    public long getTimestamp(){
        return timestamp;
    }


    /**
     * Set at the end of initAds so the body of initAds runs at most once.
     */
    boolean isAdsInit = false;

    /**
     * Builds the same msgType 0 payload as adLoadStatus.
     */
    public void adLoadedStatus(int type,int state){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType",0);
            jsonObject.put("adType",type);
            jsonObject.put("hasAd",state);
            jsonObject.put("function", "receivedAdMsg");
            SendMessage2u3d("ReceiveMessage", jsonObject.toString());
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * adPlayStatus is 1 when an ad shows, and 0 when it closes or is skipped for premium users.
     */
    public void adStatus(int type,int state){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType",2);
            jsonObject.put("adType",type);
            jsonObject.put("adPlatform",0);
            jsonObject.put("adPlayStatus",state);

            jsonObject.put("function", "receivedAdMsg");
            SendMessage2u3d("ReceiveMessage", jsonObject.toString());
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Reached on the UI thread from the init poll. Non-premium users get the banner load and an
     * interstitial hasAd=1. Every user gets reward hasAd=1, even though reward ads only load on
     * demand in showAd.
     */
    public void initAds(){

        if(isAdsInit){
            return;
        }
        if(!isPremium){
            // Premium state comes from preferences file "ffyyinfo", key "isPremium".
            isPremium = SharedPreferencesUtils.getBoolean(instance.activity, "ffyyinfo", "isPremium");
        }
        Logger.d(this,"huawei ad params bannerId " + bannerId + " interstitialId " + interstitialId + " rewardVideoId " + rewardVideoId+" nativeId "+nativeId
                + " "+nativeBannerSmallId+" "+nativeBanner3ImageId+" isPremium "+isPremium);
        if(!isPremium){
            initBanner();
            adLoadedStatus(1,1);
        }
        isAdsInit = true;
        adLoadedStatus(2,1);
    }

    public void logId(String ids){
        Logger.d(this,"id "+ids);
    }
    ScheduledFuture checkBannerShowSF = null;
    ScheduledFuture refreshBannerTaskSF = null;
    /**
     * Any pending refresh is cancelled first, so only one refresh timer is alive. Both banner
     * ready paths pass 30, so a shown banner is replaced about every 30 seconds.
     */
    public void refreshBannerTask(final int second){
        Logger.d("","refreshBannerTask second "+second+" ad now "+showingIndex);
        if(refreshBannerTaskSF != null && !refreshBannerTaskSF.isCancelled())
        {
            refreshBannerTaskSF.cancel(true);
        }

        refreshBannerTaskSF = service.schedule(new Runnable() {
            @Override
            public void run() {
                refreshBanner();
            }
        }, second, TimeUnit.SECONDS);
    }
    /**
     * hasBannerShow is only set by addBanner. After either native branch, or when showingIndex is
     * still 0, the check below therefore goes on to refreshBanner.
     */
    public void onlyShowBanner(){
        if(hasBannerShow){
            return;
        }
        if(showingIndex == 1){
            addBanner();
        }else if(showingIndex == 2){
            showNativeBannerAd(nativeBanner3ImageId);
        }else if(showingIndex == 3){
            showNativeBannerAd(nativeBannerSmallId);
        }

        if(!hasBannerShow){
            Logger.d(this,"now no banner init now");
            refreshBanner();
        }
    }
    /**
     * Re-reads premium every time, so a purchase stops the refresh cycle at the next tick. It then
     * removes whatever banner kind showingIndex names and loads a new standard banner through
     * initBanner.
     */
    public void refreshBanner(){
        isPremium = SharedPreferencesUtils.getBoolean(instance.activity, "ffyyinfo", "isPremium");
        if(isPremium){
            return;
        }
        if(isNativeShowing){
            Logger.d(this,"isNativeShowing "+isNativeShowing);
            // While isNativeShowing is true the refresh retries every 3 seconds instead of
            // touching the banner.
            service.schedule(new Runnable() {
                @Override
                public void run() {
                    refreshBanner();
                }
            }, 3, TimeUnit.SECONDS);
            return;
        }
        if(showingIndex == 1){
            // removeBanner leaves hasBannerShow unchanged; only hideAd resets it.
            removeBanner();
        }else if(showingIndex == 2){
            removeNativeBannerAd(nativeBanner3ImageId);
        }else if(showingIndex == 3){
            removeNativeBannerAd(nativeBannerSmallId);
        }
        initBanner();
    }

    /**
     * Default value, replaced by initWithParams.
     */
    String bannerId = "YOUR_VIVO_BANNER_AD_ID";

    /**
     * Builds the params here, on the calling thread, with a 30-second SDK refresh interval.
     * Creating and loading happen on the UI thread. Any previous banner ad is destroyed first, so
     * at most one banner ad object is alive.
     */
    public void initBanner(){
        Logger.d(this,"initBanner");
        AdParams.Builder builder = new AdParams.Builder(bannerId);
        builder.setRefreshIntervalSeconds(30);
        final AdParams adParams = builder.build();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(vivoBannerAd != null){
                        vivoBannerAd.destroy();
                        bannerLoadedStatus = 0;
                    }
                    vivoBannerAd = new UnifiedVivoBannerAd(activity, adParams, new UnifiedVivoBannerAdListener() {
                        @Override
                        public void onAdShow() {
                            Logger.d("Banner","execute");

                        }

                        @Override
                        public void onAdFailed(VivoAdError vivoAdError) {
                            Logger.d("Banner","execute "+vivoAdError.toString());
                            logDesignEvent("Load_Ads_Fail_Banner", "");
                            // After each failure the load is tried again 30 seconds later on the
                            // scheduler; there is no attempt limit, and each failure also logs a
                            // design event.
                            service.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    initBanner();
                                }
                            }, 30, TimeUnit.SECONDS);
                        }

                        @Override
                        public void onAdReady(final View view) {
                            Logger.d("Banner","execute");
                            // The ready view is stored for addBanner, which attaches it, and for
                            // removeBanner, which detaches it.
                            vivoBannerAdView = view;
                            // Bit 0x1 marks a banner view as ready; the value goes back to 0 when
                            // the old ad is destroyed in initBanner.
                            bannerLoadedStatus = bannerLoadedStatus | 0x1;
                            addBanner();
                            refreshBannerTask(30);
                        }

                        @Override
                        public void onAdClick() {
                            Logger.d("Banner","execute");
                            // A click or a close replaces the banner at once instead of waiting
                            // for the 30-second refresh.
                            refreshBanner();
                        }

                        @Override
                        public void onAdClose() {
                            Logger.d("Banner","execute");
                            refreshBanner();
                        }
                    });
                    vivoBannerAd.loadAd();

                }catch (Exception e){
                    Logger.d(this,"error "+e.getMessage());
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Bit flags for the banner load state, set in onAdReady and cleared when the ad is destroyed.
     */
    int bannerLoadedStatus = 0;
    UnifiedVivoBannerAd vivoBannerAd = null;
    View vivoBannerAdView = null;
    /**
     * True once addBanner has been asked to show the banner; onlyShowBanner returns early while it
     * is set, and hideAd clears it.
     */
    boolean hasBannerShow = false;
    /**
     * hasBannerShow is set before the UI post, even if no banner view is ready yet. Each
     * successful call wraps the view in a new FrameLayout placed bottom-centre over the existing
     * content with addContentView.
     */
    public void addBanner(){
        hasBannerShow = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(vivoBannerAd != null && vivoBannerAdView != null){
                    Logger.d(this,"add banner to view");
                    FrameLayout layout = new FrameLayout(activity);
                    layout.addView(vivoBannerAdView);
                    FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    pa.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    activity.addContentView(layout, pa);
                    // showingIndex becomes 1 only when a view was actually attached.
                    showingIndex = 1;
                }
            }
        });
    }
    /**
     * Detaches the view and its wrapper but leaves the SDK ad object and vivoBannerAdView in
     * place, so a later addBanner can attach the same view again.
     */
    public void removeBanner(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The ad view is detached from the FrameLayout that addBanner wrapped it in, and
                    // that FrameLayout from the content view.
                    if (vivoBannerAdView != null) {
                        ViewParent parent = vivoBannerAdView.getParent();
                        if (parent != null) {
                            ((ViewGroup) vivoBannerAdView.getParent()).removeView(vivoBannerAdView);
                            // The check runs on the wrapper's parent, so nothing is removed a
                            // second time when the wrapper is already detached.
                            if (parent.getParent() != null) {
                                ((ViewGroup) parent.getParent()).removeView((View) parent);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Only adType 0 (banner) is handled; other types are parsed and ignored. Clearing
     * hasBannerShow in the standard-banner case lets onlyShowBanner show the banner again later.
     */
    public void hideAd(String msg){
        try{
            Logger.d(this,"dd "+msg);
            JSONObject jsonObject = new JSONObject(msg);
            int type = jsonObject.getInt("adType");
            if(type == 0){
                if(showingIndex == 1){
                    removeBanner();
                    hasBannerShow = false;
                }else if(showingIndex == 2){
                    removeNativeBannerAd(nativeBanner3ImageId);
                }else if(showingIndex == 3){
                    removeNativeBannerAd(nativeBannerSmallId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * The one holder for whichever native banner is on screen. Each show replaces it, and
     * removeNativeBannerAd clears it.
     */
    FrameLayout nativeBannerFrameLayout = null;
    /**
     * Ready native views keyed by ad id, filled in onAdReady and read by showNativeBannerAd.
     */
    Map<String,VivoNativeExpressView> banners = new HashMap<>();
    /**
     * Native ad objects keyed by ad id; a new load for the same id replaces the entry.
     */
    Map<String,UnifiedVivoNativeExpressAd> bannersAd = new HashMap<>();

    String nativeId = "";
    String nativeBannerSmallId = "";
    String nativeBanner3ImageId = "";
    /**
     * Runs on the UI thread. It first removes the current native holder, then requests a native
     * express ad 230 wide with video policy 1, and records the ad object under adId.
     */
    private void initNativeBannerAd(final String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    removeNativeBannerAd(adId);
                    AdParams.Builder builder = new AdParams.Builder(adId);
                    builder.setVideoPolicy(1);
                    builder.setNativeExpressWidth(230);
                    final UnifiedVivoNativeExpressAd nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), new UnifiedVivoNativeExpressAdListener() {
                        @Override
                        public void onAdReady(final VivoNativeExpressView nativeExpressView) {
                            nativeExpressView.setMediaListener(new MediaListener() {
                                @Override
                                public void onVideoStart() {
                                    Logger.d("NativeExpressAd","execute");
                                }

                                @Override
                                public void onVideoPause() {
                                    Logger.d("NativeExpressAd","execute");
                                }

                                @Override
                                public void onVideoPlay() {
                                    Logger.d("NativeExpressAd","execute");
                                }

                                @Override
                                public void onVideoError(VivoAdError vivoAdError) {
                                    Logger.d("NativeExpressAd","execute");
                                }

                                @Override
                                public void onVideoCompletion() {
                                    Logger.d("NativeExpressAd","execute");

                                }

                                @Override
                                public void onVideoCached() {
                                    Logger.d("NativeExpressAd","execute");
                                }
                            });
                            // The view is stored before showNativeBannerAd runs, because
                            // showNativeBannerAd looks it up in banners and returns if it is
                            // missing.
                            banners.put(adId,nativeExpressView);
                            showNativeBannerAd(adId);
                            refreshBannerTask(30);
                        }

                        @Override
                        public void onAdFailed(VivoAdError vivoAdError) {
                            Logger.d("NativeExpressAd","execute "+vivoAdError.toString()+" "+adId);
                            // Fall back: small native -> 3-image native -> regular banner
                            if(nativeBannerSmallId.equals(adId)){
                                initNativeBannerAd(nativeBanner3ImageId);
                            }else if(nativeBanner3ImageId.equals(adId)){
                                initBanner();
                            }
                        }

                        @Override
                        public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                            Logger.d("NativeExpressAd","execute");
                            // A click or a close replaces the native banner through the standard
                            // refresh path.
                            refreshBanner();
                        }

                        @Override
                        public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                            Logger.d("NativeExpressAd","execute");
                        }

                        @Override
                        public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                            Logger.d("NativeExpressAd","execute");
                            refreshBanner();
                        }
                    });
                    nativeExpressAd.loadAd();
                    bannersAd.put(adId,nativeExpressAd);
                }catch (Exception e){
                    Logger.d(this,"initNativeAd error "+e.getMessage());
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * adId does not pick what is removed: the one shared holder is detached and cleared whatever
     * id is passed.
     */
    public void removeNativeBannerAd(final String adId){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if (nativeBannerFrameLayout != null) {
                        ViewParent parent = nativeBannerFrameLayout.getParent();
                        if (parent != null) {
                            ((ViewGroup) nativeBannerFrameLayout.getParent()).removeView(nativeBannerFrameLayout);
                        }
                        nativeBannerFrameLayout = null;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Returns silently when no view is ready for adId. Otherwise, on the UI thread, it detaches
     * the old holder, adds a new bottom-centre holder and places the view in it.
     */
    public void showNativeBannerAd(final String adId){
        final VivoNativeExpressView nativeBanner = banners.get(adId);
        if(nativeBanner == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if (nativeBannerFrameLayout != null) {
                        ViewParent parent = nativeBannerFrameLayout.getParent();
                        if (parent != null) {
                            ((ViewGroup) nativeBannerFrameLayout.getParent()).removeView(nativeBannerFrameLayout);
                        }
                        nativeBannerFrameLayout = null;
                    }
                    nativeBannerFrameLayout = new FrameLayout(activity);
                    FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    pa.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    activity.addContentView(nativeBannerFrameLayout, pa);
                    nativeBannerFrameLayout.removeAllViews();
                    nativeBannerFrameLayout.addView(nativeBanner);
                    // The small id sets showingIndex to 3 and the 3-image id sets it to 2; any
                    // other id leaves showingIndex unchanged.
                    if(nativeBannerSmallId.equals(adId)){
                        showingIndex = 3;
                    }else if(nativeBanner3ImageId.equals(adId)){
                        showingIndex = 2;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    UnifiedVivoInterstitialAd vivoInterstitialAd = null;
    /**
     * Each call builds a new interstitial ad, so every type-1 showAd loads a fresh one. The
     * listeners are attached before loadAd is posted to the UI thread.
     */
    public void initInterstitialAd(final boolean autoShow){
        Logger.d(this,"initInterstitialAd");
        vivoInterstitialAd = null;
        AdParams.Builder builder = new AdParams.Builder(interstitialId);
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "go"));
        AdParams adParams = builder.build();
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Logger.d(this,"UnifiedVivoInterstitialAd execute");
                adLoadStatus(1, 1);
                // The counter is reset when a load succeeds and incremented in onAdFailed;
                // failures are not retried here.
                interstitialRetryAttempt = 0;
                if(autoShow) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Showing happens inside onAdReady, so the ad is only shown after a
                            // successful load.
                            vivoInterstitialAd.showAd();
                        }
                    });
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.d(this,"UnifiedVivoInterstitialAd "+vivoAdError.toString());
                interstitialRetryAttempt = interstitialRetryAttempt +1;
                logDesignEvent("Load_Ads_Fail_Inter", "");
            }

            @Override
            public void onAdClick() {
                Logger.d(this,"UnifiedVivoInterstitialAd execute");
                logDesignEvent("Click_Inter", "");
            }

            @Override
            public void onAdShow() {
                Logger.d(this,"UnifiedVivoInterstitialAd execute");
                logDesignEvent("Huawei_Show_Inter", "");
                // Show reports play status 1 and close reports 0, so Unity receives a matching
                // pair around each interstitial.
                adStatus(1,1);
            }

            @Override
            public void onAdClose() {
                Logger.d(this,"UnifiedVivoInterstitialAd execute");
                adStatus(1,0);
            }
        });
        vivoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Logger.d(this,"UnifiedVivoInterstitialAd execute "+vivoAdError.toString());
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onVideoCompletion() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoStart() {

            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vivoInterstitialAd.loadAd();

            }
        });
    }
    int interstitialRetryAttempt = 0;
    UnifiedVivoRewardVideoAd vivoRewardVideoAd = null;
    /**
     * Follows the same pattern as initInterstitialAd: a new ad on every call, listeners attached
     * first, loadAd posted to the UI thread, and autoShow showing it from onAdReady.
     */
    public void initReward(final boolean autoShow){
        Logger.d(this,"initReward");
        vivoRewardVideoAd = null;
        AdParams.Builder builder = new AdParams.Builder(rewardVideoId);

        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "go"));
        AdParams adParams = builder.build();
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(activity, adParams, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Logger.d("vivoRewardVideoAd","execute");
                adLoadStatus(2,1);
                rewardedRetryAttempt = 0;
                if(autoShow) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vivoRewardVideoAd.showAd(activity);
                        }
                    });
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.d("vivoRewardVideoAd","execute "+vivoAdError.toString());
                logDesignEvent("Huawei_Load_Ads_Fail_Reward", "");
                // After a failure the user sees a "No Ads" toast, and Unity is sent hasAd=1 again
                // rather than 0.
                showToast("No Ads");
                adLoadedStatus(2,1);
            }

            @Override
            public void onAdClick() {
                Logger.d("vivoRewardVideoAd","execute");
            }

            @Override
            public void onAdShow() {
                Logger.d("vivoRewardVideoAd","execute");
                // The event name ends with the current placement, so adPlace "Revive" yields a
                // name ending "RewardPos_Revive".
                logDesignEvent("Huawei_RewardPos_" + placement, "");
                adStatus(2,1);
            }

            @Override
            public void onAdClose() {
                Logger.d("vivoRewardVideoAd","execute");
                adStatus(2,0);
            }

            @Override
            public void onRewardVerify() {
                Logger.d("vivoRewardVideoAd","execute");
                // The reward message (msgType 1) is sent on verification, separately from the
                // play-status 0 that onAdClose sends.
                adReward(2,1);
            }
        });
        vivoRewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                Logger.d("vivoRewardVideoAd","execute");
            }

            @Override
            public void onVideoPause() {
                Logger.d("vivoRewardVideoAd","execute");
            }

            @Override
            public void onVideoPlay() {
                Logger.d("vivoRewardVideoAd","execute");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Logger.d("vivoRewardVideoAd","execute");
            }

            @Override
            public void onVideoCompletion() {
                Logger.d("vivoRewardVideoAd","execute");
            }

            @Override
            public void onVideoCached() {
                Logger.d("vivoRewardVideoAd","execute");
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vivoRewardVideoAd.loadAd();
            }
        });
    }
    int rewardedRetryAttempt = 0;
    /**
     * Posts the toast to the UI thread using the singleton's Activity, so it can be called from
     * SDK or scheduler threads.
     */
    public void showToast(final String msg){
        instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance.activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    // 1 = vivo banner, 2 = 3-image native banner, 3 = small native banner
    int showingIndex = 0;
    /**
     * Default ids, replaced by initWithParams.
     */
    String rewardVideoId = "YOUR_VIVO_REWARD_VIDEO_AD_ID";
    String interstitialId = "YOUR_VIVO_INTERSTITIAL_AD_ID";
    String lastOrderId= null;

    /**
     * Cached premium state: initAds and showAd set it from preferences only while it is false, and
     * refreshBanner overwrites it on every call.
     */
    boolean isPremium = false;
    /**
     * refreshBanner keeps postponing in 3-second steps while this is true.
     */
    boolean isNativeShowing = false;
    /**
     * Does nothing.
     */
    public void onScreenChanged(){
    }
    /**
     * Always returns true, whatever Activity is passed.
     */
    public boolean isActivityValid(Activity mActivity){
        return true;
    }

}
