/*
 * Shows a toast telling the user whether handing the chair role to another participant succeeded
 * or failed. Both outcomes are moved to Android's main thread through a one-item RxJava Observable
 * before the view is touched. The toast is skipped if the presenter's view reference is already
 * null.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

class TransChairmanCallback implements HwmCallback<Integer> {
    final ParticipantPresenter presenter;

    TransChairmanCallback(ParticipantPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Integer integer) {
        // The emitted value is not used. It only carries the work onto the main thread.
        Observable.just(integer).observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    if (presenter.mParticipantView != null) {
                        presenter.mParticipantView.showToast(Utils.getApp().
                                getString(R.string.conf_trans_chairman_success),
                                2000, -1);
                    }
                });
    }

    @Override
    public void onFailed(int retCode, String description) {
        // The return code is emitted only to make the hop to the main thread. The failure message
        // is the same for every code.
        Observable.just(retCode).observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    if (presenter.mParticipantView != null) {
                        presenter.mParticipantView.showToast(Utils.getApp().
                                getString(R.string.conf_trans_chairman_failed),
                                2000, -1);
                    }
                });
    }
}
