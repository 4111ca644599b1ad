package com.hn.union.ad.sdk.platform;

/** Stand-in for the HN union SDK's ad events. */
public interface IHNAdListener {
    void onAdShow();

    void onAdFailed(HNAdError error);

    void onAdReady();

    void onAdClick();

    void onAdDismissed();

    void onAdReward();
}
