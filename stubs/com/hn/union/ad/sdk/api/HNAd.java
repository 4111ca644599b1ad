/*
 * Gets its adapter from AdConfigManager.createAd for the type, adds a full-screen FrameLayout
 * container to the activity, and passes each id as srcPosId.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hn.union.ad.sdk.platform.IHNAd;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.miad.AdConfigManager;

import java.util.Collections;

import org.json.JSONObject;

/** Stand-in for the HN union SDK's ad slot: it hands each call on to the project's miad adapter for its type. */
public class HNAd {
    private final Activity activity;
    private final IHNAdListener listener;
    private final IHNAd adapter;
    private final FrameLayout container;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.adapter = AdConfigManager.createAd(type.getAdType());
        this.container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadAd(String id) {
        adapter.load(activity, container, id, new JSONObject(Collections.singletonMap("srcPosId", id)), listener);
    }

    public void showAd(String id) {
        adapter.show(activity, container, id, new JSONObject(Collections.singletonMap("srcPosId", id)), listener);
    }

    public boolean isReady() {
        return adapter.isReady();
    }

    public void setVisibility(boolean isVisible) {
        adapter.setVisibility(isVisible);
    }
}
