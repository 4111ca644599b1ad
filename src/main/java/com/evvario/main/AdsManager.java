/*
 * Static ad facade that the rest of the app calls by name, handing work to AdInterface and
 * AdManager. init must run first: it stores the activity, starts both ad libraries, schedules a
 * splash ad two seconds later and turns on the automatic banner. Every show and hide method after
 * that moves its call onto the UI thread through the stored activity. onPause and onResume work as
 * a pair: returning from a pause shows an interstitial, but only when at least 30 seconds have
 * passed since the last splash or resume interstitial.
 */
package com.evvario.main;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.evvario.ad.AdInterface;
import com.evvario.ad.sdk.AdCallBack;
import com.evvario.ad.sdk.AdManager;
import com.unity3d.player.UnityPlayer;

public class AdsManager {

    /**
     * Set only by init; every show and hide method dereferences it, so calling any of them before
     * init throws a NullPointerException.
     */
    private static Activity mActivity;

    private static Handler mHandler = new Handler();

    private static int timer = 90;

    private static Runnable interRunnable = new Runnable() {
        public void run() {
        }
    };


    /**
     * Set by onPause and cleared by onResume, so onResume acts only when a pause came before it.
     */
    public static boolean isPause = false;

    public static void onPause() {
        isPause = true;
    }

    /**
     * Time in milliseconds of the last splash or resume interstitial. It starts at 0, so the
     * 30-second check passes on the first resume.
     */
    private static long showSplashTime = 0;

    private static Runnable autoShowRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends "ActivateBoosterTxt" to the Unity GameObject "Player" with the text "autoShwo"
            // before calling autoShwo.
            UnityPlayer.UnitySendMessage("Player", "ActivateBoosterTxt", "autoShwo");
            autoShwo();
        }
    };

    public static void onResume() {
        Log.i("xNative_CustomEvents", "------------------CustomEvents onResume");
        // Example: splash shown at t=10000 ms and resume at t=35000 ms gives 25000 < 30000, so no
        // interstitial is shown.
        boolean isShowsplash = (System.currentTimeMillis() - showSplashTime) >= 30000;
        Log.i("xNative_CustomEvents","------------------CustomEvents onResume isShowsplash " + isShowsplash);
        if (isPause && isShowsplash) {
            // Resetting the timestamp here also applies the 30-second gap between one resume
            // interstitial and the next.
            showSplashTime = System.currentTimeMillis();
            AdInterface.ShowInterstitial("3-2");
        }
        // Cleared in every case, so a resume with no pause before it never shows an ad.
        isPause = false;

    }


    /**
     * Must be called from a thread with a Looper, because the no-argument Handler below binds to
     * the calling thread; MainActivity calls it from onCreate on the main thread.
     */
    public static void init(Activity activity) {

        mActivity = activity;
        AdInterface.init(activity);
        AdManager.init(mActivity, new AdCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void showAdFail() {

            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timestamp is taken just before the splash, which starts the 30-second window
                // used by onResume.
                showSplashTime = System.currentTimeMillis();
                AdManager.showSplash();
            }
        }, 2000);

        AdInterface.autoShowBanner();

    }

    public static void initSDK(Application application) {
    }

    //激励视频
    public static void showReward(String id) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so callers on any thread are handled.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInterface.ShowRewardedVideo(id);
            }
        });
    }

    //Banner广告
    public static void showBanner() {

        Log.i("xNative", "-----showBanner");

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInterface.showBanner(0);
            }

        });

    }

    public static void hideBanner() {
        Log.i("xNative", "-----hideBanner");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInterface.hideBanner();
            }

        });

    }

    public static void showNativeBanner(final String type) {
        Log.i("xNative", "-----showNativeBanner " + type);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInterface.showNative(type);
            }
        });


    }

    public static void autoShwo(){

    }

    public static void hideNativeBanner(String type) {
        Log.i("xNative", "-----hideNativeBanner " + type);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The type is only logged; hideNative takes no argument.
                AdInterface.hideNative();
            }
        });

    }

    public static void showInterstitial(final String stageName) {
        Log.i("xNative", "-----showInterstitial " + stageName);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInterface.ShowInterstitial(stageName);
            }
        });


    }
}
