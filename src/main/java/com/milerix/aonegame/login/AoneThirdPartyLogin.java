/*
 * Runs a user-SDK sign-in followed by a server login. The first overload picks the first
 * registered SDK name, or null when there is none, and delegates. The second checks the app info
 * and the SDK, then sets a shared clicked flag in AoneGame so that repeated taps are dropped. It
 * then asks the SDK to sign in, parses the JSON result for openId and token, and sends them to the
 * server with the bind flag. On server success it records the login through AoneLoginManager; the
 * failure paths clear the flag through failed.
 */
package com.milerix.aonegame.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.milerix.aonegame.AoneErrorCode;
import com.milerix.aonegame.AoneErrorInfo;
import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.AoneLoginListener;
import com.milerix.aonegame.model.AoneAppInfo;
import com.milerix.aonegame.model.AoneLoginManager;
import com.milerix.aonegame.net.AoneRequest;
import com.milerix.aonegame.utils.AoneUiUtils;
import com.milerix.plugin.AoneInterfaceUser;
import com.milerix.plugin.AonePluginManager;
import com.milerix.plugin.AoneResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Login through a user (sign-in) SDK plug-in: the SDK signs in, then the server logs in the
 * account tied to that sign-in, making it the first time. On a login screen opened in bind mode
 * (extra "oauthBind"), the quick account just made is tied to the sign-in instead. A login screen
 * stays open when the sign-in fails; without one, the listener hears of it.
 */
public class AoneThirdPartyLogin {

	public void thirdPatyLogin(AoneAppInfo appInfo, Context context, AoneLoginListener listener) {
		List<String> names = AonePluginManager.getUserSdkNames();
		// With no SDK registered, null is passed on, and the overload below reports "no user sdk"
		// when getUserSdk then returns null.
		thirdPatyLogin(appInfo, context, listener, names.isEmpty() ? null : names.get(0));
	}

	public void thirdPatyLogin(AoneAppInfo appInfo, final Context context, final AoneLoginListener listener,
			final String loginType) {
		AoneInterfaceUser sdk = AonePluginManager.getUserSdk(loginType);
		// A null appInfo is reported first, even when the SDK is also missing; both cases go to
		// the listener, so it must be non-null here.
		if (appInfo == null || sdk == null) {
			listener.onLoginFailed(appInfo == null ? new AoneErrorInfo(AoneErrorCode.SDK_NO_INIT, AoneErrorCode.SDK_NO_INIT_MSG)
					: new AoneErrorInfo(1, "no user sdk"));
			return;
		}
		// In this class the flag is cleared in failed and after server success.
		if (AoneGame.isThirdLoginClicked()) {
			return; // a sign-in is already running
		}
		AoneGame.setThirdLoginClicked(true);
		// Stored in AoneGame so that AoneLoginManager.onLoginSuccess and the login screens reach
		// this same listener.
		AoneGame.setLoginListener(listener);
		// Bind mode needs an Activity context whose intent has oauthBind; any other context does a
		// normal login.
		final boolean bind = context instanceof Activity && ((Activity) context).getIntent().hasExtra("oauthBind");
		sdk.login(context, new AoneResultListener() {
			@Override
			public void onResult(int code, String result) {
				// An SDK CANCEL maps to code 2, which is reported as a cancel; every other code
				// except COMPLETE maps to 1.
				if (code != COMPLETE) {
					failed(context, listener, code == CANCEL ? 2 : 1, result);
					return;
				}
				JSONObject json;
				// A result that is not a JSON object counts as a failure with code 1, with the raw
				// result as the message.
				try {
					json = new JSONObject(result);
				} catch (JSONException e) {
					failed(context, listener, 1, result);
					return;
				}
				AoneUiUtils.showLoading(context);
				// A missing openId or token becomes an empty string through optString instead of
				// failing here.
				AoneRequest.create().thirdLogin(loginType, json.optString("openId"), json.optString("token"), bind,
						new AoneRequest.RequestCallback2() {
					@Override
					public void onResponse(int retCode, Bundle data) {
						AoneUiUtils.dismissLoading(context);
						if (retCode != 0) {
							AoneUiUtils.showNetError(context, retCode);
							// failed still runs on a login screen, to clear the flag; there the
							// error dialog is what the user sees.
							failed(context, listener, 1, "third party login failed: " + retCode);
							return;
						}
						AoneGame.setThirdLoginClicked(false);
						String account = data.getString("aoneAccount");
						AoneLoginManager.setLoginType(loginType);
						AoneLoginManager.setUserAccount(account);
						AoneLoginManager.onLoginSuccess(context, data.getString("userId"), data.getString("token"));
						AoneUiUtils.showLoginSuccess(context, account);
						// Only the two login activities are finished; a game activity passed in as
						// the context stays open.
						if (isLoginScreen(context)) {
							((Activity) context).finish();
						}
					}
				});
			}
		});
	}

	private static boolean isLoginScreen(Context context) {
		return context instanceof AoneLoginActivity || context instanceof AoneOveaseasActivity;
	}

	private static void failed(Context context, AoneLoginListener listener, int code, String msg) {
		// The flag is cleared before the screen check, so a retry from the screen is not blocked
		// by this attempt.
		AoneGame.setThirdLoginClicked(false);
		if (isLoginScreen(context)) {
			return;
		}
		// Code 2 is reported as a cancel; any other code is reported as a failure carrying that
		// code and message.
		if (code == 2) {
			listener.onLoginCanceled();
		} else {
			listener.onLoginFailed(new AoneErrorInfo(code, msg));
		}
	}
}
