/*
 * Declares the public entry points for signing in and out, creating or joining a conference and
 * starting a call. Each operation reports its outcome asynchronously through the HwmCallback it is
 * given instead of returning a value.
 */
package com.huawei.cloudlink.openapi.api;

import com.huawei.cloudlink.openapi.api.param.CLMResult;
import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;

import loginlogic.LoginCompletedResult;

public interface ICloudLinkOpenApi {

    void login(LoginParam loginParam, HwmCallback<LoginResult> callback);

    void loginBySSO(String thirdAccount, String thirdToken, HwmCallback<CLMResult> callback);

    void createConf(CreateConfParam createConfParam, HwmCallback<ConfInfo> callback);

    /**
     * Join and call report only success or failure, so their callback type carries Void.
     */
    void joinConf(JoinConfParam joinConfParam, HwmCallback<Void> callback);

    void startCall(CallParam callParam, HwmCallback<Void> callback);

    void logout(HwmCallback<LoginCompletedResult> callback);
}
