// Stand-in for the host framework's EventBus events (com.mapp.hcmobileframework.eventbus), which is not served.
package com.mapp.hcmobileframework.eventbus;

public class ApplicationState {
    public enum State {
        FOREGROUND,
        BACKGROUND
    }

    private final State state;

    public ApplicationState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
