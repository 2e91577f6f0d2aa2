/*
 * Sends one blocking HTTP POST of a JSON body to the host set by setHost and returns the reply
 * body as text; AoneRequest calls it from its worker threads.
 */
package com.milerix.aonegame.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Transport to the Aone API server: one JSON POST to http://<host>/<command>, answered with JSON.
 */
public class AoneSocket {
    private static String sHost;

    public static void setHost(String host) {
        sHost = host;
    }

    public static String getHost() {
        return sHost;
    }

    /** Blocking; call it off the main thread. */
    static String post(String command, String body) throws IOException {
        // No host set, or an empty one, fails before any connection is opened.
        if (sHost == null || sHost.length() == 0) {
            throw new IOException("no api host");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + sHost + "/" + command).openConnection();
        try {
            // Waits up to 10 s to connect and up to 20 s for data.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
            // Any status other than 200 throws, which AoneRequest turns into NET_ERROR.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + conn.getResponseCode());
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until the stream ends, then decodes the whole body as UTF-8 at once, so
            // multi-byte characters split across reads stay whole.
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            is.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
