/*
 * Checks AoneActivityManager's orientation and screen-size queries against Robolectric device
 * qualifiers, one for a landscape 800 by 480 dp mdpi screen and one for a portrait screen.
 */
package com.milerix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class AoneActivityManagerTest {

    @Test
    @Config(qualifiers = "w800dp-h480dp-land-mdpi")
    public void landscapeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AoneActivityManager.isLandscape(context));
        Hashtable<String, String> size = AoneActivityManager.getScreenSize(context);
        assertEquals("800", size.get("width"));
        assertEquals("480", size.get("height"));
    }

    @Test
    @Config(qualifiers = "port")
    public void portraitScreen() {
        assertFalse(AoneActivityManager.isLandscape(RuntimeEnvironment.getApplication()));
    }
}
