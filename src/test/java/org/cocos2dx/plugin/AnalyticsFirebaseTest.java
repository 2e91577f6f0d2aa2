package org.cocos2dx.plugin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;

import testsupport.Loop;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFirebaseTest {

    @Test
    public void logsEventsOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterfaceAnalytics plugin = (InterfaceAnalytics) Class.forName("org.cocos2dx.plugin.AnalyticsFirebase")
                .getConstructor(android.content.Context.class).newInstance(activity);
        plugin.logEvent("level up");
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("stage", "2");
        plugin.logEvent("stage clear", params);
        // The params reach the bundle on the main thread, after the call has returned.
        Loop.until(() -> Loop.logged("AnalyticsFirebase", "logEvent key is:stage value is:2"), 5000);
    }
}
