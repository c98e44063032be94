package com.huawei.hwmconf.presentation.model;

/**
 * An annotation action: type 0 exit, 1 pen, 2 colour, 3 erase, 4 empty; value is the pen colour.
 */
public class AnnotTypeModel {
    private int type;
    private int value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
