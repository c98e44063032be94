package com.huawei.hwmconf.presentation.model.jsmodel;

/**
 * A contact as the contact picker page keeps its selection: number, bound number, name and account.
 */
public class RawData {
    private String number;
    private String bind_no;
    private String name;
    private String account;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBind_no() {
        return bind_no;
    }

    public void setBind_no(String bind_no) {
        this.bind_no = bind_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
