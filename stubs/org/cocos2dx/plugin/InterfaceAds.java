/* Stand-in for the Cocos2d-x plugin-x ads plug-in interface. */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
    public final int PluginType = 1;

    public void configDeveloperInfo(Hashtable<String, String> devInfo);
    public void showAds(Hashtable<String, String> info, int pos);
    public void hideAds(Hashtable<String, String> info);
    public void queryPoints();
    public void spendPoints(int points);
    public void setDebugMode(boolean debug);
    public String getSDKVersion();
    public String getPluginVersion();
}
