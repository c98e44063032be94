/*
 * Declares login info storage as Observables. It can save by uuid with settings or from a
 * LoginResult with credentials, read everything back as one LoginInfoModel, and delete it all.
 */
package com.huawei.hwmbiz.login;

import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import io.reactivex.Observable;
import org.json.JSONArray;

public interface LoginInfoApi {
    Observable<Boolean> saveLoginInfo(String uuid, JSONArray loginSettings);
    Observable<LoginInfoModel> queryAllLoginInfo();
    Observable<Boolean> deleteAllLoginInfo();
    Observable<Boolean> saveLoginResult(String account, String password, LoginResult loginResult);
}
