/*
 * Holds one picked contact as four mutable texts, each null until set. Because equals and hashCode
 * are not overridden, two objects with the same values still differ under equals and in hash sets.
 */
package com.huawei.hwmconf.presentation.model.jsmodel;

/**
 * A contact as the contact picker page hands it back: name, number, account and email.
 */
public class FormatedData {
    private String name;
    private String number;
    private String account;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
