/*
 * Stand-in for the Aone API server (the game's account, role and billing server), which is not
 * part of this project: a small in-memory HTTP server on 127.0.0.1. It answers the SDK's JSON
 * POSTs to /<command> (wire format in AoneRequest) from what it is sent and what it was given:
 * the accounts it created, the roles it was sent, and the channel config (channel_params,
 * products, langs, is_enable) handed to its constructor.
 */
package standin;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AoneApiServer {
    public static final int NOT_LOGGED_IN = 1003;
    public static final int NO_ACCOUNT = 1004;
    public static final int UNKNOWN_COMMAND = 1404;
    public static final int INVALID_ARGUMENT = 1702;

    private final HttpServer server;
    private final JSONObject channelConfig;
    /** account name -> {account, password, userId, token} */
    private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
    /** device id -> its quick (guest) account name */
    private final Map<String, String> quickAccounts = new HashMap<String, String>();
    /** userId -> the roles sent for that user, oldest first */
    private final Map<String, JSONArray> roles = new HashMap<String, JSONArray>();
    private int nextUserId = 100001;

    public AoneApiServer(JSONObject channelConfig) throws IOException {
        this.channelConfig = channelConfig;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, for AoneGame.setApiHost. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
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

    private static JSONObject code(int code) {
        return new JSONObject(Collections.singletonMap("code", code));
    }
}
