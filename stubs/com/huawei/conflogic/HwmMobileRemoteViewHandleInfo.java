// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

public class HwmMobileRemoteViewHandleInfo {
    private int remoteFifthViewIdx;
    private int remoteFirstViewIdx;
    private int remoteFourthViewIdx;
    private int remoteLargeViewIdx;
    private int remoteSecondViewIdx;
    private int remoteSixthViewIdx;
    private int remoteThirdViewIdx;

    public int getRemoteFifthViewIdx() {
        return remoteFifthViewIdx;
    }

    public void setRemoteFifthViewIdx(int remoteFifthViewIdx) {
        this.remoteFifthViewIdx = remoteFifthViewIdx;
    }

    public int getRemoteFirstViewIdx() {
        return remoteFirstViewIdx;
    }

    public void setRemoteFirstViewIdx(int remoteFirstViewIdx) {
        this.remoteFirstViewIdx = remoteFirstViewIdx;
    }

    public int getRemoteFourthViewIdx() {
        return remoteFourthViewIdx;
    }

    public void setRemoteFourthViewIdx(int remoteFourthViewIdx) {
        this.remoteFourthViewIdx = remoteFourthViewIdx;
    }

    public int getRemoteLargeViewIdx() {
        return remoteLargeViewIdx;
    }

    public void setRemoteLargeViewIdx(int remoteLargeViewIdx) {
        this.remoteLargeViewIdx = remoteLargeViewIdx;
    }

    public int getRemoteSecondViewIdx() {
        return remoteSecondViewIdx;
    }

    public void setRemoteSecondViewIdx(int remoteSecondViewIdx) {
        this.remoteSecondViewIdx = remoteSecondViewIdx;
    }

    public int getRemoteSixthViewIdx() {
        return remoteSixthViewIdx;
    }

    public void setRemoteSixthViewIdx(int remoteSixthViewIdx) {
        this.remoteSixthViewIdx = remoteSixthViewIdx;
    }

    public int getRemoteThirdViewIdx() {
        return remoteThirdViewIdx;
    }

    public void setRemoteThirdViewIdx(int remoteThirdViewIdx) {
        this.remoteThirdViewIdx = remoteThirdViewIdx;
    }
}
