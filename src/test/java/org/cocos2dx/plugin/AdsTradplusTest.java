/*
 * Tests AdsTradplus against TradPlus unit configs written to a temporary folder. unit writes an
 * interstitial-video config with a given waterfall and rewardedInfo. init points
 * tradplus.config.dir at that folder, builds the plug-in and sets its reward and interstitial unit
 * ids. Results arrive in the AdsWrapper log, and codes keeps only each entry's leading code so
 * whole sequences can be compared. logs counts exact messages under the TradPlusInterstitial tag
 * to show that lifecycle events reach each unit.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import testsupport.Loop;

@RunWith(RobolectricTestRunner.class)
public class AdsTradplusTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private void unit(String id, String waterfall, boolean rewarded) throws Exception {
        // rewardedInfo is a JSON string inside the JSON, hence the doubled escaping; only the
        // rewarded flag varies between units.
        String json = "{\"status\":0,\"adType\":\"interstitial-video\",\"expires\":600,\"waterfall2\":" + waterfall
                + ",\"rewardedInfo\":\"{\\\"rewarded\\\":" + rewarded + ",\\\"monetaryName\\\":\\\"coin\\\",\\\"monetary\\\":10}\"}";
        Files.write(new File(dir.getRoot(), id + ".json").toPath(), json.getBytes("UTF-8"));
    }

    private AdsTradplus init(String rewardUnit, String interstitialUnit) {
        // Set before the activity and plug-in exist, so every config read uses this test's folder.
        System.setProperty("tradplus.config.dir", dir.getRoot().getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsTradplus ads = new AdsTradplus(activity);
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("Tradplus_Reward_AdUnitId", rewardUnit);
        info.put("Tradplus_Interstitial_AdUnitId", interstitialUnit);
        ads.configDeveloperInfo(info);
        return ads;
    }

    private static Hashtable<String, String> type(String adType) {
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("AdType", adType);
        return info;
    }

    private static List<String> codes(int n) {
        List<String> results = Loop.awaitResults("AdsWrapper", n, 5000);
        String[] out = new String[results.size()];
        // Keeps the text before the first space, so "0 TradPlus init success" becomes "0".
        for (int i = 0; i < out.length; i++) out[i] = results.get(i).split(" ")[0];
        return Arrays.asList(out);
    }

    private static int logs(String part) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TradPlusInterstitial")) if (item.msg.equals(part)) n++;
        return n;
    }

    @Test
    public void rewardAndInterstitialShowAndLifecycle() throws Exception {
        unit("rew", "[{\"name\":\"facebook\",\"id\":\"1\",\"config2\":{\"placementId\":\"p1\"}}]", true);
        unit("int", "[{\"name\":\"facebook\",\"id\":\"2\",\"config2\":{\"placementId\":\"p2\"}}]", false);
        AdsTradplus ads = init("rew", "int");
        // Init reports exactly one result before any show.
        assertEquals("0 TradPlus init success", Loop.awaitResults("AdsWrapper", 1, 5000).get(0));

        ads.showAds(type("Reward"), 0);
        // The reward show adds three codes after init's 0, and the interstitial show then adds two
        // more.
        assertEquals(Arrays.asList("0", "1", "0", "2"), codes(4));
        ads.showAds(type("Interstitial"), 0);
        assertEquals(Arrays.asList("0", "1", "0", "2", "1", "2"), codes(6));
        // The reward ad was used up: this show loads it again and shows it when it arrives.
        ads.showAds(type("Reward"), 0);
        assertEquals(Arrays.asList("0", "1", "0", "2", "1", "2", "1", "0", "2"), codes(9));

        // Init counts as resumed: a resume before any pause is skipped.
        PluginWrapper.getActivityEventListener().onActivityResume();
        // Exactly one "rew onResume" line is logged, because the resume sent before any pause was
        // skipped.
        assertEquals(1, logs("rew onResume"));
        PluginWrapper.getActivityEventListener().onActivityPause();
        PluginWrapper.getActivityEventListener().onActivityResume();
        PluginWrapper.getActivityEventListener().onActivityDestroy();
        for (String unit : new String[] {"rew", "int"}) {
            // The checks use at-least bounds, because other calls in this test may log the same
            // lines again.
            assertTrue(logs(unit + " onPause") >= 1);
            assertTrue(logs(unit + " onResume") >= 2);
            assertTrue(logs(unit + " destroy") >= 1);
        }
    }

    @Test
    public void waitingShowFailsWithoutConfigOrNetwork() throws Exception {
        unit("empty", "[]", true);
        // "missing" has no config file and "empty" has an empty waterfall, so neither show can
        // ever load.
        AdsTradplus ads = init("missing", "empty");
        // Waits for the init result so that results 1 and 2 come from the two shows.
        Loop.awaitResults("AdsWrapper", 1, 5000);
        ads.showAds(type("Reward"), 0);
        ads.showAds(type("Interstitial"), 0);
        List<String> results = Loop.awaitResults("AdsWrapper", 3, 5000);
        // Both shows end with code 6, and the number after "onInterstitialFailed:" is 6 for the
        // missing config and 8 for the empty waterfall.
        assertTrue(results.get(1), results.get(1).startsWith("6 onInterstitialFailed:6"));
        assertTrue(results.get(2), results.get(2).startsWith("6 onInterstitialFailed:8"));
    }
}
