/*
 * Activity with a guest button and one button per user SDK. A tagged button starts that SDK's
 * login through AoneGame.thirdPartyLogin2, and the untagged one starts AoneGame.quickLogin; both
 * use the listener stored in AoneGame. The two static helpers are shared with AoneLoginActivity
 * and AoneLoginFragment.
 */
package com.milerix.aonegame.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.AoneLoginListener;
import com.milerix.aonegame.utils.AoneUiUtils;
import com.milerix.plugin.AonePluginManager;

/**
 * The oversea login screen (login ways "3", "4", "5" and "7"): guest login and one button per user
 * SDK. A login closes it; back cancels.
 */
public class AoneOveaseasActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AoneUiUtils.getResLayoutId(this, "aone_oversea_login"));
		findViewById(AoneUiUtils.getResId(this, "button_quick_login")).setOnClickListener(this);
		addUserSdkButtons((ViewGroup) findViewById(AoneUiUtils.getResId(this, "layout_user_sdks")), "aone_login_with", this);
	}

	/** One button per user SDK, tagged with its name; textName is a format string for the name. */
	static void addUserSdkButtons(ViewGroup sdks, String textName, View.OnClickListener listener) {
		Context ctx = sdks.getContext();
		// Buttons are added in the order the plug-in manager lists the names; an empty list adds
		// none.
		for (String name : AonePluginManager.getUserSdkNames()) {
			Button button = new Button(ctx);
			button.setText(ctx.getString(AoneUiUtils.getResStringId(ctx, textName), name));
			// The tag is what the onClick handlers read, both to tell SDK buttons apart from the
			// others and to pass the name on.
			button.setTag(name);
			button.setOnClickListener(listener);
			sdks.addView(button);
		}
	}

	@Override
	public void onClick(View view) {
		// The guest button is the only untagged view with this listener, so the else branch is
		// always the guest login.
		if (view.getTag() != null) {
			AoneGame.thirdPartyLogin2(this, AoneGame.getLoginListener(), (String) view.getTag());
		} else {
			AoneGame.quickLogin(this, AoneGame.getLoginListener());
		}
	}

	@Override
	public void onBackPressed() {
		cancel(this);
	}

	/** Back on a login screen: the login is cancelled and the screen closes. */
	static void cancel(Activity screen) {
		AoneLoginListener listener = AoneGame.getLoginListener();
		// With no listener set, nobody is told, but the screen still closes.
		if (listener != null) {
			listener.onLoginCanceled();
		}
		screen.finish();
	}
}
