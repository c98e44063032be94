package com.huawei.hwmconf.presentation.model;

/**
 * An incoming call or conference invitation: who or what calls, with or without video, conference or call.
 */
public class InComingCallModel {
    private String subject;
    private boolean video;
    private boolean conf;

    public InComingCallModel(String subject, boolean video, boolean conf) {
        this.subject = subject;
        this.video = video;
        this.conf = conf;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isConf() {
        return conf;
    }
}
