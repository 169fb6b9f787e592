/*
 * Sets up the app process by installing MultiDex early, then reading a stored privacy-consent flag
 * when the app is created. The flag is passed to the vivo union SDK, and the vivo ad manager is
 * started only when consent is recorded. The static myApplication reference is set in onCreate,
 * and initVivo uses it as the context, so initVivo depends on onCreate having run first.
 * Exceptions in onCreate are caught and logged instead of crashing the process.
 */
package com.unity3d.player;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class MyApplication extends Application {
    /**
     * Null until onCreate assigns it.
     */
    public static MyApplication myApplication;
    /**
     * Created in onCreate, so it is bound to the thread that runs onCreate.
     */
    Handler handler = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Logger.d(this, "attachBaseContext");

        // Runs in attachBaseContext so classes in secondary dex files can load before onCreate and
        // the SDK calls below.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            // Must precede initVivo, which hands this static reference to VivoAdManager as its
            // context.
            myApplication = this;

            handler = new Handler();

            Utils.getApplicationName(this);

            // 1 means the user has accepted the privacy policy
            int isAgree = SharedPreferencesUtils.getInt(this, "game_info", "isShowPrivate");
            // Only a stored 1 counts as consent; any other value leaves the SDKs in no-consent
            // mode.
            boolean isPassPrivacy = isAgree == 1;

            Logger.d(this, "isPassPrivacy1 " + isPassPrivacy);
            VivoConfigInfo config = new VivoConfigInfo();
            config.setPassPrivacy(isPassPrivacy);
            // The union SDK is started whether or not consent was given; the config carries the
            // flag.
            VivoUnionSDK.initSdk(this, "YOUR_VIVO_APP_ID", false, config);
            // Without consent the ad manager is not started here at all.
            if (isPassPrivacy) {
                initVivo(new VInitCallback(){

                    @Override
                    public void suceess() {
                        // Here this is the anonymous callback, not the Application, so the log tag
                        // comes from the callback.
                        Logger.d(this, "init suceess");
                    }

                    @Override
                    public void failed(VivoAdError vivoAdError) {
                        Logger.d(this, "init failed: " + vivoAdError.toString());
                    }
                });
            }

        } catch (Exception e) {
            // The catch covers super.onCreate too, so any failure there is only logged.
            Logger.d(this, "e " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses myApplication rather than this as the context, so it depends on onCreate having set
     * that field.
     */
    public void initVivo(VInitCallback vInitCallback) {
        VAdConfig config = new VAdConfig.Builder()
                .setMediaId("YOUR_VIVO_MEDIA_ID") // 广告流量媒体唯一标识符
                .setDebug(false) // 可选参数 setDebug 开启后可以查看日志
                .setCustomController(new VCustomController() { // 可选参数，隐私信息定制化，通过VCustomController类定制
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    @Override
                    public boolean isCanPersonalRecommend() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseImsi() {
                        return false;
                    }
                })
                .build();
        //  初始化广告
        VivoAdManager.getInstance().init(myApplication, config, vInitCallback);
        VivoAdManager.getInstance().repairNavigationBar(false); // 是否需要适配底部虚拟键盘
    }
}
