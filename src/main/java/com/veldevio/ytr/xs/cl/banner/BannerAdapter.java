/*
 * Banner adapter over the mediation SDK. load initializes the SDK through Entry.initSdk, requests
 * one MMBannerAd, and reports readiness or failure to the IHNAdListener. show adds a FrameLayout
 * holder to the container on first use, placed by createLayoutParams. It then shows the cached ad,
 * or sets showAfterLoad and loads so that the loaded callback shows the ad when it arrives. The
 * inherited loading flag stops a second request while one is outstanding, and setVisibility
 * toggles the holder between VISIBLE and GONE.
 */
package com.veldevio.ytr.xs.cl.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.miad.BaseAd;
import com.hn.union.miad.Entry;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannerad.MMAdBanner;
import com.xiaomi.ad.mediation.bannerad.MMBannerAd;

import org.json.JSONObject;

public class BannerAdapter extends BaseAd {
    public static final String POSITION_KEY = "bannerPos";
    public static final String BANNER_TOP = "banner_top";
    public static final String BANNER_BOTTOM = "banner_bottom";
    /**
     * Last ad that loaded successfully; it is overwritten on each successful load and reused by
     * later shows.
     */
    private MMBannerAd mmBannerAd;
    /**
     * Created on the first show and added to that first container; later shows reuse it even when
     * a different container is passed.
     */
    private FrameLayout bannerLayout;
    /**
     * Set by show when no ad is cached, so the pending load displays the ad; cleared in
     * showBanner.
     */
    private boolean showAfterLoad = false;

    @Override
    public void load(Activity activity, ViewGroup container, String id, JSONObject extData, IHNAdListener listener) {
        super.load(activity, container, id, extData, listener);
        loadBanner(activity, id, listener);
    }

    private void loadBanner(final Activity activity, final String id, final IHNAdListener listener) {
        Entry.initSdk(activity, new Entry.SdkInitCallback() {
            @Override
            public void onSuccess() {
                // A request already in flight makes this call return without loading; if show set
                // showAfterLoad, the pending request's loaded callback still shows the ad.
                if (isLoading()) {
                    Ut.logD(logPrefix + "loading.");
                    return;
                }
                MMAdBanner mmAdBanner = new MMAdBanner(activity, id);
                mmAdBanner.onCreate();
                Ut.vShow(activity, AdConfigKeys.MIAD_SDK_NAME, AdConfigKeys.SDK_VERSION, "Banner", id);
                // Set only after init succeeds and the banner object exists, and cleared in both
                // load callbacks, so a load error does not block later retries.
                loading = true;
                mmAdBanner.load(new MMAdConfig(), new MMAdBanner.BannerAdListener() {
                    @Override
                    public void onBannerAdLoaded(MMBannerAd ad) {
                        loading = false;
                        mmBannerAd = ad;
                        if (listener != null) {
                            listener.onAdReady();
                        }
                        if (showAfterLoad) {
                            showBanner(id, listener);
                        }
                    }

                    @Override
                    public void onBannerAdLoadError(MMAdError error) {
                        loading = false;
                        Ut.logD(logPrefix + "BannerAdLoadError:" + error.toString());
                        if (listener != null) {
                            // The SDK error code and text are wrapped into an HNAdError for the
                            // listener.
                            listener.onAdFailed(new HNAdError(error.errorCode, error.toString()));
                        }
                    }
                });
            }

            @Override
            public void onInitFail(String msg) {
                // loading is never set on this path, so a later load retries SDK initialization.
                if (listener != null) {
                    listener.onAdFailed(new HNAdError(msg));
                }
            }
        });
    }

    @Override
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);
        if (bannerLayout != null) {
            bannerLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void show(Activity activity, ViewGroup container, String id, JSONObject extData, IHNAdListener listener) {
        super.show(activity, container, id, extData, listener);
        if (bannerLayout == null) {
            bannerLayout = new FrameLayout(activity);
            // A null extData becomes an empty JSONObject, which yields the default bottom
            // placement.
            container.addView(bannerLayout, createLayoutParams(container, extData != null ? extData : new JSONObject()));
        }
        if (mmBannerAd == null) {
            showAfterLoad = true;
            loadBanner(activity, id, listener);
        } else {
            showBanner(id, listener);
        }
    }

    private void showBanner(final String id, final IHNAdListener listener) {
        // Clearing the flag first means a later load does not auto-show unless show asks again;
        // removeAllViews keeps banners from stacking in the holder.
        showAfterLoad = false;
        bannerLayout.removeAllViews();
        mmBannerAd.show(bannerLayout, new MMBannerAd.BannerAdInteractionListener() {
            @Override
            public void onAdShow() {
                Ut.vOnShow(id);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                Ut.vOnClick(id);
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    // Builds layout params for the banner, placed at the top or bottom of the container
    protected ViewGroup.LayoutParams createLayoutParams(ViewGroup container, JSONObject extData) {
        // Gravity applies only inside FrameLayout and LinearLayout parents, while RelativeLayout
        // uses rules; any other container type gets plain MATCH_PARENT by WRAP_CONTENT params with
        // no placement. A missing or different bannerPos value places the banner at the bottom.
        if (container != null && extData != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (container instanceof FrameLayout) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (BANNER_TOP.equals(extData.optString(POSITION_KEY))) {
                    ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                } else {
                    ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                }
            } else if (container instanceof LinearLayout) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (BANNER_TOP.equals(extData.optString(POSITION_KEY))) {
                    ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                } else {
                    ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                }
            } else if (container instanceof RelativeLayout) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_HORIZONTAL);
                int align = BANNER_TOP.equals(extData.optString(POSITION_KEY)) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM;
                ((RelativeLayout.LayoutParams) lp).addRule(align);
            }

            return lp;
        } else {
            // Returned when the container or extData is null.
            return null;
        }
    }

    private void resetState() {
    }

    private void releaseResources() {
    }
}
