/*
 * Gson-mapped reply envelope carrying an integer data value, a message, a return type and two
 * untyped fields. Static helpers parse one envelope or a list of them, either from a whole JSON
 * string or from the text held under one key of an outer JSON object.
 */
package com.synefen.bbdpro.modle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class getFaceThanForBaidu {

    /**
     * Typed as Object so Gson fills api and v with whatever JSON shape arrives: maps, lists,
     * strings, booleans, or Double for numbers.
     */
    private Object api;
    /**
     * Primitive int, so a reply without a data key parses to 0 rather than null.
     */
    private int data;
    private String msg;
    private Object v;
    private String retType;

    public static getFaceThanForBaidu objectFromData(String str) {

        return new Gson().fromJson(str, getFaceThanForBaidu.class);
    }

    /**
     * Reads the value under key with org.json and hands that text to Gson; a malformed outer
     * string or missing key is caught, its stack trace printed, and null returned.
     */
    public static getFaceThanForBaidu objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), getFaceThanForBaidu.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The anonymous TypeToken subclass captures ArrayList<getFaceThanForBaidu> so Gson builds
     * typed elements instead of generic maps.
     */
    public static List<getFaceThanForBaidu> arraygetFaceThanForBaiduFromData(String str) {

        Type listType = new TypeToken<ArrayList<getFaceThanForBaidu>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same key lookup as the single-object helper, but a JSON failure yields a new empty list
     * instead of null.
     */
    public static List<getFaceThanForBaidu> arraygetFaceThanForBaiduFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<getFaceThanForBaidu>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();

    }


    public Object getApi() {
        return api;
    }

    public void setApi(Object api) {
        this.api = api;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getV() {
        return v;
    }

    public void setV(Object v) {
        this.v = v;
    }

    public String getRetType() {
        return retType;
    }

    public void setRetType(String retType) {
        this.retType = retType;
    }
}
