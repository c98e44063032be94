/*
 * Parses a JSON message from the native layer into a JSONObject that also keeps the header values
 * result, rsp, sno, notify, description and param in typed fields. Only newInstance fills those
 * fields; the plain constructor parses the text but leaves them at 0 or null. getCallbackKey then
 * joins rsp and sno into the key that pairs the message with its waiting callback.
 */
package com.huawei.cloudlink.tup.model;

import com.huawei.cloudlink.tup.callback.CallBackId;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TupResult extends JSONObject {

    private static final String TAG = TupResult.class.getName();

    private int result;
    private int rsp;
    private int sno;
    private String description;
    private JSONObject param;
    private int notify;

    /**
     * Parses only; the typed fields stay at their defaults unless the setters or newInstance fill
     * them.
     */
    public TupResult(String jsonStr) throws JSONException {
        super(jsonStr);
    }

    /**
     * Relies on rsp and sno having been read by newInstance; after the plain constructor alone
     * both are 0.
     */
    public String getCallbackKey() {
        return CallBackId.buildId(rsp, sno);
    }
    
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Each key is copied only when present, so a missing "sno" leaves sno at 0. A "param" that is
     * JSON null leaves param null instead of failing in getJSONObject. Malformed text, or a
     * present key of the wrong type such as "result":"x", is logged and rethrown as
     * IllegalArgumentException carrying the raw text.
     */
    public static TupResult newInstance(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            TupResult tupResult = new TupResult(jsonStr);
            if (jsonObject.has("result")) {
                tupResult.result = jsonObject.getInt("result");
            }
            if (jsonObject.has("rsp")) {
                tupResult.rsp = jsonObject.getInt("rsp");
            }
            if (jsonObject.has("sno")) {
                tupResult.sno = jsonObject.getInt("sno");
            }
            if (jsonObject.has("notify")) {
                tupResult.notify = jsonObject.getInt("notify");
            }
            if (jsonObject.has("description")) {
                tupResult.description = jsonObject.getString("description");
            }
            if (jsonObject.has("param") && !jsonObject.isNull("param")) {
                tupResult.param = jsonObject.getJSONObject("param");
            }
            return tupResult;
        } catch (JSONException e) {
            HCLog.e(TAG, "TupResult newInstane exception : " + e.toString());
            throw new IllegalArgumentException("tup ret is not json: " + jsonStr);
        }
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getRsp() {
        return rsp;
    }

    public void setRsp(int rsp) {
        this.rsp = rsp;
    }

    public int getSno() {
		return sno;
	}

	public void setSno(int sno) {
		this.sno = sno;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public JSONObject getParam() {
		return param;
	}

	public void setParam(JSONObject param) {
		this.param = param;
	}

	public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }
}
