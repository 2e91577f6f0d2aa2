/*
 * Checks what AnalyticsFirebase hands to FirebaseAnalytics.logEvent. The RecordingFirebase shadow
 * replaces that call with one that appends the event name and its sorted parameters to the static
 * events list. Each test must start with create(), which empties that list and builds the plugin
 * by reflection from a fully set-up Robolectric Activity. Tests idle the main looper before
 * asserting, so anything the plugin posted there has run, and then compare the list's string form
 * in call order.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** The events reach real Firebase Analytics; the shadow only records what it is handed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsFirebaseTest.RecordingFirebase.class,
        instrumentedPackages = "com.google.firebase.analytics")
public class AnalyticsFirebaseTest {

    /**
     * Shared by every shadow instance and every test, and emptied only in create(); an entry reads
     * "name" alone or "name {key=value, ...}".
     */
    static final List<String> events = new ArrayList<String>();

    @Implements(FirebaseAnalytics.class)
    public static class RecordingFirebase {
        @Implementation
        protected void logEvent(String name, Bundle params) {
            // A null Bundle records just the name. Otherwise the TreeMap sorts the keys, so
            // {currency=, order=o1, payType=, price=1.99} comes out in the same order whatever
            // order the Bundle iterates in.
            events.add(name + (params == null ? "" : " " + new java.util.TreeMap<String, Object>(
                    toMap(params))));
        }

        static java.util.Map<String, Object> toMap(Bundle b) {
            java.util.Map<String, Object> m = new java.util.HashMap<String, Object>();
            for (String k : b.keySet()) m.put(k, b.get(k));
            return m;
        }
    }

    private AnalyticsFirebase create() throws Exception {
        events.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return (AnalyticsFirebase) Class.forName("org.cocos2dx.plugin.AnalyticsFirebase")
                .getConstructor(Context.class).newInstance(activity);
    }

    @Test
    public void logsEventsWithAndWithoutParams() throws Exception {
        AnalyticsFirebase plugin = create();
        plugin.logEvent("level up");
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("stage", "2");
        plugin.logEvent("stage clear", params);
        ShadowLooper.idleMainLooper();
        // Names are recorded without their spaces: "level up" arrives as levelup and "stage clear"
        // as stageclear, with the Hashtable entry stage=2 as its parameter.
        assertEquals("[levelup, stageclear {stage=2}]", events.toString());
    }

    @Test
    public void roleUpLogsLevelUpAndPurchaseFillsMissingFields() throws Exception {
        AnalyticsFirebase plugin = create();
        // Neither the login action nor a roleUp without aoneRoleLevel logs anything; only the
        // roleUp at level 4 does. The purchase gains empty currency and payType next to the given
        // order and price.
        plugin.submitRoleData(new JSONObject("{\"aoneRoleLevel\":\"3\",\"action\":\"login\"}"));
        plugin.submitRoleData(new JSONObject("{\"action\":\"roleUp\"}"));
        plugin.submitRoleData(new JSONObject("{\"aoneRoleLevel\":\"4\",\"action\":\"roleUp\"}"));
        plugin.payResultCommit(new JSONObject("{\"order\":\"o1\",\"price\":\"1.99\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals("[level_up {level=4}, purchase {currency=, order=o1, payType=, price=1.99}]",
                events.toString());
    }
}
