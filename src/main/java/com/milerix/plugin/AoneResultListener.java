/*
 * Result callback taking a request code and string; defines the constants COMPLETE, CANCEL and
 * ERROR.
 */
package com.milerix.plugin;

public interface AoneResultListener {
	
	public static final int COMPLETE = 0;
	public static final int CANCEL   = 1;
	public static final int ERROR    = 2;	
	
	void onResult(int requestCode, String result);

}
