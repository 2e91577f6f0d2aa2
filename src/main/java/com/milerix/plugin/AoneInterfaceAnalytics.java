/*
 * Subclasses need a public (Context) or no-arg constructor so AonePluginManager can create them by
 * class name. It then reaches them through initAnalyticsSdksParams, analytics and setRoleData.
 */
package com.milerix.plugin;

import android.content.Context;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Analytics plug-in contract. AonePluginManager loads the plug-ins named in aoneconfig.json's
 * "analytics_sdks" and hands them the SDK's events and role data.
 */
public abstract class AoneInterfaceAnalytics {

    protected Context mContext;

    public abstract void startSession(String appKey);

    public abstract void stopSession();

    public abstract void setSessionContinueMillis(int millis);

    public abstract void setCaptureUncaughtException(boolean isEnabled);

    public abstract void setDebugMode(boolean isDebugMode);

    public abstract void logError(String errorId, String message);

    /**
     * Called on every analytics plug-in by AonePluginManager.initAnalyticsSdksParams.
     */
    public abstract void configDeveloperInfo();

    public abstract void logEvent(String eventID);

    /**
     * AonePluginManager.analytics routes named events here, and logs any RuntimeException instead
     * of passing it on.
     */
    public abstract void logEvent(String eventID, Hashtable<String, Object> paramMap);

    public abstract void logTimedEventBegin(String eventID);

    public abstract void logTimedEventEnd(String eventID);

    public abstract void logTimedKVEventBegin(String eventID, Hashtable<String, String> param);

    public abstract void logTimedKVEventEnd(String eventID);

    /**
     * AonePluginManager.getSDKVersion finds this method by reflection.
     */
    public abstract String getSDKVersion();

    public abstract String getPluginVersion();

    public abstract void logPageStart(String pageName);

    public abstract void logPageEnd(String pageName);

    public abstract String getConfigParams(String key);

    /**
     * Does nothing unless overridden; setRoleData calls it on every analytics plug-in, and one
     * failing plug-in does not skip the rest.
     */
    public void submitRoleData(JSONObject cpInfo) {}
}
