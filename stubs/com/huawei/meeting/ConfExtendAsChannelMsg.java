// Stand-in for the native data-conference engine (com.huawei.meeting): plain data holder.
package com.huawei.meeting;

public class ConfExtendAsChannelMsg extends ConfExtendMsg {
    private long action;

    public long getAction() {
        return action;
    }

    public void setAction(long action) {
        this.action = action;
    }
}
