/*
 * Loads and shows a full-screen interstitial from the mediation SDK through the BaseAd load and
 * show calls. load reports an already loaded ad or passes to loadInter, which waits for
 * Entry.initSdk, configures image, view and orientation sizes and requests an ad; the result is
 * kept in mmAd with adLoaded set. showInter, reached from show or straight from the load callback,
 * attaches interaction callbacks and posts showAd on the main thread after a configured delay.
 * Shared flags (adLoaded, showOnLoaded and the inherited loading and showing) coordinate these
 * asynchronous steps, and showing with no ad loaded turns into a load that shows on arrival.
 */
package com.hn.union.miad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.veldevio.ytr.xs.cl.banner.AdConfigKeys;
import com.xi.lang.State;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.json.JSONObject;

public class Interstitial extends BaseAd {
    /**
     * Seconds to wait before showAd; it is unchanged when the config passed in is null and is 0
     * before any config is read.
     */
    private int showDelaySeconds;
    //是否加载完成
    boolean adLoaded = false;
    //加载完成后是否展示(加载中调用show时也置为true)
    boolean showOnLoaded = false;
    MMFullScreenInterstitialAd mmAd;
    MMAdFullScreenInterstitial mmInterstitial;

    /**
     * optInt without a fallback returns 0 for a missing or non-numeric key, which means no delay.
     */
    private void readShowDelay(JSONObject s) {
        if (s == null) {
            Ut.logE("s is nil.");
            return;
        }
        showDelaySeconds = s.optInt(AdConfigKeys.SHOW_AD_DELAY_TIME);
    }

    /**
     * Always true so show is reached; showInter then loads an ad on demand when none is ready.
     */
    @Override
    public boolean isReady() {
        //始终视为就绪, 未加载时由showInter触发加载.
        return true;
    }

    @Override
    public void load(Activity activity, ViewGroup container, final String sourceId, JSONObject s, final IHNAdListener adListener) {
        super.load(activity, container, sourceId, s, adListener);

        // A ready ad is reported again without a new request and without rereading the delay.
        if (adLoaded) {
            Ut.logD(logPrefix + "插屏准备完成.");
            if (null != adListener) {
                adListener.onAdReady();
            }
            return;
        }
        // The delay is read before loading so a show triggered from the load callback uses it.
        readShowDelay(s);
        boolean showAfterLoad = false;
        //ls和lf都小于1秒时, 加载完成后直接展示.
        if (null != showTimeMap.get(srcPosId + SHOW_KEY_SUFFIX)
                && null != showTimeMap.get(srcPosId + FAIL_KEY_SUFFIX)) {
            // Ages of the last recorded show and failure for this position; abs keeps them
            // non-negative, e.g. a failure stored 400 ms ago gives lf 400.
            long ls = Math.abs(System.currentTimeMillis() - showTimeMap.get(srcPosId + SHOW_KEY_SUFFIX));
            long lf = Math.abs(System.currentTimeMillis() - showTimeMap.get(srcPosId + FAIL_KEY_SUFFIX));
            Ut.logD(logPrefix + "ls:" + ls + " lf:" + lf);
            // Only when both events happened within SECOND_MILLIS does the coming load show its ad
            // at once; otherwise it only preloads.
            if (ls < SECOND_MILLIS && lf < SECOND_MILLIS) {
                Ut.logD(logPrefix + "jk xin");
                showAfterLoad = true;
            }
        }
        // The posId parameter of loadInter receives sourceId and is passed on to showInter when
        // the ad arrives.
        loadInter(activity, sourceId, showAfterLoad, adListener);
    }

