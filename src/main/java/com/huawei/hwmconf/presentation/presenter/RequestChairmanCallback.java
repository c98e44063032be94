/*
 * Handles the reply to a request for the chair role. On success, it shows a toast on the main
 * thread if the view is still present. On failure, it calls the presenter's
 * handleRequestChairmanFailed on the main thread, leaving the user-facing handling to the
 * presenter.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

class RequestChairmanCallback implements HwmCallback<Integer> {
    final ParticipantPresenter presenter;

    RequestChairmanCallback(ParticipantPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Integer integer) {
        Observable.just(integer).observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    if (presenter.mParticipantView != null) {
                        presenter.mParticipantView.showToast(Utils.getApp().
                                getString(R.string.conf_request_chairman_success),
                                2000, -1);
                    }
                });
    }

    @Override
    public void onFailed(int retCode, String description) {
        Observable.just(retCode).observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    // Unlike the success path, this path does not check the view first. The
                    // presenter method runs whether or not the view is present.
                    presenter.handleRequestChairmanFailed();
                });
    }
}
