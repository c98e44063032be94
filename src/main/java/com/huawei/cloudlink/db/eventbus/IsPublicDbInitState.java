package com.huawei.cloudlink.db.eventbus;

public class IsPublicDbInitState {
    private final boolean init;

    public IsPublicDbInitState(boolean init) {
        this.init = init;
    }

    public boolean isInit() {
        return init;
    }
}
