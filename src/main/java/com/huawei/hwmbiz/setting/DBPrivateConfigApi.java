/*
 * Declares the private config store as three asynchronous operations: save a model, read it back,
 * and delete everything.
 */
package com.huawei.hwmbiz.setting;

import com.huawei.hwmbiz.setting.cache.model.PrivateConfigModel;
import io.reactivex.Observable;

public interface DBPrivateConfigApi {
    Observable<Boolean> savePrivateConfig(PrivateConfigModel model);
    Observable<PrivateConfigModel> queryPrivateConfig();
    Observable<Boolean> deleteAllPrivateConfig();
}
