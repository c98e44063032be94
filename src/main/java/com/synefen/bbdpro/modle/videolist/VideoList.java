/*
 * Gson model of a list response holding a retType, a msg and a list of Datum items; the @Expose
 * marks matter only to a Gson built with excludeFieldsWithoutExposeAnnotation, which then maps
 * these three fields.
 */
package com.synefen.bbdpro.modle.videolist;

import com.google.gson.annotations.Expose;

import java.util.List;

public class VideoList {
    @Expose
    private String retType;
    @Expose
    private String msg;
    @Expose
    private List<Datum> data;

    public String getRetType() {
        return retType;
    }

    public void setRetType(String retType) {
        this.retType = retType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }
}
