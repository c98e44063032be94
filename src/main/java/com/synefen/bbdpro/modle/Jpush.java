/*
 * Holds two strings bound to the JSON keys JP_TYPE and JP_BODY. @Expose keeps both fields when
 * Gson is set to handle only exposed fields.
 */
package com.synefen.bbdpro.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Jpush {
    @Expose
    @SerializedName("JP_TYPE")
    private String JPTYPE;

    @Expose
    @SerializedName("JP_BODY")
    private String JPBODY;

    public String getJPBODY() {
        return JPBODY;
    }

    public void setJPBODY(String JPBODY) {
        this.JPBODY = JPBODY;
    }

    public String getJPTYPE() {
        return JPTYPE;
    }

    public void setJPTYPE(String JPTYPE) {
        this.JPTYPE = JPTYPE;
    }
}
