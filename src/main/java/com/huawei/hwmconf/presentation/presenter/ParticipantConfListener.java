package com.huawei.hwmconf.presentation.presenter;

import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmconf.sdk.SimpleConfListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Every event is re-emitted on the Android main thread before it reaches the presenter, so the
 * presenter handlers always run there.
 */
class ParticipantConfListener extends SimpleConfListener {
    final ParticipantPresenter presenter;

    ParticipantConfListener(ParticipantPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 参会人列表更新
     * @param list 参会人列表
     */
    @Override
    public void onAttendeeListUpdate(List<HwmParticipantInfo> list) {
        // An empty list is passed through unchanged. A null list makes Observable.just throw.
        Observable.just(list).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data ->
                        presenter.processAllAttendee(data));
    }

    /**
     * 自己的角色变化监听
     * @param preRole 之前的角色
     * @param currentRole 当前的角色
     */
    @Override
    public void onSelfRoleChanged(boolean preRole, boolean currentRole) {
        // The emitted true is a placeholder. The lambda uses the captured role values directly.
        Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> presenter.handleSelfRoleChanged(preRole, currentRole));
    }

    /**
     * 自己的举手变化监听
     * @param currentHandStatus 当前的举手状态
     */
    @Override
    public void onSelfHandsStatusChanged(boolean currentHandStatus) {
        Observable.just(currentHandStatus).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> presenter.handleSelfHandsStatusChanged(data));
    }

    /**
     * 发言人列表变化
     */
    @Override
    public void onSpeakersListNotify(List<HwmSpeakerInfo> speakerList) {
        Observable.just(speakerList).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> presenter.handleSpeakersListNotify(list));
    }

    @Override
    public void onBroadcastChangeNotify(boolean isSuccess, int retCode, String description) {
        // All three arguments are captured by the lambda. The emitted value is never read.
        Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> presenter.handleBroadcastChangeNotify(isSuccess, retCode, description));
    }

    /**
     * 会议结束
     */
    @Override
    public void onConfEnded(int reason) {
        // The reason code is handed to the presenter unchanged.
        Observable.just(reason).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> presenter.handleConfEnded(integer));
    }
}
