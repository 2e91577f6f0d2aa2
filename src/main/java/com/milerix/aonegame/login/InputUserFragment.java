/*
 * Base fragment shared by the login screens. onAttach keeps the host both as the Context and as
 * the change listener, and onViewCreated looks up the shared views by resource name. Subclasses
 * call super.onViewCreated first, so these fields are set before their own setup. The
 * saved-account list is loaded from AoneLoginManager and wired up only when the layout has the
 * accounts button.
 */
package com.milerix.aonegame.login;

import android.app.Fragment;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.milerix.aonegame.model.AoneAccountInfo;
import com.milerix.aonegame.model.AoneLoginManager;
import com.milerix.aonegame.utils.AoneUiUtils;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Base of the login screens: the user and password fields, the password toggle, the saved-account
 * list and the resource helpers. The host activity is the change listener.
 */
public class InputUserFragment extends Fragment {

	/**
	 * Set on the account adapter below; the index it gets is applied to the account list as it was
	 * loaded.
	 */
	public interface OnDeleteListItemListener {
		void onDelete(int index);
	}

	/** Screen codes: 1 login, 4 bind after quick login, 8 bind an own account. */
	public interface OnChangeFragmentListener {
		void onChangeFragment(int to, int from);
	}

	protected Context mContext;
	protected String mUser;
	protected String mPassword;
	protected EditText mEditText_user;
	protected EditText mEditText_password;
	protected View mImageOpen;
	protected OnChangeFragmentListener mChangeListener;
	/**
	 * The list the adapter shows; it stays null when the layout has no accounts button, because
	 * initAccountList then never runs.
	 */
	protected ArrayList<AoneAccountInfo> mAccounts;
	/**
	 * A separate copy taken at load time, so the account name to delete is read by index from the
	 * list as loaded.
	 */
	private ArrayList<AoneAccountInfo> mSaved;
	private ListView mAccountList;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// Throws ClassCastException when the host does not implement OnChangeFragmentListener.
		mChangeListener = (OnChangeFragmentListener) context;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mEditText_user = (EditText) view.findViewById(getResId("edit_user"));
		mEditText_password = (EditText) view.findViewById(getResId("edit_password"));
		mImageOpen = view.findViewById(getResId("button_accounts"));
		mAccountList = (ListView) view.findViewById(getResId("list_accounts"));
		View toggle = view.findViewById(getResId("button_show_password"));
		// Layouts without a toggle button skip this.
		if (toggle != null) {
			toggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switches on the current method: masked text becomes visible through
					// HideReturnsTransformationMethod, and anything else is masked again.
					boolean hidden = mEditText_password.getTransformationMethod() instanceof PasswordTransformationMethod;
					mEditText_password.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
							: PasswordTransformationMethod.getInstance());
				}
			});
		}
		if (mImageOpen != null) {
			initAccountList();
		}
	}

	private void initAccountList() {
		mAccounts = AoneLoginManager.getAccounts();
		mSaved = new ArrayList<AoneAccountInfo>(mAccounts);
		AoneAccuontAdapter adapter = new AoneAccuontAdapter(mContext, mAccounts);
		adapter.setOnDeleteItemListener(new OnDeleteListItemListener() {
			@Override
			public void onDelete(int index) {
				// Deletes the stored account by its name, then hides the list once the shown list
				// is empty.
				AoneLoginManager.removeAccount(mSaved.remove(index).getAccount());
				if (mAccounts.isEmpty()) {
					mAccountList.setVisibility(View.GONE);
				}
			}
		});
		mAccountList.setAdapter(adapter);
		mAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				setAccount(mAccounts.get(position));
				mAccountList.setVisibility(View.GONE);
			}
		});
		mImageOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens only when the list is closed and not empty; a tap while it is open closes
				// it, and with no accounts it stays closed.
				boolean open = mAccountList.getVisibility() != View.VISIBLE && !mAccounts.isEmpty();
				mAccountList.setVisibility(open ? View.VISIBLE : View.GONE);
			}
		});
	}

	protected void setAccount(AoneAccountInfo info) {
		mEditText_user.setText(info.getAccount());
		mEditText_password.setText(info.getPassword());
	}

	/** Shows or hides the password row. */
	protected void setNeedPassword(boolean need) {
		((View) mEditText_password.getParent()).setVisibility(need ? View.VISIBLE : View.GONE);
	}

	/**
	 * Builds the analytics payload sent after a guest login; Hashtable rejects null values, so a
	 * null userId throws NullPointerException.
	 */
	protected Hashtable<String, Object> getLoginUId(String userId) {
		Hashtable<String, Object> datas = new Hashtable<String, Object>();
		datas.put("userId", userId);
		return datas;
	}

	/**
	 * These helpers resolve names through mContext, so they work only after onAttach.
	 */
	protected int getResLayoutId(String name) {
		return AoneUiUtils.getResLayoutId(mContext, name);
	}

	protected int getResId(String name) {
		return AoneUiUtils.getResId(mContext, name);
	}

	protected int getResStringId(String name) {
		return AoneUiUtils.getResStringId(mContext, name);
	}

	protected String getResString(String name) {
		return mContext.getString(getResStringId(name));
	}
}
