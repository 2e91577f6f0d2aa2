/*
 * Robolectric tests for the share flow. Each test loads the shipped aoneconfig.json with a chosen
 * list of share plug-ins, all built from class standin.ShareStandin, then calls AoneGame.share and
 * reads the outcome from the listener. The listener appends one string per callback to results,
 * and awaitResult takes the oldest entry, so each assertion uses up exactly one callback in
 * arrival order. With one plug-in the share runs at once. With several, a grid dialog opens, and
 * the item picked decides whether a confirmation dialog comes first. tearDown restores the
 * language that setUp saved.
 */
package com.milerix.aonegame.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.GridView;

import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.R;
import com.milerix.plugin.AonePluginManager;
import com.milerix.plugin.AoneShareResultListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import testsupport.Loop;

@RunWith(RobolectricTestRunner.class)
public class AoneShareTest {
    private Activity game;
    /**
     * Each callback is stored as one string: "ok", "canceled", or the error code and message
     * joined by a space, e.g. "-1 params must be not null".
     */
    private final List<String> results = new ArrayList<String>();
    private final AoneShareResultListener listener = new AoneShareResultListener() {
        public void onSuccessed() { results.add("ok"); }
        public void onFailed(int errCode, String message) { results.add(errCode + " " + message); }
        public void onCanceled() { results.add("canceled"); }
        // onResult adds nothing to results, so no test can observe it.
        public void onResult(int retcode, String pckname) { }
    };

    /**
     * Language in force before the test, kept so tearDown can put it back.
     */
    private String lang;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        lang = AoneGame.getVersionInfo().app_lang;
    }

    @After
    public void tearDown() {
        // The share dialog sets the SDK's language to "ko"; later tests get theirs back.
        AoneGame.getVersionInfo().app_lang = lang;
    }

    /**
     * Every named plug-in gets the same class_name, so entries differ only by name. With no names,
     * share_sdks becomes an empty array, which is the no-plug-in case in failuresAndNoSharePlugin.
     */
    private void sharePlugins(String... names) throws Exception {
        JSONArray sdks = new JSONArray();
        for (String name : names) {
            sdks.put(new JSONObject().put("name", name).put("class_name", "standin.ShareStandin"));
        }
        // The shipped aoneconfig.json (with AnalyticsAdjust) with only these share plug-ins.
        JSONObject config = new JSONObject(new String(game.getAssets().open("aoneconfig.json").readAllBytes()));
        // load runs with the edited configuration before loadSharePlugins is called.
        AonePluginManager.load(game, config.put("share_sdks", sdks));
        AonePluginManager.loadSharePlugins(game);
    }

    /**
     * Minimal share parameters: a single link entry.
     */
    private Hashtable<String, String> info() {
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("link", "https://example.com/game");
        return info;
    }

    /**
     * Polls for up to 3000 ms, then removes the oldest result, so results behaves as a queue. If
     * no callback arrives, the test fails here.
     */
    private String awaitResult() {
        Loop.until(() -> !results.isEmpty(), 3000);
        return results.remove(0);
    }

    @Test
    public void oneSharePluginSharesToFacebookAtOnce() throws Exception {
        sharePlugins("ShareFacebook");
        AoneGame.share(game, info(), listener);
        assertEquals("ok", awaitResult());
        assertTrue(Loop.logged("ShareStandin", "through ShareFacebook"));
        assertTrue(Loop.logged("AnalyticsAdjust", "FB Share"));
    }

    /**
     * Each share opens a new dialog, so getLatestDialog returns the one just opened. The count of
     * 4 holds only when four share plug-ins are configured.
     */
    private GridView openDialog() {
        AoneGame.share(game, info(), listener);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.aone_share_gridview);
        assertEquals(4, grid.getAdapter().getCount());
        return grid;
    }

    @Test
    public void dialogSharesMessengerAtOnceAndFacebookAfterConfirm() throws Exception {
        sharePlugins("ShareFacebook", "ShareMessenger", "ShareLine", "ShareKakao");
        GridView grid = openDialog();
        Dialog shareDialog = ShadowDialog.getLatestDialog();
        // Position 1 is ShareMessenger, the second name given to sharePlugins. It shares without a
        // confirmation and closes the picker.
        grid.performItemClick(null, 1, 1);
        assertEquals("ok", awaitResult());
        assertTrue(Loop.logged("ShareStandin", "through ShareMessenger"));
        assertFalse(shareDialog.isShowing());

        // Position 0 is ShareFacebook, which first shows an AlertDialog; no result arrives until
        // its positive button is clicked.
        openDialog().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("ok", awaitResult());
        assertTrue(Loop.logged("ShareStandin", "through ShareFacebook"));

        // The same path again, now declined with the negative button, which reports a cancel.
        openDialog().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("canceled", awaitResult());
    }

    @Test
    public void failuresAndNoSharePlugin() throws Exception {
        // The overload without an Activity reports -1 at once when given null info, so the result
        // is read without waiting.
        AoneGame.share(null, listener);
        assertEquals("-1 params must be not null", results.remove(0));

        // One plug-in that is not Facebook: the share is forced to Facebook, which is not there.
        sharePlugins("ShareLine");
        AoneGame.share(game, info(), listener);
        assertEquals("1 no share sdk: ShareFacebook", awaitResult());

        sharePlugins();
        AoneGame.share(game, info(), listener);
        // With an empty plug-in list the listener is never called; only a log entry records the
        // error, which is why results stays empty.
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());
        assertTrue(Loop.logged("AoneGame", "Error! no share sdk"));
    }
}
