package com.milerix.aonegame.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.milerix.aonegame.utils.AoneUiUtils;

import java.util.Hashtable;

/**
 * Base of the login screens: user and password fields and the resource helpers.
 */
public class InputUserFragment extends Fragment {

    public interface OnDeleteListItemListener {
        void onDelete(int index);
    }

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
    protected boolean mNeedPassword;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        if (activity instanceof OnChangeFragmentListener) {
            mChangeListener = (OnChangeFragmentListener) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditText_user = (EditText) view.findViewById(getResId("edittext_user"));
        mEditText_password = (EditText) view.findViewById(getResId("edittext_password"));
        mImageOpen = view.findViewById(getResId("image_open"));
    }

    protected void setNeedPassword(boolean need) {
        mNeedPassword = need;
    }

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

    protected Hashtable<String, Object> getLoginUId(String userId) {
        Hashtable<String, Object> data = new Hashtable<String, Object>();
        data.put("userId", userId);
        return data;
    }
}
