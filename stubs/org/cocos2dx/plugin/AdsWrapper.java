/*
 * Stand-in for the Cocos2d-x plugin-x AdsWrapper. The real one hands the result to the game's
 * native code; this one logs it (plug-in class, code, message), which is how the game, the
 * example and the tests see it.
 */
package org.cocos2dx.plugin;

import android.util.Log;

public class AdsWrapper {

    public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
        Log.i("AdsWrapper", adapter.getClass().getName() + " " + code + " " + msg);
    }
}
