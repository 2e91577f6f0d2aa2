/*
 * Drives the national pay flows as a game would, from payForProduct through the screen that opens
 * to the result the IAP plug-in posts. start sets the channel's is_enable to choose the flow:
 * "false" opens the aggregate pay screen and "true" opens the web pay page. IAPWrapper results
 * build up within a test, so the n passed to payWith or awaitResults is the running count of pays
 * in that test. IpaynowPay and CebPay hold static pay switches shared across tests, and tearDown
 * turns them off.
 */
package com.milerix.aonegame.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.milerix.aonegame.utils.AoneUiUtils;
import com.milerix.aonegame.utils.AoneWebPayUtils;
import com.milerix.plugin.AonePluginManager;

import org.cocos2dx.plugin.IAPAonegame;
import org.cocos2dx.plugin.UserAonegame;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Scanner;

import standin.AoneApiServer;
import standin.CebPay;
import standin.IpaynowPay;
import testsupport.AoneTestServer;
import testsupport.Loop;

/** Pay way "0" (national aggregate pay) and web pay, from IAPAonegame.payForProduct as a game calls it. */
@RunWith(RobolectricTestRunner.class)
public class NationalPayTest {

    private AoneApiServer server;
    private Activity game;
    private IAPAonegame iap;

    private void start(String localPay) throws Exception {
        server = AoneTestServer.start(new JSONObject(AoneTestServer.CHANNEL_CONFIG).put("is_enable", localPay));
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Hashtable<String, String> devInfo = new Hashtable<String, String>();
        // Adjust_Key names a purchase event, which a successful pay later logs without failure.
        devInfo.put("Adjust_Key", "{\"purchase\":\"buy001\"}");
        new UserAonegame(game).configDeveloperInfo(devInfo);
        // Waits for the user plug-in's init before making the IAP plug-in and loading the config.
        Loop.awaitResults("UserWrapper", 1, 5000);
        iap = new IAPAonegame(game);
        // The bundled aoneconfig.json is read whole: with the \Z delimiter, next() returns
        // everything up to the end of input.
        AonePluginManager.load(game, new JSONObject(new Scanner(game.getAssets().open("aoneconfig.json")).useDelimiter("\\Z").next()));
    }

    @After
    public void tearDown() {
        IpaynowPay.setPay(false);
        CebPay.setPay(false);
        server.stop();
    }

