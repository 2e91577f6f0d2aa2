/*
 * Shared SDK constants: two key strings, the login type "aone" that the adapter treats as the
 * default account type, four length bounds, and the event names passed to AoneGame.analytics.
 */
package com.milerix.aonegame;

/**
 * 接入SDK用到的常量
 */
public class AoneConstants {
	public static String APP_ID = "app_id";
	public static String APP_KEY = "app_key";
	public static String LOGINTYPE_AONE = "aone";
	
	/**
	 * These four bounds are not final, so any code can reassign them at runtime.
	 */
	public static int MIN_USER_LENGTH = 6;
	public static int MAX_USER_LENGTH = 50;
	public static int MIN_PASSWORD_LENGTH = 6;
	public static int MAX_PASSWORD_LENGTH = 16;
	
	// analytics platform constant
	public static final String FIRST_QUICK_LOGIN = "1st-time Quick login";
	public static final String QUICK_LOGIN = "Quick login";
	public static final String REGISTER = "Register";
	public static final String ACCOUNT_REGISTER = "Account register";
}
