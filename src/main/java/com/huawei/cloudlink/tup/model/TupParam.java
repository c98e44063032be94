/*
 * Builds a JSON request for the native layer, storing cmd, a fresh sequence number, description
 * and param both as fields and as top-level JSON keys. getRspKey joins cmd and that sequence
 * number into the key used to match the native callback, and toString serializes with plain
 * slashes.
 */
package com.huawei.cloudlink.tup.model;

import com.huawei.cloudlink.tup.callback.CallBackId;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TupParam extends JSONObject {

    private static final String TAG = TupParam.class.getSimpleName();

    private int cmd;
    private int sno;
    private String description;
    private JSONObject param;

    public static TupParam newInstance(int cmd, String description, JSONObject param) {
        return new TupParam(cmd, description, param);
    }
    
    public TupParam(int cmd, String description, JSONObject jsonObject) {
        super();
        this.cmd = cmd;
        // Each instance draws its own sno, so two requests with the same cmd still get different
        // response keys.
        this.sno = Sno.buildSno();
        this.description = description;
        this.param = jsonObject;
        try {
            this.put("cmd", cmd);
            this.put("sno", this.sno);
            this.put("description", description);
            this.put("param", jsonObject);
        } catch (JSONException e) {
            HCLog.e(TAG, "[TupParam]: " + e.toString());
        }
    }

    public String getRspKey() {
        return CallBackId.buildNativeCallbackId(this.cmd, this.sno);
    }

    @Override
    public String toString() {
        String param = super.toString();
        // Serialized JSON may carry "\/" for "/"; the replace turns, for example, "a\/b" back into
        // "a/b", in string values as well.
        return param.replace("\\/", "/");
    }
}
