package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;

/** Stand-in for the Xiaomi MiMo ad SDK's loaded rewarded video: a blank view over the activity, watched to the end in 5 s. */
public class MMRewardVideoAd {
    private static final long PLAY_MILLIS = 5000;
    private RewardVideoAdInteractionListener listener;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        View ad = new View(activity);
        ad.setOnClickListener(v -> listener.onAdClicked(this));
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShown(this);
        });
        main.postDelayed(() -> {
            ((ViewGroup) ad.getParent()).removeView(ad);
            listener.onAdReward(this, new MMAdReward());
            listener.onAdVideoComplete(this);
            listener.onAdClosed(this);
        }, PLAY_MILLIS);
    }
}
