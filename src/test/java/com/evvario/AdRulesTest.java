/*
 * JUnit tests under Robolectric drive the app through AdInterface, AdManager and AdsManager and
 * check when ads may appear. They cover per-stage switches, switches turned off, the interstitial
 * cooldown, no interstitial over a showing ad, repeated video calls, rewarded-video failures and
 * early close, and the exit video. Switches are replaced with switches() JSON and time moves with
 * advance(). Outcomes are read as counts of exact log lines under the AD tag, from the Unity log
 * and from the started activities.
 */
package com.evvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.evvario.ad.AdInterface;
import com.evvario.ad.sdk.AdManager;
import com.evvario.ad.sdk.GameSplashActivity;
import com.evvario.ad.sdk.RewardCallback;
import com.evvario.main.AdsManager;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The rules that AdInterface and AdManager put on the ads. */
public class AdRulesTest extends AppTestBase {
    private static final String INTERSTITIAL = "interstitial onAdShow";
    private static final String STAGE_2 = "1000006122";
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time and records
     * the rewarded callbacks in arrival order.
     */
    private final List<String> answers = new ArrayList<>();
    private final RewardCallback recorder = new RewardCallback() {
        @Override
        public void onClose(boolean isSuccess) {
            answers.add("close " + isSuccess);
        }

        @Override
        public void onFail() {
            answers.add("fail");
        }
    };

    @Test
    public void eachStageFollowsItsSwitch() {
        start();
        switches("{\"AD_5\": 1, \"AD_4\": 0, \"AD_0\": 0, \"AD_1\": 0, \"AD_2\": 0}");
        // With AD_0, AD_1 and AD_2 at 0, none of these four stages may show an interstitial or
        // start the splash activity.
        for (String stage : new String[]{"1", "1-1", "2", "3-2"}) {
            AdInterface.ShowInterstitial(stage);
        }
        advance(1);
        assertEquals(0, count(AD, INTERSTITIAL));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Stage 3-3 is not held back by those three switches and shows one interstitial.
        AdInterface.ShowInterstitial("3-3");
        advance(6);
        assertEquals(1, count(AD, INTERSTITIAL));

        // Counts below are cumulative over the test's log: the expected 3 includes the
        // interstitial from stage 3-3.
        switches("{\"AD_5\": 1, \"AD_4\": 0, \"AD_0\": 100, \"AD_1\": 100, \"AD_2\": 100}");
        // With these switches at 100, stage 1 plays the full-screen video.
        AdInterface.ShowInterstitial("1");
        advance(6);
        assertEquals(1, count(AD, "fullVideo onAdShow"));
        AdInterface.ShowInterstitial("1-1");
        advance(6);
        AdInterface.ShowInterstitial("2");
        advance(6);
        AdInterface.ShowInterstitial("4");
        advance(6);
        assertEquals(3, count(AD, INTERSTITIAL));
        // Stage 3-2 starts GameSplashActivity at once, before any clock advance.
        AdInterface.ShowInterstitial("3-2");
        assertEquals(GameSplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchedOffAdsLeaveOnlyTheRewardedVideo() {
        start();
        // With AD_5 and AD_4 at 0 and the other switches high, the interstitial, banner, feed and
        // icon calls show nothing, while the rewarded video still sends exactly one Unity message.
        switches("{\"AD_5\": 0, \"AD_4\": 0, \"AD_1\": 100, \"AD_3\": 100, \"AD_9\": 100}");
        AdInterface.ShowInterstitial("3-3");
        AdInterface.showBanner(0);
        AdInterface.showNative("a");
        AdInterface.showInGameIconAd();
        AdInterface.ShowRewardedVideo("1");
        advance(6);
        assertEquals(0, count(AD, INTERSTITIAL));
        assertFalse(bannerShown());
        assertFalse(feedShown());
        assertFalse(log(AdInterface.TAG).contains("showInGameIconAd"));
        assertEquals(1, log(UNITY).size());
    }

    @Test
    public void cooldownHoldsTheInterstitialBack() {
        start();
        // With the switches start() leaves (AD_4 at 30, as AppTest checks), a second call six
        // seconds after the first shows nothing; after switches() sets AD_4 to 0, a third call
        // shows within a second.
        AdManager.showInterstitialAd(STAGE_2);
        advance(6);
        AdManager.showInterstitialAd(STAGE_2);
        advance(6);
        assertEquals(1, count(AD, INTERSTITIAL));
        switches("{\"AD_5\": 1, \"AD_4\": 0}");
        AdManager.showInterstitialAd(STAGE_2);
        advance(1);
        assertEquals(2, count(AD, INTERSTITIAL));
    }

    @Test
    public void noInterstitialOverAShowingAd() {
        start();
        switches("{\"AD_5\": 1, \"AD_4\": 0}");
        // The full video is on screen after this, so an interstitial asked for one second later is
        // refused; four seconds on, one shows, and a call one second after that leaves the count
        // at 1.
        AdManager.showFullVideoAd();
        advance(1);
        AdManager.showInterstitialAd(STAGE_2);
        advance(1);
        assertEquals(0, count(AD, INTERSTITIAL));
        advance(4);
        AdManager.showInterstitialAd(STAGE_2);
        advance(1);
        AdManager.showInterstitialAd(STAGE_2);
        advance(1);
        assertEquals(1, count(AD, INTERSTITIAL));
    }

    @Test
    public void videoCallsWithinThreeSecondsAreIgnored() {
        start();
        AdManager.showFullVideoAd();
        advance(6);
        // A full video and a rewarded video are asked for at the same moment, then a rewarded
        // video six seconds later; the test expects each kind to show once over all four calls.
        AdManager.showFullVideoAd();
        AdsManager.showReward("1");
        advance(6);
        AdsManager.showReward("1");
        advance(6);
        assertEquals(1, count(AD, "fullVideo onAdShow"));
        assertEquals(1, count(AD, "rewardVideo onAdShow"));
    }

    @Test
    public void rewardedVideoThatFailsToLoadRewardsNothing() {
        start();
        // An empty slot id fails to load, so the callback gets onFail and never onClose.
        AdManager.showRewardVideoAd("", recorder);
        advance(1);
        assertEquals(List.of("fail"), answers);
    }

    /** The Xiaomi SDK loading rewarded videos, with no fill once noFill is set. */
    @Implements(MMAdRewardVideo.class)
    public static class ShadowRewardNoFill {
        /**
         * Static; the test that installs this shadow sets it before any load.
         */
        static boolean noFill;

        @Implementation
        protected void load(MMAdConfig config, MMAdRewardVideo.RewardVideoAdListener listener) {
            if (noFill) {
                // Reports a load error with LOAD_NO_POSITION instead of delivering an ad.
                listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.LOAD_NO_POSITION, "no fill"));
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
            }
        }
    }

