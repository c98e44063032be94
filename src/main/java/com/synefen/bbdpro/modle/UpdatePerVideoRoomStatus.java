/*
 * Gson model of a reply that carries only retType and msg. Any data key in the JSON is dropped
 * because no field receives it.
 */
package com.synefen.bbdpro.modle;

import com.google.gson.annotations.Expose;

public class UpdatePerVideoRoomStatus {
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
