package com.veldevio.ytr.xs.cl.banner;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BannerAdapter adapter = new BannerAdapter();

    @Test
    public void bannerGoesToTheTopOrBottomOfItsContainer() throws JSONException {
        JSONObject top = new JSONObject().put(BannerAdapter.POSITION_KEY, BannerAdapter.BANNER_TOP);
        JSONObject bottom = new JSONObject().put(BannerAdapter.POSITION_KEY, BannerAdapter.BANNER_BOTTOM);
        FrameLayout frame = new FrameLayout(context);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) adapter.createLayoutParams(frame, top)).gravity);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) adapter.createLayoutParams(frame, bottom)).gravity);
        LinearLayout linear = new LinearLayout(context);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((LinearLayout.LayoutParams) adapter.createLayoutParams(linear, top)).gravity);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((LinearLayout.LayoutParams) adapter.createLayoutParams(linear, bottom)).gravity);
        for (JSONObject position : new JSONObject[]{top, bottom}) {
            int align = position == top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM;
            RelativeLayout relative = new RelativeLayout(context);
            relative.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adapter.createLayoutParams(relative, position);
            assertEquals(RelativeLayout.TRUE, lp.getRules()[align]);
            assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) relative.getLayoutParams()).getRules()[align]);
        }
    }
}