    @Test
    @Config(shadows = ShadowRewardNoFill.class, instrumentedPackages = "com.xiaomi.ad.mediation")
    public void rewardedVideoAnswersOnlyOnceThoughItsReloadFails() {
        ShadowRewardNoFill.noFill = false;
        // the slots on a plain activity: this sandbox (its own class loader) cannot load native-lib again for MainActivity
        AdManager.initAd(Robolectric.buildActivity(Activity.class).setup().get());
        // Three seconds let the slots load the first ad while fill is still on.
        advance(3);
        AdManager.showRewardVideoAd("1000006121", recorder);
        // The first ad is already loaded; turning fill off now makes the reload after its close
        // fail, and the test expects that failure to be logged without reaching recorder.
        ShadowRewardNoFill.noFill = true;
        advance(6);
        assertTrue(log(AD).stream().anyMatch(line -> line.startsWith("rewardVideo onAdFailed")));
        assertEquals(List.of("close true"), answers);
    }

    @Test
    public void rewardedVideoClosedEarlySendsNothing() {
        start();
        AdsManager.showReward("1");
        // The test expects a click on the first child of the topmost view to dismiss the video
        // before it completes, so Unity receives nothing.
        advance(1);
        ((ViewGroup) lastOnScreen()).getChildAt(0).performClick();
        advance(5);
        assertTrue(log(AD).contains("rewardVideo onAdDismissed"));
        assertTrue(log(UNITY).isEmpty());
    }

    @Test
    @Config(shadows = ShadowExit.class)
    public void exitWithAdsOffPlaysTheExitVideoFirst() {
        start();
        // With ads switched off but AD_4 at 100, exitGame first plays the second rewarded video
        // and keeps the activity alive; once the video ends, killProcess throws Exit through
        // ShadowExit and the activity is finishing.
        switches("{\"AD_5\": 0, \"AD_4\": 100}");
        AdManager.exitGame(activity);
        advance(1);
        assertTrue(log(AD).contains("rewardVideo_2 onAdShow"));
        assertFalse(activity.isFinishing());
        assertThrows(Exit.class, () -> advance(5));
        assertTrue(activity.isFinishing());
    }
}
