/*
 * Immutable request description made through NetWorkParamBuilder: set fields on a builder from
 * newBuilder, then createNetWorkParam copies them into a new NetWorkParam. JsonHttpRequest reads
 * it to open the connection, add headers and decide whether to send and compress a body. A builder
 * can be reused, and each build takes its values at that moment.
 */
package com.tencent.could.component.common.eventreport.entry;

import com.tencent.could.component.common.net.HttpMethod;

import java.util.Map;

/**
 * One HTTP request: url, method, body, headers, and whether the body is sent gzip-compressed.
 */
public class NetWorkParam {
    private final String url;
    private final HttpMethod httpMethod;
    private final String requestData;
    private final boolean gzip;
    /**
     * Stored by reference, not copied, so changes a caller makes to the map after building show up
     * in the request.
     */
    private final Map<String, String> requestHeaders;

    private NetWorkParam(NetWorkParamBuilder b) {
        url = b.url;
        httpMethod = b.httpMethod;
        requestData = b.requestData;
        gzip = b.gzip;
        requestHeaders = b.requestHeaders;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public String getRequestData() {
        return requestData;
    }

    public boolean isGzip() {
        return gzip;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public static class NetWorkParamBuilder {
        private String url;
        /**
         * GET is the default; JsonHttpRequest writes requestData only for POST, so a body set on a
         * GET request is never sent.
         */
        private HttpMethod httpMethod = HttpMethod.GET;
        private String requestData;
        private boolean gzip;
        private Map<String, String> requestHeaders;

        public static NetWorkParamBuilder newBuilder() {
            return new NetWorkParamBuilder();
        }

        public NetWorkParamBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public NetWorkParamBuilder setHttpMethod(HttpMethod httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public NetWorkParamBuilder setRequestData(String requestData) {
            this.requestData = requestData;
            return this;
        }

        public NetWorkParamBuilder setGzip(boolean gzip) {
            this.gzip = gzip;
            return this;
        }

        public NetWorkParamBuilder setRequestHeaders(Map<String, String> requestHeaders) {
            this.requestHeaders = requestHeaders;
            return this;
        }

        /**
         * Each call makes a new NetWorkParam from the builder's current values; url is not checked
         * here, so a missing url fails only when the request opens its connection.
         */
        public NetWorkParam createNetWorkParam() {
            return new NetWorkParam(this);
        }
    }
}
