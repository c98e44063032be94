/*
 * Declares sending a verification code to a phone number and binding that number with the code.
 */
package com.huawei.hwmbiz.contact.api;

import io.reactivex.Observable;

public interface MobilePhoneApi {
    Observable<String> sendVerifyCode(String phoneNumber);
    Observable<String> bindPhone(String phoneNumber, String verifyCode);
}
