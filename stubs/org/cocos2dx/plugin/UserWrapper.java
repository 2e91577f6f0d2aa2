/*
 * Stand-in for the Cocos2d-x plugin-x UserWrapper. The real one hands the result to the game's
 * native code; this one logs it (plug-in class, code, message), which is how the game, the
 * example and the tests see it.
 */
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {

    public static void onActionResult(InterfaceUser adapter, int code, String msg) {
        Log.i("UserWrapper", adapter.getClass().getName() + " " + code + " " + msg);
    }
}
