// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

import java.util.List;

public class HwmSpeakerListInfo {
    private int numOfSpeaker;
    private List<HwmSpeakerInfo> speakers;

    public int getNumOfSpeaker() {
        return numOfSpeaker;
    }

    public void setNumOfSpeaker(int numOfSpeaker) {
        this.numOfSpeaker = numOfSpeaker;
    }

    public List<HwmSpeakerInfo> getSpeakers() {
        return speakers;
    }

    public void setSpeakers(List<HwmSpeakerInfo> speakers) {
        this.speakers = speakers;
    }
}
