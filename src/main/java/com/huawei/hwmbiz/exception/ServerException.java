package com.huawei.hwmbiz.exception;

/**
 * A failure answered by the server: an HTTP status code or the returnCode of the reply body.
 */
public class ServerException extends Exception {
    private final String serverCode;

    public ServerException(int statusCode) {
        this(String.valueOf(statusCode));
    }

    public ServerException(String serverCode) {
        super("server error: " + serverCode);
        this.serverCode = serverCode;
    }

    public String getServerCode() {
        return serverCode;
    }
}