    /**
     * 初始化SDK后加载插屏, showAfterLoad为true时加载完成即展示.
     */
    public void loadInter(final Activity activity, final String posId, final boolean showAfterLoad, final IHNAdListener adListener) {
        // The request waits for SDK init; on init failure the listener gets onAdFailed and no
        // loading state is touched.
        Entry.initSdk(activity, new Entry.SdkInitCallback() {
            @Override
            public void onSuccess() {
                Ut.logD(logPrefix + "SDK初始化完成.");
                // A load already running absorbs this request: a show wish is ORed into
                // showOnLoaded and no new loader is made, so at most one request is in flight.
                if (isLoading()) {
                    Ut.logD(logPrefix + "loading.");
                    showOnLoaded = showOnLoaded || showAfterLoad;
                    return;
                }
                // Starting a new load resets showOnLoaded to this call's wish, dropping any stale
                // one.
                showOnLoaded = showAfterLoad;
                mmInterstitial = new MMAdFullScreenInterstitial(Interstitial.this.activity, adSourceId);
                mmInterstitial.onCreate();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                MMAdConfig.Orientation orientation;
                // Landscape uses a 1920x1080 image, a 450x300 view and horizontal orientation;
                // portrait swaps the sizes and uses vertical.
                if (Ut.isScreenOriatationLandscape(Interstitial.this.activity)) {
                    adConfig.imageWidth = 1920;
                    adConfig.imageHeight = 1080;
                    adConfig.viewWidth = 450;
                    adConfig.viewHeight = 300;
                    orientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                } else {
                    adConfig.imageHeight = 1920;
                    adConfig.imageWidth = 1080;
                    adConfig.viewWidth = 300;
                    adConfig.viewHeight = 450;
                    orientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                }
                // The same orientation is set for both the interstitial and the video fields of
                // the config.
                adConfig.interstitialOrientation = orientation;
                adConfig.videoOrientation = orientation;
                adConfig.setInsertActivity(Interstitial.this.activity);
                Ut.vShow(Interstitial.this.activity, AdConfigKeys.MIAD_SDK_NAME, AdConfigKeys.SDK_VERSION, AdConfigManager.AdType.Interstitial.name(), adSourceId);
                Ut.logD(logPrefix + "调用小米load." + loading);
                // Marked loading just before the request; each load callback sets it back to
                // false.
                loading = true;
                mmInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    // A failed load leaves adLoaded false so the next show triggers another load.
                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError adError) {
                        loading = false;
                        adLoaded = false;
                        Ut.logD(logPrefix + "InterstitialAdLoadError:" + adError.toString());
                        // This timestamp is one of the two that load compares against
                        // SECOND_MILLIS.
                        showTimeMap.put(srcPosId + FAIL_KEY_SUFFIX, System.currentTimeMillis());
                        if (null != adListener) {
                            adListener.onAdFailed(new HNAdError(adError.errorCode, adError.toString()));
                        }
                    }

                    // A success callback with a null ad counts as no fill and is reported through
                    // onAdFailed.
                    @Override
                    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        loading = false;
                        if (null != mmFullScreenInterstitialAd) {
                            adLoaded = true;
                            Ut.logD(logPrefix + "InterstitialAdLoaded.");
                            mmAd = mmFullScreenInterstitialAd;
                            if (adListener != null) {
                                adListener.onAdReady();
                            }
                            // The field, not showAfterLoad, is checked so a show asked for while
                            // this load was running still takes effect.
                            if (showOnLoaded) {
                                showInter(activity, posId, adListener);
                            }
                        } else {
                            adLoaded = false;
                            Ut.logD(logPrefix + "InterstitialAdLoaded 无填充.");
                            if (null != adListener) {
                                adListener.onAdFailed(new HNAdError("null == mmInterstitialAd"));
                            }
                        }
                    }
                });
            }

            // Init failure is passed to the listener as an HNAdError built from the message alone.
            @Override
            public void onInitFail(String errorMsg) {
                Ut.logD(logPrefix + "SDK初始化失败.");
                if (null != adListener) {
                    adListener.onAdFailed(new HNAdError(errorMsg));
                }
            }
        });
    }

    @Override
    public void show(Activity activity, ViewGroup container, String sourceId, JSONObject s, final IHNAdListener adListener) {
        super.show(activity, container, sourceId, s, adListener);
        // The delay is reread on each show, so a show can use a different delay than the load did.
        readShowDelay(s);
        showInter(activity, sourceId, adListener);
    }

    public void showInter(final Activity activity, final String sourceId, final IHNAdListener adListener) {
        // mmAd stays set after a show, so adLoaded decides whether the held ad can still be shown.
        if (null != mmAd && adLoaded) {
            // Returns without action while a show is pending or visible, since showing is raised
            // before the delayed post.
            if (isShowing()) {
                Ut.logD(logPrefix + "showing.");
                return;
            }
            // Callbacks are rebound on every show so events reach the listener and sourceId of the
            // latest call.
            mmAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdClicked.");
                    Ut.vOnClick(sourceId);
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                    State.onAdClick(activity, HNAdType.INTERSTITIAL.getAdType(), adSourceId, adParams);
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdClosed.");
                    Ut.vOnClose(sourceId);
                    if (adListener != null) {
                        adListener.onAdDismissed();
                    }
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errorcode, String errormsg) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdError:" + "code:" + errorcode + "--message:" + errormsg);
                    Ut.vOnFail(sourceId);
                    if (adListener != null) {
                        adListener.onAdFailed(new HNAdError(errorcode, errormsg));
                    }
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    showing = true;
                    Ut.logD(logPrefix + "onAdShown.");
                    Ut.vOnShow(sourceId);
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                    State.onAdShow(activity, HNAdType.INTERSTITIAL.getAdType(), adSourceId, adParams);
                }

                // Completion and skipping clear showing and only log; no listener or State event
                // is sent for them.
                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdVideoComplete.");
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdVideoSkipped.");
                }
            });
            // Raised before posting so calls during the delay window are rejected; a delay of 2
            // waits 2 * SECOND_MILLIS ms.
            showing = true;
            //按配置的秒数延迟展示
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The ad counts as used once showAd is called, so later calls load a fresh
                    // one.
                    adLoaded = false;
                    Ut.logD(logPrefix + "调用小米show.");
                    mmAd.showAd(activity);
                }
            }, showDelaySeconds * SECOND_MILLIS);

        } else {
            // No ad ready: load one with showAfterLoad true so it is shown as soon as it is
            // delivered.
            loadInter(activity, sourceId, true, adListener);
        }
    }
}
