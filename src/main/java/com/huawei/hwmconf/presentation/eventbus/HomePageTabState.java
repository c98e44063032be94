package com.huawei.hwmconf.presentation.eventbus;

/**
 * Event telling whether the home page switched to the conference tab.
 */
public class HomePageTabState {
    private final boolean confTab;

    public HomePageTabState(boolean confTab) {
        this.confTab = confTab;
    }

    public boolean isConfTab() {
        return confTab;
    }
}