    /** Pays for the product and returns the screen that opens, with its order made. */
    private Activity pay(String productId) throws Exception {
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("id", productId);
        info.put("cp_ext", "cp-1");
        iap.payForProduct(info);
        // The peek call waits without taking the intent, and the get call then takes it. The class
        // is loaded by name because either the aggregate screen or the web pay screen may open.
        Loop.until(() -> shadowOf(game).peekNextStartedActivity() != null, 5000);
        Intent intent = shadowOf(game).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private Activity payScreen(String productId) throws Exception {
        Activity a = pay(productId);
        // Waiting for the product name view waits for the order behind the screen.
        Loop.until(() -> a.findViewById(id(a, "aone_aggregate_pro_name")) != null, 5000);
        return a;
    }

    private static int id(Activity a, String name) {
        // Views are found by resource name through AoneUiUtils.getResId, for example
        // "aone_aggregate_pro_name".
        return AoneUiUtils.getResId(a, name);
    }

    private static String text(Activity a, String name) {
        return ((TextView) a.findViewById(id(a, name))).getText().toString();
    }

    /** Picks the pay type, confirms, and returns the pay result. */
    private String payWith(Activity a, String type, int n) {
        // The radio id is built from the type: "ipaynow_wechat" gives
        // radiobutton_aone_aggregate_ipaynow_wechat.
        a.findViewById(id(a, "radiobutton_aone_aggregate_" + type)).performClick();
        a.findViewById(id(a, "aone_aggregate_pay_confirm")).performClick();
        // n is the running count of IAP results in the test, so the n-th result is this pay's.
        return Loop.awaitResults("IAPWrapper", n, 5000).get(n - 1);
    }

    @Test
    public void payScreenShowsTheProductAndEachPayTypeAnswers() throws Exception {
        start("false");
        Activity a = payScreen("com.aone.gem300");
        assertEquals("300 Gems", text(a, "aone_aggregate_pro_name"));
        // The discounted 27.0 is 0.9 of the 30.0 price, which the screen shows in tenths as 9.0折.
        assertEquals("30.0元", text(a, "aone_aggregate_pro_price"));
        assertEquals("27.0元", text(a, "aone_aggregate_pro_price_discount"));
        assertEquals("9.0折", text(a, "aone_aggregate_pro_discount"));
        a.findViewById(id(a, "aone_aggregate_pay_confirm")).performClick();
        // Confirming with no pay type picked only toasts a request to choose one and posts no
        // result, so the next pay is still result 1.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // unpaid: ipaynow hands over the order, and the server says it was not paid
        assertEquals("2 Pay Canceled !", payWith(a, "ipaynow_wechat", 1));
        assertTrue(a.isFinishing());

        a = payScreen("com.aone.gem60");
        // For gem60 the discount view is left out, and the discounted price shows the plain 6.0元.
        assertNull(a.findViewById(id(a, "aone_aggregate_pro_discount")));
        assertEquals("6.0元", text(a, "aone_aggregate_pro_price_discount"));
        // When unpaid, ceb answers with failure where ipaynow answered with cancel.
        assertEquals("1 Pay Failed !", payWith(a, "ceb_cloudpay", 2));

        IpaynowPay.setPay(true);
        assertEquals("0 Pay Successed !", payWith(payScreen("com.aone.gem60"), "ipaynow_alipay", 3));
        assertEquals("CNY", iap.getCurrency());
        // After the CNY pay, the Adjust purchase event set up in start is logged without a
        // failure.
        assertFalse(Loop.logged("AonePluginManager", "AnalyticsAdjust logEvent purchase failed"));
        CebPay.setPay(true);
        assertEquals("0 Pay Successed !", payWith(payScreen("com.aone.gem60"), "ceb_cloudpay", 4));
    }

    @Test
    public void backAndUnknownProduct() throws Exception {
        start("false");
        // The screen's back button cancels as result 1.
        payScreen("com.aone.gem60").findViewById(AoneUiUtils.getResId(game, "aone_aggregate_back")).performClick();
        assertEquals("2 Pay Canceled !", Loop.awaitResults("IAPWrapper", 1, 5000).get(0));
        // An unknown product still starts a screen, which toasts Invalid argument, fails as result
        // 2 and finishes.
        Activity a = pay("com.aone.none");
        assertEquals("1 Pay Failed !", Loop.awaitResults("IAPWrapper", 2, 5000).get(1));
        assertEquals("Invalid argument", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void oddPaySdkAnswersEachGiveOneResult() throws Exception {
        // onResult is called straight on the activity, as the pay SDK would call it, and each
        // answer must give exactly one result, counted 1 to 3.
        start("false");
        // paid, with no details
        ((AoneNationalPayActivity) payScreen("com.aone.gem60")).onResult(0, "pay success");
        assertEquals("0 Pay Successed !", Loop.awaitResults("IAPWrapper", 1, 5000).get(0));
        // an order that can't be read, and one the server doesn't know
        ((AoneNationalPayActivity) payScreen("com.aone.gem60")).onResult(2, "jsonData|{order");
        // A jsonData part that does not parse ends as a cancel, while a parsed order the server
        // does not know ends as a failure.
        assertEquals("2 Pay Canceled !", Loop.awaitResults("IAPWrapper", 2, 5000).get(1));
        AoneNationalPayActivity a = (AoneNationalPayActivity) payScreen("com.aone.gem60");
        a.onResult(2, "jsonData|{\"order\":\"none\"}");
        assertEquals("1 Pay Failed !", Loop.awaitResults("IAPWrapper", 3, 5000).get(2));
        // The failed answer also closes the screen.
        assertTrue(a.isFinishing());
    }

    /** Opens the web pay page of a new order and returns the page's URL. */
    private String webPay() throws Exception {
        // AoneWebPayUtils.getWebView gives the page's WebView, and this waits until a URL has been
        // loaded into it.
        pay("com.aone.gem60");
        WebView web = AoneWebPayUtils.getWebView();
        Loop.until(() -> shadowOf(web).getLastLoadedUrl() != null, 5000);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page goes on to url, then the player presses back and "Leave". */
    private void leave(String url) {
        WebView web = AoneWebPayUtils.getWebView();
        // The WebView's context is the pay activity, which receives the back key and owns the
        // dialog.
        Activity a = (Activity) web.getContext();
        // Telling the WebViewClient that a page started at url sets where the player is when
        // leaving, and that place decides how the leave is answered.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // button_exit_true confirms leaving in the dialog that the back key opened.
        ShadowDialog.getLatestDialog().findViewById(AoneUiUtils.getResId(a, "button_exit_true")).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void localPayOpensTheWebPayPageAndLeavingAsksTheOrderStatus() throws Exception {
        start("true");
        String url = webPay();
        assertTrue(url, url.startsWith("http://" + server.host() + "/webpay?order=AO"));
        assertTrue(new Scanner(new java.net.URL(url).openStream()).useDelimiter("\\Z").next().contains("60 Gems"));
        // left from a third party's pay page: the server's status of the order is the one result
        leave("https://pay.example.com/checkout");
        assertEquals("2 Pay Canceled !", Loop.awaitResults("IAPWrapper", 1, 5000).get(0));
        // server.pay marks this new order paid, so the next leave's status query answers paid.
        server.pay(Uri.parse(webPay()).getQueryParameter("order"));
        leave("https://pay.example.com/checkout");
        assertEquals("0 Pay Successed !", Loop.awaitResults("IAPWrapper", 2, 5000).get(1));
        assertEquals("CNY", iap.getCurrency());
        // left from the host's own page: cancelled at once
        leave(webPay());
        // no answer to the status query
        webPay();
        // With the server stopped, the status query gets no answer and the pay fails as result 4,
        // so the wait is raised to 10 seconds.
        server.stop();
        leave("https://pay.example.com/checkout");
        Loop.awaitResults("IAPWrapper", 4, 10000);
        // The full list checks that each leave gave exactly one result, in order.
        assertEquals(Arrays.asList("2 Pay Canceled !", "0 Pay Successed !", "2 Pay Canceled !", "1 Pay Failed !"), Loop.results("IAPWrapper"));
    }
}
