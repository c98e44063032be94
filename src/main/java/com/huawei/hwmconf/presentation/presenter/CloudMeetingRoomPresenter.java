package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.presentation.interactor.CloudMeetingRoomInteractorImpl;
import com.huawei.hwmconf.presentation.view.CloudMeetingRoomView;

/**
 * Presenter of the cloud meeting room screen; it lets go of the view and interactor when the
 * screen is destroyed.
 */
public class CloudMeetingRoomPresenter implements Presenter {
    private CloudMeetingRoomView mCloudMeetingRoomView;
    private CloudMeetingRoomInteractorImpl mCloudMeetingRoomInteractor;

    public CloudMeetingRoomPresenter(CloudMeetingRoomView view, CloudMeetingRoomInteractorImpl interactor) {
        mCloudMeetingRoomView = view;
        mCloudMeetingRoomInteractor = interactor;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        mCloudMeetingRoomView = null;
        mCloudMeetingRoomInteractor = null;
    }
}
