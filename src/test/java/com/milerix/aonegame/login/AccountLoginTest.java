/*
 * Drives login way "0" end to end, as a game would: UserAonegame.login starts AoneLoginActivity,
 * and the tests click and type on its fragments through the LoginTestBase helpers, then read the
 * user plug-in's results. Results build up within a test, and index 1 is always the init from
 * start, so each later login, cancel or logout takes the next index. AoneKeeper's saved accounts
 * and the bound guest last across the logouts inside a test, and the later steps depend on that.
 */
package com.milerix.aonegame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milerix.aonegame.R;
import com.milerix.aonegame.model.AoneAccountInfo;
import com.milerix.aonegame.model.AoneKeeper;

import org.cocos2dx.plugin.AonegameWrapper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Loop;

/** Login way "0": the account login screens, with no user SDK configured. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends LoginTestBase {

	@Test
	public void guestBindsAnAccountThenLogsInWithIt() throws Exception {
		// With need_bind_quick_login_account "yes", quick login goes to the bind screen before the
		// login finishes.
		start("{\"login_way\":\"0\",\"need_bind_quick_login_account\":\"yes\"}");
		user.login();
		AoneLoginActivity act = next(AoneLoginActivity.class);
		screen(act, AoneLoginFragment.class);
		click(act, R.id.button_quick_login);
		screen(act, AoneBindAccountFragment.class);
		click(act, R.id.button_bind_account);
		screen(act, AoneBindAoneAccountFragment.class);
		type(act, "player01", "secret1");
		click(act, R.id.button_bind_aone_account);
		assertEquals("0 Login successed", result(2));
		assertEquals("player01", new JSONObject(AonegameWrapper.getUserInfo()).getString("displayName"));
		assertTrue(act.isFinishing());
		// The uid of the bound guest. The password login below must give back this same uid.
		String uid = user.getUId();

		user.logout();
		user.login();
		act = next(AoneLoginActivity.class);
		screen(act, AoneLoginFragment.class);
		// The login screen comes up prefilled with the last account name.
		assertEquals("player01", ((EditText) act.findViewById(R.id.edit_user)).getText().toString());
		type(act, "player01", "wrong12");
		click(act, R.id.button_login);
		// The rejected password only shows a toast, the aone_net_error text filled with 1005, and
		// posts no result. So the success below is index 4, because the logout took 3.
		String wrong = act.getString(R.string.aone_net_error, 1005);
		Loop.until(() -> wrong.equals(ShadowToast.getTextOfLatestToast()), 5000);
		type(act, "player01", "secret1");
		click(act, R.id.button_login);
		assertEquals("0 Login successed", result(4));
		assertEquals(uid, user.getUId());

		// the device's quick account is bound now: binding it again shows the dialog
		user.logout();
		user.login();
		act = next(AoneLoginActivity.class);
		screen(act, AoneLoginFragment.class);
		// Opening the saved-account list and deleting row 0 must remove player01 from AoneKeeper's
		// names.
		click(act, R.id.button_accounts);
		ListView list = (ListView) act.findViewById(R.id.list_accounts);
		assertEquals(View.VISIBLE, list.getVisibility());
		list.getAdapter().getView(0, null, list).findViewById(R.id.image_delete).performClick();
		assertFalse(AoneKeeper.getAllAccountNames().contains("player01"));
		click(act, R.id.button_quick_login);
		screen(act, AoneBindAccountFragment.class);
		click(act, R.id.button_bind_account);
		screen(act, AoneBindAoneAccountFragment.class);
		type(act, "player02", "secret2");
		click(act, R.id.button_bind_aone_account);
		// The guest is already bound to player01, so binding it to player02 is refused with a
		// dialog that names player01, and the screen stays open.
		Loop.until(() -> ShadowDialog.getLatestDialog() instanceof AoneCustomDialog, 5000);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_content))
				.getText().toString().contains("player01"));
		assertFalse(act.isFinishing());
	}

	@Test
	public void aReusedRowDeletesTheAccountItShows() throws Exception {
		start("{\"login_way\":\"0\"}");
		ArrayList<AoneAccountInfo> accounts = new ArrayList<AoneAccountInfo>(Arrays.asList(
				new AoneAccountInfo("player01", "secret1", "aone"), new AoneAccountInfo("player02", "secret2", "aone")));
		List<Integer> deleted = new ArrayList<Integer>();
		AoneAccuontAdapter adapter = new AoneAccuontAdapter(game, accounts);
		adapter.setOnDeleteItemListener(deleted::add);
		// getView(1, row) rebinds the row built for position 0, so its delete click must report 1.
		// The adapter only reports the index and leaves the list unchanged, as player01 is still
		// first.
		View row = adapter.getView(0, null, null);
		adapter.getView(1, row, null).findViewById(R.id.image_delete).performClick();
		assertEquals("player01", accounts.get(0).getAccount());
		assertEquals(Arrays.asList(1), deleted);
	}

	@Test
	public void badInputStaysBackCancelsGuestLogsInAtOnce() throws Exception {
		start("{\"login_way\":\"0\"}");
		user.login();
		AoneLoginActivity act = next(AoneLoginActivity.class);
		screen(act, AoneLoginFragment.class);
		// Each case holds a username, a password and the name of the string resource its toast
		// must show. The name is resolved with getIdentifier at run time.
		String[][] cases = {{"", "secret1", "aone_username_cannot_empty"}, {"ab", "secret1", "aone_wrong_username_format"},
				{"player01", "123", "aone_wrong_password_format"}};
		for (String[] c : cases) {
			type(act, c[0], c[1]);
			click(act, R.id.button_login);
			assertEquals(act.getString(act.getResources().getIdentifier(c[2], "string", act.getPackageName())),
					ShadowToast.getTextOfLatestToast());
		}
		// The show-password button drops the PasswordTransformationMethod, so the password shows
		// as plain text.
		click(act, R.id.button_show_password);
		assertFalse(((EditText) act.findViewById(R.id.edit_password)).getTransformationMethod()
				instanceof PasswordTransformationMethod);
		// None of the bad inputs closed the screen, and pressing back then cancels as result 2.
		assertFalse(act.isFinishing());
		act.onBackPressed();
		assertEquals("2 Login cancel", result(2));

		user.login();
		act = next(AoneLoginActivity.class);
		screen(act, AoneLoginFragment.class);
		// Without need_bind_quick_login_account, quick login finishes at once as result 3, with no
		// bind screen.
		click(act, R.id.button_quick_login);
		assertEquals("0 Login successed", result(3));
		assertTrue(act.isFinishing());
	}
}
