package com.hn.union.miad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.xi.lang.State;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.json.JSONObject;

public class Interstitial extends BaseAd {
    private int showDelaySeconds;
    //是否加载完成
    boolean loaded3 = false;
    //加载完成后是否展示(加载中调用show时也置为true)
    boolean showOnLoaded = false;
    MMFullScreenInterstitialAd mmAd;
    MMAdFullScreenInterstitial mmInterstitial;

    private void readShowDelay(JSONObject s) {
        if (s == null) {
            Ut.logE("s is nil.");
            return;
        }
        showDelaySeconds = s.optInt("showAdDelayTime");
    }

    @Override
    public boolean isReady() {
        //始终视为就绪, 未加载时由showInter触发加载.
        return true;
    }

    @Override
    public void load(Activity activity, ViewGroup container, final String sourceId, JSONObject s, final IHNAdListener adListener) {
        super.load(activity, container, sourceId, s, adListener);

        if (loaded3) {
            Ut.logD(logPrefix + "插屏准备完成.");
            if (null != adListener) {
                adListener.onAdReady();
            }
            return;
        }
        readShowDelay(s);
        boolean needJk = false;
        //ls和lf都小于1秒时, 加载完成后直接展示.
        if (null != showTimeMap.get(srcPosId + "3449843")
                && null != showTimeMap.get(srcPosId + "9239983")) {
            long ls = Math.abs(System.currentTimeMillis() - showTimeMap.get(srcPosId + "3449843"));
            long lf = Math.abs(System.currentTimeMillis() - showTimeMap.get(srcPosId + "9239983"));
            Ut.logD(logPrefix + "ls:" + ls + " lf:" + lf);
            if (ls < 1000 && lf < 1000) {
                Ut.logD(logPrefix + "jk xin");
                needJk = true;
            }
        }
        loadInter(activity, sourceId, needJk, adListener);
    }

    /**
     * 初始化SDK后加载插屏, showAfterLoad为true时加载完成即展示.
     */
    public void loadInter(final Activity activity, final String posId, final boolean showAfterLoad, final IHNAdListener adListener) {
        Entry.initSdk(activity, new Entry.SdkInitCallback() {
            @Override
            public void onSuccess() {
                Ut.logD(logPrefix + "SDK初始化完成.");
                if (isLoaded()) {
                    Ut.logD(logPrefix + "loading.");
                    showOnLoaded = showOnLoaded || showAfterLoad;
                    return;
                }
                showOnLoaded = showAfterLoad;
                mmInterstitial = new MMAdFullScreenInterstitial(Interstitial.this.activity, adSourceId);
                mmInterstitial.onCreate();
                MMAdConfig mMAdConfig = new MMAdConfig();
                mMAdConfig.supportDeeplink = true;
                MMAdConfig.Orientation orientation;
                if (Ut.isScreenOriatationLandscape(Interstitial.this.activity)) {
                    mMAdConfig.imageWidth = 1920;
                    mMAdConfig.imageHeight = 1080;
                    mMAdConfig.viewWidth = 450;
                    mMAdConfig.viewHeight = 300;
                    orientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                } else {
                    mMAdConfig.imageHeight = 1920;
                    mMAdConfig.imageWidth = 1080;
                    mMAdConfig.viewWidth = 300;
                    mMAdConfig.viewHeight = 450;
                    orientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                }
                mMAdConfig.interstitialOrientation = orientation;
                mMAdConfig.videoOrientation = orientation;
                mMAdConfig.setInsertActivity(Interstitial.this.activity);
                Ut.vShow(Interstitial.this.activity, "miad", "1.9.1.beta", AdConfigManager.AdType.Interstitial.name(), adSourceId);
                Ut.logD(logPrefix + "调用小米load." + loaded);
                loaded = true;
                mmInterstitial.load(mMAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError mMAdError) {
                        loaded = false;
                        loaded3 = false;
                        Ut.logD(logPrefix + "InterstitialAdLoadError:" + mMAdError.toString());
                        showTimeMap.put(srcPosId + "9239983", System.currentTimeMillis());
                        if (null != adListener) {
                            adListener.onAdFailed(new HNAdError(mMAdError.errorCode, mMAdError.toString()));
                        }
                    }

                    @Override
                    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                        loaded = false;
                        if (null != mMFullScreenInterstitialAd) {
                            loaded3 = true;
                            Ut.logD(logPrefix + "InterstitialAdLoaded.");
                            mmAd = mMFullScreenInterstitialAd;
                            if (adListener != null) {
                                adListener.onAdReady();
                            }
                            if (showOnLoaded) {
                                showInter(activity, posId, adListener);
                            }
                        } else {
                            loaded3 = false;
                            Ut.logD(logPrefix + "InterstitialAdLoaded 无填充.");
                            if (null != adListener) {
                                adListener.onAdFailed(new HNAdError("null == mmInterstitialAd"));
                            }
                        }
                    }
                });
            }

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
        readShowDelay(s);
        showInter(activity, sourceId, adListener);
    }

    public void showInter(final Activity activity, final String sourceId, final IHNAdListener adListener) {
        final boolean b = null != mmAd && loaded3;
        if (b) {
            if (isShowing()) {
                Ut.logD(logPrefix + "showing.");
                return;
            }
            mmAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdClicked.");
                    Ut.vOnClick(sourceId);
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                    State.onAdClick(activity, HNAdType.INTERSTITIAL.getAdType(), adSourceId, adParams);
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdClosed.");
                    Ut.vOnClose(sourceId);
                    if (adListener != null) {
                        adListener.onAdDismissed();
                    }
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mMFullScreenInterstitialAd, int errorcode, String errormsg) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdError:" + "code:" + errorcode + "--message:" + errormsg);
                    Ut.vOnFail(sourceId);
                    if (adListener != null) {
                        adListener.onAdFailed(new HNAdError(errorcode, errormsg));
                    }
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdShown.");
                    Ut.vOnShow(sourceId);
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                    State.onAdShow(activity, HNAdType.INTERSTITIAL.getAdType(), adSourceId, adParams);
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdVideoComplete.");
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdVideoSkipped.");
                }
            });
            showing = true;
            //按配置的秒数延迟展示
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loaded3 = false;
                    Ut.logD(logPrefix + "调用小米show.");
                    mmAd.showAd(activity);
                }
            }, showDelaySeconds * 1000);

        } else {
            loadInter(activity, sourceId, true, adListener);
        }
    }
}
