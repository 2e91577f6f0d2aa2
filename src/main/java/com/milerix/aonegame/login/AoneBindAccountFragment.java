/*
 * Screen after a quick login that lets the player keep the quick account or go on to bind it. Both
 * buttons first rebuild the temporary display name from a string resource plus the quick-login
 * userId from AoneQuickRegisterUtils, and may send first-login analytics. Back then completes the
 * quick login and closes the activity, while Bind switches fragment through mChangeListener.
 * bindAccount sends entered credentials to the server and, on success, swaps the stored temporary
 * account for them.
 */
package com.milerix.aonegame.login;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milerix.aonegame.AoneConstants;
import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.model.AoneKeeper;
import com.milerix.aonegame.model.AoneLoginManager;
import com.milerix.aonegame.net.AoneRequest;
import com.milerix.aonegame.utils.AoneQuickRegisterUtils;
import com.milerix.aonegame.utils.AoneUiUtils;
import com.milerix.aonegame.utils.AoneUtils;
import com.milerix.plugin.AonePluginManager;

import java.util.List;
import java.util.Map;

/**
 * 快速登录后绑定账号界面
 */
public class AoneBindAccountFragment extends InputUserFragment implements
		View.OnClickListener {
	public static String TAG = "AoneBindAccountFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getResLayoutId("aone_bind_account"),
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View bindAccount = view.findViewById(getResId("button_bind_account"));
		bindAccount.setOnClickListener(this);
		View btnBack = view.findViewById(getResId("button_back"));
		btnBack.setOnClickListener(this);

		// The input fields come from InputUserFragment and are checked for null, so hints and the
		// password requirement are set only when both exist in this layout.
		if (mEditText_user!=null && mEditText_password != null) {
			mEditText_user.setHint(getResStringId("aone_regist_username_hint"));
			mEditText_password.setHint(getResStringId("aone_regist_password_hint"));
			setNeedPassword(true);
		}
		int userSdkCount = AonePluginManager.getUserSdkCount();
		// With no user SDK plugins, the tip is replaced by the aone_bind_aone_account_remind
		// string.
		if (userSdkCount<=0) {
			TextView remind = (TextView) view.findViewById(getResId("aone_bind_tip"));
			remind.setText(getResString("aone_bind_aone_account_remind"));
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		Map<String, String> infos = AoneQuickRegisterUtils.getQAccountInfo();
		String account = infos.get("account");
		String userId = infos.get("userId");
		mUser = "" + mContext.getString(AoneUiUtils.getResourceId(mContext, "string", "aone_temp_account")) + userId;
		Log.d(TAG, TAG + "=============Quick login================");

		// analytics start
		if (isNewAccount(mUser) && isNewAccount(account)) {
			AoneGame.analytics(AoneConstants.FIRST_QUICK_LOGIN);
			AoneGame.analytics(AoneConstants.REGISTER);
		}

		// analytics end
		if (id ==  getResId("button_back")){
			onQuickLoginSuccess();
		}else if (id == getResId("button_bind_account")){
			bindThirdpartyAccount();
		}
	}

	private void bindThirdpartyAccount() {
		int userSdkCount = AonePluginManager.getUserSdkCount();
		// Without user SDK plugins the change is (8, 4), the reverse of the (4, 8) that
		// AoneBindAoneAccountFragment's back button sends; otherwise the intent gets the
		// hasRegAndQReg and oauthBind extras first.
		if (userSdkCount<=0) {
			mChangeListener.onChangeFragment(8, 4);
		}else {
			getActivity().getIntent().putExtra("hasRegAndQReg", "8");
			getActivity().getIntent().putExtra("oauthBind", "oauthBind");
			mChangeListener.onChangeFragment(1, 4);
		}
		

	}

	public void bindAccount() {
		mUser = mEditText_user.getText().toString();
		mPassword = mEditText_password.getText().toString();
		// 判断是否符合规范
		if (!AoneUtils.checkUserValid(mContext, mUser)
				|| !AoneUtils.checkPasswordValid(mContext, mPassword)) {
			return;
		}
		AoneUiUtils.showLoading(mContext);
		AoneRequest.create().bindAccount2(mUser, mPassword,
				new AoneRequest.RequestCallback2() {
					@Override
					public void onResponse(final int retCode, Bundle bundle) {
						Log.d(TAG, "receive code:" + retCode);
						if (retCode != 0) { // 绑定失败
							AoneUiUtils.showNetError(mContext, retCode);
						} else { // 绑定成功
							// A non-empty aoneAccount in a success response is treated as an
							// existing binding: only the repeat-bind dialog shows and no
							// credentials are saved.
							String bindAccount = bundle.getString("aoneAccount");
							Log.d(TAG, "quick login aone account:"+bindAccount);
							if (null!=bindAccount && bindAccount.length() > 0) {
								showAlreadyBindAccount(bindAccount);
								
							}else {
								AoneGame.setLoginType(AoneConstants.LOGINTYPE_AONE);
								onBindAccountSuccess(bundle.getString("userId"),
										bundle.getString("token"));
							}
						}
						// Runs for every response code, so the loading shown before the request
						// always closes.
						AoneUiUtils.dismissLoading(mContext);
					}
				});
	}

	private void onBindAccountSuccess(String userId, String token) {
		AoneLoginManager.replaceTempAccount(mUser, mPassword);
		AoneLoginManager.saveUserId(userId);
		AoneLoginManager.saveToken(token);
		AoneUiUtils.showNetSuccess(mContext, getResString("aone_bind_success"));
		mChangeListener.onChangeFragment(1, 4);
	}

	/**
	 * 显示已绑定过账号的提示
	 */
	public void showAlreadyBindAccount(String bindAccount) {
		AoneCustomDialog dialog = new AoneCustomDialog(mContext, 1);
		dialog.setTitle(getResString("aone_repeat_bind"));
		String content = getResString("aone_repeat_bind_remind");
		// The resource string is a format pattern whose placeholder receives the bound account
		// name.
		content = String.format(content, bindAccount);
		dialog.setContentText(content);
		dialog.show();
	}
	
	private void onQuickLoginSuccess() {
		onQuickLoginSuccess(AoneConstants.LOGINTYPE_AONE);
	}
	
	private void onQuickLoginSuccess(String type) {
		Map<String, String> infos = AoneQuickRegisterUtils.getQAccountInfo();
		String mBindAccount = infos.get("account");
		String userId = infos.get("userId");
		String token = infos.get("token");
		mUser = "" + mContext.getString(AoneUiUtils.getResourceId(mContext, "string", "aone_temp_account")) + userId;
		
		System.out.println("AoneLoginFragment.onQuickLoginSuccess()==mBindAccount==" + mBindAccount);
		// With the plugin setting "yes" the account is stored under the temporary display name,
		// otherwise under the quick account itself; the success message below makes the same
		// choice, so it matches what was stored.
		if(AonePluginManager.isNeedBindQuickLoginAccount().equals("yes")){
			AoneLoginManager.saveTempAccount(mUser, mBindAccount);
		}else {
			AoneLoginManager.saveTempAccount(mBindAccount, mBindAccount);
		}
		AoneLoginManager.setLoginType(type);
		AoneLoginManager.setUserAccount(mBindAccount);

		AoneLoginManager.isCreateAccount(false); // 不是注册
		AoneLoginManager.onLoginSuccess(mContext, userId, token);

		// 统计
		AoneGame.analytics(AoneConstants.QUICK_LOGIN, getLoginUId(userId));
        if(AonePluginManager.isNeedBindQuickLoginAccount().equals("yes")){
        	Log.d(TAG, "need bind account show login success yes");
        	AoneUiUtils.showLoginSuccess(mContext, mUser);
        }else {
        	Log.d(TAG, "not need bind account show login success no");
            AoneUiUtils.showLoginSuccess(mContext, mBindAccount);
		}
		((Activity) mContext).finish();
	}
	
	/**
	 * Linear, case-sensitive scan; an empty list or a null argument gives true, since equals(null)
	 * is false.
	 */
	private boolean isNewAccount(String account) {
		boolean isNew = true;
		List<String> allAccountNames = AoneKeeper.getAllAccountNames();
		for (String accountName : allAccountNames) {
			System.out.println("accountName:"+accountName);
			if (accountName.equals(account)) {
				isNew = false;
				break;
			}
		}
		return isNew;
	}
}
