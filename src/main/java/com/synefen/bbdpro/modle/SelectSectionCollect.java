/*
 * Gson model of an envelope whose data is a nested object holding two flags, isCollectPhoto and
 * isAuth. Both flags are strings, not booleans, so callers must compare them as text. An absent
 * data object leaves getData() null, so check it before reading either flag.
 */
package com.synefen.bbdpro.modle;

import com.google.gson.annotations.Expose;

public class SelectSectionCollect {
    @Expose
    private String retType;
    @Expose
    private String msg;
    @Expose
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Nested payload of the envelope. Each flag stays null when its key is missing from the JSON.
     */
    public static class Data {
        @Expose
        private String isCollectPhoto;
        @Expose
        private String isAuth;

        public String getIsCollectPhoto() {
            return isCollectPhoto;
        }

        public void setIsCollectPhoto(String isCollectPhoto) {
            this.isCollectPhoto = isCollectPhoto;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(String isAuth) {
            this.isAuth = isAuth;
        }
    }
}
