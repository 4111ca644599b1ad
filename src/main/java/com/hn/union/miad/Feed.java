/*
 * Loads and shows one feed ad through the mediation SDK, keeping the loaded ad in mmAd between
 * calls. load reports ready at once when an ad is already held; otherwise loadFeed initialises the
 * SDK through Entry.initSdk and requests an ad. show goes through showFeed, which displays the
 * held ad in adContainer, or, when none is held, sets showAfterLoad and loads so the ad appears as
 * soon as it arrives. Closing the ad clears mmAd, so the next load or show fetches a new one. Each
 * outcome goes to the caller's IHNAdListener, which may be null.
 */
package com.hn.union.miad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.veldevio.ytr.xs.cl.banner.AdConfigKeys;
import com.xi.lang.State;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.json.JSONObject;

public class Feed extends BaseAd {
    //加载完成后是否展示
    boolean showAfterLoad = false;
    /**
     * The loaded ad: null until onFeedAdLoaded and again after onAdClosed; showFeed reads it to
     * choose between showing and loading.
     */
    MMFeedAd mmAd;
    /**
     * The loader from the latest request; each load that passes the in-flight check replaces it
     * with a new MMAdFeed.
     */
    MMAdFeed mmAdFeed;

    /**
     * Returns true even with no ad loaded; show then falls through to showFeed's load-and-show
     * path.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void load(Activity activity, ViewGroup container, String sourceId, JSONObject s, final IHNAdListener adListener) {
        super.load(activity, container, sourceId, s, adListener);
        // A held ad is reused: the listener hears onAdReady straight away and no SDK request is
        // made.
        if (mmAd != null) {
            Ut.logD(logPrefix + "信息流准备完成.");
            if (null != adListener) {
                adListener.onAdReady();
            }
            return;
        }
        loadFeed(activity, sourceId, adListener);
    }

    /**
     * 初始化SDK后加载信息流, showAfterLoad为true时加载完成即展示.
     */
    public void loadFeed(final Activity activity, final String posId, final IHNAdListener adListener) {
        // The request runs only inside the init callback, so loading waits for the SDK; on init
        // failure the listener gets onAdFailed with the SDK's message.
        Entry.initSdk(activity, new Entry.SdkInitCallback() {
            @Override
            public void onSuccess() {
                Ut.logD(logPrefix + "SDK初始化完成.");
                // While a load is in flight, this request returns without notifying adListener; a
                // showAfterLoad set by showFeed still applies, because the in-flight load's
                // callback reads the field when it finishes.
                if (isLoading()) {
                    Ut.logD(logPrefix + "loading.");
                    return;
                }
                mmAdFeed = new MMAdFeed(activity, posId);
                mmAdFeed.onCreate();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                Ut.vShow(activity, AdConfigKeys.MIAD_SDK_NAME, AdConfigKeys.SDK_VERSION, AdConfigManager.AdType.Feed.name(), posId);
                Ut.logD(logPrefix + "调用小米load.");
                // Set here and cleared in both load callbacks, so it spans exactly the SDK
                // request.
                loading = true;
                mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
                    @Override
                    public void onFeedAdLoaded(MMFeedAd mmFeedAd) {
                        loading = false;
                        Ut.logD(logPrefix + "FeedAdLoaded.");
                        mmAd = mmFeedAd;
                        // onAdReady comes before the deferred show, so a listener sees ready and
                        // then show.
                        if (adListener != null) {
                            adListener.onAdReady();
                        }
                        // Example: show() with no ad sets showAfterLoad, the load lands here, and
                        // showFeed now finds mmAd set, clears the flag and displays the ad.
                        if (showAfterLoad) {
                            showFeed(activity, posId, adListener);
                        }
                    }

                    @Override
                    public void onFeedAdLoadError(MMAdError adError) {
                        loading = false;
                        // A failed load cancels a pending show, so a later successful load does
                        // not display the ad unasked.
                        showAfterLoad = false;
                        Ut.logD(logPrefix + "FeedAdLoadError:" + adError.toString());
                        if (null != adListener) {
                            adListener.onAdFailed(new HNAdError(adError.errorCode, adError.toString()));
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
        showFeed(activity, sourceId, adListener);
    }

    public void showFeed(final Activity activity, final String sourceId, final IHNAdListener adListener) {
        // With no ad held, showFeed records that a show was asked for and loads; the show then
        // happens in onFeedAdLoaded.
        if (null == mmAd) {
            showAfterLoad = true;
            loadFeed(activity, sourceId, adListener);
            return;
        }
        // Cleared before showing so that a later load does not show again on its own.
        showAfterLoad = false;
        Ut.logD(logPrefix + "调用小米show.");
        // The ad renders into adContainer, the container held by the base class.
        mmAd.show(adContainer, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
                Ut.logD(logPrefix + "onAdShown.");
                Ut.vOnShow(sourceId);
                if (adListener != null) {
                    adListener.onAdShow();
                }
                State.onAdShow(activity, HNAdType.FEED.getAdType(), adSourceId, adParams);
            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                Ut.logD(logPrefix + "onAdClicked.");
                Ut.vOnClick(sourceId);
                if (adListener != null) {
                    adListener.onAdClick();
                }
                State.onAdClick(activity, HNAdType.FEED.getAdType(), adSourceId, adParams);
            }

            @Override
            public void onAdClosed(MMFeedAd mmFeedAd) {
                // Dropping the closed ad makes the next load or show request a fresh one.
                mmAd = null;
                Ut.logD(logPrefix + "onAdClosed.");
                Ut.vOnClose(sourceId);
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden feed also gives up its layout space; with no
     * container yet, only super.setVisibility runs.
     */
    @Override
    public void setVisibility(boolean isVisible) {
        super.setVisibility(isVisible);
        if (adContainer != null) {
            adContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
