/*
 * Login screen fragment built on the user and password fields of InputUserFragment. It logs in
 * with the server, makes or reuses a guest account, or hands a user SDK button's tag to
 * AoneGame.thirdPartyLogin2. Each server answer arrives in a RequestCallback2, where retCode 0
 * means success and a Bundle carries the userId, token and account fields. Success goes through
 * onLogined, which records the login with AoneLoginManager, notifies the listener through it and
 * finishes the host activity. When a guest account has to be bound instead, the host moves to
 * screen 4, with the account's userId and token already set on AoneGame.
 */
package com.milerix.aonegame.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milerix.aonegame.AoneConstants;
import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.model.AoneLoginManager;
import com.milerix.aonegame.net.AoneRequest;
import com.milerix.aonegame.utils.AoneQuickRegisterUtils;
import com.milerix.aonegame.utils.AoneUiUtils;
import com.milerix.aonegame.utils.AoneUtils;
import com.milerix.plugin.AonePluginManager;

import java.util.Map;

/**
 * Screen 1, the main login screen: saved accounts, account and password login, guest login and
 * one button per user SDK. With "hasRegAndQReg" "8" (login way "8", or a bind) only the user SDK
 * buttons show; with "oauthBind" they bind.
 */
public class AoneLoginFragment extends InputUserFragment implements View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getResLayoutId("aone_login"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// sdksOnly is true only when the host intent's extra is the string 8; a missing extra
		// leaves the account form shown.
		boolean sdksOnly = "8".equals(getActivity().getIntent().getStringExtra("hasRegAndQReg"));
		view.findViewById(getResId("layout_account_login")).setVisibility(sdksOnly ? View.GONE : View.VISIBLE);
		view.findViewById(getResId("button_login")).setOnClickListener(this);
		view.findViewById(getResId("button_quick_login")).setOnClickListener(this);
		// Index 0 is the newest saved account, because saveAccount puts each new entry first; it
		// prefills both fields.
		if (!mAccounts.isEmpty()) {
			setAccount(mAccounts.get(0));
		}
		// The oauthBind extra only has to be present, whatever its value; it chooses which format
		// resource labels the buttons.
		AoneOveaseasActivity.addUserSdkButtons((ViewGroup) view.findViewById(getResId("layout_user_sdks")),
				getActivity().getIntent().hasExtra("oauthBind") ? "aone_bind_with" : "aone_login_with", this);
	}

	@Override
	public void onClick(View view) {
		// Only the SDK buttons carry a tag (the SDK name), so the tag is checked before the button
		// ids.
		if (view.getTag() != null) {
			AoneGame.thirdPartyLogin2(mContext, AoneGame.getLoginListener(), (String) view.getTag());
		} else if (view.getId() == getResId("button_login")) {
			login();
		} else if (view.getId() == getResId("button_quick_login")) {
			quickLogin();
		}
	}

	private void login() {
		mUser = mEditText_user.getText().toString();
		mPassword = mEditText_password.getText().toString();
		// Invalid input returns here, before the loading indicator is shown or any request is
		// sent.
		if (!AoneUtils.checkUserValid(mContext, mUser) || !AoneUtils.checkPasswordValid(mContext, mPassword)) {
			return;
		}
		AoneUiUtils.showLoading(mContext);
		AoneRequest.create().accountLogin(mUser, mPassword, new AoneRequest.RequestCallback2() {
			@Override
			public void onResponse(int retCode, Bundle data) {
				AoneUiUtils.dismissLoading(mContext);
				// Any non-zero retCode is shown as a network error, and the screen stays open for
				// another try.
				if (retCode != 0) {
					AoneUiUtils.showNetError(mContext, retCode);
				} else {
					// The password is stored with the account so the saved list can later prefill
					// both fields; the empty quick value marks the entry as a normal account.
					AoneLoginManager.saveAccount(mUser, mPassword, AoneConstants.LOGINTYPE_AONE, "");
					onLogined(mUser, data.getString("userId"), data.getString("token"));
				}
			}
		});
	}

	/** Guest login: a new quick account the first time, the device's one after that. */
	private void quickLogin() {
		AoneUiUtils.showLoading(mContext);
		AoneRequest.create().quickRegister(new AoneRequest.RequestCallback2() {
			@Override
			public void onResponse(int retCode, Bundle data) {
				final String password = data.getString("aonePassword");
				if (retCode != 0) {
					AoneUiUtils.dismissLoading(mContext);
					AoneUiUtils.showNetError(mContext, retCode);
				} else if (password != null && password.length() > 0) {
					onQuickRegistered(password, data);
				} else {
					// The loading indicator stays up across this second request; the error branch
					// and onQuickRegistered each dismiss it.
					AoneRequest.create().quickLogin2(new AoneRequest.RequestCallback2() {
						@Override
						public void onResponse(int retCode, Bundle data) {
							if (retCode != 0) {
								AoneUiUtils.dismissLoading(mContext);
								AoneUiUtils.showNetError(mContext, retCode);
							} else {
								// A null password leaves whatever password the stored
								// quick-account info already holds.
								onQuickRegistered(null, data);
							}
						}
					});
				}
			}
		});
	}

	/** Keeps the quick account for the bind screens, then binds (screen 4) or logs in at once. */
	private void onQuickRegistered(String password, Bundle data) {
		AoneUiUtils.dismissLoading(mContext);
		String account = data.getString("aoneAccount");
		// Read-modify-write of the stored map, so keys other than account and password survive.
		Map<String, String> infos = AoneQuickRegisterUtils.getQAccountInfo();
		infos.put("account", account);
		if (password != null) {
			infos.put("password", password);
		}
		AoneQuickRegisterUtils.setQAccountInfo(infos);
		// the bind screens' requests go as this user
		AoneGame.setUserId(data.getString("userId"));
		AoneGame.setToken(data.getString("token"));
		// The plug-in's answer is compared with the string yes; any other value, including null,
		// logs in directly.
		if ("yes".equals(AonePluginManager.isNeedBindQuickLoginAccount())) {
			// Hands over to screen 4 without finishing this activity or calling onLogined.
			mChangeListener.onChangeFragment(4, 1);
		} else {
			// The account name is passed as both the shown name and the quick marker, which lets
			// replaceTempAccount find this entry and swap it later.
			AoneLoginManager.saveTempAccount(account, account);
			AoneGame.analytics(AoneConstants.QUICK_LOGIN, getLoginUId(data.getString("userId")));
			onLogined(account, data.getString("userId"), data.getString("token"));
		}
	}

	/**
	 * Type and account must be set before onLoginSuccess, because it copies them into AoneGame and
	 * into the listener's Bundle.
	 */
	private void onLogined(String account, String userId, String token) {
		AoneLoginManager.setLoginType(AoneConstants.LOGINTYPE_AONE);
		AoneLoginManager.setUserAccount(account);
		// Always false on this path, so the listener's isCreateAccount is false for these logins.
		AoneLoginManager.isCreateAccount(false);
		AoneLoginManager.onLoginSuccess(mContext, userId, token);
		AoneUiUtils.showLoginSuccess(mContext, account);
		((Activity) mContext).finish();
	}
}
