package com.huawei.hwmconf.presentation.model;

/**
 * What the foreground service shows of the connected call or conference: its name, whether it has video, whether
 * it is still ringing in (the call and conference observers set it once connected, so they give false).
 */
public class CallOrConfConnectModel {
    private String subject;
    private boolean video;
    private boolean incoming;

    public CallOrConfConnectModel(String subject, boolean video, boolean incoming) {
        this.subject = subject;
        this.video = video;
        this.incoming = incoming;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
