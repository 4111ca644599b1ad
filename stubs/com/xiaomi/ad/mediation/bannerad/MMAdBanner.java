/*
 * Loads nothing from the network, unlike the real SDK: one main-thread post later, any non-empty
 * position id gets a banner.
 */
package com.xiaomi.ad.mediation.bannerad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/** Stand-in for the Xiaomi MiMo ad SDK's banner request. */
public class MMAdBanner {
    private final String posId;

    public interface BannerAdListener {
        void onBannerAdLoaded(MMBannerAd ad);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onBannerAdLoadError(new MMAdError(MMAdError.LOAD_NO_POSITION, "empty position id"));
            } else {
                listener.onBannerAdLoaded(new MMBannerAd());
            }
        });
    }
}
