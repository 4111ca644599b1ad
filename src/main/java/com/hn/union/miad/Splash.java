/*
 * Shows a Xiaomi mediation splash ad inside a container the caller supplies. load fetches nothing
 * and reports ready at once. show makes the activity full screen, empties the container and
 * initialises the SDK; in the init callback it requests the splash with display-sized images and a
 * 6000 timeout. The SDK callbacks pass show, click, close and error events to the listener, and on
 * skip, dismiss or error they clear the container on the UI thread.
 */
package com.hn.union.miad;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.veldevio.ytr.xs.cl.banner.AdConfigKeys;
import com.xi.lang.State;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.json.JSONObject;

public class Splash extends BaseAd {
    MMAdSplash splashAd;
    /**
     * Set on each show and read by the callbacks, so callbacks from an earlier show report the
     * latest position id.
     */
    String placementId;

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void load(Activity activity, ViewGroup container, String posid, JSONObject data, IHNAdListener listener) {
        super.load(activity, container, posid, data, listener);
        // Nothing is fetched here; the real request happens in show.
        if (listener != null) {
            listener.onAdReady();
        }
    }

    /**
     * Lets the activity's window extend under the display cutout, the status bar and the
     * navigation bar.
     */
    public static void fullActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // From API 28 the window may use the short-edge cutout area; older versions instead
            // get no title bar and the fullscreen flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            } else {
                // requestFeature throws if the content view is already set; the catch below only
                // prints the error, and the system UI flags after it are then skipped.
                activity.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the container on the UI thread because view changes must happen there; with a null
     * activity it logs and leaves the container as it is.
     */
    final void clearContainer(Activity ac, ViewGroup container) {
        if (ac == null) {
            Ut.logE("ac is nil.");
            return;
        }
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    container.removeAllViews();
                }
            }
        });

    }

    @Override
    public void show(Activity ac, ViewGroup container, String posid, JSONObject data, IHNAdListener listener) {
        super.show(ac, container, posid, data, listener);
        fullActivity(ac);
        // Clears views left from an earlier show before the splash is loaded into the container.
        if (container != null) {
            container.removeAllViews();
        }
        placementId = posid;
        Entry.initSdk(ac, new Entry.SdkInitCallback() {
            @Override
            public void onSuccess() {
                Ut.logD(logPrefix + "SDK初始化完成.");
                Ut.vShow(ac, AdConfigKeys.MIAD_SDK_NAME, AdConfigKeys.SDK_VERSION,
                        AdConfigManager.AdType.Splash.name(), posid);
                splashAd = new MMAdSplash(ac, posid);
                splashAd.onCreate();

                // Image size follows the screen in pixels, unlike the fixed 1080x1920 the reward
                // video uses.
                DisplayMetrics metrics = ac.getResources().getDisplayMetrics();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                adConfig.imageHeight = metrics.heightPixels;
                adConfig.imageWidth = metrics.widthPixels;
                adConfig.splashAdTimeOut = 6000;
                adConfig.setSplashActivity(ac);
                adConfig.setSplashContainer(container);

                // This one call both fetches and displays the splash in the container set on the
                // config; no separate show call follows.
                splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Ut.logD(logPrefix + "onAdShow.");
                        Ut.vOnShow(placementId);
                        if (listener != null) {
                            listener.onAdShow();
                        }
                        State.onAdShow(ac, HNAdType.SPLASH.getAdType(), placementId, data);
                    }

                    @Override
                    public void onAdClicked() {
                        Ut.logD(logPrefix + "onAdClicked.");
                        Ut.vOnClick(placementId);
                        if (listener != null) {
                            listener.onAdClick();
                        }
                        State.onAdClick(ac, HNAdType.SPLASH.getAdType(), placementId, data);
                    }


                    // Skip and dismissal are handled the same way, so the listener sees one
                    // onAdDismissed for either.
                    @Override
                    public void onAdSkip() {
                        Ut.logD(logPrefix + "onAdDismissed.");
                        Ut.vOnClose(placementId);
                        clearContainer(ac, container);

                        if (listener != null) {
                            listener.onAdDismissed();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        Ut.logD(logPrefix + "onAdDismissed.");
                        Ut.vOnClose(placementId);
                        clearContainer(ac, container);
                        if (listener != null) {
                            listener.onAdDismissed();
                        }
                    }


                    @Override
                    public void onError(MMAdError e) {
                        Ut.logD(logPrefix + "onError:" + e);
                        // Unlike the close paths, Ut.vOnClose is not called here, and the
                        // HNAdError keeps the SDK error code.
                        clearContainer(ac, container);

                        if (listener != null) {
                            listener.onAdFailed(new HNAdError(e.errorCode, e.toString()));
                        }
                    }
                });
            }

            @Override
            public void onInitFail(String msg) {
                Ut.logD(logPrefix + "SDK初始化失败.");
                if (listener != null) {
                    listener.onAdFailed(new HNAdError(msg));
                }
            }

        });
    }
}
