/*
 * The two methods a request may use; JsonHttpRequest passes name() to HttpURLConnection.
 */
package com.tencent.could.component.common.net;

public enum HttpMethod {
    GET, POST
}
