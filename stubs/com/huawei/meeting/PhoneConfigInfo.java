// Stand-in for the native data-conference engine (com.huawei.meeting): plain data holder.
package com.huawei.meeting;

public class PhoneConfigInfo {
    private String attendeeNum;
    private String confId;
    private String confNum;
    private String hostPwd;
    private String serverUrl;
    private String sessFlag;

    public String getAttendeeNum() {
        return attendeeNum;
    }

    public void setAttendeeNum(String attendeeNum) {
        this.attendeeNum = attendeeNum;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfNum() {
        return confNum;
    }

    public void setConfNum(String confNum) {
        this.confNum = confNum;
    }

    public String getHostPwd() {
        return hostPwd;
    }

    public void setHostPwd(String hostPwd) {
        this.hostPwd = hostPwd;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getSessFlag() {
        return sessFlag;
    }

    public void setSessFlag(String sessFlag) {
        this.sessFlag = sessFlag;
    }
}
