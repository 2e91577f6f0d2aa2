/* Stand-in for the Cocos2d-x plugin-x user plug-in interface. */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceUser {
    public final int PluginType = 5;

    public void configDeveloperInfo(Hashtable<String, String> cpInfo);
    public void login();
    public void logout();
    public boolean isLogined();
    public String getSessionID();
    public String getUId();
    public void setDebugMode(boolean debug);
    public String getSDKVersion();
    public String getPluginVersion();
}
