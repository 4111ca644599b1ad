/*
 * Plays no served ad. It shows for a fixed 5 s and then closes itself as a completed video. It
 * never reports a render failure or a skip.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StandInArt;

/** Stand-in for the Xiaomi MiMo ad SDK's loaded full-screen ad: a purple view over the activity for 5 s, then closed. */
public class MMFullScreenInterstitialAd {
    private static final long PLAY_MILLIS = 5000;
    private FullScreenInterstitialAdInteractionListener listener;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        View ad = StandInArt.label(activity, "插屏广告", 0xFF8E44AD);
        ad.setOnClickListener(v -> listener.onAdClicked(this));
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShown(this);
        });
        main.postDelayed(() -> {
            ((ViewGroup) ad.getParent()).removeView(ad);
            listener.onAdVideoComplete(this);
            listener.onAdClosed(this);
        }, PLAY_MILLIS);
    }
}
