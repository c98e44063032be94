package com.huawei.hwmconf.presentation.eventbus;

/**
 * Event posted when a call or a conference has ended.
 */
public class CallOrConfEndState {
}
