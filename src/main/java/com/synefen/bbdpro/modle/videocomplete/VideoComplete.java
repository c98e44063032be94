package com.synefen.bbdpro.modle.videocomplete;

import com.google.gson.annotations.Expose;

/**
 * Gson model of a reply with only retType and msg. Any other keys in the JSON are ignored.
 */
public class VideoComplete {
    @Expose
    private String retType;
    @Expose
    private String msg;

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
}
