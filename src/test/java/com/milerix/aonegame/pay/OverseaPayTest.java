package com.milerix.aonegame.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.model.AoneProductManager;
import com.milerix.aonegame.net.AoneRequest;
import com.milerix.plugin.AonePluginManager;

import org.cocos2dx.plugin.IAPAonegame;
import org.cocos2dx.plugin.UserAonegame;
import org.cocos2dx.plugin.UserAonegameTest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Hashtable;

import standin.AoneApiServer;
import standin.StoreBilling;
import testsupport.AoneTestServer;
import testsupport.Loop;

/** Pay way "1": store billing, receipts and unfinished purchases, from IAPAonegame as a game calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserAonegameTest.App.class)
public class OverseaPayTest {

    private AoneApiServer server;
    private Activity game;
    private UserAonegame user;
    private IAPAonegame iap;

    @Before
    public void setUp() throws Exception {
        server = AoneTestServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        user = new UserAonegame(game);
        Hashtable<String, String> devInfo = new Hashtable<String, String>();
        // Both values split their entries by &: event tokens for login and purchase, and the
        // purchase counts 1 and 2 checked later as paid-user events.
        devInfo.put("Adjust_Key", "{\"login\":\"lgn001\"&\"purchase\":\"buy001\"}");
        devInfo.put("Purchase_Times", "1&2");
        user.configDeveloperInfo(devInfo);
        Loop.awaitResults("UserWrapper", 1, 5000);
        iap = new IAPAonegame(game);
        config("[{\"name\":\"googleplay\",\"class_name\":\"standin.StoreBilling\"}]");
    }

    @After
    public void tearDown() {
        StoreBilling.setPay(false);
        StoreBilling.getOwned().clear();
        server.stop();
    }

    private void config(String iapSdks) throws Exception {
        // config replaces the plug-in setup. Pay way 1 selects store billing, and an empty
        // iap_sdks leaves no IAP plug-in.
        AonePluginManager.load(game, new JSONObject().put("pay_way", "1").put("iap_sdks", new JSONArray(iapSdks))
                .put("analytics_sdks", new JSONArray("[{\"name\":\"AnalyticsAdjust\",\"class_name\":\"AnalyticsAdjust\"}]")));
    }

    private String pay(String productId, int n) {
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("id", productId);
        info.put("cp_ext", "cp-1");
        iap.payForProduct(info);
        return Loop.awaitResults("IAPWrapper", n, 10000).get(n - 1);
    }

    @Test
    public void unpaidPaidAndNoIapPlugin() throws Exception {
        assertEquals("1 Pay Failed !", pay("com.aone.gem60", 1));

        StoreBilling.setPay(true);
        assertEquals("0 Pay Successed !", pay("com.aone.gem60", 2));
        assertEquals("USD", iap.getCurrency());
        // The paid 0.99 USD purchase reaches Adjust with the purchase token, and the store has no
        // owned purchase left, so it was consumed.
        Loop.until(() -> Loop.logged("Adjust", "(0.99000 USD, 'buy001')"), 5000);
        assertTrue(StoreBilling.getOwned().isEmpty());
        // the purchase count is kept: the second paid purchase is the "2 times" one
        assertEquals("0 Pay Successed !", pay("com.aone.gem300", 3));
        assertTrue(Loop.logged("AnalyticsAdjust", "event id is:2-times_paid_user"));
        assertEquals("1 Pay Failed !", pay("com.aone.gem404", 4));
        // Enabling only onestore makes the googleplay pay fail, and the reset to null follows
        // right after.
        AoneGame.enablePayChannels("onestore");
        assertEquals("1 Pay Failed !", pay("com.aone.gem60", 5));
        AoneGame.enablePayChannels(null);

        config("[]");
        // With no IAP SDK configured, the pay fails as result 6.
        assertEquals("1 Pay Failed !", pay("com.aone.gem60", 6));
    }

    @Test
    public void unfinishedPurchaseIsCommittedAfterTheNextLogin() throws Exception {
        // an earlier run: the server made the order and the store charged, then the game died
        String[] order = new String[1];
        // The order is made directly on the server, and the callback's data carries its order id.
        AoneRequest.create().payCommitOrder(game, "com.aone.gem300", 1, "", "googleplay", "cp-0", "", (code, data) -> order[0] = data.getString("order"));
        Loop.until(() -> order[0] != null, 5000);
        StoreBilling.setPay(true);
        // The store is charged through AonePluginManager.pay, not IAPAonegame, so the purchase
        // stays owned. Its results go to a listener that drops them.
        AonePluginManager.setIapSdksContext(game, (code, msg) -> { });
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("productId", "com.aone.gem300");
        info.put("order", order[0]);
        AonePluginManager.pay("googleplay", info);
        Loop.until(() -> StoreBilling.getOwned().size() == 1, 5000);

        user.login();
        Loop.awaitResults("UserWrapper", 2, 10000);
        // Login alone leaves the purchase owned. Submitting role data with action login is what
        // commits and consumes it.
        assertEquals(1, StoreBilling.getOwned().size());
        user.submitRoleData(new JSONObject().put("aoneRoleId", "r1").put("aoneRoleName", "Hero").put("aoneRoleLevel", "3")
                .put("aoneGroupId", "s1").put("aoneGroupName", "Server 1").put("aoneRoleVip", "0").put("action", "login"));
        Loop.until(() -> StoreBilling.getOwned().isEmpty(), 10000);
        // The committed 4.99 USD purchase is logged to Adjust, and no product records are left
        // saved.
        Loop.until(() -> Loop.logged("Adjust", "(4.99000 USD, 'buy001')"), 5000);
        assertTrue(AoneProductManager.loadAllRecords(game).isEmpty());
    }
}
