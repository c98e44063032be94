// Stand-in for the native data-conference engine (com.huawei.meeting): plain data holder.
package com.huawei.meeting;

public class ConfExtendUserInfoMsg extends ConfExtendMsg {
    private int deviceType;
    private String userName;
    private String userUri;
    private long userid;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserUri() {
        return userUri;
    }

    public void setUserUri(String userUri) {
        this.userUri = userUri;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
