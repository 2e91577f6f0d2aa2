/*
 * Base class for plug-ins' lifecycle listeners. AonePluginManager creates each public nested
 * subclass of a plug-in with its no-arg constructor and registers it with AoneProxy.
 */
package com.milerix.plugin;

import android.content.Intent;
import android.os.Bundle;

/**
 * Lifecycle of the game activity, handed to the plug-ins by AoneProxy. Every method does nothing
 * unless a plug-in overrides it.
 */
public class ActivityEventListener {
    public void onActivityCreate(Bundle savedInstanceState) {}

    public void onActivityStart() {}

    public void onActivityResume() {}

    public void onActivityRestart() {}

    public void onActivityPause() {}

    public void onActivityStop() {}

    public void onActivityDestroy() {}

    public void onActivitySaveInstanceState(Bundle outState) {}

    /**
     * AoneProxy calls this before the IAP plug-ins' own onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onActivityNewIntent(Intent intent) {}
}
