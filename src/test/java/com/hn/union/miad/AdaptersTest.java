/*
 * Drives each miad adapter through load and show with a recording listener, and compares the exact
 * sequence of listener events. Robolectric's paused main looper holds posted work until advance
 * idles it for a number of simulated seconds, so each test decides when callbacks and delays run.
 * An empty pos id makes an ad fail, while p1 and 1000006121 load; ShadowNoFill replaces the Xiaomi
 * interstitial's load with one that answers with a null ad. BaseAd.showTimeMap is static and is
 * cleared before each test.
 */
package com.hn.union.miad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.veldevio.ytr.xs.cl.banner.BannerAdapter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The miad adapters, driven as the HN SDK drives them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Listener events in arrival order; tests clear it before each adapter they drive, so one
     * assertEquals checks a whole sequence.
     */
    private final List<String> events = new ArrayList<>();
    private final IHNAdListener listener = new IHNAdListener() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdFailed(HNAdError error) {
            events.add("failed");
        }

        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onAdReward() {
            events.add("reward");
        }
    };

    /** The Xiaomi SDK answering a load with no ad (no fill). */
    @Implements(MMAdFullScreenInterstitial.class)
    public static class ShadowNoFill {
        @Implementation
        protected void load(MMAdConfig config, MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener) {
            // Calls back synchronously inside load, so the resulting failure shows up without
            // advancing the looper.
            listener.onFullScreenInterstitialAdLoaded(null);
        }
    }

    @Before
    public void setUp() {
        // showTimeMap is static and survives between tests; clearing it keeps shows recorded by an
        // earlier test from affecting this one.
        BaseAd.showTimeMap.clear();
        // setup() takes the activity through create, start and resume, so it is visible and can
        // host the ad views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private static void advance(int seconds) {
        // Moves the main looper's clock forward and runs everything due by then; 0 runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static JSONObject params(String srcPosId) throws JSONException {
        // The smallest params the adapters are given: just srcPosId.
        return new JSONObject().put("srcPosId", srcPosId);
    }

    @Test
    public void adapterLoadsThenShowsThroughTheXiaomiSdk() throws JSONException {
        RewardVideo ad = new RewardVideo();
        ad.load(activity, container, "1000006121", params("1000006121"), listener);
        // ready arrives only once the looper runs, not during the load call.
        advance(0);
        assertEquals(List.of("ready"), events);
        ad.show(activity, container, "1000006121", params("1000006121"), listener);
        // Five seconds lets the reward video play through, so show, reward and dismissed follow in
        // that order.
        advance(5);
        assertEquals(List.of("ready", "show", "reward", "dismissed"), events);
    }

    @Test
    public void loadErrorReachesOnAdFailed() throws JSONException {
        // Every adapter here, given an empty pos id, reports exactly one failed and never ready.
        for (BaseAd ad : new BaseAd[]{new Interstitial(), new FullVideo(), new RewardVideo(), new Feed(), new BannerAdapter()}) {
            events.clear();
            ad.load(activity, container, "", params("s"), listener);
            advance(0);
            assertEquals(ad.getClass().getSimpleName(), List.of("failed"), events);
        }
        events.clear();
        // Splash is driven through show instead of load, and still reports a single failure.
        new Splash().show(activity, container, "", params("s"), listener);
        advance(0);
        assertEquals(List.of("failed"), events);
    }

    @Test
    @Config(shadows = ShadowNoFill.class, instrumentedPackages = "com.xiaomi.ad.mediation")
    public void loadWithNoFillOnlyFails() throws JSONException {
        for (BaseAd ad : new BaseAd[]{new Interstitial(), new FullVideo()}) {
            events.clear();
            ad.load(activity, container, "p1", params("p1"), listener);
            // No fill is a failure on its own: no ready comes first, and the event arrives before
            // any looper time passes.
            assertEquals(ad.getClass().getSimpleName(), List.of("failed"), events);
        }
    }

    @Test
    public void showBeforeLoadLoadsThenShows() throws JSONException {
        for (BaseAd ad : new BaseAd[]{new Interstitial(), new FullVideo(), new RewardVideo(), new Feed(), new BannerAdapter()}) {
            events.clear();
            ad.show(activity, container, "p1", params("p1"), listener);
            advance(0);
            // A show before any load loads first, so ready comes before show in the same looper
            // run.
            assertEquals(ad.getClass().getSimpleName(), List.of("ready", "show"), events);
        }
    }

    @Test
    public void showWhileLoadingShowsOnceLoaded() throws JSONException {
        for (BaseAd ad : new BaseAd[]{new Interstitial(), new FullVideo(), new RewardVideo()}) {
            events.clear();
            ad.load(activity, container, "p1", params("p1"), listener);
            // A show called while the load is still pending waits for it rather than failing or
            // loading twice: one ready, one show.
            ad.show(activity, container, "p1", params("p1"), listener);
            advance(0);
            assertEquals(ad.getClass().getSimpleName(), List.of("ready", "show"), events);
        }
    }

    @Test
    public void loadWithinASecondOfAFailedShowShowsOnceLoaded() throws JSONException {
        for (BaseAd ad : new BaseAd[]{new Interstitial(), new FullVideo(), new RewardVideo()}) {
            // Uses the adapter's class name as srcPosId instead of the shared p1 the other tests
            // use.
            String slot = ad.getClass().getSimpleName();
            events.clear();
            ad.show(activity, container, "", params(slot), listener);
            advance(0);
            // The failed show is kept as a request: the next load, with no time advanced in
            // between, ends in a show once ready.
            ad.load(activity, container, "p1", params(slot), listener);
            advance(0);
            assertEquals(slot, List.of("failed", "ready", "show"), events);
        }
    }

    @Test
    public void showWaitsForShowAdDelayTimeAndShowsOnce() throws JSONException {
        for (BaseAd ad : new BaseAd[]{new Interstitial(), new FullVideo(), new RewardVideo()}) {
            events.clear();
            // With showAdDelayTime 2 the show lands two seconds after the first show call, not
            // after the first second.
            JSONObject params = params("p1").put("showAdDelayTime", 2);
            ad.show(activity, container, "p1", params, listener);
            advance(1);
            assertEquals(List.of("ready"), events);
            // This second call, one second in, neither restarts the two-second wait nor adds a
            // second show.
            ad.show(activity, container, "p1", params, listener);
            advance(1);
            assertEquals(List.of("ready", "show"), events);
            advance(1);
            assertEquals(ad.getClass().getSimpleName(), List.of("ready", "show"), events);
            // After the ad has shown, another call starts a fresh load at once but gives no show
            // within the next three seconds.
            ad.show(activity, container, "p1", params, listener);
            advance(3);
            assertEquals(ad.getClass().getSimpleName(), List.of("ready", "show", "ready"), events);
            // Runs out anything still pending, so late callbacks can't land in the next adapter's
            // cleared event list.
            advance(5);
        }
    }

    @Test
    public void feedShowsOnlyWhenAskedAndAFreshAdAfterClose() throws JSONException {
        Feed feed = new Feed();
        feed.show(activity, container, "", params("s"), listener);
        advance(0);
        feed.load(activity, container, "p1", params("p1"), listener);
        advance(0);
        // A load alone reports ready but doesn't put the feed on screen; nothing shows until show
        // is called.
        assertEquals(List.of("failed", "ready"), events);
        feed.show(activity, container, "p1", params("p1"), listener);
        // The container starts empty, so its second child was added by the feed; clicking it
        // dismisses the ad.
        container.getChildAt(1).performClick();
        feed.show(activity, container, "p1", params("p1"), listener);
        advance(0);
        // The show after dismissal loads a fresh ad, giving a second ready before the second show.
        assertEquals(List.of("failed", "ready", "show", "dismissed", "ready", "show"), events);
    }

    @Test
    public void rewardVideoTellsThatThereIsNoAdUnlessTheTipIsClosed() throws JSONException {
        for (boolean closeLoadTip : new boolean[]{false, true}) {
            RewardVideo ad = new RewardVideo();
            JSONObject params = params("1000006121").put("isCloseLoadTip", closeLoadTip);
            ad.load(activity, container, "1000006121", params, listener);
            advance(0);
            // With the activity finished, the following show ends in the no-ad tip instead of
            // showing the loaded ad.
            activity.finish();
            ad.show(activity, container, "1000006121", params, listener);
            advance(0);
            // isCloseLoadTip true suppresses the toast, so the latest toast is null; reset clears
            // it for the next round.
            assertEquals(closeLoadTip ? null : "暂无广告，请稍后再试", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
