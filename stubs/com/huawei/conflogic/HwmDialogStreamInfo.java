// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

import java.util.List;

public class HwmDialogStreamInfo {
    private HwmAudioStreamInfo audioStreamInfo;
    private int hasSvc;
    private int hasVideo;
    private List<HwmVideoStreamInfo> svcVideoStreamInfo;
    private HwmVideoStreamInfo videoStreamInfo;

    public HwmAudioStreamInfo getAudioStreamInfo() {
        return audioStreamInfo;
    }

    public void setAudioStreamInfo(HwmAudioStreamInfo audioStreamInfo) {
        this.audioStreamInfo = audioStreamInfo;
    }

    public int getHasSvc() {
        return hasSvc;
    }

    public void setHasSvc(int hasSvc) {
        this.hasSvc = hasSvc;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public List<HwmVideoStreamInfo> getSvcVideoStreamInfo() {
        return svcVideoStreamInfo;
    }

    public void setSvcVideoStreamInfo(List<HwmVideoStreamInfo> svcVideoStreamInfo) {
        this.svcVideoStreamInfo = svcVideoStreamInfo;
    }

    public HwmVideoStreamInfo getVideoStreamInfo() {
        return videoStreamInfo;
    }

    public void setVideoStreamInfo(HwmVideoStreamInfo videoStreamInfo) {
        this.videoStreamInfo = videoStreamInfo;
    }
}
