/*
 * Activity that shows one login fragment at a time in its content area. Fragments ask it to switch
 * screens through OnChangeFragmentListener, and it replaces the current fragment.
 */
package com.milerix.aonegame.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * Hosts the account login screens (login ways "0", "6" and "8") and switches between them:
 * 1 AoneLoginFragment, 4 AoneBindAccountFragment, 8 AoneBindAoneAccountFragment. Back cancels the
 * login.
 */
public class AoneLoginActivity extends Activity implements InputUserFragment.OnChangeFragmentListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on a fresh start; after recreation the fragment manager restores the shown
		// fragment, and adding screen 1 again would replace it.
		if (savedInstanceState == null) {
			onChangeFragment(1, 0);
		}
	}

	@Override
	public void onChangeFragment(int to, int from) {
		Fragment fragment;
		// Any code other than 4 or 8, including 1, gives the main login screen.
		if (to == 4) {
			fragment = new AoneBindAccountFragment();
		} else if (to == 8) {
			fragment = new AoneBindAoneAccountFragment();
		} else {
			fragment = new AoneLoginFragment();
		}
		// No back-stack entry is added, so the previous screen is dropped rather than kept to
		// return to.
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	@Override
	public void onBackPressed() {
		AoneOveaseasActivity.cancel(this);
	}
}
