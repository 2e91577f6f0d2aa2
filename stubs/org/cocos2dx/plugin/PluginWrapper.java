/*
 * Stand-in for the Cocos2d-x plugin-x host class PluginWrapper (the game engine is not part of
 * this project). Runnables are posted to the main looper; the root ActivityEventListener fans the
 * game activity's lifecycle out to the listeners that plug-ins add to it.
 */
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {

    private static final ActivityEventListener sActivityEventListener = new ActivityEventListener();

    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static ActivityEventListener getActivityEventListener() {
        return sActivityEventListener;
    }
}
