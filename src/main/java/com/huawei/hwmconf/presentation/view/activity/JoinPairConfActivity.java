/*
 * Hosts the join-paired-conference screen as the view side of a presenter pair. The page view
 * found in the layout forwards user events to a JoinPairConfPresenter. This activity hands that
 * presenter the launch intent and the lifecycle callbacks. The presenter answers through
 * updatePairConfDetail and leaveJoinPairConfActivity. The presenter is built with its own
 * interactor and is released in destroy.
 */
package com.huawei.hwmconf.presentation.view.activity;

import com.huawei.hwmconf.presentation.interactor.JoinPairConfInteractorImpl;
import com.huawei.hwmconf.presentation.model.PairConfDetailModel;
import com.huawei.hwmconf.presentation.presenter.JoinPairConfPresenter;
import com.huawei.hwmconf.presentation.view.JoinPairConfView;
import com.huawei.hwmconf.presentation.view.component.PairConfJoin;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

public class JoinPairConfActivity extends ConfBaseActivity implements JoinPairConfView {

    private static final String TAG = JoinPairConfActivity.class.getSimpleName();

    private PairConfJoin mPairConfJoinPage;

    private JoinPairConfPresenter mJoinPairConfPresenter;

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        mPairConfJoinPage = findViewById(R.id.join_pair_conf_page);
    }

    @Override
    public void setPresenter() {
        mJoinPairConfPresenter = new JoinPairConfPresenter(this, new JoinPairConfInteractorImpl());
        // The listener is attached only if initView already found the page. If the page is still
        // null here, page events never reach the presenter.
        if (mPairConfJoinPage != null) {
            mPairConfJoinPage.setListener(mJoinPairConfPresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_join_pair_conf_layout;
    }

    @Override
    public void initData() {
        // The presenter is null if setPresenter has not run or destroy has cleared it, and then
        // the launch intent is ignored.
        if (mJoinPairConfPresenter != null) {
            mJoinPairConfPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        HCLog.i(TAG, " start onResume " + " task no: " + getTaskId());
        super.onResume();
        if (mJoinPairConfPresenter != null) {
            mJoinPairConfPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause " + " task no: " + getTaskId());
        super.onPause();
        if (mJoinPairConfPresenter != null) {
            mJoinPairConfPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop " + " task no: " + getTaskId());
        super.onStop();
        if (mJoinPairConfPresenter != null) {
            mJoinPairConfPresenter.onStop();
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy " + " task no: " + getTaskId());
        if (mJoinPairConfPresenter != null) {
            mJoinPairConfPresenter.onDestroy();
            // Clearing the reference turns every later lifecycle forward into a no-op instead of a
            // call on a destroyed presenter.
            mJoinPairConfPresenter = null;
        }
    }

    @Override
    public void updatePairConfDetail(PairConfDetailModel model) {
        if (mPairConfJoinPage != null) {
            mPairConfJoinPage.updatePairConfDetail(model);
        }
    }

    @Override
    public void leaveJoinPairConfActivity() {
        finish();
    }
}
