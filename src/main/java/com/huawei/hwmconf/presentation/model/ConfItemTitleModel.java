package com.huawei.hwmconf.presentation.model;

/**
 * A day header of the conference list.
 */
public class ConfItemTitleModel extends ConfItemBaseModel {
    private final String title;

    public ConfItemTitleModel(String title) {
        super(0);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
