// Stand-in for the host framework's EventBus events (com.mapp.hcmobileframework.eventbus), which is not served.
package com.mapp.hcmobileframework.eventbus;

public class SnoRequestEvent {
    private final String method;
    private final int sno;
    private final Object data;

    public SnoRequestEvent(String method, int sno, Object data) {
        this.method = method;
        this.sno = sno;
        this.data = data;
    }

    public String getMethod() {
        return method;
    }

    public int getSno() {
        return sno;
    }

    public Object getData() {
        return data;
    }
}
