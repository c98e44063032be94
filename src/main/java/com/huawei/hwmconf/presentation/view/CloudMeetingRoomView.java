package com.huawei.hwmconf.presentation.view;

/**
 * View of the cloud meeting room screen.
 */
public interface CloudMeetingRoomView {
}
