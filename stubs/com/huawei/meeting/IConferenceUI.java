// Stand-in for the native data-conference engine (com.huawei.meeting).
package com.huawei.meeting;

public interface IConferenceUI {
    void confMsgNotify(ConfMsg msg, ConfExtendMsg extendMsg);
}
