// Stand-in for the vivo union SDK (account and store services, not here): it only logs its start.
package com.vivo.unionsdk.open;

import android.content.Context;
import android.util.Log;

public class VivoUnionSDK {
    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo config) {
        Log.i("VivoUnionSDK", "initSdk started, appId " + appId + " passPrivacy " + config.passPrivacy);
    }
}
