// Stand-in for the native meeting SDK service (libhwm_sdk with its login, sqlite and KMC modules,
// hwmsdk package). It takes the JSON commands that the SDK's Tup classes send, keeps the data they
// write (system config, login records and each user's private tables in JSON files under the DB
// path, the KMC key in its store file), and answers each command on its own worker thread with
// {"rsp": cmd, "sno", "result", "param"}. Commands that talk to the meeting platform (upload
// address, version query, package download) go over HTTPS to the server address they are given.
package hwmsdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwmService {
    private static final HwmService INSTANCE = new HwmService();
    private static final int NOTIFY_DOWNLOAD_PROGRESS = 360488;
    private static final int NOTIFY_DOWNLOAD_RESULT = 360489;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "hwm_sdk");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private NotifyCallback callback;
    private String logPath;
    private File dbDir;
    private JSONObject publicDb;
    private File privateDbFile;
    private JSONObject privateDb;
    private byte[] kmcKey;

    public static HwmService getInstance() {
        return INSTANCE;
    }

    public synchronized int startService(String logPath, String dbPath, String config, NotifyCallback callback) {
        this.logPath = logPath;
        this.dbDir = new File(dbPath);
        this.callback = callback;
        return 0;
    }

    public synchronized void startLog(String logPath) {
        this.logPath = logPath;
    }

    public void sendMsg(int module, String json) {
        worker.execute(() -> handle(module, json));
    }

    private void handle(int module, String json) {
        JSONObject reply = new JSONObject();
        try {
            JSONObject request = new JSONObject(json);
            int cmd = request.optInt("cmd");
            reply.put("rsp", cmd).put("sno", request.optInt("sno")).put("description", request.optString("description"));
            JSONObject param = request.optJSONObject("param");
            if (param == null) {
                param = new JSONObject();
            }
            JSONObject out = new JSONObject();
            int result = execute(module, cmd, request.optString("description"), param, out, reply);
            reply.put("result", result).put("param", out);
        } catch (Exception e) {
            try {
                reply.put("result", 1).put("param", new JSONObject().put("reason", String.valueOf(e)));
            } catch (JSONException ignored) {
                // the reply keeps what it has
            }
        }
        if (callback != null) {
            callback.onNotify(module, reply.toString());
        }
    }

    private int execute(int module, int cmd, String name, JSONObject in, JSONObject out, JSONObject reply) throws Exception {
        switch (name) {
            // sqlite module: public DB
            case "initDBPath":
                dbDir = new File(in.getString("fileName"));
                publicDb = null;
                privateDb = null;
                loadPublicDb();
                return 0;
            case "initPublicDB":
                loadPublicDb();
                return 0;
            case "uninitSQliteDB":
                publicDb = null;
                privateDb = null;
                return 0;
            case "tup_sqlite_update_logpath":
                logPath = in.optString("_logpath");
                return 0;
            case "getDbSaltKey":
                out.put("secvalue", loadPublicDb().optString("secvalue"));
                return 0;
            case "setDbSaltKey":
                loadPublicDb().put("secvalue", in.optString("tUnEkey"));
                savePublicDb();
                return 0;
            case "addSysConfig":
                put(table(loadPublicDb(), "sysconfig"), "strkey", new JSONObject()
                        .put("strkey", in.optString("configItem")).put("strvalue", in.optString("para")));
                savePublicDb();
                return 0;
            case "querySysConfig":
                return list(select(table(loadPublicDb(), "sysconfig"), "strkey", in), "_sysconfiglist", out);
            case "deleteSysConfig":
                delete(table(loadPublicDb(), "sysconfig"), "strkey", in);
                savePublicDb();
                return 0;
            case "addLoginInfo":
                put(table(loadPublicDb(), "logininfo"), "displayaccount", in.getJSONObject("loginInfo"));
                savePublicDb();
                return 0;
            case "querylogininfo":
                return list(selectLogin(in.optInt("searchItem"), in.optString("para")), "_logininfolist", out);
            case "deleteLogininfo": {
                JSONArray rows = table(loadPublicDb(), "logininfo");
                String field = in.optInt("searchItem") == 2 ? "account" : "displayaccount";
                for (int i = rows.length() - 1; i >= 0; i--) {
                    if (rows.getJSONObject(i).optString(field).equals(in.optString("para"))) {
                        rows.remove(i);
                    }
                }
                savePublicDb();
                return 0;
            }
            // sqlite module: the logged-in user's private DB
            case "initPrivateDB":
                openPrivateDb(in.getString("uuid"));
                return 0;
            case "addUserConfig":
                if (in.has("info")) {
                    put(table(privateDb(), "userconfig"), "strkey", in.getJSONObject("info"));
                } else {
                    put(table(privateDb(), "userconfig"), "strkey", new JSONObject()
                            .put("strkey", in.optString("key")).put("strvalue", in.optString("value")));
                }
                savePrivateDb();
                return 0;
            case "addUserConfigList": {
                JSONArray list = in.getJSONArray("infoList");
                for (int i = 0; i < list.length(); i++) {
                    put(table(privateDb(), "userconfig"), "strkey", list.getJSONObject(i));
                }
                savePrivateDb();
                return 0;
            }
            case "queryUserConfig":
                return list(select(table(privateDb(), "userconfig"), "strkey", in), "_userconfiglist", out);
            case "delUserConfig":
                delete(table(privateDb(), "userconfig"), "strkey", in);
                savePrivateDb();
                return 0;
            // KMC module
            case "startKmc":
                kmcKey = loadKmcKey(new File(in.getString("storePath")));
                return 0;
            case "stopKmc":
                kmcKey = null;
                return 0;
            case "encryptKmc":
                out.put("CiperText", seal(requireKmc(), in.optString("plainText")));
                return 0;
            case "decryptKMC":
                out.put("PlainText", open(requireKmc(), in.optString("cipherText")));
                return 0;
            case "getRealRandom": {
                byte[] bytes = new byte[in.optInt("length", 16)];
                random.nextBytes(bytes);
                out.put("realrandom", toHex(bytes));
                return 0;
            }
            case "getDeriveKey": {
                byte[] key = MessageDigest.getInstance("SHA-256").digest(
                        (toHex(requireKmc()) + in.optString("password")).getBytes(StandardCharsets.UTF_8));
                out.put("derivedkey", toHex(key));
                return 0;
            }
            case "encrypt":
                out.put("CipherText", seal(fromHex(in.getString("derivedKey")), in.optString("plainText")));
                return 0;
            case "decrypt":
                out.put("PlainText", open(fromHex(in.getString("derivedKey")), in.optString("cipherText")));
                return 0;
            // login module
            case "registerServerCollectLog":
                out.put("type", 0);
                return 0;
            case "getUploadInfo": {
                String base = "https://" + in.getString("serverAddress") + ":" + in.optInt("serverPort");
                JSONObject info = new JSONObject(httpGet(base + "/v1/feedback/upload-info?file="
                        + URLEncoder.encode(in.optString("fileName"), "UTF-8")));
                out.put("result", 0).put("upload_info_result", new JSONObject()
                        .put("upload_server_url", base + info.getString("path"))
                        .put("string_to_sign", info.optString("signature"))
                        .put("date_str", info.optString("date")));
                return 0;
            }
            case "queryVersionInfo": {
                String url = "https://" + in.getString("serverAddress") + ":" + in.optInt("serverPort")
                        + "/v1/upgrade/version?platform=" + URLEncoder.encode(in.optString("platform"), "UTF-8")
                        + "&version=" + URLEncoder.encode(in.optString("version"), "UTF-8");
                out.put("result", 0).put("query_version_result", new JSONObject(httpGet(url)));
                return 0;
            }
            case "downloadUpgradeFile":
                download(cmd, reply.getInt("sno"), module, in, out);
                return 0;
            case "setdispatchmessage":
            case "kickOutPc":
                return 0;
            case "addAvatarTag":
                put(table(privateDb(), "avatar"), "key", new JSONObject()
                        .put("key", in.optString("avatarKey") + "/" + in.optString("tagType"))
                        .put("avatarKey", in.optString("avatarKey")).put("tagType", in.optString("tagType"))
                        .put("tagVer", in.optString("tagVer")).put("value", in.optString("value")));
                savePrivateDb();
                return 0;
            case "queryAvatarTag":
                return list(select(table(privateDb(), "avatar"), "avatarKey", in), "_avatarinfolist", out);
            case "delAvatarTag":
                delete(table(privateDb(), "avatar"), "avatarKey", in);
                savePrivateDb();
                return 0;
            default:
                out.put("reason", "unsupported command " + name);
                return 1;
        }
    }

    private void download(int cmd, int sno, int module, JSONObject in, JSONObject out) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(in.getString("downloadUrl")).openConnection();
        File file = new File(in.getString("filePath"));
        int result = 1;
        if (connection.getResponseCode() == 200) {
            long total = connection.getContentLengthLong();
            long current = 0;
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                    current += read;
                    notifyDownload(cmd, sno, module, NOTIFY_DOWNLOAD_PROGRESS, new JSONObject().put("progress_info",
                            new JSONObject().put("cur_file_size", current).put("total_file_size", total)));
                }
            }
            result = 0;
        }
        notifyDownload(cmd, sno, module, NOTIFY_DOWNLOAD_RESULT, new JSONObject().put("result", result));
        out.put("result", result);
    }

    private void notifyDownload(int cmd, int sno, int module, int notify, JSONObject param) throws JSONException {
        if (callback != null) {
            callback.onNotify(module, new JSONObject().put("rsp", cmd).put("sno", sno).put("notify", notify)
                    .put("result", 0).put("param", param).toString());
        }
    }

    private static String httpGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        try (InputStream input = connection.getInputStream()) {
            return new String(readAll(input), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream input) throws Exception {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = input.read(chunk)) > 0) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }

    private JSONObject loadPublicDb() throws Exception {
        if (publicDb == null) {
            publicDb = readJson(new File(dbDir, "hwm_public_db.json"));
        }
        return publicDb;
    }

    private void savePublicDb() throws Exception {
        writeJson(new File(dbDir, "hwm_public_db.json"), publicDb);
    }

    private void openPrivateDb(String uuid) throws Exception {
        privateDbFile = new File(dbDir, "hwm_private_" + uuid.replaceAll("[^A-Za-z0-9_-]", "_") + ".json");
        privateDb = readJson(privateDbFile);
    }

    private JSONObject privateDb() {
        if (privateDb == null) {
            throw new IllegalStateException("private db not initialized");
        }
        return privateDb;
    }

    private void savePrivateDb() throws Exception {
        writeJson(privateDbFile, privateDb);
    }

    private static JSONObject readJson(File file) throws Exception {
        if (!file.exists()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static void writeJson(File file, JSONObject json) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONArray table(JSONObject db, String name) throws JSONException {
        if (!db.has(name)) {
            db.put(name, new JSONArray());
        }
        return db.getJSONArray(name);
    }

    /** Inserts the row, replacing the one with the same key. */
    private static void put(JSONArray rows, String keyField, JSONObject row) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(keyField).equals(row.optString(keyField))) {
                rows.put(i, row);
                return;
            }
        }
        rows.put(row);
    }

    /** Query type 3 selects all rows, any other type the rows whose key equals the value. */
    private static JSONArray select(JSONArray rows, String keyField, JSONObject in) throws JSONException {
        int type = firstInt(in);
        String value = firstString(in);
        JSONArray selected = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (type == 3 || rows.getJSONObject(i).optString(keyField).equals(value)) {
                selected.put(rows.getJSONObject(i));
            }
        }
        return selected;
    }

    private static void delete(JSONArray rows, String keyField, JSONObject in) throws JSONException {
        JSONArray keep = select(rows, keyField, in);
        for (int i = rows.length() - 1; i >= 0; i--) {
            boolean selected = false;
            for (int j = 0; j < keep.length(); j++) {
                selected |= keep.get(j) == rows.get(i);
            }
            if (selected) {
                rows.remove(i);
            }
        }
    }

    private JSONArray selectLogin(int searchItem, String value) throws Exception {
        JSONArray rows = table(loadPublicDb(), "logininfo");
        JSONArray selected = new JSONArray();
        String field = searchItem == 2 ? "account" : "displayaccount";
        for (int i = 0; i < rows.length(); i++) {
            if (searchItem == 8 || rows.getJSONObject(i).optString(field).equals(value)) {
                selected.put(rows.getJSONObject(i));
            }
        }
        return selected;
    }

    private static int list(JSONArray rows, String listKey, JSONObject out) throws JSONException {
        out.put("_retlen", rows.length()).put(listKey, rows);
        return 0;
    }

    private static int firstInt(JSONObject in) {
        for (Iterator<String> it = in.keys(); it.hasNext(); ) {
            Object value = in.opt(it.next());
            if (value instanceof Integer) {
                return (Integer) value;
            }
        }
        return 0;
    }

    private static String firstString(JSONObject in) {
        for (Iterator<String> it = in.keys(); it.hasNext(); ) {
            Object value = in.opt(it.next());
            if (value instanceof String) {
                return (String) value;
            }
        }
        return "";
    }

    private byte[] requireKmc() {
        if (kmcKey == null) {
            throw new IllegalStateException("kmc not started");
        }
        return kmcKey;
    }

    private byte[] loadKmcKey(File store) throws Exception {
        if (store.exists()) {
            return Base64.getDecoder().decode(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8).trim());
        }
        byte[] key = new byte[32];
        random.nextBytes(key);
        store.getParentFile().mkdirs();
        Files.write(store.toPath(), Base64.getEncoder().encode(key));
        return key;
    }

    private String seal(byte[] key, String plain) throws Exception {
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return toHex(iv) + toHex(sealed);
    }

    private static String open(byte[] key, String cipherText) throws Exception {
        byte[] all = fromHex(cipherText);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new GCMParameterSpec(128, all, 0, 12));
        return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
