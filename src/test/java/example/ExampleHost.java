/*
 * Runs as a single Robolectric test. It sends log output to stdout, starts the game Activity and
 * reports its creation to PluginWrapper. It then exercises the analytics plug-in and hands the
 * same Activity to the ads, user, login and pay examples in that order. At the end it forwards
 * pause, resume and destroy through the same PluginWrapper listener.
 */
package example;

import android.app.Activity;
import android.content.Context;

import org.cocos2dx.plugin.InterfaceAnalytics;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.UserAonegameTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;

import testsupport.Loop;

/**
 * The example host: does the part of the Cocos2d-x game that loads the plug-ins. It builds a plain
 * Activity as the game's, creates each plug-in by class name, configures it, forwards the
 * lifecycle and calls its methods the way a game does; log output goes to stdout.
 * Run it with the README start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserAonegameTest.App.class)
public class ExampleHost {

    /**
     * Every plug-in class needs a public constructor that takes a Context. Reflection errors, such
     * as a missing class or constructor, propagate and end the run.
     */
    static Object create(String className, Context context) throws Exception {
        return Class.forName(className).getConstructor(Context.class).newInstance(context);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = game.get();
        // null is passed as the saved state, as on a fresh start.
        PluginWrapper.getActivityEventListener().onActivityCreate(null);

        InterfaceAnalytics analytics = (InterfaceAnalytics) create("org.cocos2dx.plugin.AnalyticsFirebase", activity);
        analytics.configDeveloperInfo(new Hashtable<String, String>());
        analytics.logEvent("game start");
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("stage", "1");
        analytics.logEvent("stage clear", params);
        // Waits up to 5000 ms until the analytics plug-in logs the "stage" key, which shows the
        // parameterised logEvent was handled.
        Loop.until(() -> Loop.logged("AnalyticsFirebase", "logEvent key is:stage"), 5000);

        AdsExample.run(activity);
        UserExample.run(activity);
        LoginExample.run(activity);
        PayExample.run(activity);

        PluginWrapper.getActivityEventListener().onActivityPause();
        PluginWrapper.getActivityEventListener().onActivityResume();
        PluginWrapper.getActivityEventListener().onActivityDestroy();
        System.out.println("example done");
    }
}
