package com.qihoo.appstore.common.update;

import com.huawei.updatesdk.service.config.ServerConfig;
import com.qihoo.appstore.common.product.ApkUpdateInfo;
import com.qihoo.appstore.common.utils.DebugUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the update server, on the worker thread, for the newest version of the request's package,
 * sending the installed version code; the answer goes back to the main thread.
 */
class QueryTask implements Runnable {

    final UpdateEngine engine;
    final UpdateRequest request;
    final Boolean[] result;

    QueryTask(UpdateEngine engine, UpdateRequest request, Boolean[] result) {
        this.engine = engine;
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        if (!engine.isRequestValid(request)) {
            return;
        }
        try {
            String url = ServerConfig.ServerAddress.getEffectiveAddress() + "update?pkg="
                    + URLEncoder.encode(request.name, "UTF-8")
                    + "&vc=" + ApkUpdateChecker.installedVersionCode(request.name);
            JSONObject json = new JSONObject(get(url));
            result[0] = json.optBoolean("force", false);
            JSONArray apps = json.optJSONArray("apps");
            request.updateInfos.clear();
            for (int i = 0; apps != null && i < apps.length(); i++) {
                JSONObject a = apps.getJSONObject(i);
                ApkUpdateInfo info = new ApkUpdateInfo();
                info.packageName = a.optString("packageName");
                info.versionCode = a.optInt("versionCode");
                info.versionName = a.optString("versionName");
                info.downloadUrl = a.optString("downloadUrl");
                info.description = a.optString("description");
                request.updateInfos.add(info);
            }
        } catch (Exception e) {
            DebugUtils.log("QueryTask", request.name + ": query failed " + e);
        }
        engine.mainHandler.post(new QueryRunnable(this));
    }

    private static String get(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
