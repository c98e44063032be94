package com.huawei.cloudlink.db.eventbus;

public class IsPrivateDbInitState {
    private final boolean init;

    public IsPrivateDbInitState(boolean init) {
        this.init = init;
    }

    public boolean isInit() {
        return init;
    }
}
