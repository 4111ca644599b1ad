/*
 * Requests nothing from the network, unlike the real SDK. The ad goes straight into the config's
 * container, is dismissed after a fixed 5 s, and never reports a skip.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInArt;

/** Stand-in for the Xiaomi MiMo ad SDK's splash ad: an orange view in the container, dismissed after 5 s. */
public class MMAdSplash {
    private static final long SHOW_MILLIS = 5000;
    private final Activity activity;
    private final String posId;

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    public MMAdSplash(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(new MMAdError(MMAdError.LOAD_NO_POSITION, "empty position id"));
                return;
            }
            View ad = StandInArt.label(activity, "开屏广告", 0xFFD35400);
            ad.setOnClickListener(v -> listener.onAdClicked());
            ViewGroup container = config.getSplashContainer();
            container.addView(ad);
            listener.onAdShow();
            main.postDelayed(listener::onAdDismissed, SHOW_MILLIS);
        });
    }
}
