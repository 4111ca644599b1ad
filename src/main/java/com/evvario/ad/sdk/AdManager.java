/*
 * Wraps the HNAd and HNCUnionSDK libraries behind static methods that the game calls to show
 * banners, feed ads, interstitials, full-screen videos and rewarded videos, and to log in and
 * quit. init must run first. It stores the activity, builds one HNAd per slot with its own
 * listener, starts the first loads, and fetches remote config that CustomEvents parses. Later
 * decisions read that config: the auto-interstitial delay, the interstitial cooldown, the
 * exit-video chance and the global ad switch. All state lives in static fields that the listener
 * callbacks and the public methods share: requested visibility, whether a video or interstitial is
 * on screen, last-show and last-call timestamps, and pending reward callbacks. Video listeners
 * reload their slot after dismissal so the next show request can find a ready ad.
 */
package com.evvario.ad.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

/**
 * 通用广告
 */
public class AdManager {
    /**
     * Log tag used by every Log.i call in this class.
     */
    private static final String TAG = "AdsManager-xNative";
    //活动上下文
    static private Activity mActivity = null;
    //banner广告
    private static HNAd bannerAd;
    //banner广告
    private static HNAd bannerAd2;
    //feed广告
    private static HNAd feedAd;
    /**
     * Second feed slot, driven only by the methods ending in 2. It loads and shows the same
     * placement id string as feedAd.
     */
    private static HNAd feedAd_2;
    //信息流Icon广告
    private static HNAd iconfeedAd;
    //全屏视频广告
    private static HNAd fullVideoAd;
    //激励视频广告
    private static HNAd rewardVideoAd;
    /**
     * Second rewarded-video slot, with its own callback and reward flag. exitGame uses it for the
     * video shown on quit.
     */
    private static HNAd rewardVideoAd_2;
    //插屏广告
    private static HNAd interstitialAd;
    private static String cur_interstitial_id;
    //Handler
    static private Handler mHandler = new Handler(Looper.myLooper());
    //banner是否显示
    private static boolean mBannerIsShow;
    /**
     * Last visibility requested for bannerAd2 through setBannerShow2.
     */
    private static boolean mBannerIsShow2;
    //feed是否显示
    private static boolean mFeedIsShow;
    private static boolean mFeedIsShow2;
    //信息流Icon是否显示
    private static boolean mInfeedIsShow;
    //插屏是否显示
    private static boolean isInterstitialAdShow;
    //全屏视频广告和激励视频广告是否正在展示
    private static boolean rewardAndFullVideoShow = false;
    private static boolean rewardAndFullVideoShow2 = false;
    //广告上次展示时间
    private static long lastTime = 0;
    /**
     * Delay in seconds read from switch AD_3 by autoShowInterstitialAd and multiplied by 1000 to
     * get milliseconds.
     */
    private static int eventSwitchTime;

    //全屏视频广告上次调用时间
    private static long mFullVideoTime;
    //激励视频广告上次调用时间
    private static long mRewardVideoTime;
    /**
     * Time of the last accepted showRewardVideoAd2 call, used for its 3-second throttle. Zero
     * means it has never been called, so the first call always passes.
     */
    private static long mRewardVideoTime2;

    /**
     * Callback for the current rewardVideoAd request. It is set on each show request and cleared
     * on dismissal or when the ad was not ready, so each accepted show reports back at most once.
     */
    private static RewardCallback mRewardCallback;
    private static RewardCallback mRewardCallback2;
    /**
     * Set to true by onAdReward, reset when a show starts, and passed to onClose so the game
     * grants the reward only if the SDK reported it.
     */
    private static boolean canReward;
    private static boolean canReward2;

    /**
     * Registered by showNative. Feed load failures go to it only while the first feed is marked as
     * shown.
     */
    private static AdCallBack nativeAdCallBack = null;
    private static AdCallBack nativeAdCallBack2 = null;

    /**
     * showAutoInterstitialAd posts this single instance and stopAutoInterstitialAd removes it.
     * removeCallbacks matches by object, so both must use this same field.
     */
    private static Runnable autoInterstitialRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    //游戏是否已经暂停或终止
    private static boolean isPause = false;
    /**
     * 初始化
     * @param activity 活动上下文
     */
    public static void init(Activity activity,final AdCallBack adCallBack) {
        // Must be stored before requestCustomData, which is passed mActivity rather than the
        // parameter.
        mActivity = activity;
        // 初始化广告
        initAd(activity);
        // 登录
        login(activity);
        // 拉取自定义事件： 广告开关和广告间隔时间
        requestCustomData(mActivity, new IHNCustomListener() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"requestCustomData onSuccess: " + s);
                // Config is parsed before adCallBack.onSuccess fires, so the caller can rely on
                // switches such as AD_3, AD_4 and AD_5 once it is notified.
                CustomEvents.initCustomEvents(s);
                Log.i(TAG,"requestCustomData onSuccess AD_1 mSwitch: " + CustomEvents.getEventSwitch("AD_1"));
                adCallBack.onSuccess();
            }

