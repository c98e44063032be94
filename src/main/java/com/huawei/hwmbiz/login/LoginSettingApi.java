/*
 * Declares asynchronous storage of login settings and per-account login records, with record
 * lookup by uuid and deletion by display account. Three methods return a raw Observable, so this
 * interface does not fix their item type.
 */
package com.huawei.hwmbiz.login;

import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmbiz.login.model.LoginSetting;
import io.reactivex.Observable;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public interface LoginSettingApi {
    Observable<Boolean> saveLoginSettings(JSONArray loginSettings);
    Observable<Boolean> saveLoginRecord(JSONObject loginRecord);
    /**
     * This overload takes a LoginRecord model, where the other takes a JSONObject.
     */
    Observable<Boolean> saveLoginRecord(LoginRecord loginRecord);
    Observable<List<LoginRecord>> queryAllLoginRecord();
    Observable<Boolean> cancelAutoLogin(List<LoginRecord> loginRecords);
    Observable<LoginRecord> queryLoginRecord(String uuid);
    Observable queryLoginRecordList();
    Observable<Boolean> deleteLoginRecord(String displayAccount);
    Observable<LoginSetting> queryAllLoginSetting();
    /**
     * Unlike queryAllLoginSetting, this emits the engine's raw TupResult for one key rather than a
     * parsed model.
     */
    Observable<TupResult> queryLoginSetting(String key);
    Observable bulkPutLoginSetting();
    Observable saveEncryptValue();
}
