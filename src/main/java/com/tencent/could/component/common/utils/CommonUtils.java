package com.tencent.could.component.common.utils;

import android.text.TextUtils;

public class CommonUtils {

    /**
     * The url with the token added as its "token" query parameter; empty when the url is empty.
     */
    public static String getTokenUrl(String url, String token) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(token)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "token=" + token;
    }
}
