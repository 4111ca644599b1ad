/*
 * Base implementation of the ad interface: load and show copy their arguments into instance fields
 * and build a log prefix for each call, and show also records the current time for the source
 * position in a static map shared by all instances. isReady returns true, and the lifecycle
 * callbacks do nothing beyond logging in onDestroy and setVisibility.
 */
package com.hn.union.miad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.IHNAd;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.veldevio.ytr.xs.cl.banner.AdConfigKeys;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 所有广告位的父类，定义广告位公共的属性和方法
 */
public class BaseAd implements IHNAd {

    protected static final long SECOND_MILLIS = 1000;
    protected IHNAdListener listener;
    protected String adSourceId;
    protected String srcPosId;
    public ViewGroup adContainer;
    protected JSONObject adParams;
    /**
     * Both flags are volatile, so a write on one thread is seen by reads through isLoading and
     * isShowing on another.
     */
    protected volatile boolean loading = false;
    protected volatile boolean showing = false;
    protected Activity activity;
    /**
     * The four placeholders take the class simple name, srcPosId, the ad source id and the
     * activity simple name, in that order.
     */
    private String logTemplate = "miad-1.9.1.beta-%s-%s-%s-%s >>>>>>>>>>>> ";
    protected String logPrefix = "";

    protected static final String SHOW_KEY_SUFFIX = "3449843";
    protected static final String FAIL_KEY_SUFFIX = "9239983";
    /**
     * Static, so all ad instances share it. Keys are a srcPosId plus a suffix, and show stores a
     * millisecond timestamp under srcPosId + SHOW_KEY_SUFFIX.
     */
    protected static ConcurrentHashMap<String, Long> showTimeMap = new ConcurrentHashMap<>();

    @Override
    public boolean isReady() {
        return true;
    }

    protected boolean isShowing() {
        return this.showing;
    }

    protected boolean isLoading() {
        return this.loading;
    }

    @Override
    public void load(final Activity newActivity, ViewGroup newAdContainer, final String newAdsourceId, final JSONObject newAdParams, final IHNAdListener newListener) {
        // Falls back to "nil" when the params are null or have no source position key. newActivity
        // must be non-null, because the next line reads its class.
        srcPosId = newAdParams == null ? "nil" : newAdParams.optString(AdConfigKeys.SRC_POS_ID, "nil");
        logPrefix = String.format(logTemplate, getClass().getSimpleName(), srcPosId, newAdsourceId, newActivity.getClass().getSimpleName());
        Ut.logD(logPrefix + "调用load.");
        Ut.logD(logPrefix + "参数:" + newAdParams);
        this.activity = newActivity;
        this.adSourceId = newAdsourceId;
        this.adContainer = newAdContainer;
        this.listener = newListener;
        this.adParams = newAdParams;
    }

    @Override
    public void show(Activity newActivity, ViewGroup newAdContainer, final String newAdsourceId, final JSONObject newAdParams, final IHNAdListener newListener) {
        srcPosId = newAdParams == null ? "nil" : newAdParams.optString(AdConfigKeys.SRC_POS_ID, "nil");
        logPrefix = String.format(logTemplate, getClass().getSimpleName(), srcPosId, newAdsourceId, newActivity.getClass().getSimpleName());
        Ut.logD(logPrefix + "调用show.");
        Ut.logD(logPrefix + "参数:" + newAdParams);

        this.activity = newActivity;
        this.adSourceId = newAdsourceId;
        this.adContainer = newAdContainer;
        this.listener = newListener;
        this.adParams = newAdParams;

        // Overwrites any earlier time for this position. Positions that fell back to "nil" all
        // share a single key.
        showTimeMap.put(srcPosId + SHOW_KEY_SUFFIX, System.currentTimeMillis());
    }

    @Override
    public void entryAdScenario(String newAdsourceId) {

    }

    @Override
    public void onSaveInstanceState(Activity newActivity, Bundle outState) {

    }

    @Override
    public void onStop(Activity newActivity) {

    }

    @Override
    public void onStart(Activity newActivity) {

    }

    @Override
    public void onResume(Activity newActivity) {

    }

    @Override
    public void onRestart(Activity newActivity) {

    }

    @Override
    public void onPause(Activity newActivity) {

    }

    @Override
    public void onNewIntent(Activity newActivity, Intent intent) {

    }

    @Override
    public void onDestroy(Activity newActivity) {
        Ut.logD(logPrefix + "调用onDestroy.");
    }

    @Override
    public void onConfigurationChanged(Activity newActivity, Configuration newConfig) {

    }

    @Override
    public void setVisibility(boolean isVisible) {
        Ut.logD(logPrefix + "调用setVisibility:" + isVisible);
    }
}
