/* Stand-in for the Cocos2d-x plugin-x analytics plug-in interface. */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAnalytics {
    public final int PluginType = 2;

    public void configDeveloperInfo(Hashtable<String, String> cpInfo);
    public void startSession(String appKey);
    public void stopSession();
    public void setSessionContinueMillis(int millis);
    public void setCaptureUncaughtException(boolean isEnabled);
    public void setDebugMode(boolean isDebugMode);
    public void logError(String errorId, String message);
    public void logEvent(String eventId);
    public void logEvent(String eventId, Hashtable<String, String> paramMap);
    public void logPageStart(String name);
    public void logPageEnd(String name);
    public void logTimedEventBegin(String eventId);
    public void logTimedEventEnd(String eventId);
    public void logTimedKVEventBegin(String eventId, Hashtable<String, String> paramMap);
    public void logTimedKVEventEnd(String eventId);
    public String getSDKVersion();
    public String getPluginVersion();
    public String getConfigParams(String key);
}