            @Override
            public void onFail(String s) {
                Log.i(TAG,"requestCustomData onFail: " + s);
                // On failure the config is not parsed, and the caller learns of it only through
                // showAdFail.
                adCallBack.showAdFail();
            }
        });
        initTD();
    }

    /**
     * Thin pass-through to the SDK. The result arrives later through the listener, not as a return
     * value.
     */
    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        HNCUnionSDK.requestCustomData(activity, listener);
    }

    //展示闪屏
    public static void showSplash() {
        // Before init, mActivity is null and this call does nothing. runOnUiThread ensures
        // startActivity runs on the UI thread whatever thread the caller is on.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.startActivity(new Intent(mActivity, GameSplashActivity.class));
                }
            });
        }
    }

    /**
     * 全局初始化广告
     *
     * @param activity 游戏上下文
     */
    public static void initAd(Activity activity) {
        // Each slot is built only while its field is null, so calling initAd again keeps the
        // existing instances and their listeners bound to the first activity.
        if (bannerAd == null) {
            bannerAd = new HNAd(activity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "banner onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");

                    // A banner that finishes loading while the game has not asked for it is hidden
                    // again with setBannerShow(false), so it cannot appear on its own.
                    if (!mBannerIsShow) {
                        setBannerShow(mBannerIsShow);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    // Marking the banner not shown means its next onAdReady will hide it until
                    // showBanner is called.
                    mBannerIsShow = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            },
                    HNAdType.BANNER);

            loadBanner();
        }

        if (interstitialAd == null) {
            interstitialAd = new HNAd(activity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                    // The flag blocks further showInterstitialAd calls while this one is on
                    // screen. lastTime starts the cooldown that canShowInter2 measures.
                    isInterstitialAdShow = true;
                    lastTime = System.currentTimeMillis();
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "interstitial onAdFailed: " + error.toString());
                    // Clearing the flag on failure keeps a failed interstitial from blocking every
                    // later request.
                    isInterstitialAdShow = false;
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");

                    isInterstitialAdShow = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            },
                    HNAdType.INTERSTITIAL);
        }

        if (rewardVideoAd == null) {
            rewardVideoAd = new HNAd(activity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                    lastTime = System.currentTimeMillis();
                    rewardAndFullVideoShow = true;
                    // Resetting at show start keeps a reward flag from an earlier view from
                    // leaking into this one.
                    canReward = false;
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + error.toString());
                    if (mRewardCallback != null)
                        mRewardCallback.onFail();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");

                    // Order matters: the callback receives canReward before it is reset, then it
                    // is dropped so a second dismissal cannot call it again. The reload readies
                    // the slot for the next request.
                    rewardAndFullVideoShow = false;
                    if (mRewardCallback != null)
                        mRewardCallback.onClose(canReward);
                    mRewardCallback = null;
                    canReward = false;
                    if (rewardVideoAd != null)
                        rewardVideoAd.loadAd("1000006121");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    // Only records the reward. The game is told in onClose when the video is
                    // dismissed.
                    canReward = true;
                }
            },
                    HNAdType.REWARDVIDEO);

            // The first load runs 2000 ms later on mHandler. That handler is bound to
            // Looper.myLooper() of the thread that initialised this class.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRewardVideoAd();
                }
            },2000);
        }

        if (rewardVideoAd_2 == null) {
            rewardVideoAd_2 = new HNAd(activity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo_2 onAdShow");
                    lastTime = System.currentTimeMillis();
                    // Writes the shared rewardAndFullVideoShow flag, so this video also blocks
                    // interstitials and full-screen videos while it plays.
                    rewardAndFullVideoShow = true;
                    canReward2 = false;
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "rewardVideo_2 onAdFailed: " + error.toString());
                    if (mRewardCallback2 != null)
                        mRewardCallback2.onFail();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo_2 onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo_2 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo_2 onAdDismissed");

                    // Same dismissal order as the first reward slot: report canReward2, drop the
                    // callback, reset the flag, reload.
                    rewardAndFullVideoShow = false;
                    if (mRewardCallback2 != null)
                        mRewardCallback2.onClose(canReward2);
                    mRewardCallback2 = null;
                    canReward2 = false;
                    if (rewardVideoAd_2 != null)
                        rewardVideoAd_2.loadAd("1000006123");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo_2 onAdReward");
                    canReward2 = true;
                }
            },
                    HNAdType.REWARDVIDEO);

            // Delayed first load, as for the first reward slot.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRewardVideoAd2();
                }
            },2000);
        }

        if (fullVideoAd == null) {
            fullVideoAd = new HNAd(activity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                    // Sets the same shared flag and lastTime as the reward videos, so a
                    // full-screen video also restarts the interstitial cooldown.
                    rewardAndFullVideoShow = true;
                    lastTime = System.currentTimeMillis();
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "fullVideo onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");

                    rewardAndFullVideoShow = false;
                    // Reload after dismissal so the next showFullVideoAd can find the ad ready.
                    if (fullVideoAd != null)
                        fullVideoAd.loadAd("1000006116");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            },
                    HNAdType.FULLVIDEO);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFullVideoAd();
                }
            },2000);
        }

        if (feedAd == null) {
            feedAd = new HNAd(activity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "feed onAdFailed: " + error.toString());
                    // Failures are forwarded only when a callback is registered and the game
                    // currently wants this feed visible. Background loads with the feed hidden
                    // stay silent.
                    if (nativeAdCallBack != null && mFeedIsShow)
                        nativeAdCallBack.showAdFail();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    // Same hide-on-ready rule as the banner: a freshly loaded feed stays hidden
                    // until showNative is called.
                    if (!mFeedIsShow)
                        setFeedShow(mFeedIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    // Marks the feed not shown, so its next onAdReady hides it again.
                    mFeedIsShow = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            },
                    HNAdType.FEED);

            // Starts loading the first feed as soon as its slot exists.
            loadFeedAd();
        }

        if (feedAd_2 == null) {
            feedAd_2 = new HNAd(activity, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed2 onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "feed2 onAdFailed: " + error.toString());
                    if (nativeAdCallBack2 != null && mFeedIsShow2)
                        nativeAdCallBack2.showAdFail();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed2 onAdReady");
                    // Same hide-on-ready rule for the second feed, using its own flag.
                    if (!mFeedIsShow2)
                        setFeedShow2(mFeedIsShow2);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed2 onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed2 onAdDismissed");
                    mFeedIsShow2 = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed2 onAdReward");
                }
            },
                    HNAdType.FEED);

            // Starts loading the second feed as soon as its slot exists.
            loadFeedAd2();
        }
    }

    /**
     * Calls loadAd and showAd back to back with the same id. Whether the ad is actually visible is
     * decided separately by setFeedShow2.
     */
    public static void loadFeedAd2() {
        Log.i(TAG, "加载展示feed2广告----> 1000006117");
        if (feedAd_2 != null) {
            feedAd_2.loadAd("1000006117");
            feedAd_2.showAd("1000006117");
        }
    }

    /**
     * Same load-then-show sequence for the first feed. Visibility is left to setFeedShow.
     */
    public static void loadFeedAd() {
        Log.i(TAG, "加载并展示feed广告----> 1000006117");
        if (feedAd != null) {
            feedAd.loadAd("1000006117");
            feedAd.showAd("1000006117");
        }
    }

    public static void showNative(AdCallBack adCallBack) {
        // The callback is stored first so that failures arriving after the feed is made visible
        // reach it.
        nativeAdCallBack = adCallBack;
        setFeedShow(true);
    }

    public static void showNative2(AdCallBack adCallBack) {
        // Same as showNative, for the second feed.
        nativeAdCallBack2 = adCallBack;
        setFeedShow2(true);
    }


    /**
     * 设置feed可见状态
     */
    public static void setFeedShow2(boolean isVisibility) {
        // The flag is stored even while feedAd_2 is null, so the onAdReady and onAdFailed checks
        // see what the game last requested.
        mFeedIsShow2 = isVisibility;
        if (feedAd_2 != null) {
            Log.i(TAG, "设置feed2广告Visibility：" + isVisibility);
            feedAd_2.setVisibility(isVisibility);
        }
    }
    /**
     * 设置feed可见状态
     */
    public static void setFeedShow(boolean isVisibility) {
        // Same rule for the first feed: the requested state is kept even without a slot.
        mFeedIsShow = isVisibility;
        if (feedAd != null) {
            Log.i(TAG, "设置feed广告Visibility：" + isVisibility);
            feedAd.setVisibility(isVisibility);
        }
    }

    /**
     * 0 hides both feeds, 1 the first, 2 the second. Any other value does nothing.
     */
    public static void hideNative(int index) {
        //0:代表两个都要隐藏
        if (index == 0) {
            setFeedShow(false);
            setFeedShow2(false);
        }
        //1:代表原来的要隐藏
        else if (index == 1) {
            setFeedShow(false);
        }
        //2:代表新加的要隐藏
        else if (index == 2) {
            setFeedShow2(false);
        }
    }

    /**
     * 加载全屏视频广告
     */
    public static void loadFullVideoAd() {
        if (fullVideoAd != null) {
            Log.i(TAG, "加载全屏视频广告----> 1000006116");
            fullVideoAd.loadAd("1000006116");
        }
    }

    /**
     * 展示全屏视频广告
     */
    public static void showFullVideoAd() {
        // Nothing happens while any full-screen or rewarded video is on screen.
        if (rewardAndFullVideoShow) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        //为了避免短期内连续调用广告接口导致调多了的情况需要限制频率
        boolean canShow = !(0 != mFullVideoTime && ((currentTime - mFullVideoTime) <= 3000));
        if (canShow) {
            // The timestamp is updated before the readiness check, so an attempt that finds the ad
            // not ready still opens a new 3-second window.
            mFullVideoTime = currentTime;
            if (fullVideoAd != null) {
                if (fullVideoAd.isReady()) {
                    Log.i(TAG, "展示全屏视频广告...");
                    fullVideoAd.showAd("1000006116");
                } else {
                    Log.i(TAG, "full video ad is not ready");
                    // When the ad is not ready, it only starts a load and nothing is shown. The
                    // caller has to ask again later.
                    fullVideoAd.loadAd("1000006116");
                }
            }
        }
    }

    /**
     * 加载激励视频广告
     */
    public static void loadRewardVideoAd() {
        if (rewardVideoAd != null) {
            Log.i(TAG, "加载激励视频广告----> 1000006121");
            rewardVideoAd.loadAd("1000006121");
        }
    }

    /**
     * 展示激励视频广告
     */
    public static void showRewardVideoAd(String adId, RewardCallback rewardCallback) {
        // The callback replaces any earlier one before the throttle check. A throttled call
        // therefore invokes no callback for this request.
        mRewardCallback = rewardCallback;
        long currentTime = System.currentTimeMillis();
        //为了避免短期内连续调用广告接口导致调多了的情况需要限制频率
        boolean canShow = !(0 != mRewardVideoTime && ((currentTime - mRewardVideoTime) <= 3000));
        if (canShow) {
            mRewardVideoTime = currentTime;
            if (rewardVideoAd != null) {
                if (rewardVideoAd.isReady()) {
                    Log.i(TAG, "展示激励视频广告...");
                    // Cleared again here as well as in onAdShow, so a reward flag left from an
                    // earlier view cannot reach onClose.
                    canReward = false;
                    rewardVideoAd.showAd(adId);
                } else {
                    Log.i(TAG, "reward video ad is not ready");
                    // When the ad is not ready the caller gets onFail at once. The stored callback
                    // is then cleared so a later dismissal cannot also call it, and a load starts
                    // with the caller's adId.
                    if (rewardCallback != null)
                        rewardCallback.onFail();
                    mRewardCallback = null;
                    rewardVideoAd.loadAd(adId);
                }
            } else {
                // With no slot built, the request fails right away.
                if (rewardCallback != null)
                    rewardCallback.onFail();
            }
        }
    }

    /**
     * 展示激励视频广告
     */
    public static void showRewardVideoAd2(String adId, RewardCallback rewardCallback) {
        // Mirrors showRewardVideoAd for the second slot, with its own callback, timestamp and
        // reward flag.
        mRewardCallback2 = rewardCallback;
        long currentTime = System.currentTimeMillis();
        //为了避免短期内连续调用广告接口导致调多了的情况需要限制频率
        boolean canShow = !(0 != mRewardVideoTime2 && ((currentTime - mRewardVideoTime2) <= 3000));
        if (canShow) {
            mRewardVideoTime2 = currentTime;
            if (rewardVideoAd_2 != null) {
                if (rewardVideoAd_2.isReady()) {
                    Log.i(TAG, "展示激励视频广告2...");
                    canReward2 = false;
                    rewardVideoAd_2.showAd(adId);
                } else {
                    Log.i(TAG, "reward video2 ad is not ready");
                    if (rewardCallback != null)
                        rewardCallback.onFail();
                    mRewardCallback2 = null;
                    rewardVideoAd_2.loadAd(adId);
                }
            } else {
                if (rewardCallback != null)
                    rewardCallback.onFail();
            }
        }
    }

    public static void loadRewardVideoAd2() {
        if (rewardVideoAd_2 != null) {
            Log.i(TAG, "加载激励视频广告----> 1000006123");
            rewardVideoAd_2.loadAd("1000006123");
        }
    }

    /**
     * 自动展示插页广告
     */
    public static void autoShowInterstitialAd() {
        // Reads the delay each time, so a config change takes effect on the next call. Example: an
        // AD_3 of 60 posts the runnable 60000 ms later, once.
        eventSwitchTime = CustomEvents.getEventSwitch("AD_3");
        mHandler.postDelayed(autoInterstitialRunnable, eventSwitchTime * 1000);
    }

    /**
     * 停止自动展示插页广告
     */
    public static void stopAutoInterstitialAd() {
        // Removes only a post that has not run yet.
        mHandler.removeCallbacks(autoInterstitialRunnable);
    }

    /**
     * 判断插屏2的CD时间是否已经满了
     */
    public static boolean canShowInter2() {
        int coolTime = CustomEvents.getEventSwitch("AD_4");
        // Elapsed seconds since lastTime, truncated. Example: lastTime 100000 ms and now 125500 ms
        // give 25; with an AD_4 of 30 the result is false. While lastTime is still 0 the gap is
        // huge, so it passes.
        int curCoolTime = (int) ((System.currentTimeMillis() - lastTime) / 1000);
        Log.i(TAG, "--CustomEvents AD_4 >> 展示插屏冷却时间默认30s" + " coolTime：" + coolTime + " 当前冷却时间: " + curCoolTime);
        return curCoolTime >= coolTime;
    }

    /**
     * 展示插屏广告 (视频广告或插屏正在展示时不展示)
     */
    public static void showInterstitialAd(String id) {
        // The cooldown applies only to the id "1000006122". Every other id skips straight to the
        // on-screen checks.
        if (!canShowInter2() && id.equals("1000006122")) { //插屏2和3时间未冷却
            Log.i(TAG, "--CustomEvents >> 插屏2或3时间未冷却。。。");
            return;
        } else {
            // While a video or an interstitial is on screen the request is silently ignored, with
            // no retry.
            if (rewardAndFullVideoShow) {

            } else {
                if (isInterstitialAdShow) {

                } else {
                    if (interstitialAd != null) {
                        Log.i(TAG, "加载并展示插屏---->");
                        interstitialAd.showAd(id);
                    }
                }
            }
        }
    }

    /**
     * From the UI thread, schedules the first banner to become visible 30000 ms later on mHandler.
     */
    private static void autoShowBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBannerShow(true);
                    }
                }, 30000);
            }
        });
    }

    /**
     * 隐藏banner
     */
    public static void hideBanner() {
        // Hides both banners, not just the first.
        setBannerShow(false);
        hideBanner2();
    }

    /**
     * 展示banner
     */
    public static void showBanner() {
        setBannerShow(true);
    }

    /**
     * 隐藏banner
     */
    public static void hideBanner2() {
        setBannerShow2(false);
    }

    /**
     * 展示banner
     */
    public static void showBanner2() {
        setBannerShow2(true);
    }

    /**
     * 加载banner
     */
    private static void loadBanner() {
        // Calls showAd directly rather than loadAd. Visibility is then governed by setBannerShow
        // and the onAdReady rule.
        if (bannerAd != null) {
            Log.i(TAG, "加载并banner----> 1000006118");
            bannerAd.showAd("1000006118");
        }
    }

    private static void loadBanner2() {
        if (bannerAd != null) {
            Log.i(TAG, "加载并banner2----> 1000006118");
            bannerAd2.showAd("1000006118");
        }
    }

    /**
     * 设置banner可见状态
     */
    public static void setBannerShow(boolean isVisibility) {
        // The flag is stored even while bannerAd is null, so onAdReady later applies the requested
        // state.
        mBannerIsShow = isVisibility;
        if (bannerAd != null) {
            Log.i(TAG, "设置banner广告Visibility：" + isVisibility);
            bannerAd.setVisibility(isVisibility);
        }
    }
    /**
     * 设置banner可见状态
     */
    public static void setBannerShow2(boolean isVisibility) {
        // Same as setBannerShow, for bannerAd2.
        mBannerIsShow2 = isVisibility;
        if (bannerAd2 != null) {
            Log.i(TAG, "设置banner2广告Visibility：" + isVisibility);
            bannerAd2.setVisibility(isVisibility);
        }
    }

    /**
     * 获取广告上次展示时间
     */
    public static long getLastTime() {
        // Milliseconds since the epoch of the last interstitial or video show, or 0 if none has
        // shown yet.
        return lastTime;
    }

    /**
     * 展示Icon
     */
    public static void showIcon() {
        setInfeedShow(true);
    }

    /**
     * 加载信息流Icon广告
     */
    public static void loadInfeedAd() {
        // iconfeedAd is not built by initAd, so this and setInfeedShow do nothing to an ad while
        // the field stays null.
        if (iconfeedAd != null) {
            Log.i(TAG, "加载并展示贴片----> 1000003152");
            iconfeedAd.loadAd("1000003152");
            iconfeedAd.showAd("1000003152");
        }
    }

    /**
     * 设置信息流Icon可见状态
     */
    public static void setInfeedShow(boolean isVisibility) {
        mInfeedIsShow = isVisibility;
        if (iconfeedAd != null) {
            Log.i(TAG, "设置infeedicon广告Visibility：" + isVisibility);
            iconfeedAd.setVisibility(isVisibility);
        }
    }

    /**
     * 移除信息流Icon
     */
    public static void hideIcon() {
        setInfeedShow(false);
    }

    /**
     * 游戏登陆
     * @param activity 游戏上下文
     */
    public static void login(Activity activity) {
        // The login result is only logged, and nothing else in this class waits on it.
        HNCUnionSDK.login(activity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "login onFailure errMsg=" + errMsg);
            }
        });
    }

    public static boolean isShowAd() {
        // A value of 0 for AD_5 makes this return false.
        int aSwitch = CustomEvents.getEventSwitch("AD_5");
        Log.i(TAG, "--CustomEvents AD_5: " + aSwitch + " AD_5值为0时，除激励视频以外所有广告关");
        return aSwitch != 0;
    }

    /**
     * 退出游戏
     * @param activity 上下文
     */
    public static void exitGame(final Activity activity) {
        Log.i(TAG, "--CustomEvents exitGame");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK's quit flow must run on the UI thread. onQuit is where the exit path is
                // chosen.
                HNCUnionSDK.quit(activity, new IHNQuitResultListener() {
                    @Override
                    public void onQuit() {
                        // When isShowAd is true the process ends at once. The exit-video path is
                        // taken only when AD_5 is 0.
                        if (isShowAd()) {
                            activity.finish();
                            // finish closes the activity, then killProcess and System.exit end the
                            // process outright.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        } else {
                            Log.i(TAG, "--CustomEvents exitGame AD_4退出游戏展示激励视频");
                            // AD_4 acts here as a percentage. Example: with a value of 30, a draw
                            // of 12.7 shows the video and 45.2 exits directly. A value of 0 or
                            // less never shows it.
                            int adRate = CustomEvents.getEventSwitch("AD_4");
                            Log.i(TAG, "--CustomEvents AD_4: " + adRate + " AD_4值为0时，直接退出游戏");
                            double random = Math.random()*100;
                            Log.i(TAG, "--CustomEvents AD_4: " + adRate + " 随机值：" + random);
                            // 按AD_4的概率展示退出激励视频
                            if (adRate > 0 && random <= adRate) {
                                Log.i(TAG, "--CustomEvents 随机值 <= AD_4 展示退出游戏激励视频");
                                // onClose and onFail both end the process, so the game quits
                                // whether or not the video plays.
                                showRewardVideoAd2("1000006123", new RewardCallback() {
                                    @Override
                                    public void onClose(boolean isReward) {
                                        //关闭视频后退出游戏
                                        activity.finish();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(0);
                                    }

                                    @Override
                                    public void onFail() {
                                        activity.finish();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(0);
                                    }
                                });
                            } else {
                                activity.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }
                    }

                    // Cancelling the quit leaves the game running with no state changed.
                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    private static void initTD() {
    }

    public static void onResume() {
    }


    public static void onPause() {
    }
}
