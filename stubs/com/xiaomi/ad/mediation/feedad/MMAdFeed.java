/*
 * Loads nothing from the network, unlike the real SDK: one main-thread post later, any non-empty
 * position id gets a feed ad.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/** Stand-in for the Xiaomi MiMo ad SDK's feed (native) ad request. */
public class MMAdFeed {
    private final String posId;

    public interface FeedAdListener {
        void onFeedAdLoaded(MMFeedAd ad);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onFeedAdLoadError(new MMAdError(MMAdError.LOAD_NO_POSITION, "empty position id"));
            } else {
                listener.onFeedAdLoaded(new MMFeedAd());
            }
        });
    }
}
