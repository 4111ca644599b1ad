package com.xiaomi.ad.mediation.feedad;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the Xiaomi MiMo ad SDK's loaded feed ad: a blank view in the container given to it, with a close button. */
public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdClosed(MMFeedAd ad);
    }

    public void show(ViewGroup container, FeedAdInteractionListener listener) {
        View ad = new View(container.getContext());
        View close = new View(container.getContext());
        ad.setOnClickListener(v -> listener.onAdClicked(this));
        close.setOnClickListener(v -> {
            container.removeView(ad);
            container.removeView(close);
            listener.onAdClosed(this);
        });
        container.addView(ad);
        container.addView(close, new ViewGroup.LayoutParams(48, 48));
        listener.onAdShown(this);
    }
}
