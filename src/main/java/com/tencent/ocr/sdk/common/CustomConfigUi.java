package com.tencent.ocr.sdk.common;

import android.graphics.Color;

/**
 * What the host changes in the SDK's screens: the remind dialog's text and confirm colour.
 */
public class CustomConfigUi {
    private String remindDialogText = "";
    private int remindConfirmColor = Color.parseColor("#2a64f4");

    public String getRemindDialogText() {
        return remindDialogText;
    }

    public void setRemindDialogText(String remindDialogText) {
        this.remindDialogText = remindDialogText;
    }

    public int getRemindConfirmColor() {
        return remindConfirmColor;
    }
}
