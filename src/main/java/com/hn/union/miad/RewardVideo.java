package com.hn.union.miad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.xi.lang.State;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.json.JSONObject;

public class RewardVideo extends BaseAd {
    MMAdRewardVideo mmAdRewardVideo;

    MMRewardVideoAd rewardVideoAd;
    boolean adLoaded = false;
    //加载完成后是否展示(加载中调用show时也置为true)
    boolean showOnLoaded = false;
    private int showDelayTime;
    private boolean closeLoadTip;

    private void dataConfigParse(JSONObject jo) {
        if (jo == null) {
            Ut.logE("s is nil.");
            return;
        }
        closeLoadTip = jo.optBoolean("isCloseLoadTip", false);
        showDelayTime = jo.optInt("showAdDelayTime", 0);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void load(Activity ac, ViewGroup container, String posid, JSONObject data, IHNAdListener listener) {

        super.load(ac, container, posid, data, listener);
        if (adLoaded) {
            Ut.logD(logPrefix + "视频准备完成.");
            if (listener != null) {
                listener.onAdReady();
            }
            return;
        }
        dataConfigParse(data);
        boolean showAfterLoad = false;
        // A load start and a load failure within the last second trigger one more load that shows on success
        Long ls = showTimeMap.get(srcPosId + "3449843");
        Long lf = showTimeMap.get(srcPosId + "9239983");
        if (ls != null && lf != null) {
            long loadStartMgs = Math.abs(System.currentTimeMillis() - ls);
            long loadFailMgs = Math.abs(System.currentTimeMillis() - lf);
            Ut.logD(logPrefix + "ls:" + loadStartMgs + " lf:" + loadFailMgs);
            if (loadStartMgs < 1000 && loadFailMgs < 1000) {
                Ut.logD(logPrefix + "jk xin");
                showAfterLoad = true;
            }
        }
        loadVideo(ac, posid, showAfterLoad, listener);
    }


    public void loadVideo(Activity ac, String posId, boolean bool, IHNAdListener listener) {
        Entry.initSdk(ac, new Entry.SdkInitCallback() {
            public void onSuccess() {
                Ut.logD(logPrefix + "SDK初始化完成.");
                if (isLoaded()) {
                    Ut.logD(logPrefix + "loading.");
                    showOnLoaded = showOnLoaded || bool;
                    return;
                }
                showOnLoaded = bool;
                MMAdConfig adConfig = new MMAdConfig();

                adConfig.supportDeeplink = true;
                adConfig.imageHeight = 1920;
                adConfig.imageWidth = 1080;

                adConfig.viewWidth = 1080;
                adConfig.viewHeight = 1920;

                adConfig.rewardCount = 5;
                adConfig.setRewardVideoActivity(ac);

                mmAdRewardVideo = new MMAdRewardVideo(ac, posId);
                mmAdRewardVideo.onCreate();
                Ut.vShow(activity, "miad", "1.9.1.beta",
                        AdConfigManager.AdType.RewardVideo.name(), adSourceId);
                loaded = true;

                mmAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                        loaded = false;
                        Ut.logD(logPrefix + "onRewardVideoAdLoaded." + bool);
                        Ut.vOnReady(adSourceId);
                        if (mmRewardVideoAd != null) {
                            adLoaded = true;
                            rewardVideoAd = mmRewardVideoAd;
                            if (listener != null) {
                                listener.onAdReady();
                            }
                            if (showOnLoaded) {
                                showVideo(ac, posId, listener);
                            }
                        } else {
                            adLoaded = false;
                            if (listener != null) {
                                listener.onAdFailed(new HNAdError("广告请求成功，但无填充."));
                            }
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoadError(MMAdError error) {
                        showTimeMap.put(srcPosId + "9239983", System.currentTimeMillis());
                        loaded = false;
                        adLoaded = false;
                        Ut.logD(logPrefix + "onRewardVideoAdLoadError:" + error.toString());
                        Ut.vOnFail(adSourceId);
                        if (listener != null) {

                            listener.onAdFailed(new HNAdError("广告加载失败:" + error.toString()));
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

    @Override
    public void show(Activity ac, ViewGroup container, String posid, JSONObject data, IHNAdListener listener) {
        super.show(ac, container, posid, data, listener);
        dataConfigParse(data);
        showVideo(ac, posid, listener);
    }


    public void showVideo(Activity ac, String posId, IHNAdListener listener) {

        if (rewardVideoAd != null && adLoaded) {
            if (isShowing()) {
                Ut.logD(logPrefix + "showing..");
                return;
            }
            rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    showing = false;

                    Ut.logD(logPrefix + "onAdShown.");
                    Ut.vOnShow(adSourceId);
                    if (listener != null) {
                        listener.onAdShow();
                    }

                    State.onAdShow(ac, HNAdType.REWARDVIDEO.getAdType(), adSourceId, adParams);

                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    showing = false;

                    Ut.logD(logPrefix + "onAdClicked.");
                    Ut.vOnClick(adSourceId);
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    State.onAdClick(ac, HNAdType.REWARDVIDEO.getAdType(), adSourceId, adParams);

                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    showing = false;

                    Ut.logD(logPrefix + "onAdVideoSkipped.");


                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    showing = false;

                    Ut.logD(logPrefix + "onAdVideoComplete.");
                    State.onAdVideoComplete(ac, HNAdType.REWARDVIDEO.getAdType(), adSourceId, adParams);


                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    showing = false;

                    Ut.logD(logPrefix + "onAdReward.");
                    if (listener != null) {
                        listener.onAdReward();
                    }


                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    showing = false;

                    Ut.logD(logPrefix + "onAdClosed.");
                    Ut.vOnClose(adSourceId);
                    if (listener != null) {
                        listener.onAdDismissed();
                    }
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    showing = false;


                    Ut.logD(logPrefix + "onAdError:" + mmAdError.toString());
                    Ut.vOnFail(adSourceId);
                    if (listener != null) {
                        listener.onAdFailed(new HNAdError(mmAdError.errorCode, mmAdError.errorMessage + " -- externalErrorCode:" + mmAdError.externalErrorCode));
                    }
                    if (!closeLoadTip) {
                        boolean bok = rewardVideoAd != null && adLoaded;
                        if (!bok) {
                            if (activity != null) {
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "暂无广告，请稍后再试", Toast.LENGTH_SHORT).show();

                                    }
                                });

                            }

                        }
                    }
                }
            });
            showing = true;
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    adLoaded = false;
                    rewardVideoAd.showAd(ac);


                }
            }, showDelayTime * 1000);

        } else {
            loadVideo(ac, posId, true, listener);

        }
    }
}
