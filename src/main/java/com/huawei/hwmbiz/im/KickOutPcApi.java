/*
 * Declares a single kick-out call that emits whether it succeeded.
 */
package com.huawei.hwmbiz.im;

import io.reactivex.Observable;

public interface KickOutPcApi {
    Observable<Boolean> kickOut();
}
