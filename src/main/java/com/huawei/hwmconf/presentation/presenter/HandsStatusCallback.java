/*
 * Reports the outcome of a raise-hand or lower-hand request to the user as a toast on Android's
 * main thread. On success the message follows the boolean the SDK returns. On failure it follows
 * the isRaise flag given at construction, because the failure carries no hand state. Each toast is
 * skipped once the presenter's view reference has been cleared.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

class HandsStatusCallback implements HwmCallback<Boolean> {
    final ParticipantPresenter presenter;

    /**
     * Direction of the request. It is read only to pick the failure message.
     */
    final boolean isRaise;

    HandsStatusCallback(ParticipantPresenter presenter, boolean isRaise) {
        this.presenter = presenter;
        this.isRaise = isRaise;
    }

    @Override
    public void onSuccess(Boolean result) {
        // The result is re-emitted through a one-item Observable on the main thread before the
        // view is touched. A true value shows the hands-up text and a false value shows the
        // hands-down text.
        Observable.just(result).observeOn(AndroidSchedulers.mainThread())
                .subscribe(raised -> {
                    if (presenter.mParticipantView != null) {
                        if (raised) {
                            presenter.mParticipantView.showToast(Utils.getApp()
                                            .getString(R.string.conf_hands_up_tips),
                                    2000, -1);
                        } else {
                            presenter.mParticipantView.showToast(Utils.getApp()
                                            .getString(R.string.conf_hands_down_tips),
                                    2000, -1);
                        }
                    }
                });
    }

    @Override
    public void onFailed(int retCode, String description) {
        // The return code is emitted only to make the hop to the main thread. The message depends
        // on isRaise, not on the code.
        Observable.just(retCode).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (presenter.mParticipantView != null) {
                        if (isRaise) {
                            presenter.mParticipantView.showToast(Utils.getApp()
                                            .getString(R.string.conf_hands_up_fail),
                                    2000, -1);
                        } else {
                            presenter.mParticipantView.showToast(Utils.getApp()
                                            .getString(R.string.conf_hands_down_fail),
                                    2000, -1);
                        }
                    }
                });
    }
}
