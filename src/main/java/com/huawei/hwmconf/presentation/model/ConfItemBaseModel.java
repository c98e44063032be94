package com.huawei.hwmconf.presentation.model;

/**
 * An item of the conference list: type 0 is a day header, type 1 a conference.
 */
public abstract class ConfItemBaseModel {
    private final int type;

    protected ConfItemBaseModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
