/*
 * Drives UserAonegame as a game would, under Robolectric, against an AoneApiServer that setUp
 * starts afresh for each test and tearDown stops. Results come back through the log:
 * Loop.awaitResults waits until the "UserWrapper" tag holds n "code msg" entries, so each index
 * counts every result logged earlier in the same test. The leading number is the code, as in "0
 * init success" or "1 SDK init failed". configDeveloperInfo supplies the Adjust_Key table from
 * devInfo(), and tests then look in the "Adjust" and "AnalyticsAdjust" logs for the tokens and
 * messages that events produced.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.res.AssetManager;

import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.utils.AoneUtils;
import com.milerix.plugin.AdjustApplication;
import com.milerix.plugin.AonePluginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.AoneApiServer;
import testsupport.AoneTestServer;
import testsupport.Loop;

/** The Aone SDK core through UserAonegame, as a game calls it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserAonegameTest.App.class)
public class UserAonegameTest {

    /** The game's application: AdjustApplication starts Adjust (granted the manifest's permissions). */
    public static class App extends AdjustApplication {
        @Override
        public void onCreate() {
            // Permissions are granted before super.onCreate(), so they are already held when
            // AdjustApplication starts Adjust there.
            shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
            super.onCreate();
        }
    }

    /** A game whose assets hold an aonesdk.json without appId. */
    public static class NoAppIdActivity extends Activity {
        /**
         * Static because Robolectric builds the activity itself, and no constructor argument can
         * reach it; a test assigns it before buildActivity, and every NoAppIdActivity then returns
         * this same AssetManager.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    private AoneApiServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // A new server for each test; start() also points AoneGame at its host, so every SDK
        // request in the test reaches this server.
        server = AoneTestServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Hashtable<String, String> devInfo() {
        Hashtable<String, String> info = new Hashtable<String, String>();
        // Maps event names to Adjust tokens, with pairs separated by & rather than commas. Tests
        // later find lgn001, lvl001 and hero01 in the Adjust log when the login, level_up and "get
        // hero" events fire.
        info.put("Adjust_Key", "{\"login\":\"lgn001\"&\"level_up\":\"lvl001\"&\"get hero\":\"hero01\"}");
        return info;
    }

    private UserAonegame loggedIn() {
        UserAonegame user = new UserAonegame(game);
        user.configDeveloperInfo(devInfo());
        user.login();
        // Assumes no UserWrapper result was logged earlier in the test: result 0 is the init
        // result that configDeveloperInfo produces and result 1 is the login.
        assertEquals("0 Login successed", Loop.awaitResults("UserWrapper", 2, 10000).get(1));
        return user;
    }

    private static JSONObject role(String action) throws Exception {
        return new JSONObject().put("aoneRoleId", "r1").put("aoneRoleName", "Hero").put("aoneRoleLevel", "3")
                .put("aoneGroupId", "s1").put("aoneGroupName", "Server 1").put("aoneRoleVip", "0").put("action", action);
    }

    @Test
    public void initGuestLoginLogoutAndTheSameAccountAgain() {
        UserAonegame user = new UserAonegame(game);
        user.login();
        // Logging in before configDeveloperInfo fails init, which is result 0; configuring
        // afterwards still succeeds, as result 1.
        assertEquals("1 SDK init failed", Loop.awaitResults("UserWrapper", 1, 5000).get(0));
        user.configDeveloperInfo(devInfo());
        assertEquals("0 init success", Loop.awaitResults("UserWrapper", 2, 5000).get(1));

        user.login();
        assertEquals("0 Login successed", Loop.awaitResults("UserWrapper", 3, 10000).get(2));
        assertTrue(user.isLogined());
        String uid = user.getUId();
        String token = user.getSessionID();
        assertTrue(uid.length() > 0 && token.length() > 0);

        user.logout();
        assertEquals("3 logout succeed", Loop.awaitResults("UserWrapper", 4, 5000).get(3));
        assertFalse(user.isLogined());

        user.login();
        assertEquals("0 Login successed", Loop.awaitResults("UserWrapper", 5, 10000).get(4));
        // Logging in again after logout returns the same UId with a fresh session id.
        assertEquals(uid, user.getUId());
        assertNotEquals(token, user.getSessionID());
    }

    @Test
    public void noAnswerFromTheServerToastsTheNetError() {
        UserAonegame user = new UserAonegame(game);
        user.configDeveloperInfo(devInfo());
        // Waits until the products of CHANNEL_CONFIG have been fetched, so init has finished
        // against the running server and only the login meets the stopped one.
        Loop.until(() -> !AoneGame.getProducts().isEmpty(), 5000); // the channel config is in
        server.stop();
        user.login();
        // The failure is observed through the latest toast, carrying code -1, rather than through
        // a UserWrapper result.
        Loop.until(() -> "Network error (-1)".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(user.isLogined());
    }

    @Test
    public void selectLangSetsTheSdkAndResourceLanguage() {
        UserAonegame user = new UserAonegame(game);
        // AoneGame keeps its version info beyond this test, so the language is saved here to be
        // restored at the end.
        String lang = AoneGame.getVersionInfo().app_lang;
        user.selectLang("en");
        assertEquals("en", AoneGame.getLang());
        user.selectLang("zhcn");
        assertEquals("zhcn", AoneGame.getLang());
        // selectLang also changes the Activity's resource configuration: "zhcn" becomes
        // Locale.SIMPLIFIED_CHINESE.
        assertEquals(Locale.SIMPLIFIED_CHINESE, game.getResources().getConfiguration().locale);
        AoneGame.getVersionInfo().app_lang = lang; // later tests pay in the SDK's own language
    }

    @Test
    public void aonesdkJsonWithoutAppIdFailsInit() throws Exception {
        // Builds a one-entry APK whose assets/aonesdk.json has an appKey but no appId;
        // deleteOnExit removes the file when the JVM ends.
        File apk = File.createTempFile("noappid", ".apk");
        apk.deleteOnExit();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/aonesdk.json"));
        zip.write("{\"appKey\":\"k\"}".getBytes("UTF-8"));
        zip.close();
        // AssetManager's no-argument constructor and addAssetPath are not public Android API, so
        // both are reached by reflection; the new manager serves only the temporary APK's assets.
        NoAppIdActivity.assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(NoAppIdActivity.assets, apk.getPath());

        UserAonegame user = new UserAonegame(Robolectric.buildActivity(NoAppIdActivity.class).setup().get());
        user.configDeveloperInfo(devInfo());
        // Only the result code is checked: '1' at the start of the first UserWrapper result.
        assertEquals('1', Loop.awaitResults("UserWrapper", 1, 5000).get(0).charAt(0));
        // no aonesdk.json at all
        NoAppIdActivity.assets = AssetManager.class.getDeclaredConstructor().newInstance();
        // An AssetManager with no path added serves no aonesdk.json at all. This second failure is
        // result 1 because both instances log under the same tag.
        new UserAonegame(Robolectric.buildActivity(NoAppIdActivity.class).setup().get()).configDeveloperInfo(devInfo());
        assertEquals('1', Loop.awaitResults("UserWrapper", 2, 5000).get(1).charAt(0));
    }

    @Test
    public void roleDataGoesToTheServerAndToAdjust() throws Exception {
        UserAonegame user = loggedIn();
        // JSONObject.put with a null value removes the key, so this first submission has no
        // aoneRoleVip; after both submissions the server holds exactly one role for the user.
        user.submitRoleData(role("login").put("aoneRoleVip", null));
        user.submitRoleData(role("login"));
        Loop.until(() -> server.roles(user.getUId()).length() > 0, 10000);
        // lgn001 is the token that devInfo maps the login event to.
        Loop.until(() -> Loop.logged("Adjust", "event'lgn001'"), 10000);
        assertEquals(1, server.roles(user.getUId()).length());

        user.createRole(role("create"));
        user.createRole(role("create"));
        Loop.until(() -> Loop.logged("Adjust", "event'hero01'"), 10000);
        // Two createRole calls for the same role log "get hero" only once. Counting the exact
        // AnalyticsAdjust messages would catch a second one, which the Adjust log check above
        // cannot.
        int heroes = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsAdjust")) {
            heroes += item.msg.equals("logEvent with params, event id is:get hero") ? 1 : 0;
        }
        assertEquals(1, heroes);
    }

    @Test
    public void logEventIsMappedThroughAdjustKeyAndLifecycleReachesThePlugins() {
        UserAonegame user = new UserAonegame(game);
        user.configDeveloperInfo(devInfo());
        // Waits for the init result before any event is sent.
        Loop.awaitResults("UserWrapper", 1, 5000);
        user.logEvent("level_up");
        // level_up reaches Adjust under its mapped token lvl001.
        Loop.until(() -> Loop.logged("Adjust", "event'lvl001'"), 10000);

        // The listener that PluginWrapper hands out forwards activity lifecycle calls to the
        // loaded plugins, so AnalyticsAdjust logs onActivityCreate even when handed a null
        // Activity.
        PluginWrapper.getActivityEventListener().onActivityCreate(null);
        assertTrue(Loop.logged("AnalyticsAdjust", "onActivityCreate"));
    }

    @Test
    public void adjustReadsItsKeysOnAnyFirstEventAndSendsWithoutThem() throws Exception {
        UserAonegame user = new UserAonegame(game);
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("Adjust_Key", "{\"purchase\":\"buy001\"}");
        user.configDeveloperInfo(info);
        Loop.awaitResults("UserWrapper", 1, 5000);
        // The \\Z delimiter matches only at the end of input, so next() returns the whole
        // aoneconfig.json asset as one string.
        JSONObject config = new JSONObject(new Scanner(game.getAssets().open("aoneconfig.json")).useDelimiter("\\Z").next());
        AonePluginManager.load(game, config); // a new AnalyticsAdjust: the purchase is its first event
        Hashtable<String, Object> purchase = new Hashtable<String, Object>();
        purchase.put("price_double", 0.99);
        purchase.put("currency", "USD");
        purchase.put("name", "60 Gems");
        AoneGame.analytics("purchase", purchase);
        // 0.99 is logged with five decimals under buy001, the token this Adjust_Key maps purchase
        // to.
        Loop.until(() -> Loop.logged("Adjust", "(0.99000 USD, 'buy001')"), 5000);

        AonePluginManager.setConfingInfo(new Hashtable<String, String>()); // no Adjust_Key
        AonePluginManager.load(game, config);
        user.logEvent("level_up");
        // With empty config info there is no Adjust_Key, yet level_up is still sent, with the
        // event name itself as its token.
        Loop.until(() -> Loop.logged("AnalyticsAdjust", "eventToken:level_up"), 5000);
        AonePluginManager.setConfingInfo(devInfo()); // the other tests' keys
        AonePluginManager.load(game, config);
    }

    @Test
    public void userNamePasswordAndPhoneChecksToastTheirRule() {
        // Each row is a rejected name and the toast it raises: empty, "abc" too short, "player-1"
        // containing a hyphen and "12345678" all digits. "player_1" then passes with letters, a
        // digit and _.
        String[][] users = {{"", "User name cannot be empty"}, {"abc", "User name must be 6–16 letters, digits or _"},
                {"player-1", "User name must be 6–16 letters, digits or _"}, {"12345678", "User name cannot be all digits"}};
        for (String[] c : users) {
            assertFalse(AoneUtils.checkUserValid(game, c[0]));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(AoneUtils.checkUserValid(game, "player_1"));
        assertFalse(AoneUtils.checkPasswordValid(game, ""));
        assertEquals("Password cannot be empty", ShadowToast.getTextOfLatestToast());
        // Five characters are one short of the minimum, while the six of "secret" pass; likewise a
        // ten-digit phone number fails and the eleven-digit one passes.
        assertFalse(AoneUtils.checkPasswordValid(game, "12345"));
        assertEquals("Password must be 6–16 characters", ShadowToast.getTextOfLatestToast());
        assertTrue(AoneUtils.checkPasswordValid(game, "secret"));
        assertFalse(AoneUtils.checkPhoneValid(game, "1380013800"));
        assertEquals("Phone number must be 11 digits", ShadowToast.getTextOfLatestToast());
        assertTrue(AoneUtils.checkPhoneValid(game, "13800138000"));
    }
}
