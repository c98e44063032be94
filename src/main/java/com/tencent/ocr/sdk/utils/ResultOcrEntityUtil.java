/*
 * Parses a JSON response string and publishes its top-level non-object fields as name-to-text
 * pairs in a static map, which each call replaces.
 */
package com.tencent.ocr.sdk.utils;

import android.content.Context;

import com.tencent.could.component.common.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Decodes a recognition response into its plain fields (name to text).
 */
public class ResultOcrEntityUtil {

    /**
     * Replaced, not cleared, by each decode, so code holding the old map still sees its old
     * contents.
     */
    public static HashMap<String, String> lastResult = new HashMap<>();

    public static void doDecodeResultString(Context context, String result, String imageData) {
        HashMap<String, String> fields = new HashMap<>();
        try {
            JSONObject json = new JSONObject(result);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                // Nested objects are skipped, while other values are kept as their string forms.
                // For example, {"name":"x","box":{}} gives only name=x.
                if (!(value instanceof JSONObject)) {
                    fields.put(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            // On bad JSON the error is only logged, and lastResult becomes the fields read before
            // the error, which is an empty map if parsing failed at once.
            LogUtil.getInstance().error("ResultOcrEntityUtil", "decode result failed: " + e.getMessage());
        }
        lastResult = fields;
    }
}
