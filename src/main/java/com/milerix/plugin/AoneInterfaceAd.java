/*
 * Plugin with empty bodies for configuration, ads, points and debug mode; PluginType is fixed at 1
 * and both version getters return "1.0.0".
 */
package com.milerix.plugin;

import java.util.Hashtable;

public class AoneInterfaceAd {

	public final int PluginType = 1;

	public void configDeveloperInfo(Hashtable<String, String> devInfo) {}

	/**
	 * The listener is never called here.
	 */
	public void showAds(Hashtable<String, String> info, int pos, AoneResultListener listener) {}

	public void hideAds(Hashtable<String, String> info) {}
	
	public void queryPoints(){}

	public void spendPoints(int points){}

	
	public void setDebugMode(boolean debug) {}

	public String getSDKVersion() {
		return "1.0.0";
	}

	public String getPluginVersion() {
		return "1.0.0";
	}
}
