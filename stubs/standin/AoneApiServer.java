/*
 * Stand-in for the Aone API server (the game's account, role and billing server), which is not
 * part of this project: a small in-memory HTTP server on 127.0.0.1. It answers the SDK's JSON
 * POSTs to /<command> (wire format in AoneRequest) from what it is sent and what it was given:
 * the accounts it created, the roles it was sent, the orders it made, and the channel config
 * (channel_params, products, langs, is_enable: the local pay flag) handed to its constructor.
 * Orders stay unpaid (an order's status: 2013, cancelled) until a receipt that the store billing
 * stand-in issued for it pays them, or a test's own pay(order) call does; /webpay?order=... is the
 * web pay page.
 */
package standin;

import com.milerix.plugin.AonePurchaseData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AoneApiServer {
    public static final int NOT_LOGGED_IN = 1003;
    public static final int NO_ACCOUNT = 1004;
    public static final int WRONG_PASSWORD = 1005;
    public static final int ACCOUNT_EXISTS = 1006;
    public static final int SIGN_IN_TAKEN = 1007;
    public static final int UNKNOWN_COMMAND = 1404;
    public static final int INVALID_ARGUMENT = 1702;
    public static final int ORDER_CANCELLED = 2013;

    private final HttpServer server;
    private final JSONObject channelConfig;
    /** account name -> {account, password, userId, token} */
    private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
    /** device id -> its quick (guest) account name */
    private final Map<String, String> quickAccounts = new HashMap<String, String>();
    /** userId -> the roles sent for that user, oldest first */
    private final Map<String, JSONArray> roles = new HashMap<String, JSONArray>();
    /** "loginType:openId" of a sign-in -> the account tied to it */
    private final Map<String, JSONObject> signIns = new HashMap<String, JSONObject>();
    private int nextUserId = 100001;
    /** inner order -> {order, productId, num, payChannel, cpExt, paid, receipt} */
    private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private int nextOrder = 1;

    public AoneApiServer(JSONObject channelConfig) throws IOException {
        this.channelConfig = channelConfig;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.createContext("/webpay", this::webPay);
        server.start();
    }

    /** host:port, for AoneGame.setApiHost. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks an inner order paid, as the third-party pay service's notice to the server would. Only tests call it. */
    public synchronized void pay(String order) throws JSONException {
        orders.get(order).put("paid", true);
    }

    public synchronized JSONArray roles(String userId) {
        return roles.containsKey(userId) ? roles.get(userId) : new JSONArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        String command = ex.getRequestURI().getPath().substring(1);
        JSONObject reply;
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            JSONObject req = new JSONObject(body.toString("UTF-8"));
            synchronized (this) {
                reply = answer(command, req);
            }
        } catch (JSONException e) {
            reply = code(INVALID_ARGUMENT);
        }
        byte[] out = reply.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JSONObject answer(String command, JSONObject req) throws JSONException {
        String device = req.getJSONObject("device").optString("device_id");
        JSONObject quick = accounts.get(quickAccounts.get(device));
        switch (command) {
            case "queryChannelConfig":
                return new JSONObject(channelConfig.toString()).put("code", 0);
            case "quickRegister":
                if (device.length() == 0) {
                    return code(INVALID_ARGUMENT);
                }
                if (quick != null) {
                    // known device: no new password, the SDK goes on with quickLogin2
                    return code(0).put("aoneAccount", quick.getString("account"));
                }
                quick = newAccount("aone" + nextUserId, UUID.randomUUID().toString().substring(0, 8));
                quickAccounts.put(device, quick.getString("account"));
                return login(quick).put("aonePassword", quick.getString("password"));
            case "quickLogin2":
                return quick == null ? code(NO_ACCOUNT) : login(quick);
            case "sendRoleDataLogin": {
                JSONObject user = loggedIn(req);
                if (user == null) {
                    return code(NOT_LOGGED_IN);
                }
                if (req.optString("roleId").length() == 0) {
                    return code(INVALID_ARGUMENT);
                }
                String userId = user.getString("userId");
                if (!roles.containsKey(userId)) {
                    roles.put(userId, new JSONArray());
                }
                roles.get(userId).put(new JSONObject().put("roleId", req.get("roleId")).put("roleName", req.opt("roleName"))
                        .put("level", req.opt("level")).put("groupId", req.opt("groupId")));
                return code(0);
            }
            case "accountLogin": {
                JSONObject a = accounts.get(req.optString("account"));
                if (a == null) {
                    return code(NO_ACCOUNT);
                }
                return a.getString("password").equals(req.optString("password")) ? login(a) : code(WRONG_PASSWORD);
            }
            case "bindAccount2": {
                // names and passwords the logged-in quick account; a bound one answers its name
                JSONObject user = loggedIn(req);
                if (user == null) {
                    return code(NOT_LOGGED_IN);
                }
                if (user.optBoolean("bound")) {
                    return code(0).put("aoneAccount", user.getString("account"));
                }
                String name = req.optString("account");
                if (accounts.containsKey(name)) {
                    return code(ACCOUNT_EXISTS);
                }
                final String old = (String) user.remove("account");
                accounts.remove(old);
                quickAccounts.replaceAll((d, n) -> n.equals(old) ? name : n);
                accounts.put(name, user.put("account", name).put("password", req.optString("password")).put("bound", true));
                JSONObject reply = login(user);
                reply.remove("aoneAccount");
                return reply;
            }
            case "thirdLogin": {
                // logs in the account tied to the sign-in, made the first time; with bind, ties the
                // logged-in account to it
                String signIn = req.optString("loginType") + ":" + req.optString("openId");
                if (req.optString("openId").length() == 0) {
                    return code(INVALID_ARGUMENT);
                }
                JSONObject a = signIns.get(signIn);
                if (req.optBoolean("bind")) {
                    JSONObject user = loggedIn(req);
                    if (user == null) {
                        return code(NOT_LOGGED_IN);
                    }
                    if (a != null && a != user) {
                        return code(SIGN_IN_TAKEN);
                    }
                    a = user.put("bound", true);
                } else if (a == null) {
                    a = newAccount(req.optString("loginType") + nextUserId, "");
                }
                signIns.put(signIn, a);
                return login(a);
            }
            case "queryisEnableLocalPay":
                return code(0).put("is_enable", channelConfig.optString("is_enable", "false"));
            case "payCommitOrder": {
                JSONObject product = product(req.optString("productId"));
                JSONObject order = orders.get(req.optString("order"));
                boolean store = issued(req);
                if (product == null || req.optString("order").length() > 0 && (order == null || !store
                        || !order.getString("productId").equals(product.getString("id")) || order.optBoolean("paid"))) {
                    return code(INVALID_ARGUMENT);
                }
                if (order == null) {
                    order = new JSONObject().put("order", "AO" + (10000 + nextOrder++)).put("productId", product.getString("id"))
                            .put("num", req.optInt("num", 1)).put("payChannel", req.optString("payChannel"))
                            .put("cpExt", req.optString("cpExt"));
                    orders.put(order.getString("order"), order);
                } else {
                    order.put("paid", true).put("receipt", req.getString("receipt"));
                }
                return priced(order, store).put("order", order.getString("order"))
                        .put("discount", Long.parseLong(product.optString("discount", "100")));
            }
            case "commitReceipt": {
                JSONObject order = orders.get(req.optString("order"));
                if (order == null || order.optBoolean("paid") || !order.getString("productId").equals(req.optString("productId"))
                        || !issued(req)) {
                    return code(INVALID_ARGUMENT);
                }
                order.put("paid", true).put("receipt", req.getString("receipt"));
                return priced(order, true).put("productId", order.getString("productId"));
            }
            case "queryPaynoStatus":
            case "queryOrderStatus": {
                JSONObject order = orders.get(req.optString("order"));
                if (order == null) {
                    return code(INVALID_ARGUMENT);
                }
                if (command.equals("queryPaynoStatus")) {
                    return code(0).put("payno_status", order.optBoolean("paid") ? "success" : "fail");
                }
                return order.optBoolean("paid") ? priced(order, order.has("receipt")) : code(ORDER_CANCELLED);
            }
            case "queryCEBSign": {
                String data = req.optString("signReqData");
                if (data.length() == 0) {
                    return code(INVALID_ARGUMENT);
                }
                return code(0).put("signRespData", data + "&sign=" + sha256(data + req.optString("appKey")));
            }
            default:
                return code(UNKNOWN_COMMAND);
        }
    }

    private JSONObject newAccount(String account, String password) throws JSONException {
        JSONObject a = new JSONObject().put("account", account).put("password", password)
                .put("userId", String.valueOf(nextUserId++));
        accounts.put(account, a);
        return a;
    }

    /** A new token for the account; the reply carries aoneAccount, userId and token. */
    private JSONObject login(JSONObject account) throws JSONException {
        account.put("token", UUID.randomUUID().toString());
        return code(0).put("aoneAccount", account.getString("account")).put("userId", account.getString("userId"))
                .put("token", account.getString("token"));
    }

    /** The account whose userId and token the request carries, or null. */
    private JSONObject loggedIn(JSONObject req) {
        for (JSONObject a : accounts.values()) {
            if (a.optString("userId").equals(req.optString("userId")) && a.optString("token").length() > 0
                    && a.optString("token").equals(req.optString("token"))) {
                return a;
            }
        }
        return null;
    }

    /** Whether the store issued the request's receipt for its product and order, as a billing server asks the store. */
    private static boolean issued(JSONObject req) {
        for (AonePurchaseData p : StoreBilling.getOwned()) {
            if (p.receipt.equals(req.optString("receipt")) && p.productId.equals(req.optString("productId"))
                    && req.optString("order").equals(p.innerOrder)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject product(String id) {
        JSONArray products = channelConfig.optJSONArray("products");
        for (int i = 0; products != null && i < products.length(); i++) {
            if (products.optJSONObject(i).optString("id").equals(id)) {
                return products.optJSONObject(i);
            }
        }
        return null;
    }

    /** Code 0 with the order's name, currency and price: USD for a store purchase, else CNY at the product's discount. */
    private JSONObject priced(JSONObject order, boolean store) throws JSONException {
        JSONObject product = product(order.getString("productId"));
        double price = store ? product.getDouble("amount_usd")
                : Math.round(product.getDouble("amount") * order.getInt("num") * Long.parseLong(product.optString("discount", "100"))) / 100.0;
        return code(0).put("name", product.getString("name")).put("currency", store ? "USD" : "CNY").put("price", price);
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The web pay page of an order: what it is for and what it costs. */
    private void webPay(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String html;
        synchronized (this) {
            JSONObject order = orders.get(query == null ? "" : query.replaceFirst("^order=", ""));
            try {
                JSONObject p = order == null ? null : priced(order, false);
                html = p == null ? "<p>unknown order</p>" : "<h3>" + p.getString("name") + "</h3><p>" + p.get("price") + " "
                        + p.getString("currency") + "</p><p>order " + order.getString("order") + (order.optBoolean("paid") ? " paid" : " unpaid") + "</p>";
            } catch (JSONException e) {
                html = "<p>" + e + "</p>";
            }
        }
        byte[] out = ("<html><body>" + html + "</body></html>").getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static JSONObject code(int code) {
        return new JSONObject(Collections.singletonMap("code", code));
    }
}
