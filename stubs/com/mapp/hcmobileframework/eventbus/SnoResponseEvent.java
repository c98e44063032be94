// Stand-in for the host framework's EventBus events (com.mapp.hcmobileframework.eventbus), which is not served.
package com.mapp.hcmobileframework.eventbus;

public class SnoResponseEvent {
    private final int sno;
    private final Object data;

    public SnoResponseEvent(int sno, Object data) {
        this.sno = sno;
        this.data = data;
    }

    public int getSno() {
        return sno;
    }

    public Object getData() {
        return data;
    }
}
