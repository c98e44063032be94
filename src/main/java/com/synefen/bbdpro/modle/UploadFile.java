package com.synefen.bbdpro.modle;

import com.google.gson.annotations.Expose;

public class UploadFile {
    @Expose
    private String retType;
    @Expose
    private String msg;
    @Expose
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
