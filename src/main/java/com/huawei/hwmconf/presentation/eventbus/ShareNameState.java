package com.huawei.hwmconf.presentation.eventbus;

/**
 * Event naming who shares: the display name and the user id or number.
 */
public class ShareNameState {
    private final String name;
    private final String id;

    public ShareNameState(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
