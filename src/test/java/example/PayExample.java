/*
 * Drives the IAP plug-in through three pay paths after initialising a user plug-in against the
 * test server. n is the IAPWrapper result count beforehand, and the three paths yield the results
 * read at n, n+1 and n+2. started takes the Activity the plug-in launched and builds it so its
 * views can be clicked.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.milerix.aonegame.utils.AoneUiUtils;
import com.milerix.aonegame.utils.AoneWebPayUtils;
import com.milerix.plugin.AonePluginManager;

import org.cocos2dx.plugin.InterfaceIAP;
import org.cocos2dx.plugin.InterfaceUser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Hashtable;
import java.util.Scanner;

import standin.AoneApiServer;
import testsupport.AoneTestServer;
import testsupport.Loop;

/**
 * The game's use of the Aone IAP plug-in: national pay (pay way "0"), store billing (pay way "1"),
 * then web pay (local pay on).
 */
public class PayExample {

    static void run(Activity game) throws Exception {
        AoneApiServer server = AoneTestServer.start();
        InterfaceUser user = (InterfaceUser) ExampleHost.create("org.cocos2dx.plugin.UserAonegame", game);
        int u = Loop.results("UserWrapper").size();
        user.configDeveloperInfo(new Hashtable<String, String>());
        // Waits for the user plug-in's init result before any payment starts.
        Loop.awaitResults("UserWrapper", u + 1, 10000);
        InterfaceIAP iap = (InterfaceIAP) ExampleHost.create("org.cocos2dx.plugin.IAPAonegame", game);
        Hashtable<String, String> product = new Hashtable<String, String>();
        product.put("id", "com.aone.gem300");
        product.put("cp_ext", "order-1");
        int n = Loop.results("IAPWrapper").size();

        // the shipped aoneconfig.json: pay way "0" with the national pay plug-ins
        AonePluginManager.load(game, new JSONObject(new Scanner(game.getAssets().open("aoneconfig.json")).useDelimiter("\\Z").next()));
        // pay way "0": the pay screen opens; the player picks WeChat pay and confirms
        iap.payForProduct(product);
        Activity screen = started(game);
        // Views are looked up by resource name through AoneUiUtils.getResId rather than through R
        // fields.
        Loop.until(() -> screen.findViewById(AoneUiUtils.getResId(screen, "aone_aggregate_pay_confirm")) != null, 10000);
        screen.findViewById(AoneUiUtils.getResId(screen, "radiobutton_aone_aggregate_ipaynow_wechat")).performClick();
        screen.findViewById(AoneUiUtils.getResId(screen, "aone_aggregate_pay_confirm")).performClick();
        System.out.println("national pay (unpaid): " + Loop.awaitResults("IAPWrapper", n + 1, 10000).get(n));

        // a game built for the app store ships pay_way "1" with its billing plug-in
        AonePluginManager.load(game, new JSONObject().put("pay_way", "1").put("analytics_sdks", new JSONArray())
                .put("iap_sdks", new JSONArray().put(new JSONObject().put("name", "googleplay").put("class_name", "standin.StoreBilling"))));
        iap.payForProduct(product);
        System.out.println("store pay (unpaid): " + Loop.awaitResults("IAPWrapper", n + 2, 10000).get(n + 1));
        // The server is stopped so the next start can use a different channel config.
        server.stop();

        // a server with local pay on: the web pay page opens; the player goes back and leaves it
        server = AoneTestServer.start(new JSONObject(AoneTestServer.CHANNEL_CONFIG).put("is_enable", "true"));
        iap.payForProduct(product);
        Activity web = started(game);
        Loop.until(() -> Shadows.shadowOf(AoneWebPayUtils.getWebView()).getLastLoadedUrl() != null, 10000);
        System.out.println("web pay page: " + Shadows.shadowOf(AoneWebPayUtils.getWebView()).getLastLoadedUrl());
        // The back key opens an exit dialog, and clicking button_exit_true leaves web pay, which
        // produces the third result.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(AoneUiUtils.getResId(web, "button_exit_true")).performClick();
        System.out.println("web pay (left): " + Loop.awaitResults("IAPWrapper", n + 3, 10000).get(n + 2));
        server.stop();
    }

    /** The pay screen that the game's activity started. */
    private static Activity started(Activity game) throws Exception {
        // peekNextStartedActivity leaves the Intent in place while polling; getNextStartedActivity
        // then takes it, so it is read exactly once.
        Loop.until(() -> Shadows.shadowOf(game).peekNextStartedActivity() != null, 10000);
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }
}
