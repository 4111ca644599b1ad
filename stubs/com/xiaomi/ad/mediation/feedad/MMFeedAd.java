package com.xiaomi.ad.mediation.feedad;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StandInArt;

/** Stand-in for the Xiaomi MiMo ad SDK's loaded feed ad: a blue bar at the top of the container given to it, with a close button. */
public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdClosed(MMFeedAd ad);
    }

    public void show(ViewGroup container, FeedAdInteractionListener listener) {
        View ad = StandInArt.label(container.getContext(), "信息流广告", 0xFF1F618D);
        View close = StandInArt.label(container.getContext(), "关闭", 0xFF555555);
        ad.setOnClickListener(v -> listener.onAdClicked(this));
        close.setOnClickListener(v -> {
            container.removeView(ad);
            container.removeView(close);
            listener.onAdClosed(this);
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
        container.addView(close, new ViewGroup.LayoutParams(48, 48));
        listener.onAdShown(this);
    }
}
