// Stand-in for the app store's update server (not reachable here), run on this machine: it keeps the newest version
// published for each package and answers GET /update?pkg=P&vc=N with that version when it is newer than N, else
// with none.
package com.qihoo.appstore.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateServer {
    private final Map<String, JSONObject> latest = new ConcurrentHashMap<>();
    private HttpServer server;

    public void publish(String packageName, int versionCode, String versionName) throws JSONException {
        String base = server == null ? "" : address();
        latest.put(packageName, new JSONObject().put("packageName", packageName).put("versionCode", versionCode)
                .put("versionName", versionName).put("downloadUrl", base + "apk/" + packageName + "-" + versionCode + ".apk"));
    }

    /**
     * Starts on 127.0.0.1 at a free port; returns its address, ending in '/'.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update", this::handle);
        server.start();
        return address();
    }

    public void stop() {
        server.stop(0);
    }

    private String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] out;
        try {
            out = answer(query).getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(Map<String, String> query) throws JSONException {
        JSONArray apps = new JSONArray();
        JSONObject newest = latest.get(query.getOrDefault("pkg", ""));
        int installed;
        try {
            installed = Integer.parseInt(query.getOrDefault("vc", "-1"));
        } catch (NumberFormatException e) {
            installed = -1;
        }
        if (newest != null && newest.getInt("versionCode") > installed) {
            apps.put(newest);
        }
        return new JSONObject().put("force", false).put("apps", apps).toString();
    }
}
