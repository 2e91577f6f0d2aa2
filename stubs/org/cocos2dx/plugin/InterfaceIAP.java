/* Stand-in for the Cocos2d-x plugin-x IAP plug-in interface. */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceIAP {
    public final int PluginType = 3;

    public void configDeveloperInfo(Hashtable<String, String> devInfo);
    public void payForProduct(Hashtable<String, String> payInfo);
    public boolean canRequestProducts();
    public void setDebugMode(boolean debug);
    public String getSDKVersion();
    public String getPluginVersion();
}
