package com.hn.union.ad.sdk.api;

/** Stand-in for the HN union SDK's ad types; getAdType() names the matching AdConfigManager.AdType. */
public enum HNAdType {
    BANNER("Banner"), INTERSTITIAL("Interstitial"), REWARDVIDEO("RewardVideo"), FULLVIDEO("FullVideo"), FEED("Feed"), SPLASH("Splash");

    private final String adType;

    HNAdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
