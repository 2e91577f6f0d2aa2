/*
 * Builds each API request as one JSON object of shared fields plus the call's own pairs. It posts
 * the request through AoneSocket on a new daemon thread and hands the parsed reply back on the
 * main thread. Most calls pass the reply straight to the caller as a Bundle. queryChannelConfig
 * and queryisEnableLocalPay first store what they read into AoneChannelManager and
 * AoneProductManager, then call back, so the caller sees the new state. share is the one call that
 * stays local and reports through a plug-in listener.
 */
package com.milerix.aonegame.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.message.AppVersionInfo;
import com.milerix.aonegame.message.DeviceInfo;
import com.milerix.aonegame.model.AoneAppInfo;
import com.milerix.aonegame.model.AoneChannelManager;
import com.milerix.aonegame.model.AoneProductInfo;
import com.milerix.aonegame.model.AoneProductManager;
import com.milerix.aonegame.pay.AonePayActivity;
import com.milerix.aonegame.utils.AoneUtils;
import com.milerix.plugin.AoneInterfaceShare;
import com.milerix.plugin.AonePluginManager;
import com.milerix.plugin.AoneShareResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Aone API calls. Each is sent as JSON by an HTTP POST to http://<host>/<command> off the main
 * thread, with the app id and key, device and version info and, once logged in, user id and token.
 * The reply is JSON with "code" (0 success) and the fields that the caller reads; the callback runs
 * on the main thread with them in a Bundle ("price" as double, "discount" as long, the rest as
 * strings). No host or no answer gives NET_ERROR.
 */
public class AoneRequest {
    private static final String TAG = "AoneRequest";
    public static final int NET_ERROR = -1;

    /**
     * Gets the reply code (0 success, NET_ERROR when nothing usable came back) and the reply
     * fields; it always runs on the main thread.
     */
    public interface RequestCallback2 {
        void onResponse(int retCode, Bundle data);
    }

    /**
     * Internal form of a callback that sees the raw reply JSON before it is turned into a Bundle.
     */
    private interface Reply {
        void onReply(int code, JSONObject reply);
    }

    public static AoneRequest create() {
        return new AoneRequest();
    }

