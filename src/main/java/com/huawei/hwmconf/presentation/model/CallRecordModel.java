package com.huawei.hwmconf.presentation.model;

/**
 * The peer of the current or last call: its name and number.
 */
public class CallRecordModel {
    private String name;
    private String number;

    public CallRecordModel(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
