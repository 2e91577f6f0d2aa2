/*
 * Drives the login screens. login() calls the user plug-in's login, takes the Activity it starts
 * and builds it under Robolectric, and the example then types credentials and clicks as a player
 * would. config swaps the plug-in configuration between login ways. mark records how many
 * UserWrapper results exist and await waits for the next one, so mark has to run before the action
 * whose result await reads. Each step prints its label, its result and the current uid.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.milerix.aonegame.R;
import com.milerix.plugin.AonePluginManager;

import org.cocos2dx.plugin.InterfaceUser;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.Hashtable;

import standin.AoneApiServer;
import testsupport.AoneTestServer;
import testsupport.Loop;

/**
 * Login screens as a game meets them: account login (way "0": guest, bind an own account, log in
 * with it), sign-in login (way "1") and the oversea screen (way "3"). Each login way is set as the
 * game's aoneconfig.json would set it.
 */
public class LoginExample {
	/**
	 * Static so the helpers reach the activity and the plug-in without parameters; both are set at
	 * the start of run.
	 */
	private static Activity game;
	private static InterfaceUser user;

	static void run(Activity game) throws Exception {
		LoginExample.game = game;
		// The test server answers the plug-in's API calls for the whole run and is stopped at the
		// end.
		AoneApiServer server = AoneTestServer.start();
		user = (InterfaceUser) ExampleHost.create("org.cocos2dx.plugin.UserAonegame", game);
		mark();
		user.configDeveloperInfo(new Hashtable<String, String>());
		await("init");

		config("{\"login_way\":\"0\",\"need_bind_quick_login_account\":\"yes\"}");
		Activity screen = login();
		screen.findViewById(R.id.button_quick_login).performClick();
		// The bind button appears only after quick login finishes, so the example polls for it
		// instead of clicking at once.
		Loop.until(() -> screen.findViewById(R.id.button_bind_account) != null, 5000);
		screen.findViewById(R.id.button_bind_account).performClick();
		Loop.until(() -> screen.findViewById(R.id.button_bind_aone_account) != null, 5000);
		type(screen, "example01", "secret1");
		screen.findViewById(R.id.button_bind_aone_account).performClick();
		await("guest bound to example01");
		user.logout();
		Activity again = login();
		type(again, "example01", "secret1");
		again.findViewById(R.id.button_login).performClick();
		await("account login as example01");
		user.logout();

		config("{\"login_way\":\"1\",\"user_sdks\":[{\"name\":\"signin\",\"class_name\":\"standin.SignInStandin\","
				+ "\"init_params\":{\"account\":\"player@example.com\"}}]}");
		// This login way opens no screen that the example handles, so login is called directly
		// rather than through login().
		mark();
		user.login();
		await("sign-in login");
		user.logout();

		config("{\"login_way\":\"3\",\"user_sdks\":[{\"name\":\"signin\",\"class_name\":\"standin.SignInStandin\","
				+ "\"init_params\":{\"account\":\"player@example.com\"}}]}");
		Activity oversea = login();
		((ViewGroup) oversea.findViewById(R.id.layout_user_sdks)).getChildAt(0).performClick();
		await("oversea screen sign-in login");
		user.logout();
		server.stop();
	}

	private static void config(String json) throws Exception {
		AonePluginManager.load(game, new JSONObject(json));
	}

	/** login(), then the login screen that it opens. */
	@SuppressWarnings("unchecked")
	private static Activity login() throws Exception {
		mark();
		user.login();
		// A one-element array lets the lambda store the Intent it finds while polling.
		Intent[] intent = new Intent[1];
		Loop.until(() -> (intent[0] = shadowOf(game).getNextStartedActivity()) != null, 5000);
		Class<Activity> cls = (Class<Activity>) Class.forName(intent[0].getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(cls, intent[0]).setup().get();
		// Every screen used here is treated as ready once button_quick_login exists, including the
		// oversea screen.
		Loop.until(() -> screen.findViewById(R.id.button_quick_login) != null, 5000);
		return screen;
	}

	private static void type(Activity screen, String name, String password) {
		((EditText) screen.findViewById(R.id.edit_user)).setText(name);
		((EditText) screen.findViewById(R.id.edit_password)).setText(password);
	}

	/**
	 * Number of UserWrapper results at the last mark; await reads the entry at this index.
	 */
	private static int seen;

	private static void mark() {
		seen = Loop.results("UserWrapper").size();
	}

	private static void await(String what) {
		String result = Loop.awaitResults("UserWrapper", seen + 1, 5000).get(seen);
		System.out.println("LoginExample: " + what + " -> " + result + ", uid " + user.getUId());
	}
}
