/*
 * Runs the TradPlus ads plug-in as a game drives it. It points tradplus.config.dir at the example
 * unit files, creates AdsTradplus by class name, configures both slots, then shows a reward ad and
 * an interstitial ad. n counts the AdsWrapper results already present from earlier examples, so
 * each subList prints only this call's entries: one for init, three for the reward show and two
 * for the interstitial show.
 */
package example;

import android.app.Activity;

import org.cocos2dx.plugin.InterfaceAds;
import org.cocos2dx.plugin.PluginWrapper;

import java.io.File;
import java.util.Hashtable;

import testsupport.Loop;

/** The ads plug-in as a game uses it: TradPlus reward and interstitial slots, units from example-tradplus. */
public class AdsExample {

    static void run(Activity game) throws Exception {
        System.setProperty("tradplus.config.dir", new File("src/test/resources/example-tradplus").getAbsolutePath());
        InterfaceAds ads = (InterfaceAds) ExampleHost.create("org.cocos2dx.plugin.AdsTradplus", game);
        Hashtable<String, String> devInfo = new Hashtable<String, String>();
        devInfo.put("Tradplus_Reward_AdUnitId", "example_reward_unit");
        devInfo.put("Tradplus_Interstitial_AdUnitId", "example_interstitial_unit");
        int n = Loop.results("AdsWrapper").size();
        ads.configDeveloperInfo(devInfo);
        System.out.println("ads init: " + Loop.awaitResults("AdsWrapper", n + 1, 5000).subList(n, n + 1));

        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("AdType", "Reward");
        ads.showAds(info, 0);
        System.out.println("reward ad: " + Loop.awaitResults("AdsWrapper", n + 4, 5000).subList(n + 1, n + 4));
        info.put("AdType", "Interstitial");
        ads.showAds(info, 0);
        System.out.println("interstitial ad: " + Loop.awaitResults("AdsWrapper", n + 6, 5000).subList(n + 4, n + 6));

        // A pause then a resume is forwarded so that the plug-in's lifecycle handlers run for both
        // slots.
        PluginWrapper.getActivityEventListener().onActivityPause();
        PluginWrapper.getActivityEventListener().onActivityResume();
    }
}
