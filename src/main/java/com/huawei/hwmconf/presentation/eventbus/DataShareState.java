package com.huawei.hwmconf.presentation.eventbus;

/**
 * Event of the data share: started by this side, received from another, or stopped.
 */
public class DataShareState {
    public enum State {
        START,
        RECV,
        STOP
    }

    private final State state;

    public DataShareState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
