/*
 * Shows a splash ad as soon as the activity is created, and closes the activity when the ad fails
 * or is dismissed. onCreate builds an ad object of the splash type with a listener, then at once
 * calls showAd with the same id it logs. Only the failure and dismiss callbacks call finish; the
 * show, ready, click and reward callbacks only log.
 */
package com.evvario.ad.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * 闪屏广告, 广告结束后关闭
 */
public class GameSplashActivity extends Activity {
    private static final String TAG = "AdsManager-xNative";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "加载并展示闪屏----> 1000006119");
        new HNAd(this, new IHNAdListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "splash onAdShow");
            }

            @Override
            public void onAdFailed(HNAdError error) {
                Log.i(TAG, "splash onAdFailed: " + error.toString());
                // Without finish here, a failed load would leave an empty activity open.
                finish();
            }

            @Override
            public void onAdReady() {
                Log.i(TAG, "splash onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "splash onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "splash onAdDismissed");
                finish();
            }

            @Override
            public void onAdReward() {
                Log.i(TAG, "splash onAdReward");
            }
        },
                HNAdType.SPLASH).showAd("1000006119");
    }
}
