/*
 * Adjust-backed implementation of the plugin's analytics interface: it turns event IDs into Adjust
 * events and, for purchases, attaches revenue. Event IDs are mapped to Adjust event tokens through
 * a JSON object that initParams builds lazily from the plugin configuration. For that reason
 * logEvent, the parameterized logEvent and submitRoleData each call initParams before reading
 * mAdjustKeysJson. Session, timing, page and error hooks are left empty, and getConfigParams
 * answers null for any key.
 */
package com.milerix.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsAdjust extends AoneInterfaceAnalytics {

    protected static String TAG = AnalyticsAdjust.class.getSimpleName();

    private static boolean isDebug = false;

    /**
     * Set only by the Context constructor, which casts the context; passing a non-Activity context
     * throws ClassCastException there.
     */
    private Activity mAvt = null;

    private String mLoginKey = "";
    private String mPayKey = "";
    private String mAdjustKeys = "";
    /**
     * Map from event ID to Adjust token; it stays empty when Adjust_Key is missing or does not
     * parse.
     */
    private JSONObject mAdjustKeysJson = new JSONObject();

    /**
     * Set even when parsing fails, so the configuration is read and parsed at most once per
     * instance.
     */
    private boolean mIsInitParams = false;

    @Override
    public void startSession(String appKey) {
    }

    @Override
    public void stopSession() {
    }

    @Override
    public void setSessionContinueMillis(int millis) {
    }

    @Override
    public void setCaptureUncaughtException(boolean isEnabled) {

    }

    @Override
    // 设置是否打印sdk的log
    public void setDebugMode(boolean isDebugMode) {

    }

    @Override
    public void logError(String errorId, String message) {

    }

    protected static void LogI(String msg) {
        Log.i(TAG, msg);
    }

    public AnalyticsAdjust() {
    }

    public AnalyticsAdjust(Context context) {
        super();
        mContext = context;
        mAvt = (Activity) context;
    }

    /**
     * 重写这个方法添加相关的开发者帐号信息
     */
    @Override
    public void configDeveloperInfo() {
    }

    /**
     * The stored Adjust_Key uses "&" where JSON needs ",", e.g. {"login":"t1"&"purchase":"t2"}
     * becomes {"login":"t1","purchase":"t2"}. Every "&" is replaced, including any inside token
     * values. A value without "&" is still parsed, so a single-entry object works despite the
     * logged error, while a missing key becomes "" and leaves the map empty.
     */
    private void initParams() {
        if(!mIsInitParams) {
            mLoginKey = AonePluginManager.getConfingInfo().get("Adjust_Loginkey");
            mPayKey = AonePluginManager.getConfingInfo().get("Adjust_Paykey");
            mAdjustKeys = AonePluginManager.getConfingInfo().get("Adjust_Key");
            if (mAdjustKeys == null) {
                mAdjustKeys = "";
            }
            if (mAdjustKeys.indexOf("&") != -1) {
                mAdjustKeys = mAdjustKeys.replace("&", ",");
                Log.d(TAG, "mAdjustKeys change:" + mAdjustKeys);
            } else {
                Log.e(TAG, "Error! no setting Adjust_Eventkeys!");
            }
            try {
                mAdjustKeysJson = new JSONObject(mAdjustKeys);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mIsInitParams = true;
        }
    }

    public void submitRoleData(JSONObject cpInfo) {
        Log.i(TAG, "submitRoleData");
        initParams();
        final JSONObject curInfo = cpInfo;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on the main thread. aoneRoleLevel must be present and numeric: a
                    // missing key is caught as JSONException and sends nothing, while a
                    // non-numeric value throws NumberFormatException, which this catch does not
                    // handle.
                    int roleLevel = Integer.parseInt(curInfo.getString("aoneRoleLevel"));
                    if (curInfo.has("userId")) {
                        String uid = curInfo.getString("userId");
                    }
                    String actionStr;
                    // Scans for the "action" key and stops there. Only the value "login" sends an
                    // event, using the token mapped under "login"; a missing mapping throws
                    // JSONException, so nothing is tracked.
                    Iterator it = curInfo.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        if (key.equals("action")) {
                            actionStr = curInfo.getString("action");
                            //向Adjust服务器发送登录事件
                            if (actionStr.equals("login")) {
                                AdjustEvent adjustEvent = new AdjustEvent(mAdjustKeysJson.getString(actionStr));
                                Adjust.trackEvent(adjustEvent);
                            }
                            break;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void payResultCommit(JSONObject cpInfo) {

        Log.i(TAG, "payResultCommit");
        final JSONObject curInfo = cpInfo;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                try {
                    String orderId;
                    double price;
                    String currency;
                    String payWay;
                    if (curInfo.has("order")) {
                        orderId = curInfo.getString("order");
                    }
                    if (curInfo.has("price")) {
                        price = Double.parseDouble(curInfo.getString("price"));
                    }
                    if (curInfo.has("currency")) {
                        currency = curInfo.getString("currency");
                    }
                    if (curInfo.has("payType")) {
                        payWay = curInfo.getString("payType");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * These listener hooks only log on create and defer to the base class on pause; they do not
     * call Adjust.
     */
    public static class AdjustActivityEventListener extends ActivityEventListener {

        public AdjustActivityEventListener() {
        }

        @Override
        public void onActivityCreate(Bundle savedInstanceState) {
            LogI("onActivityCreate");

        }

        @Override
        public void onActivityPause() {
            super.onActivityPause();

        }
    }

    /**
     * Unmapped IDs are sent as their own token. Mapped IDs use the map, except "purchase" and
     * "login", which are always sent literally. With the map {"level_up":"tA","login":"tL"},
     * "level_up" sends tA and "login" sends "login".
     */
    @Override
    public void logEvent(String eventID) {
        LogI("logEvent, event id is:" + eventID);
        String eventToken = eventID;
        initParams();
        try {
            if (mAdjustKeysJson.has(eventID)) {
                if (!eventID.equals("purchase") && !eventID.equals("login")) {
                    eventToken = mAdjustKeysJson.getString(eventID);
                }
            }
            LogI("eventToken:" + eventToken);
            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            Adjust.trackEvent(adjustEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a "purchase" with a non-empty map gets revenue. Every other call, including "purchase"
     * with a null or empty map, falls back to the single-argument logEvent. Unlike that method,
     * this path does look "purchase" up in the map.
     */
    @Override
    public void logEvent(String eventID, Hashtable<String, Object> paramMap) {
        LogI("logEvent with params, event id is:" + eventID);
        System.out.print("paramMap---->");
        System.out.println(paramMap);
        initParams();
        try {
            if(paramMap != null && paramMap.size() > 0) {
                String eventToken = "purchase";
                if (eventID.equals("purchase")) {
                    // price_double must be a Double: a missing entry throws NullPointerException
                    // on unboxing, and another type throws ClassCastException; the JSONException
                    // catch handles neither. Example: {price_double=4.99, currency=USD} with the
                    // map {"purchase":"tP"} tracks tP with revenue 4.99 USD.
                    double price_double = (Double) paramMap.get("price_double");
                    String currency = (String) paramMap.get("currency");
                    String name = (String) paramMap.get("name");

                    eventToken = eventID;
                    if (mAdjustKeysJson.has(eventID)) {
                        eventToken = mAdjustKeysJson.getString(eventID);
                    }
                    System.out.println("AnalyticsAdjust--logEvent--eventToken:" + eventToken);
                    AdjustEvent adjustEvent = new AdjustEvent(eventToken);
                    adjustEvent.setRevenue(price_double, currency);
                    Adjust.trackEvent(adjustEvent);
                } else {
                    logEvent(eventID);
                }
            } else {
                logEvent(eventID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logTimedEventBegin(String eventID) {
    }

    @Override
    public void logTimedEventEnd(String eventID) {
    }

    @Override
    public void logTimedKVEventBegin(String eventID,
                                     Hashtable<String, String> param) {
    }

    @Override
    public void logTimedKVEventEnd(String eventID) {
    }

    @Override
    public String getSDKVersion() {
        // Fixed strings, not read from the SDK at runtime.
        return "4.20.0";
    }

    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }

    @Override
    public void logPageStart(String pageName) {
    }

    @Override
    public void logPageEnd(String pageName) {
    }

    @Override
    public String getConfigParams(String key) {
        return null;
    }

}
