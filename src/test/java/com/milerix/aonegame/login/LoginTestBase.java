package com.milerix.aonegame.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.EditText;

import com.milerix.aonegame.R;
import com.milerix.aonegame.model.AoneLoginManager;
import com.milerix.plugin.AonePluginManager;

import org.cocos2dx.plugin.UserAonegame;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;

import java.util.Hashtable;
import java.util.List;

import standin.AoneApiServer;
import testsupport.AoneTestServer;
import testsupport.Loop;

/** A game with UserAonegame inited on the given aoneconfig settings, against a new API stand-in. */
abstract class LoginTestBase {
	/**
	 * A user_sdks member written without braces, so it can be spliced into a config string next to
	 * other members.
	 */
	static final String SIGN_IN = "\"user_sdks\":[{\"name\":\"signin\",\"class_name\":\"standin.SignInStandin\","
			+ "\"init_params\":{\"account\":\"player@example.com\"}}]";
	AoneApiServer server;
	Activity game;
	UserAonegame user;

	void start(String config) throws Exception {
		server = AoneTestServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		user = new UserAonegame(game);
		AonePluginManager.load(game, new JSONObject(config));
		AoneLoginManager.setLogined(false); // a new app session
		user.configDeveloperInfo(new Hashtable<String, String>());
		// Init is result 1 of every test, so later results start at index 2.
		assertEquals("0 init success", Loop.awaitResults("UserWrapper", 1, 5000).get(0));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The n-th result of the user plug-in ("code msg"). */
	static String result(int n) {
		// Results build up across the test, so n counts from the init result. The call waits up to
		// 5 seconds for the n-th result to exist.
		List<String> results = Loop.awaitResults("UserWrapper", n, 5000);
		return results.get(n - 1);
	}

	<T extends Activity> T next(Class<T> cls) {
		// A one-slot array, because the lambda can only assign through an effectively final
		// holder. getNextStartedActivity consumes the intent, so each call takes the next start.
		Intent[] intent = new Intent[1];
		Loop.until(() -> (intent[0] = shadowOf(game).getNextStartedActivity()) != null, 5000);
		assertEquals(cls.getName(), intent[0].getComponent().getClassName());
		// The activity is built with the very intent the game sent, so that intent's extras reach
		// it.
		return Robolectric.buildActivity(cls, intent[0]).setup().get();
	}

	static Fragment screen(Activity act, Class<? extends Fragment> cls) {
		Loop.until(() -> cls.isInstance(act.getFragmentManager().findFragmentById(android.R.id.content)), 5000);
		return act.getFragmentManager().findFragmentById(android.R.id.content);
	}

	static void type(Activity act, String user, String password) {
		((EditText) act.findViewById(R.id.edit_user)).setText(user);
		((EditText) act.findViewById(R.id.edit_password)).setText(password);
	}

	static void click(Activity act, int id) {
		act.findViewById(id).performClick();
	}
}
