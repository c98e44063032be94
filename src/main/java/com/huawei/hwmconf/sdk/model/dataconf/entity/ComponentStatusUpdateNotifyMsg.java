/*
 * Immutable update message holding a component id and its new status, both fixed in the
 * constructor; its kind comes from the inherited msgType field, which is set separately.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

/**
 * A component of the data conference changed its status.
 */
public class ComponentStatusUpdateNotifyMsg extends UpdateParamNotifyMsg {
    private final int componet;
    private final int status;

    public ComponentStatusUpdateNotifyMsg(int componet, int status) {
        this.componet = componet;
        this.status = status;
    }

    public int getComponet() {
        return componet;
    }

    public int getStatus() {
        return status;
    }
}
