/*
 * Gson model of a response whose data holds one video: its mediaUrl, cover, duration, completed
 * and title, next to the outer retType and msg. Both levels mark every field with @Expose, so a
 * Gson that skips fields without that annotation still maps all of them.
 */
package com.synefen.bbdpro.modle.videourl;

import com.google.gson.annotations.Expose;

public class VideoUrl {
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
     * Maps the JSON object found under data; duration and completed are boxed Integers, so a
     * response that omits them leaves null rather than 0, and callers must check before unboxing.
     */
    public static class Data {
        @Expose
        private String mediaUrl;
        @Expose
        private String cover;
        @Expose
        private Integer duration;
        @Expose
        private Integer completed;
        @Expose
        private String title;

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public Integer getDuration() {
            return duration;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public Integer getCompleted() {
            return completed;
        }

        public void setCompleted(Integer completed) {
            this.completed = completed;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
