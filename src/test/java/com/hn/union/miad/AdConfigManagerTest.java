/*
 * Exercises AdConfigManager against one cloud-control config with two circular sources: src-rate,
 * whose ad types are ordered and picked by rate, and src-pri, picked by priority under per-type
 * count and interval limits. setUp calls init with that config before every test, so the ordering,
 * picking, pos-id and click-rate checks all read the same JSON. The click-rate counts that
 * recordCtr keeps live in the ECCTRData preferences, which the tests read directly to check them.
 * Robolectric supplies the application context.
 */
package com.hn.union.miad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    // by rate: FullVideo before Interstitial, Banner left out (no posId); by priority: Interstitial before FullVideo, RewardVideo left out (count 0)
    private static final String CONFIG = "{globalConfig: {clickRate: {Interstitial: {clickRate: 5}}, circular: ["
            + "{adIds: 'src-rate', showMode: '2', adtype: {Interstitial: {posId: 'i1', rate: 30}, FullVideo: {posId: 'f1,f2,f3', rate: 70}, Banner: {rate: 90}}},"
            + "{adIds: 'src-pri', showMode: '1', adtype: {Interstitial: {posId: 'i1', pri: 2, count: 1, interval: 60}, FullVideo: {posId: 'f1', pri: 1, count: 3},"
            + " RewardVideo: {posId: 'r1', pri: 3, count: 0}}}]}}";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file that recordCtr writes, read here so its counts can be checked.
     */
    private final SharedPreferences ctr = context.getSharedPreferences("ECCTRData", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws JSONException {
        // Runs before each test; the CTR test calls init a second time after moving the stored day
        // back.
        AdConfigManager.init(context, new JSONObject(CONFIG));
    }

    /**
     * Maps each entry of an ad list to its adType string; the list's element type isn't declared,
     * so each entry is cast to JSONObject.
     */
    private static List<String> types(List<?> ads) {
        return ads.stream().map(ad -> ((JSONObject) ad).optString("adType")).collect(Collectors.toList());
    }

    @Test
    public void cloudControlPicksAnAdCountsItAndMakesItsAdapter() {
        // Only a source id listed under circular counts as circular; src-other is not in the
        // config.
        assertTrue(AdConfigManager.isCircular("src-pri"));
        assertFalse(AdConfigManager.isCircular("src-other"));
        List<?> ads = AdConfigManager.findAdListBySourceId("src-pri");
        // With no shown counts and nothing excluded, Interstitial (pri 2) wins over FullVideo (pri
        // 1), so a higher pri value goes first.
        String type = AdConfigManager.pickAdType(ads, new HashMap<>(), "");
        assertEquals("Interstitial", type);
        assertEquals("i1", AdConfigManager.getPosId(ads, type));
        // interstitialShows is static, so the test compares against its value before the call
        // rather than against zero.
        int shows = com.hn.union.umeng.Entry.interstitialShows;
        // An unclicked Interstitial play raises its play count in ECCTRData and, through the umeng
        // Entry plugin, the analytics show count.
        AdConfigManager.recordCtr(AdConfigManager.AdType.Interstitial, false);
        assertEquals(1, ctr.getInt("play_count_style_Interstitial", 0));
        assertEquals(shows + 1, com.hn.union.umeng.Entry.interstitialShows);
        // createAd turns a type name into an adapter instance.
        assertTrue(AdConfigManager.createAd("Feed") instanceof Feed);
    }

    @Test
    public void adListIsOrderedByRateOrPriority() {
        assertEquals(List.of("FullVideo", "Interstitial"), types(AdConfigManager.findAdListBySourceId("src-rate")));
        assertEquals(List.of("Interstitial", "FullVideo"), types(AdConfigManager.findAdListBySourceId("src-pri")));
    }

    @Test
    public void priorityPickKeepsToCountIntervalAndExclusions() {
        // The shown-state map holds counts and show times as strings, keyed by type and by type
        // plus _showTime.
        List<?> ads = AdConfigManager.findAdListBySourceId("src-pri");
        // Interstitial's count limit is 1, so a stored shown count of "1" rules it out and the
        // pick falls to FullVideo.
        assertEquals("FullVideo", AdConfigManager.pickAdType(ads, new HashMap<>(Map.of("Interstitial", "1")), ""));
        String now = String.valueOf(System.currentTimeMillis());
        // A count of 0 is under the limit, but a show time of now falls inside Interstitial's
        // interval of 60, so it is still skipped.
        assertEquals("FullVideo", AdConfigManager.pickAdType(ads, new HashMap<>(Map.of("Interstitial", "0", "Interstitial_showTime", now)), ""));
        // The third argument excludes a type by name, here Interstitial.
        assertEquals("FullVideo", AdConfigManager.pickAdType(ads, new HashMap<>(), "Interstitial"));
        // With both counts at their limits (1 and 3) and RewardVideo's count 0, no type is left
        // and the pick is the empty string.
        assertEquals("", AdConfigManager.pickAdType(ads, new HashMap<>(Map.of("Interstitial", "1", "FullVideo", "3")), ""));
    }

    @Test
    public void randomPickFollowsTheRates() {
        List<?> ads = AdConfigManager.findAdListBySourceId("src-rate");
        Map<String, Integer> picks = new HashMap<>();
        // Rates 70 and 30 give about 700 FullVideo picks in 1000; the standard deviation is
        // sqrt(1000 × 0.7 × 0.3) ≈ 14.5, so the 600 to 800 window sits about seven deviations out
        // and won't fail by chance.
        for (int i = 0; i < 1000; i++) {
            // Passing null for the shown-state map works for this source.
            picks.merge(AdConfigManager.pickAdType(ads, null, ""), 1, Integer::sum);
        }
        // Banner never comes up despite its rate of 90, since it has no posId.
        assertEquals(Set.of("FullVideo", "Interstitial"), picks.keySet());
        assertTrue(picks.toString(), picks.get("FullVideo") > 600 && picks.get("FullVideo") < 800);
        // Excluding FullVideo leaves Interstitial as the only candidate on every draw.
        for (int i = 0; i < 100; i++) {
            assertEquals("Interstitial", AdConfigManager.pickAdType(ads, null, "FullVideo"));
        }
    }

    @Test
    public void posIdIsOneOfTheCommaSeparatedIds() {
        List<?> ads = AdConfigManager.findAdListBySourceId("src-rate");
        Set<String> ids = new HashSet<>();
        // With three ids, one of them is missed in all 200 draws with chance about 3 × (2/3)^200,
        // so the set always fills.
        for (int i = 0; i < 200; i++) {
            ids.add(AdConfigManager.getPosId(ads, "FullVideo"));
        }
        assertEquals(Set.of("f1", "f2", "f3"), ids);
        // A type absent from the list gives an empty pos id rather than null.
        assertEquals("", AdConfigManager.getPosId(ads, "Splash"));
    }

    @Test
    public void ctrCountsGrowWithinADayAndStartAgainOnANewOne() throws JSONException {
        AdConfigManager.recordCtr(AdConfigManager.AdType.Interstitial, false);
        AdConfigManager.recordCtr(AdConfigManager.AdType.Interstitial, true);
        AdConfigManager.recordCtr(AdConfigManager.AdType.Interstitial, false);
        AdConfigManager.recordCtr(AdConfigManager.AdType.Feed, false);
        // Two unclicked calls and one clicked call give 2 plays and 1 click, so a clicked call
        // adds a click without adding a play.
        assertEquals(2, ctr.getInt("play_count_style_Interstitial", 0));
        assertEquals(1, ctr.getInt("click_count_style_Interstitial", 0));
        // Moves the saved day back two days (172,800,000 ms); commit writes it at once, before
        // init and the next recordCtr run.
        ctr.edit().putLong("play_save_day", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
        AdConfigManager.init(context, new JSONObject(CONFIG));
        AdConfigManager.recordCtr(AdConfigManager.AdType.Interstitial, false);
        // On the new day the play count starts again at 1 and the earlier click is gone.
        assertEquals(1, ctr.getInt("play_count_style_Interstitial", 0));
        assertEquals(0, ctr.getInt("click_count_style_Interstitial", 0));
        // Feed had a play before the reset, so the reset clears every type's counts, not only
        // those of the type being recorded.
        assertEquals(0, ctr.getInt("play_count_style_Feed", 0));
    }
}
