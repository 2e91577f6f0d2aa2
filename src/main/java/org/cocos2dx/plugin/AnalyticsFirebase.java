/*
 * Forwards game analytics calls to Firebase Analytics. Of the interface methods, only the two
 * logEvent overloads do any work; the rest return at once or return fixed values. Two extra public
 * methods turn JSON from the game into Firebase events. submitRoleData logs a level_up event when
 * the action field equals roleUp, and payResultCommit logs a purchase event built from order,
 * price, currency and payType. Every Firebase call is posted through
 * PluginWrapper.runOnMainThread, so arguments are captured in final locals and the event is logged
 * later, not during the caller's call. The constructor sets the static FirebaseAnalytics instance
 * and must run before any logging.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsFirebase implements InterfaceAnalytics {

    /**
     * Static fields: constructing another instance replaces the Firebase instance that every
     * queued runnable uses.
     */
    private static Activity mAvt = null;
    private static FirebaseAnalytics mFirebaseAnalytics = null;
    private String TAG = "AnalyticsFirebase";

    public AnalyticsFirebase(Context context) {
        mAvt = (Activity) context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mAvt);
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        return;
    }

    @Override
    public void startSession(String appKey) {
        return;
    }

    @Override
    public void stopSession() {
        return;
    }

    @Override
    public void setSessionContinueMillis(int millis) {
        return;
    }

    @Override
    public void setCaptureUncaughtException(boolean isEnabled) {
        return;
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
        return;
    }

    @Override
    public void logError(String errorId, String message) {
        return;
    }

    @Override
    public void logPageStart(final String name) {
        return;
    }

    @Override
    public void logPageEnd(final String name) {
        return;
    }

    @Override
    public void logEvent(String eventId) {
        Log.i(TAG, "logEvent, event id is:" + eventId);
        // All spaces are removed, so "level start" is logged as "levelstart". Other characters
        // pass through unchanged.
        final String event = eventId.replace(" ", "");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFirebaseAnalytics.logEvent(event, null);
            }
        });
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> paramMap) {
        Log.i(TAG, "logEvent with params, event id is:" + eventId);
        final String event = eventId.replace(" ", "");
        // The table is captured by reference. Entries the caller changes before the runnable runs
        // appear in the bundle.
        final Hashtable<String, String> params = paramMap;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // Each entry becomes a string parameter. An empty table produces an event with an
                // empty bundle.
                Enumeration<String> keys = params.keys();
                while (keys.hasMoreElements()) {
                    String key =keys.nextElement();
                    String value = params.get(key);
                    bundle.putString(key, value);
                    Log.i(TAG, "logEvent key is:"+key +" value is:"+value);
                }
                mFirebaseAnalytics.logEvent(event, bundle);
            }
        });
    }

    @Override
    public void logTimedEventBegin(String eventId) {
        return;
    }

    @Override
    public void logTimedEventEnd(String eventId) {
        return;
    }

    @Override
    public void logTimedKVEventBegin(String eventId,  Hashtable<String, String> paramMap) {
        return;
    }
    @Override
    public void logTimedKVEventEnd(String eventId) {
        return;
    }

    @Override
    public String getSDKVersion() {
        return "";
    }

    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }

    public void submitRoleData(JSONObject cpInfo){
        Log.i(TAG, "submitRoleData"+ "");
        final JSONObject curInfo = cpInfo;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Read before the key loop. If aoneRoleLevel is missing, getString throws
                    // JSONException, the catch below prints it, and no event is logged even when
                    // the action is roleUp.
                    String level = curInfo.getString("aoneRoleLevel");
                    Iterator<String> iterator = curInfo.keys();
                    // Scans every key and returns when none are left. Only the key action with the
                    // value roleUp logs level_up with the level. JSON keys are unique, so one call
                    // logs at most one event.
                    while (true) {
                        if (!iterator.hasNext()) return;//没有下一个会自动退出
                        String nextKey = iterator.next();
                        //按照条件执行不同的逻辑代码
                        if (nextKey.equals("action")) {
                            if (curInfo.getString("action").equals("roleUp")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("level", level);
                                mFirebaseAnalytics.logEvent("level_up", bundle);
                            }
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void payResultCommit(JSONObject cpInfo){
        Log.i(TAG, "payResultCommit"+ "");
        final JSONObject curInfo = cpInfo;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Each field defaults to an empty string when absent, so the purchase event
                    // always carries all four parameters. getString converts non-string values;
                    // for example, a numeric price of 4.99 becomes "4.99".
                    String order = "";
                    if(curInfo.has("order"))
                        order = curInfo.getString("order");
                    String price = "";
                    if(curInfo.has("price"))
                        price = curInfo.getString("price");
                    String currency = "";
                    if(curInfo.has("currency"))
                        currency = curInfo.getString("currency");
                    String payType = "";
                    if(curInfo.has("payType"))
                        payType = curInfo.getString("payType");

                    Bundle bundle = new Bundle();
                    bundle.putString("price", price);
                    bundle.putString("payType", payType);
                    bundle.putString("order", order);
                    bundle.putString("currency", currency);
                    mFirebaseAnalytics.logEvent("purchase", bundle);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getConfigParams(String key) {
        return null;
    }
}
