/*
 * A checked exception that carries only a message string.
 */
package com.tencent.ocr.sdk.net;

public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
