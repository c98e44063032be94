/*
 * Declares the version check, which emits an UpgradeInfoModel, and two download calls that emit
 * success.
 */
package com.huawei.hwmbiz.login.api;

import com.huawei.hwmbiz.login.model.UpgradeInfoModel;
import io.reactivex.Observable;

public interface UpgradeApi {
    Observable<UpgradeInfoModel> checkUpgrade();
    Observable<Boolean> downloadUpgradeFileAgain();
    Observable<Boolean> downloadUpgradeFile(String downloadUrl, boolean keepDownload);
}
