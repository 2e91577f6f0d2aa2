/*
 * Form for binding to an aone username and password typed by the player. onCreate sets login state
 * 8 and applies the game language; the view then wires a bind and a back button onto the input
 * fields inherited from InputUserFragment. Bind validates the input, sends it through
 * AoneRequest.bindAccount2 and on success stores the credentials, completes login and closes the
 * activity; back switches with fragment change (4, 8).
 */
package com.milerix.aonegame.login;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milerix.aonegame.AoneConstants;
import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.model.AoneLoginManager;
import com.milerix.aonegame.net.AoneRequest;
import com.milerix.aonegame.utils.AoneUiUtils;
import com.milerix.aonegame.utils.AoneUtils;

public class AoneBindAoneAccountFragment extends InputUserFragment implements
		View.OnClickListener {
	public static String TAG = AoneBindAoneAccountFragment.class.getSimpleName();

	private View mButtonBindAccount;
	
	private View mButtonBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置登录界面的状态
		AoneUiUtils.setLoginState(8);
		AoneUtils.setLang(mContext, AoneGame.getLang());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				getResLayoutId("aone_login_aone_bind"),
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mButtonBindAccount = view.findViewById(getResId("button_bind_aone_account"));
		mButtonBack = view.findViewById(getResId("button_back"));

		mEditText_user.setHint(getResStringId("aone_regist_username_hint"));
		mEditText_password.setHint(getResStringId("aone_regist_password_hint"));
		mButtonBindAccount.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
		setNeedPassword(true);
		// INVISIBLE hides mImageOpen but keeps its layout space.
		mImageOpen.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == getResId("button_back")) {
			// 返回
			AoneUiUtils.isViewCanClick(mButtonBack, false);
			mChangeListener.onChangeFragment(4, 8);
		} else if (view.getId() == getResId("button_bind_aone_account")) {
			// 绑定账号
			AoneUiUtils.isViewCanClick(mButtonBindAccount, false);
			bindAccount();
		}
	}

	public void bindAccount() {
		mUser = mEditText_user.getText().toString();
		mPassword = mEditText_password.getText().toString();
		// 判断是否符合规范
		if (!AoneUtils.checkUserValid(mContext, mUser)
				|| !AoneUtils.checkPasswordValid(mContext, mPassword)) {
			// No request is sent on invalid input, so the button must be re-enabled here or it
			// would stay disabled.
			AoneUiUtils.isViewCanClick(mButtonBindAccount, true);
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
						// Re-enabled and loading dismissed for every response code, including the
						// error and already-bound cases.
						AoneUiUtils.isViewCanClick(mButtonBindAccount, true);
						AoneUiUtils.dismissLoading(mContext);
					}
				});
	}

	/**
	 * 显示已绑定过账号的提示
	 */
	public void showAlreadyBindAccount(String bindAccount) {
		AoneCustomDialog dialog = new AoneCustomDialog(mContext, 1);
		dialog.setTitle(getResString("aone_repeat_bind"));
		String content = getResString("aone_repeat_bind_remind");
		content = String.format(content, bindAccount);
		dialog.setContentText(content);
		dialog.show();
	}
	
	private void onBindAccountSuccess(String userId, String token) {
		// Unlike AoneBindAccountFragment, success here also finishes login through onLoginSuccess
		// and closes the hosting activity, so mContext must be an Activity or the cast throws.
		AoneLoginManager.replaceTempAccount(mUser, mPassword);
		AoneLoginManager.saveUserId(userId);
		AoneLoginManager.saveToken(token);
		AoneUiUtils.showNetSuccess(mContext, getResString("aone_bind_success"));
		AoneUiUtils.showLoginSuccess(mContext, mUser);
		AoneLoginManager.onLoginSuccess(mContext, userId, token);
		((Activity) mContext).finish();
	}
}
