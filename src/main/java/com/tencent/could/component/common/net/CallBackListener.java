package com.tencent.could.component.common.net;

/**
 * Receives the body of a successful response, or the error once the request has failed for good.
 */
public interface CallBackListener {

    void onSuccess(String body);

    void onFailure(String error);
}
