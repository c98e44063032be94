/*
 * Declares one call that starts a callback call and emits its result.
 */
package com.huawei.hwmbiz.ctd.api;

import io.reactivex.Observable;

public interface CtdCallApi {
    Observable<Boolean> startCTDCall(String calleeName, String calleeNumber, String callbackNumber);
}
