/*
 * Bridges conference SDK notifications to the helper: each override wraps its data in a one-item
 * RxJava Observable, moves delivery to the Android main thread with observeOn, and then calls the
 * matching handle or process method on ConfHelperImpl. Because of that hop, every handler runs on
 * the main thread after the SDK callback has already returned, so UI code in the helper can touch
 * views directly. Notifications not overridden here keep the behaviour inherited from
 * SimpleConfListener.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

class ConfHelperListener extends SimpleConfListener {
    /**
     * Receives every forwarded notification; set once at construction.
     */
    final ConfHelperImpl helper;
    ConfHelperListener(ConfHelperImpl inst) {
        helper = inst;
    }
    @Override
    public void onSelfConfMuteStatusChanged(boolean isMute) {
        // The mute flag is boxed into the Observable and unboxed again in the lambda before
        // reaching the helper.
        Observable.just(isMute).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (isM) ->{helper.handleSelfMuteChanged(isM);});
    }

    @Override
    public void onConfInfoNotify(ConfInfo confInfo) {
        Observable.just(confInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (ci) ->{helper.handleConfInfoNotify(ci);});
    }

    @Override
    public void onSelfRoleChanged(boolean isChairMan, boolean isHost) {
        // Where several arguments are needed, the emitted value is a placeholder true and the
        // lambda captures the callback arguments instead.
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> {
                    helper.handleSelfRoleChanged(isChairMan, isHost);
                });
    }

    @Override
    public void onSpeakersListNotify(List<HwmSpeakerInfo> speakerInfoList) {
        Observable.just(speakerInfoList)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                (sli) ->{helper.handleSpeakersListNotify(sli);});
    }

    @Override
    public void onHandsUpChangeNotify(int number, String name) {
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> {
                    helper.handleHandsUpChanged(number, name);
                });
    }

    @Override
    public void onConfConnected() {
        HCLog.i("ConfHelperImpl"," onConfConnected ");
        // Logged on the calling thread before the main-thread dispatch, so this entry precedes
        // whatever the handler logs.
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> helper.handleConfConnected()
        );
    }

    @Override
    public void onConfEnded(int reason) {
        Observable.just(reason).observeOn(AndroidSchedulers.mainThread()).subscribe((x)->helper.handleConfEnded(x));
    }

    @Override
    public void onAttendeeListUpdate(List<HwmParticipantInfo> attendeeInfos) {
        Observable.just(attendeeInfos).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> helper.processAllAttendee(x)
        );
    }

    @Override
    public void onVideoAttendeeListUpdate(List<HwmParticipantInfo> attendeeInfos) {
        // Video attendee updates are routed to processOnlineAttendee, separate from the full list
        // handled by processAllAttendee.
        Observable.just(attendeeInfos).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> helper.processOnlineAttendee(x)
        );
    }

    @Override
    public void onWatchNotify(List<HwmSvcWatchInd> watchInd) {
        Observable.just(watchInd).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> helper.handleSvcWatchNotify(x)
        );
    }

    @Override
    public void onConfDetailNotify(ConfInfo confInfo) {
        Observable.just(confInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> helper.handleConfDetailNotify(x)
        );
    }

    @Override
    public void onBroadcastChangeNotify(boolean isBroadCast, int reason, String identification) {
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> helper.handleBroadcastChangeNotify(isBroadCast, reason, identification));
    }

    @Override
    public void onRecordStatusChangeNotify(boolean isRecord) {
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> helper.handleRecordStatusChangeNotify(isRecord));
    }

    @Override
    public void onAnonymousJoinConfNeedPwdNotify() {
        // No data travels with this notification; the placeholder only triggers the main-thread
        // call.
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> helper.handleAnonyJoinConfNeedPwdNotify());
    }

    @Override
    public void onAnonymousJoinConfLogoutNotify(int confCloseReason) {
        // The close reason is emitted, but the handler is called without it.
        Observable.just(confCloseReason).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> helper.handleAnonymousJoinConfLogoutNotify());
    }

    @Override
    public void onAnonymousJoinConfFailNotify(int reason) {
        // Unlike the logout case, the failure reason is passed to the handler.
        Observable.just(reason).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> helper.handleAnonymousJoinConfFailNotify(x));
    }

    @Override
    public void onRecallNotify(ReCallInfo reCallInfo, int result) {
        // Only the result code reaches handleRecallNotify; the emitted ReCallInfo is not used by
        // the lambda.
        Observable.just(reCallInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> helper.handleRecallNotify(result));
    }
}
