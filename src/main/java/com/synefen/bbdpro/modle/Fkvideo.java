/*
 * Gson model pairing a url string with an Integer time. Because time is boxed, it stays null when
 * the JSON omits it, and unboxing it would then throw.
 */
package com.synefen.bbdpro.modle;

import com.google.gson.annotations.Expose;

public class Fkvideo {
    @Expose
    private String url;
    @Expose
    private Integer time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }
}
