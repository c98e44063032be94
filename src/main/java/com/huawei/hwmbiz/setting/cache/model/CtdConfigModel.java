/*
 * Connects click-to-dial settings to the generic private config store. newInstance reads the three
 * items through PrivateConfigModel, so a missing item takes its DBConfigItem default. toJSONArray
 * writes them back as strkey/strvalue rows, the same shape the store reads.
 */
package com.huawei.hwmbiz.setting.cache.model;

import android.app.Application;

import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.setting.DBConfigItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click-to-dial settings of the user: call type (0 direct VoIP, 1 call back), the call-back
 * number and its country. Stored in the private DB under the DBConfigItem keys.
 */
public class CtdConfigModel {
    private int callType;
    private String callbackNumber;
    private String country;

    public CtdConfigModel(int callType, String callbackNumber, String country) {
        this.callType = callType;
        this.callbackNumber = callbackNumber;
        this.country = country;
    }

    public static CtdConfigModel newInstance(TupResult tupResult, Application application) {
        PrivateConfigModel config = PrivateConfigModel.newInstance(tupResult, application);
        // getIntValue gives 0 when the stored call type is not a whole number, and getStringValue
        // gives the item's default when a key is absent.
        return new CtdConfigModel(config.getIntValue(DBConfigItem.CALL_TYPE.getKey()),
                config.getStringValue(DBConfigItem.CALLBACK_NUMBER.getKey()),
                config.getStringValue(DBConfigItem.CALLBACK_COUNTRY.getKey()));
    }

    public JSONArray toJSONArray() throws JSONException {
        // Always builds exactly three rows, with callType turned into text (1 becomes "1"). Under
        // org.json a null number or country drops that row's strvalue, and
        // PrivateConfigModel.newInstance skips such rows when reading.
        return new JSONArray()
                .put(new JSONObject().put("strkey", DBConfigItem.CALL_TYPE.getKey()).put("strvalue", String.valueOf(callType)))
                .put(new JSONObject().put("strkey", DBConfigItem.CALLBACK_NUMBER.getKey()).put("strvalue", callbackNumber))
                .put(new JSONObject().put("strkey", DBConfigItem.CALLBACK_COUNTRY.getKey()).put("strvalue", country));
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getCallbackNumber() {
        return callbackNumber;
    }

    public void setCallbackNumber(String callbackNumber) {
        this.callbackNumber = callbackNumber;
    }

    public String getCountry() {
        return country;
    }
}
