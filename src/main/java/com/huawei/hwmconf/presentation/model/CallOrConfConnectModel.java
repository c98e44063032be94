package com.huawei.hwmconf.presentation.model;

/**
 * What the foreground service shows of the connected call or conference: its name and whether it has video. The
 * observers also say whether it is still ringing in (false: they set it once connected), which nothing shows.
 */
public class CallOrConfConnectModel {
    private String subject;
    private boolean video;

    public CallOrConfConnectModel(String subject, boolean video, boolean incoming) {
        this.subject = subject;
        this.video = video;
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
