/*
 * Each test sets one of the two Application classes through @Config, grants network permissions
 * and calls onCreate again. The test then checks that Adjust was started, by reading log lines and
 * Adjust.isEnabled.
 */
package com.milerix.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.adjust.sdk.Adjust;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Loop;

/** Both Application classes start Adjust with the AnalyticsAdjust entry of assets/aoneconfig.json. */
@RunWith(RobolectricTestRunner.class)
public class AdjustApplicationTest {

    /**
     * The second onCreate runs on the same Application instance that Robolectric created before
     * the test body, so the Adjust start is repeated with the permissions now granted.
     */
    private void startAgainWithPermissions() {
        // Robolectric grants no manifest permission before the first onCreate, so Adjust refused
        // it; grant them as the installed app has them and start again.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        app.onCreate();
    }

    @Test
    @Config(application = AdjustApplication.class)
    public void applicationStartsAdjust() {
        startAgainWithPermissions();
        assertTrue(Loop.logged("AdjustApplication", "appToken:abcdefghijkl"));
        // Only the first test checks the sandbox log line; both tests check that Adjust is
        // enabled.
        assertTrue(Loop.logged("Adjust", "Sandbox mode"));
        assertTrue(Adjust.isEnabled());
    }

    @Test
    @Config(application = AdjustMultiDexApplication.class)
    public void multiDexApplicationStartsAdjust() {
        startAgainWithPermissions();
        assertTrue(Loop.logged("AdjustMultiDexApplication", "appToken:abcdefghijkl"));
        assertTrue(Adjust.isEnabled());
    }
}
