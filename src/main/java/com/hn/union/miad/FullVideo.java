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

public class FullVideo extends BaseAd {
    private int showDelaySeconds;
    //是否加载完成
    boolean loaded2 = false;
    //加载完成后是否展示(加载中调用show时也置为true)
    boolean showOnLoaded = false;
    MMFullScreenInterstitialAd mmAd;
    MMAdFullScreenInterstitial mmInterstitial;

    private void readShowDelay(JSONObject s) {
        if (s == null) {
            Ut.logE("s is nil.");
            return;
        }
        showDelaySeconds = s.optInt("showAdDelayTime", 0);
    }

    @Override
    public boolean isReady() {
        //始终视为就绪, 未加载时由showInter触发加载.
        return true;
    }

    @Override
    public void load(Activity activity, ViewGroup container, String sourceId, JSONObject s, final IHNAdListener adListener) {
        super.load(activity, container, sourceId, s, adListener);
        if (loaded2) {
            Ut.logD(logPrefix + "开屏视频准备完成.");
            if (null != adListener) {
                adListener.onAdReady();
            }
            return;
        }
        readShowDelay(s);
        //先加载; 若ls和lf都小于1秒, 则再次加载并在完成后展示.
        boolean showAfterLoad = false;
        if (null != showTimeMap.get(srcPosId + "3449843")
                && null != showTimeMap.get(srcPosId + "9239983")) {
            long ls = Math.abs(System.currentTimeMillis() - showTimeMap.get(srcPosId + "3449843"));
            long lf = Math.abs(System.currentTimeMillis() - showTimeMap.get(srcPosId + "9239983"));
            Ut.logD(logPrefix + "ls:" + ls + " lf:" + lf);
            if (ls < 1000 && lf < 1000) {
                Ut.logD(logPrefix + "jk xin");
                showAfterLoad = true;
            }
        }
        loadInter(activity, sourceId, showAfterLoad, adListener);
    }

    /**
     * 初始化SDK后加载广告, showAfterLoad为true时加载完成即展示.
     */
    public void loadInter(final Activity activity, final String sourceId, final boolean showAfterLoad, final IHNAdListener adListener) {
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
                mmInterstitial = new MMAdFullScreenInterstitial(FullVideo.this.activity, adSourceId);
                mmInterstitial.onCreate();
                MMAdConfig mMAdConfig = new MMAdConfig();
                mMAdConfig.supportDeeplink = true;
                MMAdConfig.Orientation orientation;
                if (Ut.isScreenOriatationLandscape(FullVideo.this.activity)) {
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
                mMAdConfig.videoOrientation = orientation;
                mMAdConfig.setInsertActivity(FullVideo.this.activity);
                Ut.vShow(FullVideo.this.activity, "miad", "1.9.1.beta", AdConfigManager.AdType.Interstitial.name(), adSourceId);
                Ut.logD(logPrefix + "调用小米load.");
                loaded = true;
                mmInterstitial.load(mMAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError adError) {
                        showTimeMap.put(srcPosId + "9239983", System.currentTimeMillis());
                        loaded = false;
                        loaded2 = false;
                        Ut.logD(logPrefix + "FullScreenInterstitialAdLoadError:" + adError.toString());
                        if (null != adListener) {
                            adListener.onAdFailed(new HNAdError(adError.errorCode, adError.toString()));
                        }
                    }

                    @Override
                    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                        loaded = false;
                        if (null != mMFullScreenInterstitialAd) {
                            loaded2 = true;
                            Ut.logD(logPrefix + "FullScreenInterstitialAdLoaded." + showAfterLoad);
                            mmAd = mMFullScreenInterstitialAd;
                            if (adListener != null) {
                                adListener.onAdReady();
                            }
                            if (showOnLoaded) {
                                showInter(activity, sourceId, adListener);
                            }
                        } else {
                            loaded2 = false;
                            Ut.logD(logPrefix + "FullScreenInterstitialAdLoaded 无填充.");
                            if (null != adListener) {
                                adListener.onAdFailed(new HNAdError("null == mmFullScreenInterstitialAd"));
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
        if (null != mmAd && loaded2) {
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
                    State.onAdClick(activity, HNAdType.FULLVIDEO.getAdType(), adSourceId, adParams);
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdClosed." );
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
                    Ut.logD(logPrefix + "onAdShown." );
                    Ut.vOnShow(sourceId);
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                    State.onAdShow(activity, HNAdType.FULLVIDEO.getAdType(), adSourceId, adParams);
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                    showing = false;
                    Ut.logD(logPrefix + "onAdVideoComplete." );
                    State.onAdVideoComplete(activity, HNAdType.FULLVIDEO.getAdType(), adSourceId, adParams);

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
                    loaded2 = false;
                    Ut.logD(logPrefix + "调用小米show.");
                    mmAd.showAd(activity);
                }
            }, showDelaySeconds * 1000);

        } else {
            loadInter(activity, sourceId, true, adListener);
        }
    }
}
