/*
 * The load, show, readiness, visibility and activity lifecycle calls that each miad adapter
 * implements.
 */
package com.hn.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import org.json.JSONObject;

/** Stand-in for the HN union SDK's ad adapter type, which the project's miad adapters implement. */
public interface IHNAd {
    boolean isReady();

    void load(Activity activity, ViewGroup adContainer, String adSourceId, JSONObject adParams, IHNAdListener listener);

    void show(Activity activity, ViewGroup adContainer, String adSourceId, JSONObject adParams, IHNAdListener listener);

    void entryAdScenario(String adSourceId);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onStop(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void setVisibility(boolean isVisible);
}
