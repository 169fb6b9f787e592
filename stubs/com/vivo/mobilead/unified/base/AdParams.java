// Stand-in for the vivo ad SDK: the parameters of one ad request. Only the position id is used
// by the stand-in ads; the other settings are taken and ignored.
package com.vivo.mobilead.unified.base;

import android.text.TextUtils;

import com.vivo.mobilead.model.BackUrlInfo;

public class AdParams {
    private final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    /** The refusal of a request without a position id, or null when it may load. */
    public VivoAdError check() {
        return TextUtils.isEmpty(positionId) ? new VivoAdError(VivoAdError.NO_ID, "position id is empty") : null;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            return this;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
