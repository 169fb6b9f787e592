// Stand-in for the vivo ad SDK's banner ad: a loaded banner is a plain placeholder view.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Answers at once with a placeholder text view; the real SDK first fetches an ad over the
     * network.
     */
    public void loadAd() {
        VivoAdError error = params.check();
        if (error != null) {
            listener.onAdFailed(error);
            return;
        }
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(21, 101, 192));
        view.setGravity(Gravity.CENTER);
        view.setPadding(120, 24, 120, 24);
        listener.onAdReady(view);
    }

    public void destroy() {
    }
}
