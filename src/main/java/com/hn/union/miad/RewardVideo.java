/*
 * Wraps the Xiaomi mediation reward-video ad behind the BaseAd load/show interface. load answers
 * at once if an ad is already held; otherwise loadVideo initialises the SDK and requests one.
 * showVideo either plays the held ad after a configurable delay or, with none held, starts a load
 * that plays the ad when it arrives. The fields adLoaded, rewardVideoAd, showOnLoaded, loading and
 * showing are shared across these asynchronous callbacks and decide whether a call reuses an ad,
 * joins a request in flight or starts a new one. Load failures are time-stamped in showTimeMap,
 * and the next load reads that time to decide whether to show automatically.
 */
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
import com.veldevio.ytr.xs.cl.banner.AdConfigKeys;
import com.xi.lang.State;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.json.JSONObject;

public class RewardVideo extends BaseAd {
    MMAdRewardVideo mmAdRewardVideo;

    /**
     * The loaded ad, set only by a successful load callback and played by showVideo.
     */
    MMRewardVideoAd rewardVideoAd;
    /**
     * True from a successful load until the delayed show runnable starts playback, so a held ad is
     * used up once it begins playing.
     */
    boolean adLoaded = false;
    //加载完成后是否展示(加载中调用show时也置为true)
    boolean showOnLoaded = false;
    /**
     * Seconds to wait before showAd, read from the config; showVideo multiplies it by
     * SECOND_MILLIS.
     */
    private int showDelayTime;
    /**
     * When true, no toast is posted on a playback error.
     */
    private boolean closeLoadTip;

    /**
     * Reads both options from the ad data; with null data it logs and keeps the earlier values.
     */
    private void dataConfigParse(JSONObject jo) {
        if (jo == null) {
            Ut.logE("s is nil.");
            return;
        }
        closeLoadTip = jo.optBoolean(AdConfigKeys.IS_CLOSE_LOAD_TIP, false);
        showDelayTime = jo.optInt(AdConfigKeys.SHOW_AD_DELAY_TIME, 0);
    }

    @Override
    public boolean isReady() {
        // Always true, so callers never wait on readiness here; showVideo falls back to loading
        // when nothing is held.
        return true;
    }

    @Override
    public void load(Activity ac, ViewGroup container, String posid, JSONObject data, IHNAdListener listener) {

        super.load(ac, container, posid, data, listener);
        // An ad that is already loaded is reported ready again, with no new request and no new
        // read of the config.
        if (adLoaded) {
            Ut.logD(logPrefix + "视频准备完成.");
            if (listener != null) {
                listener.onAdReady();
            }
            return;
        }
        dataConfigParse(data);
        boolean showAfterLoad = false;
        // A show and a load failure within the last second: the load shows the ad once it is loaded
        Long ls = showTimeMap.get(srcPosId + SHOW_KEY_SUFFIX);
        Long lf = showTimeMap.get(srcPosId + FAIL_KEY_SUFFIX);
        // Both timestamps must exist, and Math.abs keeps the ages non-negative. Example: a show
        // 700 ms ago and a failure 400 ms ago are both under a one-second SECOND_MILLIS, so this
        // load plays the ad when it arrives.
        if (ls != null && lf != null) {
            long sinceShowMs = Math.abs(System.currentTimeMillis() - ls);
            long sinceFailMs = Math.abs(System.currentTimeMillis() - lf);
            Ut.logD(logPrefix + "ls:" + sinceShowMs + " lf:" + sinceFailMs);
            if (sinceShowMs < SECOND_MILLIS && sinceFailMs < SECOND_MILLIS) {
                Ut.logD(logPrefix + "jk xin");
                showAfterLoad = true;
            }
        }
        loadVideo(ac, posid, showAfterLoad, listener);
    }


