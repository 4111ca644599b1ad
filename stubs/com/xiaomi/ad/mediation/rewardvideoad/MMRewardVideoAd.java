/*
 * Plays no served video. The reward always comes after a fixed 5 s unless the close button is
 * pressed first. The only error reported is a finishing activity.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInArt;

/**
 * Stand-in for the Xiaomi MiMo ad SDK's loaded rewarded video: a red view over the activity, watched to the end in 5 s
 * unless its close button is clicked first; it can't show on a finishing activity.
 */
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
        Handler main = new Handler(Looper.getMainLooper());
        if (activity.isFinishing()) {
            main.post(() -> listener.onAdError(this, new MMAdError(MMAdError.SHOW_NO_ACTIVITY, "activity is finishing")));
            return;
        }
        FrameLayout ad = StandInArt.paint(new FrameLayout(activity), 0xFFC0392B);
        View close = StandInArt.label(activity, "关闭", 0xFF555555);
        ad.addView(close, new ViewGroup.LayoutParams(48, 48));
        Runnable watched = () -> {
            ((ViewGroup) ad.getParent()).removeView(ad);
            listener.onAdReward(this, new MMAdReward());
            listener.onAdVideoComplete(this);
            listener.onAdClosed(this);
        };
        ad.setOnClickListener(v -> listener.onAdClicked(this));
        close.setOnClickListener(v -> {
            main.removeCallbacks(watched);
            ((ViewGroup) ad.getParent()).removeView(ad);
            listener.onAdVideoSkipped(this);
            listener.onAdClosed(this);
        });
        main.post(() -> {
            activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShown(this);
        });
        main.postDelayed(watched, PLAY_MILLIS);
    }
}
