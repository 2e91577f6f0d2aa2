/*
 * Reads the config once, creates every listed plug-in by reflection, keeps them per kind in config
 * order, and routes analytics, sign-in, share and pay calls to them by name. load replaces all
 * plug-ins at once, while lifecycle listeners found in plug-in classes are registered with
 * AoneProxy only once per class. Pay calls for an unknown SDK name reach NO_IAP, which fails pays
 * through the listener from setIapSdksContext, so that call belongs after load.
 */
package com.milerix.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the plug-ins that assets/aoneconfig.json names ("analytics_sdks", "iap_sdks", "user_sdks",
 * "share_sdks"; each entry {"name", "class_name", "init_params"}, a class name without a dot being
 * in com.milerix.plugin) and hands them the SDK's calls. It also keeps the game's developer info
 * table (setConfingInfo) and passes the role data on.
 */
public class AonePluginManager {
    private static final String TAG = "AonePluginManager";
    /**
     * These are the config arrays that load reads, and also the order in which getSDKVersion
     * searches.
     */
    private static final String[] KINDS = {"analytics_sdks", "iap_sdks", "user_sdks", "share_sdks"};

    /**
     * Set by load, so after any load init does nothing, even when load was called directly.
     */
    private static boolean sLoaded = false;
    /**
     * The caller's table is stored and returned as given, so later changes to it show here.
     */
    private static Hashtable<String, String> sConfingInfo = new Hashtable<String, String>();
    /** Plug-in instances per kind, name to instance, in config order. */
    private static final Map<String, LinkedHashMap<String, Object>> sPlugins = new HashMap<String, LinkedHashMap<String, Object>>();
    /**
     * Records the listener classes already registered, so reloading a plug-in does not add a
     * second listener of the same class to AoneProxy.
     */
    private static final Set<Class<?>> sListenerClasses = new HashSet<Class<?>>();

    public static void init(Context ctx) {
        if (!sLoaded) {
            AoneAonesdkManager.init(ctx);
            // aonesdk.json is read first; a missing aoneconfig.json gives an empty object, which
            // means no plug-ins and every setting at its default.
            load(ctx, AoneAonesdkManager.readAsset(ctx, "aoneconfig.json"));
        }
    }

    /** Takes the settings and plug-ins of an aoneconfig.json object, replacing those loaded before. */
    public static void load(Context ctx, JSONObject config) {
        sLoaded = true;
        AoneConfigManager.load(config);
        for (String kind : KINDS) {
            // A new map per kind, so a kind missing from the config ends up empty rather than
            // keeping old plug-ins.
            LinkedHashMap<String, Object> plugins = new LinkedHashMap<String, Object>();
            JSONArray entries = config.optJSONArray(kind);
            for (int i = 0; entries != null && i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                // class_name falls back to name; for example, {"name":"Foo"} loads
                // com.milerix.plugin.Foo under the key Foo.
                String className = entry.optString("class_name", entry.optString("name"));
                Object plugin = create(ctx, className);
                // A user plug-in gets its init_params, or an empty object, before being stored; a
                // null plugin fails this test.
                if (plugin instanceof AoneInterfaceUser) {
                    JSONObject params = entry.optJSONObject("init_params");
                    ((AoneInterfaceUser) plugin).init(params == null ? new JSONObject() : params);
                }
                if (plugin != null) {
                    // The key is name, or else the class name as written; a repeated name replaces
                    // the earlier instance but keeps its first position.
                    plugins.put(entry.optString("name", className), plugin);
                }
            }
            sPlugins.put(kind, plugins);
        }
    }

    /**
     * Creates the plug-in with its (Context) constructor, or else its no-arg one, and hands
     * AoneProxy the ActivityEventListener classes it declares.
     */
    private static Object create(Context ctx, String className) {
        if (className.indexOf('.') < 0) {
            className = "com.milerix.plugin." + className;
        }
        try {
            Class<?> cls = Class.forName(className);
            Object plugin;
            try {
                // Any failure of the (Context) constructor, missing or throwing, falls back to the
                // no-arg one; if that fails too, the plug-in is skipped.
                plugin = cls.getConstructor(Context.class).newInstance(ctx);
            } catch (Exception e) {
                plugin = cls.getConstructor().newInstance();
            }
            // getClasses lists public member classes, inherited ones included; each
            // ActivityEventListener among them needs a public no-arg constructor.
            for (Class<?> inner : cls.getClasses()) {
                // Set.add returns false for a class seen before, which blocks a second
                // registration.
                if (ActivityEventListener.class.isAssignableFrom(inner) && sListenerClasses.add(inner)) {
                    AoneProxy.addListener((ActivityEventListener) inner.getConstructor().newInstance());
                }
            }
            return plugin;
        } catch (Exception e) {
            // Any failure here, including in a listener's constructor, drops this plug-in, though
            // listeners registered before the failure stay in AoneProxy.
            Log.e(TAG, "cannot load plug-in " + className + ": " + e);
            return null;
        }
    }