    /**
     * SDK initialisation is asynchronous, so all the work happens in its callback; the callbacks
     * capture showAfterLoad, and it is also merged into the shared showOnLoaded flag.
     */
    public void loadVideo(Activity ac, String posId, boolean showAfterLoad, IHNAdListener listener) {
        Entry.initSdk(ac, new Entry.SdkInitCallback() {
            public void onSuccess() {
                Ut.logD(logPrefix + "SDK初始化完成.");
                if (isLoading()) {
                    Ut.logD(logPrefix + "loading.");
                    // A load is already in flight, so no second request is made. A show request is
                    // OR-ed in so the pending load plays the ad, and a false value never cancels
                    // an earlier request.
                    showOnLoaded = showOnLoaded || showAfterLoad;
                    return;
                }
                // A fresh request replaces any flag left over from an earlier load.
                showOnLoaded = showAfterLoad;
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
                Ut.vShow(activity, AdConfigKeys.MIAD_SDK_NAME, AdConfigKeys.SDK_VERSION,
                        AdConfigManager.AdType.RewardVideo.name(), adSourceId);
                // Stays true until one of the two load callbacks below clears it.
                loading = true;

                mmAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                        loading = false;
                        Ut.logD(logPrefix + "onRewardVideoAdLoaded." + showAfterLoad);
                        Ut.vOnReady(adSourceId);
                        // A success callback with a null ad counts as no fill and is reported as a
                        // failure.
                        if (mmRewardVideoAd != null) {
                            adLoaded = true;
                            rewardVideoAd = mmRewardVideoAd;
                            if (listener != null) {
                                listener.onAdReady();
                            }
                            // Reads the shared showOnLoaded rather than the captured
                            // showAfterLoad, so a show asked for by a later overlapping call is
                            // honoured.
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
                        // Records the failure time that load checks together with the last show
                        // time.
                        showTimeMap.put(srcPosId + FAIL_KEY_SUFFIX, System.currentTimeMillis());
                        loading = false;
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
        // The config is read again on each show, so showDelayTime and closeLoadTip follow the
        // latest data.
        dataConfigParse(data);
        showVideo(ac, posid, listener);
    }


    /**
     * rewardVideoAd and adLoaded must both be set by a successful load; if either is missing, the
     * call takes the load path.
     */
    public void showVideo(Activity ac, String posId, IHNAdListener listener) {

        if (rewardVideoAd != null && adLoaded) {
            if (isShowing()) {
                Ut.logD(logPrefix + "showing..");
                return;
            }
            rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    showing = true;

                    Ut.logD(logPrefix + "onAdShown.");
                    Ut.vOnShow(adSourceId);
                    if (listener != null) {
                        listener.onAdShow();
                    }

                    State.onAdShow(ac, HNAdType.REWARDVIDEO.getAdType(), adSourceId, adParams);

                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    // Every interaction callback, this one included, clears showing, so after a
                    // click another showVideo call can go ahead.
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
                        // Only this callback reports the reward to the listener; skip and
                        // completion do not.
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
                        // adLoaded was cleared when the delayed runnable started playback, so this
                        // condition holds unless a newer load has already finished.
                        if (rewardVideoAd == null || !adLoaded) {
                            if (activity != null) {
                                // Posted to the main looper so the toast is created on the UI
                                // thread, whichever thread delivers the error.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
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
            // Set before the delay rather than in onAdShown, so the ad counts as showing for the
            // whole delay.
            showing = true;
            // The delay is showDelayTime times SECOND_MILLIS; for example, 2 gives two seconds
            // when SECOND_MILLIS is 1000, and the default 0 posts with no wait.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Cleared before showAd so the ad is used up; the next showVideo finds nothing
                    // held and loads a fresh one.
                    adLoaded = false;
                    rewardVideoAd.showAd(ac);


                }
            }, showDelayTime * SECOND_MILLIS);

        } else {
            // With no ad held, loading with showAfterLoad true makes the ad play once it arrives.
            loadVideo(ac, posId, true, listener);

        }
    }
}
