package com.synefen.bbdpro.modle.gethuaweimamageresource;

import com.google.gson.annotations.Expose;

/**
 * api and v are typed Object, so Gson fills them with whatever shape the JSON holds, such as a
 * map, list, String or Double. Callers must check the type before casting.
 */
public class GetHuaWeiManageResource {

    @Expose
    private Object api;
    /**
     * data stays null when the reply omits it. Check it before reaching getVmr or the counts.
     */
    @Expose
    private Data data;
    @Expose
    private String msg;
    @Expose
    private Object v;
    @Expose
    private String retType;

    /**
     *
     * @return
     * The api
     */
    public Object getApi() {
        return api;
    }

    /**
     *
     * @param api
     * The api
     */
    public void setApi(Object api) {
        this.api = api;
    }

    /**
     *
     * @return
     * The v
     */
    public Object getV() {
        return v;
    }

    /**
     *
     * @param v
     * The v
     */
    public void setV(Object v) {
        this.v = v;
    }

    /**
     *
     * @return
     * The retType
     */
    public String getRetType() {
        return retType;
    }

    /**
     *
     * @param retType
     * The retType
     */
    public void setRetType(String retType) {
        this.retType = retType;
    }

    /**
     *
     * @return
     * The data
     */
    public Data getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     *
     * @return
     * The msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     *
     * @param msg
     * The msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

}
