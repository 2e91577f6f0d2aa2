package com.milerix.plugin;

import android.content.Context;

import org.json.JSONObject;

/**
 * A user (sign-in) SDK plug-in, loaded by AonePluginManager from aoneconfig.json's "user_sdks".
 */
public interface AoneInterfaceUser {

	/** Gets the config entry's init_params. */
	void init(JSONObject initParams);

	/**
	 * Signs in. The result is AoneResultListener.COMPLETE with {"openId","token"} as JSON text,
	 * CANCEL or ERROR.
	 */
	void login(Context context, AoneResultListener listener);
}
