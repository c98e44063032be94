/*
 * Declares reading and writing of the CTD configuration as a whole, and of two of its parts
 * separately: the int call type and the call-back number.
 */
package com.huawei.hwmbiz.login.api;

import com.huawei.hwmbiz.setting.cache.model.CtdConfigModel;
import io.reactivex.Observable;

public interface CtdConfigApi {
    Observable<Boolean> saveCTDConfig(CtdConfigModel ctdModel);
    Observable<CtdConfigModel> queryCtdConfig();
    Observable<Integer> getCallType();
    Observable<Boolean> setCallType(int callType);
    Observable<String> getCallbackNumber();
    Observable<Boolean> setCallbackNumber(String callbackNumber);
}
