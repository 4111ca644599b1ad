package com.xiaomi.ad.mediation.bannerad;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StandInArt;

/** Stand-in for the Xiaomi MiMo ad SDK's loaded banner: a green view in the container given to it. */
public class MMBannerAd {
    public interface BannerAdInteractionListener {
        void onAdShow();

        void onAdClicked();
    }

    public void show(ViewGroup container, BannerAdInteractionListener listener) {
        View ad = StandInArt.label(container.getContext(), "横幅广告", 0xFF1E8449);
        ad.setOnClickListener(v -> listener.onAdClicked());
        container.addView(ad);
        listener.onAdShow();
    }
}
