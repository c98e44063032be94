package com.huawei.hwmconf.presentation.model;

/**
 * A hard terminal to invite into a conference: the conference id and password, the terminal number, its number type and organisation.
 */
public class InviteHardTerminalModel {
    private String confId;
    private String confPwd;
    private String number;
    private int number_type;
    private String org_id;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getNumber_type() {
        return number_type;
    }

    public void setNumber_type(int number_type) {
        this.number_type = number_type;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }
}
