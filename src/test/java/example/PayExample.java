package example;

import android.app.Activity;
import android.content.Intent;

import com.milerix.aonegame.utils.AoneUiUtils;
import com.milerix.plugin.AonePluginManager;

import org.cocos2dx.plugin.InterfaceIAP;
import org.cocos2dx.plugin.InterfaceUser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Hashtable;
import java.util.Scanner;

import standin.AoneApiServer;
import testsupport.AoneTestServer;
import testsupport.Loop;

/** The game's use of the Aone IAP plug-in: national pay (pay way "0"), then store billing (pay way "1"). */
public class PayExample {

    static void run(Activity game) throws Exception {
        AoneApiServer server = AoneTestServer.start();
        InterfaceUser user = (InterfaceUser) ExampleHost.create("org.cocos2dx.plugin.UserAonegame", game);
        int u = Loop.results("UserWrapper").size();
        user.configDeveloperInfo(new Hashtable<String, String>());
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
        Loop.until(() -> Shadows.shadowOf(game).peekNextStartedActivity() != null, 10000);
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        Loop.until(() -> screen.findViewById(AoneUiUtils.getResId(screen, "aone_aggregate_pay_confirm")) != null, 10000);
        screen.findViewById(AoneUiUtils.getResId(screen, "radiobutton_aone_aggregate_ipaynow_wechat")).performClick();
        screen.findViewById(AoneUiUtils.getResId(screen, "aone_aggregate_pay_confirm")).performClick();
        System.out.println("national pay (unpaid): " + Loop.awaitResults("IAPWrapper", n + 1, 10000).get(n));

        // a game built for the app store ships pay_way "1" with its billing plug-in
        AonePluginManager.load(game, new JSONObject().put("pay_way", "1").put("analytics_sdks", new JSONArray())
                .put("iap_sdks", new JSONArray().put(new JSONObject().put("name", "googleplay").put("class_name", "standin.StoreBilling"))));
        iap.payForProduct(product);
        System.out.println("store pay (unpaid): " + Loop.awaitResults("IAPWrapper", n + 2, 10000).get(n + 1));
        server.stop();
    }
}
