package com.huawei.hwmconf.presentation.interactor;

/**
 * Interactor of the cloud meeting room screen.
 */
public class CloudMeetingRoomInteractorImpl {
}
