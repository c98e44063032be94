package com.huawei.hwmconf.presentation.presenter;

import com.huawei.conflogic.HwmBasicNotifyInfo;
import com.huawei.hwmconf.sdk.CallListener;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Only the call-ended and call-to-conference events reach the presenter. Every other call event is
 * ignored.
 */
class ParticipantCallListener implements CallListener {
    final ParticipantPresenter presenter;

    ParticipantCallListener(ParticipantPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCallIncoming(HwmBasicNotifyInfo callInfo) {
        // do nothing
    }

    @Override
    public void onCallConnected() {
        // do nothing
    }

    @Override
    public void onCallEnded(CallInfo callInfo) {
        // The presenter handler runs on the Android main thread. A null callInfo makes
        // Observable.just throw before that switch.
        Observable.just(callInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(data ->
                presenter.handleCallEnded(data));
    }

    @Override
    public void onLowVideoBwNotify(int cause) {
        // do nothing
    }

    @Override
    public void onAddVideoRequest() {
        // do nothing
    }

    @Override
    public void onDelVideoRequest() {
        // do nothing
    }

    @Override
    public void onModifyVideoResult(int result) {
        // do nothing
    }

    @Override
    public void onCallSessionModify(int type) {
        // do nothing
    }

    @Override
    public void onCallTransToConfNotify() {
        // The emitted 0 is ignored. It only carries the event onto the main thread.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(integer ->
                presenter.handleCallTransToConf());
    }

    @Override
    public void onStopCallRingNotify() {
        // do nothing
    }

    @Override
    public void onRefreshLocalView(boolean isPortraitSwitch) {
        // do nothing
    }

    @Override
    public void onRefreshRemoteView() {
        // do nothing
    }
}
