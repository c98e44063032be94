/*
 * Gson model of a reply envelope whose data is a list of DataBean entries, each with a name, icon,
 * service type and link URL. retType and msg sit beside the list. A missing data key leaves
 * getData() null rather than empty, so callers must check it before iterating.
 */
package com.synefen.bbdpro.modle;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MineFragmentList {
    @Expose
    private String retType;
    @Expose
    private String msg;
    @Expose
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the data list. All four fields are strings and stay null when the JSON lacks
     * their keys.
     */
    public static class DataBean {
        @Expose
        private String name;
        @Expose
        private String icon;
        @Expose
        private String appServiceType;
        @Expose
        private String linkUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getAppServiceType() {
            return appServiceType;
        }

        public void setAppServiceType(String appServiceType) {
            this.appServiceType = appServiceType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
