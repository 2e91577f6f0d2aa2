package com.milerix.aonegame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.R;
import com.milerix.plugin.AonePluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login ways "1" and "3" through the sign-in stand-in, and binding a guest to a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends LoginTestBase {

	@Test
	public void wayOneSignsInTheSameAccountTwice() throws Exception {
		start("{\"login_way\":\"1\"," + SIGN_IN + "}");
		user.login();
		assertEquals("0 Login successed", result(2));
		String uid = user.getUId();
		user.logout();
		user.login();
		assertEquals("0 Login successed", result(4));
		assertEquals(uid, user.getUId());
	}

	@Test
	public void wayOneWithoutUserSdkFails() throws Exception {
		start("{\"login_way\":\"1\"}");
		user.login();
		// Way 1 with no user SDK configured fails at once, with no screen.
		assertEquals("1 Login failed", result(2));
	}

	@Test
	public void overseaScreenCancelsReopensAndLogsIn() throws Exception {
		start("{\"login_way\":\"3\"," + SIGN_IN + "}");
		user.login();
		AoneOveaseasActivity act = next(AoneOveaseasActivity.class);
		act.onBackPressed();
		assertEquals("2 Login cancel", result(2));
		AoneGame.onResume(); // the game comes back while logged out
		act = next(AoneOveaseasActivity.class);
		// Quick login on the reopened screen is result 3 and closes the screen.
		click(act, R.id.button_quick_login);
		assertEquals("0 Login successed", result(3));
		assertTrue(act.isFinishing());

		user.logout();
		user.login();
		// The logout takes 4. On the reopened screen, child 0 of layout_user_sdks is the signin
		// button, the only user SDK configured, and it gives result 5.
		act = next(AoneOveaseasActivity.class);
		((ViewGroup) act.findViewById(R.id.layout_user_sdks)).getChildAt(0).performClick();
		assertEquals("0 Login successed", result(5));
		assertTrue(act.isFinishing());
	}

	@Test
	public void guestBindsToTheSignInOnScreenOne() throws Exception {
		start("{\"login_way\":\"0\",\"need_bind_quick_login_account\":\"yes\"," + SIGN_IN + "}");
		user.login();
		AoneLoginActivity act = next(AoneLoginActivity.class);
		screen(act, AoneLoginFragment.class);
		click(act, R.id.button_quick_login);
		screen(act, AoneBindAccountFragment.class);
		// The guest's user id is read before binding, to check that the sign-in keeps it.
		String guest = AoneGame.getUserId();
		click(act, R.id.button_bind_account);
		// Binding returns to the login fragment with the account form hidden, so the bind goes
		// through the SDK buttons. No result is posted until that bind, so it is result 2.
		screen(act, AoneLoginFragment.class);
		assertEquals(View.GONE, act.findViewById(R.id.layout_account_login).getVisibility());
		((ViewGroup) act.findViewById(R.id.layout_user_sdks)).getChildAt(0).performClick();
		assertEquals("0 Login successed", result(2));
		assertEquals(guest, user.getUId());

		// the sign-in now logs in the guest account
		AonePluginManager.load(game, new JSONObject("{\"login_way\":\"1\"," + SIGN_IN + "}"));
		user.logout();
		user.login();
		assertEquals("0 Login successed", result(4));
		assertEquals(guest, user.getUId());
	}
}
