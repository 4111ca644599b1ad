package com.xiaomi.ad.mediation.bannerad;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the Xiaomi MiMo ad SDK's loaded banner: a blank view in the container given to it. */
public class MMBannerAd {
    public interface BannerAdInteractionListener {
        void onAdShow();

        void onAdClicked();
    }

    public void show(ViewGroup container, BannerAdInteractionListener listener) {
        View ad = new View(container.getContext());
        ad.setOnClickListener(v -> listener.onAdClicked());
        container.addView(ad);
        listener.onAdShow();
    }
}
