/*
 * Gson binds JSON onto the two private string fields. The static factories either parse the whole
 * text or first pull out the string stored under one key of an outer object, building one item or
 * a list.
 */
package com.synefen.bbdpro.modle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedInfo {
    private String Portrait;
    private String IdCard;

    public static AdvancedInfo objectFromData(String str) {

        return new Gson().fromJson(str, AdvancedInfo.class);
    }

    /**
     * A malformed outer text or a missing key raises JSONException, which is caught and printed,
     * and null is returned.
     */
    public static AdvancedInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AdvancedInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    public static List<AdvancedInfo> arrayAdvancedInfoFromData(String str) {

        Type listType = new TypeToken<ArrayList<AdvancedInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * On JSONException this returns an empty ArrayList instead of null, so the keyed list path
     * gives callers a list to iterate.
     */
    public static List<AdvancedInfo> arrayAdvancedInfoFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<AdvancedInfo>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();


    }


    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String Portrait) {
        this.Portrait = Portrait;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String IdCard) {
        this.IdCard = IdCard;
    }
}
