// Stand-in for the app's backend (not available here): the data it keeps, seeded from data.json
// (system property bbdpro.backend.data, else stubs/backend/data.json), so that what one call saves
// the next reads back.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    private static JSONObject data = new JSONObject();
    private static final Map<String, String> tokens = new HashMap<>();

    static synchronized void load() throws Exception {
        File file = new File(System.getProperty("bbdpro.backend.data", "stubs/backend/data.json"));
        data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** The seeded object of that name (e.g. "ad"), or null. */
    public static synchronized JSONObject object(String name) {
        return data.getJSONObject(name);
    }

    /** The list of that name (accounts, tasks, messages ...), made empty when the data has none. */
    public static synchronized JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** The first item of the list whose field has the value, or null. */
    public static synchronized JSONObject find(String list, String field, Object value) {
        for (Object o : list(list)) {
            JSONObject item = (JSONObject) o;
            if (value != null && value.toString().equals(item.getString(field))) {
                return item;
            }
        }
        return null;
    }

    /** Every item of the list whose field has the value, in the list's order. */
    public static synchronized JSONArray findAll(String list, String field, Object value) {
        JSONArray found = new JSONArray();
        for (Object o : list(list)) {
            if (value != null && value.toString().equals(((JSONObject) o).getString(field))) {
                found.add(o);
            }
        }
        return found;
    }

    public static JSONObject account(String mobile) {
        return find("accounts", "mobilePhone", mobile);
    }

    /** A new token for the account. */
    public static synchronized String newToken(JSONObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.getString("perId"));
        return token;
    }

    public static synchronized JSONObject accountOfToken(String token) {
        return token == null ? null : find("accounts", "perId", tokens.get(token));
    }
}
