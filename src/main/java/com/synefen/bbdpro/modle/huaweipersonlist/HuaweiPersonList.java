/*
 * Wraps a person-list response: a return type, a message, a nested Data payload and two untyped
 * values, all mapped by Gson through their field names.
 */
package com.synefen.bbdpro.modle.huaweipersonlist;

import com.google.gson.annotations.Expose;

public class HuaweiPersonList {
    /**
     * api and v are declared Object, so Gson fills them with its generic forms (maps, lists,
     * strings, or numbers as Double by default), and callers must cast.
     */
    @Expose
    private Object api;
    @Expose
    private Object v;
    @Expose
    private String retType;
    @Expose
    private Data data;
    @Expose
    private String msg;

    public Object getApi() {
        return api;
    }

    public void setApi(Object api) {
        this.api = api;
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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
