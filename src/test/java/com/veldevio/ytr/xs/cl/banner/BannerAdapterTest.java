/*
 * Checks how BannerAdapter places its view. createLayoutParams returns params of the container's
 * own layout type, centered horizontally and pinned to the top or bottom by the POSITION_KEY
 * value. show adds exactly one child to a container of any layout type, even with null params and
 * a null listener.
 */
package com.veldevio.ytr.xs.cl.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // FrameLayout and LinearLayout both place the banner by gravity, combining
        // CENTER_HORIZONTAL with TOP or BOTTOM.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) adapter.createLayoutParams(frame, top)).gravity);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) adapter.createLayoutParams(frame, bottom)).gravity);
        LinearLayout linear = new LinearLayout(context);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((LinearLayout.LayoutParams) adapter.createLayoutParams(linear, top)).gravity);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((LinearLayout.LayoutParams) adapter.createLayoutParams(linear, bottom)).gravity);
        for (JSONObject position : new JSONObject[]{top, bottom}) {
            int align = position == top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM;
            RelativeLayout relative = new RelativeLayout(context);
            // The container gets its own RelativeLayout params, so the test can check that the
            // align rule goes onto the banner's new params and not onto the container's.
            relative.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adapter.createLayoutParams(relative, position);
            assertEquals(RelativeLayout.TRUE, lp.getRules()[align]);
            // The container's own params keep no align rule: createLayoutParams leaves the parent
            // unchanged.
            assertEquals(0, ((RelativeLayout.LayoutParams) relative.getLayoutParams()).getRules()[align]);
        }
    }

    @Test
    public void bannerIsAddedToAnyContainer() throws JSONException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        RelativeLayout relative = new RelativeLayout(activity);
        parent.addView(relative);
        // show is given the inner RelativeLayout, so only its child count is checked, not the
        // outer frame's.
        new BannerAdapter().show(activity, relative, "p1", new JSONObject().put(BannerAdapter.POSITION_KEY, BannerAdapter.BANNER_TOP), null);
        assertEquals(1, relative.getChildCount());
        GridLayout grid = new GridLayout(activity);
        // GridLayout is none of the three layouts above, and the params and listener are null; the
        // banner is still added.
        new BannerAdapter().show(activity, grid, "p1", null, null);
        assertEquals(1, grid.getChildCount());
    }
}
