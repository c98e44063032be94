/*
 * Handles the SDK's reply to a participant nickname change, and logs both outcomes. After a
 * success, the new nickname is saved locally on the main thread, but only when the checked flag
 * and the anonymous flag were both true. The flags and the name are captured in the constructor,
 * so later changes in the caller do not affect what is saved.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

class NickNameChangeCallback implements HwmCallback<Integer> {
    final ParticipantPresenter presenter;

    final boolean isChecked;

    final boolean isAnonymous;

    final String nickName;

    NickNameChangeCallback(ParticipantPresenter presenter, boolean isChecked, boolean isAnonymous,
                           String nickName) {
        this.presenter = presenter;
        this.isChecked = isChecked;
        this.isAnonymous = isAnonymous;
        this.nickName = nickName;
    }

    @Override
    public void onSuccess(Integer retCode) {
        HCLog.i(ParticipantPresenter.TAG, " handleChangeAttendeeNickName onSuccess ");
        Observable.just(retCode).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // 改名成功后，勾选且匿名时保存昵称
                    if (isChecked && isAnonymous) {
                        // Calling subscribe() with no observer starts the save and ignores its
                        // result.
                        ConfSysDaoImpl.getInstance(Utils.getApp()).saveNickName(nickName).subscribe();
                    }
                });
    }

    @Override
    public void onFailed(int retCode, String description) {
        HCLog.i(ParticipantPresenter.TAG, " handleChangeAttendeeNickName onFailed retCode: " + retCode
                + " desc: " + description);
    }
}
