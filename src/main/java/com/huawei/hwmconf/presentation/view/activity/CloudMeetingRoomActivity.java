/*
 * Shows the cloud meeting room screen and forwards the resume, pause, stop and destroy events to
 * its presenter. The presenter is built in initView, while setPresenter and initData are left
 * empty.
 */
package com.huawei.hwmconf.presentation.view.activity;

import com.huawei.hwmconf.presentation.interactor.CloudMeetingRoomInteractorImpl;
import com.huawei.hwmconf.presentation.presenter.CloudMeetingRoomPresenter;
import com.huawei.hwmconf.presentation.view.CloudMeetingRoomView;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

/**
 * desc   : 云会议室界面
 */
public class CloudMeetingRoomActivity extends ConfBaseActivity implements CloudMeetingRoomView {

    private static final String TAG = CloudMeetingRoomActivity.class.getSimpleName();

    private CloudMeetingRoomPresenter mCloudMeetingRoomPresenter;

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView");
        setContentView(R.layout.conf_activity_cloudmeeting_room_layout);
        // The presenter is created here instead of in setPresenter, so it exists only after
        // initView has run.
        mCloudMeetingRoomPresenter = new CloudMeetingRoomPresenter(this, new CloudMeetingRoomInteractorImpl());
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_cloudmeeting_room_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        HCLog.i(TAG, " start onResume " + " task no: " + getTaskId());
        super.onResume();
        // The null checks cover lifecycle calls that arrive before initView has created the
        // presenter.
        if (mCloudMeetingRoomPresenter != null) {
            mCloudMeetingRoomPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause " + " task no: " + getTaskId());
        super.onPause();
        if (mCloudMeetingRoomPresenter != null) {
            mCloudMeetingRoomPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop " + " task no: " + getTaskId());
        super.onStop();
        if (mCloudMeetingRoomPresenter != null) {
            mCloudMeetingRoomPresenter.onStop();
        }
    }

    @Override
    public void destroy() {
        // BaseActivity.onDestroy calls this hook after its own destroy step.
        HCLog.i(TAG, " start onDestroy " + " task no: " + getTaskId());
        if (mCloudMeetingRoomPresenter != null) {
            mCloudMeetingRoomPresenter.onDestroy();
        }
    }
}
