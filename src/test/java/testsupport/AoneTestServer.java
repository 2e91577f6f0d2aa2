/*
 * Starts an AoneApiServer serving a channel config, CHANNEL_CONFIG unless one is given, and sets
 * AoneGame's API host to the server's host() so that SDK requests reach it. Callers own the
 * returned server and must stop it.
 */
package testsupport;

import com.milerix.aonegame.AoneGame;

import org.json.JSONObject;

import standin.AoneApiServer;

/** Starts the Aone API stand-in on a loopback port and points the SDK at it. */
public class AoneTestServer {

    /** Two products: 60 gems (6 CNY / 0.99 USD) and 300 gems at 90 % (30 CNY / 4.99 USD). */
    public static final String CHANNEL_CONFIG = "{\"channel_params\":{\"pay_channel\":\"aone\"},"
            + "\"langs\":[\"zh-cn\",\"en\"],\"is_enable\":\"false\",\"products\":["
            + "{\"id\":\"com.aone.gem60\",\"name\":\"60 Gems\",\"amount\":6,\"amount_usd\":0.99,\"discount\":\"100\",\"coin\":\"60\"},"
            + "{\"id\":\"com.aone.gem300\",\"name\":\"300 Gems\",\"amount\":30,\"amount_usd\":4.99,\"discount\":\"90\",\"coin\":\"300\"}]}";

    public static AoneApiServer start() throws Exception {
        return start(new JSONObject(CHANNEL_CONFIG));
    }

    public static AoneApiServer start(JSONObject channelConfig) throws Exception {
        AoneApiServer server = new AoneApiServer(channelConfig);
        // Set only once the server exists, since host() comes from it; setUp calls this before
        // building the Activity, so the SDK's first request already goes here.
        AoneGame.setApiHost(server.host());
        return server;
    }
}
