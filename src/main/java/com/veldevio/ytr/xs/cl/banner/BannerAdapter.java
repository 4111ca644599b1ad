package com.veldevio.ytr.xs.cl.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.miad.BaseAd;

import org.json.JSONObject;

public class BannerAdapter extends BaseAd {
    public static final String POSITION_KEY = "bannerPos";
    public static final String BANNER_TOP = "banner_top";
    public static final String BANNER_BOTTOM = "banner_bottom";

    @Override
    public void load(Activity activity, ViewGroup container, String id, JSONObject extData, IHNAdListener listener) {
        super.load(activity, container, id, extData, listener);
    }

    @Override
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void show(Activity activity, ViewGroup container, String id, JSONObject extData, IHNAdListener listener) {
        super.show(activity, container, id, extData, listener);
    }

    // Builds layout params for the banner, placed at the top or bottom of the container
    protected ViewGroup.LayoutParams createLayoutParams(ViewGroup container, JSONObject extData) {
        if (container != null && extData != null) {
            ViewGroup.LayoutParams lp = null;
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
                RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) container.getLayoutParams();
                containerLp.addRule(14);
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams) lp).addRule(14);
                int align = BANNER_TOP.equals(extData.optString(POSITION_KEY)) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM;
                containerLp.addRule(align);
                ((RelativeLayout.LayoutParams) lp).addRule(align);
            }

            return lp;
        } else {
            return null;
        }
    }

    private void resetState() {
    }

    private void releaseResources() {
    }
}
