/*
 * Result callbacks of one recognition; both carry a requestId.
 */
package com.tencent.ocr.sdk.common;

public interface ISDKKitResultListener {

    void onProcessSucceed(String response, String srcBase64Image, String requestId);

    void onProcessFailed(String errorCode, String message, String requestId);
}
