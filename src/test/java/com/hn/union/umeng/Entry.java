package com.hn.union.umeng;

/** A test's analytics plugin, found by AdConfigManager by name as it finds Umeng's. */
public class Entry {
    /**
     * AdConfigManager.recordCtr adds one for each Interstitial play. The field is static, so it
     * outlives a test.
     */
    public static int interstitialShows;

    public static void onInterstitialShow() {
        interstitialShows++;
    }
}
