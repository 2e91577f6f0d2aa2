/*
 * Stand-in for the Cocos2d-x plugin-x lifecycle listener. Each call is passed on to the
 * listeners added to this one, so the root listener of PluginWrapper reaches every plug-in.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityEventListener {

    private final List<ActivityEventListener> mListeners = new CopyOnWriteArrayList<ActivityEventListener>();

    public void addListener(ActivityEventListener listener) {
        mListeners.add(listener);
    }

    public void onActivityCreate(Bundle savedInstanceState) {
        for (ActivityEventListener l : mListeners) l.onActivityCreate(savedInstanceState);
    }

    public void onActivityResume() {
        for (ActivityEventListener l : mListeners) l.onActivityResume();
    }

    public void onActivityPause() {
        for (ActivityEventListener l : mListeners) l.onActivityPause();
    }

    public void onActivityDestroy() {
        for (ActivityEventListener l : mListeners) l.onActivityDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener l : mListeners) l.onActivityResult(requestCode, resultCode, data);
    }
}