    /**
     * keyValues alternate key and value, e.g. ("account", a, "password", p); they go in after the
     * shared fields, so a key that repeats one, as appId in queryPaynoStatus, replaces it.
     */
    private static JSONObject params(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            AoneAppInfo app = AoneGame.getAppInfo();
            // Without app info the app id, key and auth key are left out.
            if (app != null) {
                json.put("appId", app.getAppId());
                json.put("appKey", app.getAppKey());
                json.put("authkey", AoneUtils.make_authkeyA(app.getAppId() + app.getAppKey()));
            }
            DeviceInfo d = AoneGame.getDeviceInfo();
            json.put("device", new JSONObject().put("device_id", d.device_id).put("locale", d.locale)
                    .put("language", d.language).put("model", d.model).put("os", d.os).put("imei", d.imei)
                    .put("ip", d.ip).put("mac", d.mac).put("idfa", d.idfa));
            AppVersionInfo v = AoneGame.getVersionInfo();
            json.put("version", new JSONObject().put("app_id", v.app_id).put("app_lang", v.app_lang)
                    .put("major_version", v.major_version).put("minor_version", v.minor_version)
                    .put("revision_version", v.revision_version).put("channel", v.channel).put("ext", v.ext));
            // User id and token go in only once a user id is known.
            if (AoneGame.getUserId() != null) {
                json.put("userId", AoneGame.getUserId());
                json.put("token", AoneGame.getToken());
            }
            for (int i = 0; i < keyValues.length; i += 2) {
                // A null value leaves the key out, as org.json's put with null removes it.
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static void send(final String command, JSONObject params, final Reply reply) {
        final String body = params.toString();
        // The Handler is bound to the main looper, so the reply runs there whatever thread made
        // the call.
        final Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                JSONObject json;
                try {
                    json = new JSONObject(AoneSocket.post(command, body));
                    // A reply without "code" counts as NET_ERROR but keeps its fields.
                    code = json.optInt("code", NET_ERROR);
                } catch (Exception e) {
                    // Any failure, from a missing host or HTTP error to a body that isn't JSON,
                    // becomes NET_ERROR with an empty reply.
                    Log.e(TAG, command + " failed: " + e);
                    json = new JSONObject();
                    code = NET_ERROR;
                }
                final int c = code;
                final JSONObject j = json;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(c, j);
                    }
                });
            }
        });
        // A daemon thread does not keep the process from exiting while a request is pending.
        t.setDaemon(true);
        t.start();
    }

    private static void send(String command, JSONObject params, final RequestCallback2 cb) {
        send(command, params, new Reply() {
            @Override
            public void onReply(int code, JSONObject reply) {
                cb.onResponse(code, toBundle(reply));
            }
        });
    }

    /**
     * Copies the reply's fields except "code" and null values; e.g.
     * {"code":0,"order":"A1","price":6,"discount":90} gives order "A1", price 6.0 and discount
     * 90L. Nested objects and arrays become their JSON text.
     */
    private static Bundle toBundle(JSONObject reply) {
        Bundle data = new Bundle();
        for (Iterator<String> it = reply.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key.equals("code") || reply.isNull(key)) {
                continue;
            }
            if (key.equals("price")) {
                data.putDouble(key, reply.optDouble(key));
            } else if (key.equals("discount")) {
                data.putLong(key, reply.optLong(key));
            } else {
                data.putString(key, reply.optString(key));
            }
        }
        return data;
    }

    /** Stores the channel params and products that the server gives this channel. */
    public void queryChannelConfig(final RequestCallback2 cb) {
        send("queryChannelConfig", params(), new Reply() {
            @Override
            public void onReply(int code, JSONObject reply) {
                if (code == 0) {
                    // A missing channel_params object stores an empty table.
                    Hashtable<String, String> channelParams = new Hashtable<String, String>();
                    JSONObject cp = reply.optJSONObject("channel_params");
                    for (Iterator<String> it = cp == null ? null : cp.keys(); it != null && it.hasNext(); ) {
                        String key = it.next();
                        channelParams.put(key, cp.optString(key));
                    }
                    AoneChannelManager.setChannelParams(channelParams);
                    List<AoneProductInfo> products = new ArrayList<AoneProductInfo>();
                    JSONArray array = reply.optJSONArray("products");
                    // A missing products array stores an empty list, which replaces the old
                    // products.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        products.add(new AoneProductInfo(array.optJSONObject(i)));
                    }
                    AoneProductManager.setProductList(products);
                }
                // The callback runs after both stores on success, and also on failure, when
                // nothing is stored.
                cb.onResponse(code, toBundle(reply));
            }
        });
    }

    public void quickRegister(RequestCallback2 cb) {
        send("quickRegister", params(), cb);
    }

    public void quickLogin2(RequestCallback2 cb) {
        send("quickLogin2", params(), cb);
    }

    public void bindAccount2(String account, String password, RequestCallback2 cb) {
        send("bindAccount2", params("account", account, "password", password), cb);
    }

    /** Account and password login of the login screen: userId, token. */
    public void accountLogin(String account, String password, RequestCallback2 cb) {
        send("accountLogin", params("account", account, "password", password), cb);
    }

    /**
     * Login with a user SDK's sign-in: aoneAccount, userId, token of the account tied to it. With
     * bind, the quick account now logged in (userId, token) is tied to the sign-in first.
     */
    public void thirdLogin(String loginType, String openId, String token, boolean bind, RequestCallback2 cb) {
        // bind goes as a JSON boolean, and the SDK token goes as "sdkToken".
        send("thirdLogin", params("loginType", loginType, "openId", openId, "sdkToken", token, "bind", bind), cb);
    }

    public void sendRoleDataLogin(RequestCallback2 cb) {
        // Role fields come from what the game last set on AoneGame at the time of the call.
        send("sendRoleDataLogin", params("roleId", AoneGame.getcpRoleID(), "roleName", AoneGame.getCpRoleName(),
                "level", AoneGame.getCpLevel(), "groupId", AoneGame.getcpGroupID(),
                "groupName", AoneGame.getCpGroupName(), "vip", AoneGame.getCpRoleVip()), cb);
    }

    /** Stores the server's local pay flag ("is_enable") for AoneProductManager.enableLocalPay. */
    public void queryisEnableLocalPay(final RequestCallback2 cb) {
        send("queryisEnableLocalPay", params(), new RequestCallback2() {
            @Override
            public void onResponse(int retCode, Bundle data) {
                if (retCode == 0) {
                    // Only the text "true", in any case, turns local pay on; a missing or other
                    // value turns it off.
                    AoneProductManager.setEnableLocalPay(Boolean.parseBoolean(data.getString("is_enable")));
                }
                cb.onResponse(retCode, data);
            }
        });
    }

    /** Hands the info to the share plug-in that its "option" names, which reports to the listener. */
    public void share(Hashtable<String, String> info, AoneShareResultListener listener) {
        // Nothing goes to the server; the plug-in is picked by info's "option" value.
        AoneInterfaceShare plugin = AonePluginManager.getSharePlugin(info.get("option"));
        if (plugin == null) {
            // A missing plug-in fails synchronously with code 1.
            listener.onFailed(1, "no share sdk: " + info.get("option"));
        } else {
            plugin.share(info, listener);
        }
    }

    public void queryPaynoStatus(String appId, String order, RequestCallback2 cb) {
        send("queryPaynoStatus", params("appId", appId, "order", order), cb);
    }

    public void commitReceipt(String productId, String innerOrder, String payChannel, String receipt, RequestCallback2 cb) {
        send("commitReceipt", params("productId", productId, "order", innerOrder, "payChannel", payChannel,
                "receipt", receipt), cb);
    }

    public void payCommitOrder(Context ctx, String productId, String order, String payChannel, String cpExt,
                               String receipt, RequestCallback2 cb) {
        // Single-item form: num is 1.
        payCommitOrder(ctx, productId, 1, order, payChannel, cpExt, receipt, cb);
    }

    public void payCommitOrder(Context ctx, String productId, int num, String order, String payChannel, String cpExt,
                               String receipt, RequestCallback2 cb) {
        // AoneBasePay and the web pay screen call it with empty order and receipt and read the new
        // inner order from the reply's "order"; AoneProductManager resends stored records with
        // both filled.
        send("payCommitOrder", params("productId", productId, "num", num, "order", order, "payChannel", payChannel,
                "cpExt", cpExt, "receipt", receipt), cb);
    }

    public void queryCEBSign(RequestCallback2 cb, String signReqData) {
        send("queryCEBSign", params("signReqData", signReqData), cb);
    }

    /** The status of the order that the pay screen made, or that the game named (AoneGame.setInnerOrder). */
    public void queryOrderStatus(RequestCallback2 cb) {
        // The order is read when the call is made; if none was set yet, the null leaves "order"
        // out of the request.
        send("queryOrderStatus", params("order", AonePayActivity.getInnerOrder()), cb);
    }
}
