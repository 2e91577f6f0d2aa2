/*
 * Static helpers for the account screens. The user name, password and phone validators each stop
 * at the first rule that fails, show a localized toast for it and return false. make_authkeyA
 * builds an "A"-prefixed key from two MD5 rounds salted with random hex digits, and setLang
 * switches the locale of the app's Resources. Strings are looked up by name through
 * AoneUiUtils.getResourceId, so every named string must exist in the resources.
 */
package com.milerix.aonegame.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.milerix.aonegame.AoneConstants;

import java.util.Locale;
import java.util.regex.Pattern;

public class AoneUtils {
	/**
	 * Hashes authData, puts random hex digit newh in place of the first character, then hashes the
	 * first 31 characters plus random digit newt. It forces newh first and newt last again, giving
	 * "A" plus 32 characters, so two calls on the same input normally differ. md5 must return at
	 * least 31 characters or substring throws.
	 */
	public static String make_authkeyA(String authData) {
		String hash = "0123456789ABCDEF";
		char newh = hash.charAt((int) (Math.random() * 16));
		char newt = hash.charAt((int) (Math.random() * 16));
		String t = AoneMD5.md5(authData);
		t = newh + t.substring(1);
		t = AoneMD5.md5(t.substring(0, 31) + newt);
		t = newh + t.substring(1);
		t = (t.substring(0, 31) + newt);
		return "A" + t;
	}

	public static boolean checkUserValid(Context context, String name) {
		boolean valid = false;
		if (TextUtils.isEmpty(name)) {
			AoneUiUtils.showToast(context, context.getString(AoneUiUtils.getResourceId(context, "string", "aone_username_cannot_empty")));
			return valid;
		}
		// The length bounds come from AoneConstants, but OnlyHasNumOrChar also requires 6 to 16
		// word characters, so the tighter of the two limits applies.
		if (name.length() < AoneConstants.MIN_USER_LENGTH || name.length() > AoneConstants.MAX_USER_LENGTH || !OnlyHasNumOrChar(name)) {
			AoneUiUtils.showToast(context, context.getString(AoneUiUtils.getResourceId(context, "string", "aone_wrong_username_format")));
			return valid;
		}
		// Runs only after the format test, so "123456" passes format but is rejected here, while
		// "abc123" is accepted.
		if (OnlyHasNum(name)) {
			AoneUiUtils.showToast(context, context.getString(AoneUiUtils.getResourceId(context, "string", "aone_username_not_all_num")));
			return valid;
		}

		valid = true;
		return valid;
	};

	public static boolean checkPasswordValid(Context context, String pwd) {
		boolean valid = false;
		if (TextUtils.isEmpty(pwd)) {
			AoneUiUtils.showToast(context, context.getString(AoneUiUtils.getResourceId(context, "string", "aone_password_cannot_empty")));
			return valid;
		}
		if (pwd.length() < AoneConstants.MIN_PASSWORD_LENGTH || pwd.length() > AoneConstants.MAX_PASSWORD_LENGTH) {
			System.out.println(context.getString(AoneUiUtils.getResourceId(context, "string", "aone_wrong_password_format")));
			AoneUiUtils.showToast(context, context.getString(AoneUiUtils.getResourceId(context, "string", "aone_wrong_password_format")));
			return valid;
		}
		valid = true;
		return valid;
	}

	public static boolean checkPhoneValid(Context context, String phone) {
		boolean valid = false;
		if (TextUtils.isEmpty(phone)) {
			AoneUiUtils.showToast(context, context.getString(AoneUiUtils.getResourceId(context, "string", "aone_wrong_phone_format")));
			return valid;
		}
		// Needs exactly eleven ASCII digits, so "+8613800000000" and "138 0000 0000" both fail.
		if (!phone.matches("[0-9]{11}")) {
			AoneUiUtils.showToast(context, context.getString(AoneUiUtils.getResourceId(context, "string", "aone_wrong_phone_format")));
			return valid;
		};
		valid = true;
		return valid;
	}

	public static void setLang(Context c, String lang) {
		Log.d("AoneUtils", "set lang:" + lang);
		Resources resources = c.getResources();// 获得res资源对象
		Configuration config = resources.getConfiguration();// 获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
		String baseLang = "";
		String subLang = "";
		// A code of four or more characters is split after two: "zhCN" gives base "zh" and sub
		// "CN", hence Locale zh_CN. Shorter codes such as "en" stay whole and get no country.
		if (lang.length() >= 4) {
			baseLang = lang.substring(0, 2);
			subLang = lang.substring(2, lang.length());
		} else {
			baseLang = lang;
		}

		if (subLang.length() > 1) {
			System.out.println("subLang=");
			// Case is changed with Locale.UK so the result does not depend on the device's current
			// locale rules.
			config.locale = new Locale(baseLang.toLowerCase(Locale.UK),
					subLang.toUpperCase(Locale.UK));
		} else {
			config.locale = new Locale(lang, "");
		}
		Log.d("AoneUtils", "language:" + config.locale.getLanguage()+", country:" + config.locale.getCountry() );

		// Applies the locale only to this Context's Resources; string lookups after this call use
		// it.
		resources.updateConfiguration(config, dm);
	}

	private static boolean OnlyHasNumOrChar(String str) {
		// \w covers ASCII letters, digits and underscore, so this accepts 6 to 16 of those
		// characters and nothing else.
		String regString = "(\\w|_){6,16}";
		Pattern p = Pattern.compile(regString);
		return p.matcher(str).matches();
	}

	private static boolean OnlyHasNum(String str) {
		// Also matches the empty string, but checkUserValid only calls it with a non-empty name.
		return str.matches("^[0-9]*$");
	}
}
