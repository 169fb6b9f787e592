// Stand-in for the vivo ad SDK: what the app lets the SDK read.
package com.vivo.mobilead.model;

public interface VCustomController {
    boolean isCanUsePhoneState();

    String getImei();

    VLocation getLocation();

    boolean isCanUseApplist();

    boolean isCanUseWifiState();

    boolean isCanUseWriteExternal();

    boolean isCanPersonalRecommend();

    boolean isCanUseLocation();

    boolean isCanUseImsi();
}