    static LinkedHashMap<String, Object> plugins(String kind) {
        LinkedHashMap<String, Object> plugins = sPlugins.get(kind);
        // Before load, or for an unknown kind, this returns a new empty map that is not stored.
        return plugins == null ? new LinkedHashMap<String, Object>() : plugins;
    }

    // ---- analytics

    private static List<AoneInterfaceAnalytics> analyticsPlugins() {
        List<AoneInterfaceAnalytics> list = new ArrayList<AoneInterfaceAnalytics>();
        // Entries of other types under this kind are skipped, here and in getAnalyticsSdkNames.
        for (Object p : plugins("analytics_sdks").values()) {
            if (p instanceof AoneInterfaceAnalytics) {
                list.add((AoneInterfaceAnalytics) p);
            }
        }
        return list;
    }

    public static void initAnalyticsSdksParams() {
        for (AoneInterfaceAnalytics p : analyticsPlugins()) {
            p.configDeveloperInfo();
        }
    }

    public static ArrayList<String> getAnalyticsSdkNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (Map.Entry<String, Object> e : plugins("analytics_sdks").entrySet()) {
            if (e.getValue() instanceof AoneInterfaceAnalytics) {
                names.add(e.getKey());
            }
        }
        return names;
    }

    /** A plug-in that fails on one event (e.g. no Adjust_Key in the developer info) does not stop the caller. */
    public static void analytics(String sdkName, String event, Hashtable<String, Object> info) {
        Object p = plugins("analytics_sdks").get(sdkName);
        if (p instanceof AoneInterfaceAnalytics) {
            try {
                ((AoneInterfaceAnalytics) p).logEvent(event, info);
            } catch (RuntimeException e) {
                Log.e(TAG, sdkName + " logEvent " + event + " failed: " + e);
            }
        }
    }

    public static void setRoleData(JSONObject cpInfo) {
        // Every analytics plug-in gets the role data; an exception from one is logged and the rest
        // still run.
        for (AoneInterfaceAnalytics p : analyticsPlugins()) {
            try {
                p.submitRoleData(cpInfo);
            } catch (RuntimeException e) {
                Log.e(TAG, "submitRoleData failed: " + e);
            }
        }
    }

    public static void setConfingInfo(Hashtable<String, String> info) {
        sConfingInfo = info;
    }

    public static Hashtable<String, String> getConfingInfo() {
        return sConfingInfo;
    }

    /** The named plug-in's getSDKVersion(), or "" for an unknown name. */
    public static String getSDKVersion(String sdkName) {
        // Searches every kind in KINDS order and calls a public no-arg getSDKVersion by
        // reflection, so any plug-in type works. A failing call is logged and the search goes on;
        // a null result gives "null".
        for (String kind : KINDS) {
            Object p = plugins(kind).get(sdkName);
            if (p != null) {
                try {
                    return String.valueOf(p.getClass().getMethod("getSDKVersion").invoke(p));
                } catch (Exception e) {
                    Log.e(TAG, "getSDKVersion " + sdkName + ": " + e);
                }
            }
        }
        return "";
    }

    // ---- user (sign-in) plug-ins

    public static int getUserSdkCount() {
        return plugins("user_sdks").size();
    }

    public static List<String> getUserSdkNames() {
        return new ArrayList<String>(plugins("user_sdks").keySet());
    }

    /** The user plug-in of that name, or null. */
    public static AoneInterfaceUser getUserSdk(String name) {
        Object p = plugins("user_sdks").get(name);
        return p instanceof AoneInterfaceUser ? (AoneInterfaceUser) p : null;
    }

    public static String isNeedBindQuickLoginAccount() {
        return AoneConfigManager.getNeedBindQuickLoginAccount();
    }

    // ---- share plug-ins

    public static void loadSharePlugins(Context ctx) {
        // Loads the config only when nothing has been loaded yet.
        init(ctx);
    }

    public static int getShareSdkCount() {
        // Counts entries of any type, while getSharePlugin returns only AoneInterfaceShare
        // entries.
        return plugins("share_sdks").size();
    }

    /** The share plug-in of that name (a share info's "option"), or null. */
    public static AoneInterfaceShare getSharePlugin(String name) {
        Object p = plugins("share_sdks").get(name);
        return p instanceof AoneInterfaceShare ? (AoneInterfaceShare) p : null;
    }

    // ---- IAP plug-ins

    private static AoneIapResultListener sIapListener;
    /**
     * getReceiptListener tells this listener when a purchase of type "query" has been consumed.
     */
    private static AoneQueryNoListener sQueryNoListener;
    /** Stands for a pay SDK that is not loaded: its pay fails. */
    private static final AoneInterfaceIAP NO_IAP = new AoneInterfaceIAP() {
        @Override
        public void pay(Hashtable<String, String> productInfo) {
            Log.e(TAG, "no pay sdk for " + productInfo);
            // Before setIapSdksContext there is no listener, so a pay for an unknown SDK is only
            // logged; every other method keeps the base defaults.
            if (sIapListener != null) {
                sIapListener.onResult(1, "no pay sdk");
            }
        }
    };

    private static List<AoneInterfaceIAP> iaps() {
        List<AoneInterfaceIAP> list = new ArrayList<AoneInterfaceIAP>();
        for (Object p : plugins("iap_sdks").values()) {
            if (p instanceof AoneInterfaceIAP) {
                list.add((AoneInterfaceIAP) p);
            }
        }
        return list;
    }

    private static AoneInterfaceIAP iap(String sdkName) {
        Object p = plugins("iap_sdks").get(sdkName);
        // Unknown names and non-IAP entries map to NO_IAP, so the pay methods below never get
        // null.
        return p instanceof AoneInterfaceIAP ? (AoneInterfaceIAP) p : NO_IAP;
    }

    public static void initIapSdksParams(Hashtable<String, String> channelParams) {
        for (AoneInterfaceIAP p : iaps()) {
            p.configDeveloperInfo(channelParams);
        }
    }

    /** Queries the first IAP SDK's unconsumed purchases; with none, or no IAP plug-in, the listener hears onCanceled. */
    public static void initPaySDKAfterconfigDeveloperInfo(AoneAfterQueryNoConsumeListener listener) {
        // Uses the first config entry, not getDefaultPaySdkName.
        String sdkName = AoneConfigManager.getIapSdkNames().get(0);
        List<AonePurchaseData> data = iap(sdkName).queryNoConsume();
        if (data.isEmpty()) {
            listener.onCanceled();
        } else {
            // Stored under the SDK name for getQueryNoConsumeData to read back.
            AoneQueryPayKeeper.setNoConsumeData(sdkName, data);
            listener.onSucceed();
        }
    }

    public static List<AonePurchaseData> getQueryNoConsumeData(String sdkName) {
        return AoneQueryPayKeeper.getNoConsumeData(sdkName);
    }

    public static void setQueryNoListener(AoneQueryNoListener listener) {
        sQueryNoListener = listener;
    }

    /** Consumes the purchase whose receipt the server accepted; for a "query" one, then tells the query listener. */
    public static AoneReceiptListener getReceiptListener(final String sdkName) {
        // The plug-in is looked up when the server answers, not now, so a later load takes effect.
        return new AoneReceiptListener() {
            @Override
            public void onSucceed(JSONObject data) {
                iap(sdkName).consume(data);
                // A missing type reads as "" and skips finish, as does a null query listener.
                if ("query".equals(data.optString("type")) && sQueryNoListener != null) {
                    sQueryNoListener.finish();
                }
            }
        };
    }

    public static void setIapSdksContext(Context ctx, AoneIapResultListener listener) {
        // NO_IAP also uses this listener. Plug-ins created by a later load do not get this context
        // or listener until this is called again.
        sIapListener = listener;
        for (AoneInterfaceIAP p : iaps()) {
            p.setContext(ctx, listener);
        }
    }

    public static int getIapSdkCount() {
        // Counts only AoneInterfaceIAP entries, unlike getUserSdkCount and getShareSdkCount.
        return iaps().size();
    }

    public static String getDefaultPaySdkName() {
        String name = AoneConfigManager.getDefaultPaySdkName();
        // For example, default_pay_sdk "b" gives "b"; with it unset and iap_sdks a, b, the result
        // is "a"; with neither set, the result is "".
        return name.length() > 0 ? name : AoneConfigManager.getIapSdkNames().get(0);
    }

    public static boolean notNeedProductId(String sdkName) {
        return iap(sdkName).notNeedProductId();
    }

    public static void pay(String sdkName, Hashtable<String, String> productInfo) {
        iap(sdkName).pay(productInfo);
    }

    public static void setPayProductInfo(String sdkName, Hashtable<String, String> productInfo) {
        iap(sdkName).setPayProductInfo(productInfo);
    }

    public static String getSignReqData(String sdkName) {
        return iap(sdkName).getSignReqData();
    }

    public static void setSignRespData(String sdkName, String signRespData) {
        iap(sdkName).setSignRespData(signRespData);
    }

    public static void setRealPayType(String sdkName, String channel) {
        iap(sdkName).setRealPayType(channel);
    }

    public static List<String> getPayIconNames() {
        return AoneConfigManager.getPayIconNames();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AoneInterfaceIAP p : iaps()) {
            p.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void setActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public static String getProductId(String sdkName) {
        // Both return what the plug-in keeps from its last purchase; NO_IAP gives null.
        return iap(sdkName).getProductId();
    }

    public static String getReceipt(String sdkName) {
        return iap(sdkName).getReceipt();
    }
}
