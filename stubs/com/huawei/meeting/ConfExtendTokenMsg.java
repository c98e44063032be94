// Stand-in for the native data-conference engine (com.huawei.meeting): plain data holder.
package com.huawei.meeting;

public class ConfExtendTokenMsg extends ConfExtendMsg {
    private int ucMsgType;
    private int ucTokenType;
    private int ulUserID;
    private int userType;

    public int getUcMsgType() {
        return ucMsgType;
    }

    public void setUcMsgType(int ucMsgType) {
        this.ucMsgType = ucMsgType;
    }

    public int getUcTokenType() {
        return ucTokenType;
    }

    public void setUcTokenType(int ucTokenType) {
        this.ucTokenType = ucTokenType;
    }

    public int getUlUserID() {
        return ulUserID;
    }

    public void setUlUserID(int ulUserID) {
        this.ulUserID = ulUserID;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
