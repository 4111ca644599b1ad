/*
 * Tests under Robolectric each start MainActivity as Android would, then act as Unity does through
 * the static calls on AdsManager, AdInterface and MainActivity. Each test checks one visible
 * outcome: log lines under the AD, Unity and tracker tags, the ad slots laid over the content
 * view, started activities, shared preferences or the loading overlay. Helpers, tags and the
 * static reset come from AppTestBase.
 */
package com.evvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvario.ad.AdInterface;
import com.evvario.ad.sdk.AdManager;
import com.evvario.ad.sdk.CustomEvents;
import com.evvario.ad.sdk.GameSplashActivity;
import com.evvario.main.AdsManager;
import com.evvario.main.MainActivity;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** One test for each thing the app does, through the app as Android and Unity drive it. */
public class AppTest extends AppTestBase {

    @Test
    public void startPreparesTheAdsAndShowsTheSplash() {
        start();
        // start() sets both the default locale and the app's resource configuration to simplified
        // Chinese.
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
        assertEquals(Locale.SIMPLIFIED_CHINESE, activity.getApplicationContext().getResources().getConfiguration().getLocales().get(0));
        // Sign-in fails in the sandbox because no sign-in service exists; banner and feed are
        // ready at once but stay hidden.
        assertTrue(log(AD).containsAll(List.of("login onFailure errMsg=no sign-in service", "banner onAdReady", "feed onAdReady")));
        assertEquals(30, CustomEvents.getEventSwitch("AD_4"));
        assertFalse(bannerShown());
        assertFalse(feedShown());
        // Two seconds let both rewarded videos and the full video finish loading.
        advance(2);
        assertTrue(log(AD).containsAll(List.of("rewardVideo onAdReady", "rewardVideo_2 onAdReady", "fullVideo onAdReady")));
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameSplashActivity.class.getName(), splash.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the splash activity from
        // it; the splash ad shows within a second and the activity finishes about five seconds
        // later.
        GameSplashActivity splashActivity = Robolectric.buildActivity(GameSplashActivity.class, splash).setup().get();
        advance(1);
        assertTrue(log(AD).contains("splash onAdShow"));
        assertFalse(splashActivity.isFinishing());
        advance(5);
        assertTrue(splashActivity.isFinishing());
    }

    @Test
    public void bannerShowsEveryFifteenSecondsAndOnRequest() {
        start();
        // Fifteen seconds after start, the banner comes up without any call.
        advance(15);
        assertTrue(bannerShown());
        AdsManager.hideBanner();
        assertFalse(bannerShown());
        AdInterface.showBanner(0);
        assertTrue(bannerShown());
        AdInterface.hideBanner();
        assertFalse(bannerShown());
        AdsManager.showBanner();
        assertTrue(bannerShown());
        // With AD_5 at 0, neither showBanner nor the fifteen-second timer brings the banner up.
        switches("{\"AD_5\": 0}");
        AdsManager.hideBanner();
        AdsManager.showBanner();
        advance(15);
        assertFalse(bannerShown());
    }

    @Test
    public void interstitialShowsForItsStage() {
        start();
        AdsManager.showInterstitial("1-1");
        advance(1);
        assertEquals(1, count(AD, "interstitial onAdShow"));
    }

    @Test
    public void fullVideoShowsAndReloadsAfterClosing() {
        start();
        advance(2);
        AdManager.showFullVideoAd();
        advance(1);
        assertTrue(log(AD).contains("fullVideo onAdShow"));
        advance(5);
        // An onAdReady logged after the dismissal shows that the full video loaded again once it
        // closed.
        assertTrue(log(AD).lastIndexOf("fullVideo onAdReady") > log(AD).indexOf("fullVideo onAdDismissed"));
    }

    @Test
    public void watchedRewardedVideoTellsUnity() {
        start();
        AdsManager.showReward("1");
        advance(1);
        // Nothing reaches Unity while the video plays; the RewardedSuccess message is sent once
        // the video has run through.
        assertTrue(log(UNITY).isEmpty());
        advance(5);
        assertEquals(List.of("UnitySendMessage EventSystem.set_verticalAxis(RewardedSuccess)"), log(UNITY));
    }

    @Test
    public void nativeFeedTakesTheBannersPlace() {
        start();
        AdsManager.showBanner();
        // The native feed replaces a shown banner, and hiding it brings the banner back;
        // showNative2 fills slot 6, the second feed container.
        AdsManager.showNativeBanner("a");
        assertFalse(bannerShown());
        assertTrue(feedShown());
        AdsManager.hideNativeBanner("a");
        assertTrue(bannerShown());
        assertFalse(feedShown());
        AdManager.showNative2(null);
        assertTrue(slot(6).isShown() && ((ViewGroup) slot(6)).getChildCount() > 0);
    }

    @Test
    public void iconAdEndsWhereThereIsNoIconSlot() {
        start();
        AdInterface.showInGameIconAd();
        assertTrue(log(AdInterface.TAG).contains("showInGameIconAd"));
        switches("{\"AD_5\": 1, \"AD_9\": 0}");
        // With AD_9 at 0 the call logs nothing, so the count stays at the one from the first call.
        AdInterface.showInGameIconAd();
        assertEquals(1, count(AdInterface.TAG, "showInGameIconAd"));
    }

    @Test
    public void returningShowsTheSplashAtMostEveryThirtySeconds() {
        start();
        // The first return starts the splash; a second return straight after starts nothing.
        controller.pause().resume();
        assertEquals(GameSplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ShadowExit.class)
    public void backKeyQuitsAndExits() {
        start();
        // ShadowExit turns killProcess into an Exit, so the back key's exit path surfaces as that
        // exception, and the activity is finishing once it is thrown.
        assertThrows(Exit.class, () -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void petFlagIsTrueUntilSaved() {
        start();
        // isPet is true until savePet, which also writes false under "pet" in the "data"
        // preferences.
        assertTrue(MainActivity.isPet());
        MainActivity.savePet();
        assertFalse(MainActivity.isPet());
        assertFalse(activity.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("pet", true));
    }

    @Test
    public void loadingOverlayStaysUntilHideUnitySplash() {
        start();
        // The overlay's text is shown by 0.35 s; after hideUnitySplash the overlay stays 0.4 s and
        // is gone 0.2 s later.
        advance(0.35);
        assertTrue(((TextView) overlay().getChildAt(0)).getText().toString().startsWith("请稍候"));
        MainActivity.hideUnitySplash();
        advance(0.4);
        assertTrue(overlay().isShown());
        advance(0.2);
        assertNull(overlay());
    }

    @Test
    public void adEventsReachTheTracker() {
        start();
        // The feed reports a show to the tracker during start; the rewarded video then reports
        // show, click and completion, in that order.
        assertTrue(log(TRACKER).contains("onAdShow Feed 1000006117"));
        AdsManager.showReward("1");
        advance(1);
        lastOnScreen().performClick();
        advance(5);
        assertEquals(List.of("onAdShow RewardVideo 1000006121", "onAdClick RewardVideo 1000006121", "onAdVideoComplete RewardVideo 1000006121"),
                log(TRACKER).stream().filter(line -> line.contains("RewardVideo")).collect(Collectors.toList()));
        // The tracker is initialised exactly once, before anything else is logged under its tag.
        assertEquals("init isDebug=false", log(TRACKER).get(0));
        assertEquals(1, count(TRACKER, "init isDebug=false"));
    }
}
