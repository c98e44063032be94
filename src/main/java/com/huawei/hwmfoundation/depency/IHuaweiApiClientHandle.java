/*
 * Declares connect, two sign-in variants, disconnect and push-token requests for an implementation
 * to supply.
 */
package com.huawei.hwmfoundation.depency;

import android.app.Activity;

public interface IHuaweiApiClientHandle {
    void connect(Activity activity);

    void signIn();

    void signInBackend();

    void disconnect();

    void getPushToken();
}
