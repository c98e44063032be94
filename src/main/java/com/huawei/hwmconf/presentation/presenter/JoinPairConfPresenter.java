/*
 * Shows the details of a paired meeting taken from the launch intent's extras, and closes the
 * screen on either the complete or the back click. The interactor given to the constructor is not
 * kept.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;

import com.huawei.hwmconf.presentation.interactor.JoinPairConfInteractor;
import com.huawei.hwmconf.presentation.model.PairConfDetailModel;
import com.huawei.hwmconf.presentation.view.JoinPairConfView;
import com.huawei.hwmconf.presentation.view.component.PairConfJoin;

public class JoinPairConfPresenter implements Presenter, PairConfJoin.Listener {
    private static final String TAG = JoinPairConfPresenter.class.getSimpleName();

    private JoinPairConfView mJoinPairConfView;

    public JoinPairConfPresenter(JoinPairConfView joinPairConfView, JoinPairConfInteractor joinPairConfInteractor) {
        this.mJoinPairConfView = joinPairConfView;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // After this, the click handlers and initDataWithIntent skip all view calls.
        mJoinPairConfView = null;
    }

    @Override
    public void onClickComplete() {
        if (mJoinPairConfView != null) {
            mJoinPairConfView.leaveJoinPairConfActivity();
        }
    }

    @Override
    public void onClickBack() {
        if (mJoinPairConfView != null) {
            mJoinPairConfView.leaveJoinPairConfActivity();
        }
    }

    /**
     * A null intent leaves the view untouched. A missing extra comes back as null and goes into
     * the model unchanged.
     */
    public void initDataWithIntent(Intent intent){
        if (intent == null) {
            return;
        }

        String subject = intent.getStringExtra("subject");
        String time = intent.getStringExtra("startTime");
        String organizer = intent.getStringExtra("chairman");
        String id = intent.getStringExtra("confId");

        PairConfDetailModel pairConfDetailModel = new PairConfDetailModel();
        pairConfDetailModel.setChairman(organizer);
        pairConfDetailModel.setConfId(id);
        pairConfDetailModel.setSubject(subject);
        pairConfDetailModel.setStartTime(time);

        if (mJoinPairConfView != null) {
            mJoinPairConfView.updatePairConfDetail(pairConfDetailModel);
        }

    }
}
