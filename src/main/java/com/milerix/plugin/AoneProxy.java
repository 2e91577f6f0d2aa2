/*
 * Keeps a static list of every plug-in's ActivityEventListener and forwards each activity
 * lifecycle call to all of them in registration order, which is config load order. A listener
 * added after a callback has run misses it; for example, one added after onCreate never gets
 * onActivityCreate.
 */
package com.milerix.plugin;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * android的生命周期，转发给各SDK: every plug-in's ActivityEventListener (AonePluginManager adds
 * them when it loads the plug-ins).
 */
public class AoneProxy {
    /**
     * Copy-on-write, so a listener added while a loop runs causes no
     * ConcurrentModificationException, and the running loop does not see it. Listeners are never
     * removed.
     */
    private static final List<ActivityEventListener> sListeners = new CopyOnWriteArrayList<ActivityEventListener>();

    public static void addListener(ActivityEventListener listener) {
        sListeners.add(listener);
    }

    public static void onCreate(Bundle savedInstance) {
        for (ActivityEventListener l : sListeners) l.onActivityCreate(savedInstance);
    }

    public static void onStart() {
        for (ActivityEventListener l : sListeners) l.onActivityStart();
    }

    public static void onResume() {
        for (ActivityEventListener l : sListeners) l.onActivityResume();
    }

    public static void onRestart() {
        for (ActivityEventListener l : sListeners) l.onActivityRestart();
    }

    public static void onPause() {
        for (ActivityEventListener l : sListeners) l.onActivityPause();
    }

    public static void onStop() {
        for (ActivityEventListener l : sListeners) l.onActivityStop();
    }

    public static void onDestroy() {
        for (ActivityEventListener l : sListeners) l.onActivityDestroy();
    }

    public static void onSaveInstanceState(Bundle savedInstance) {
        for (ActivityEventListener l : sListeners) l.onActivitySaveInstanceState(savedInstance);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener l : sListeners) l.onActivityResult(requestCode, resultCode, data);
        // IAP plug-ins get the result after the listeners; also calling
        // AonePluginManager.setActivityResult for the same result would hand it to them twice.
        AonePluginManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        for (ActivityEventListener l : sListeners) l.onActivityNewIntent(intent);
    }
}
