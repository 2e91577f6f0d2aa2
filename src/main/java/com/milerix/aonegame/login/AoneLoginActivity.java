package com.milerix.aonegame.login;

import android.app.Activity;

/**
 * 登录界面 (login ways "0", "6", "8"): hosts the login screens.
 */
public class AoneLoginActivity extends Activity implements InputUserFragment.OnChangeFragmentListener {
    @Override
    public void onChangeFragment(int to, int from) {
    }
}
