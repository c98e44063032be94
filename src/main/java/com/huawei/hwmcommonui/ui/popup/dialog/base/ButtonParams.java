/*
 * Holds a button's text, an optional color resource and its click listener, and declares the
 * callback that BaseDialog buttons invoke with the dialog, the clicked button and its 0 or 1
 * position.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.app.Dialog;
import android.support.annotation.ColorRes;
import android.widget.Button;

public class ButtonParams {

    private String text;

    /**
     * -1 stands for no color resource given, as set by the two-argument constructor.
     */
    @ColorRes
    private int textColor = -1;

    private OnDialogButtonClick listener;

    public ButtonParams(String text, OnDialogButtonClick listener) {
        this(text, -1, listener);
    }

    public ButtonParams(String text, @ColorRes int textColor, OnDialogButtonClick listener) {
        this.text = text;
        this.textColor = textColor;
        this.listener = listener;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public OnDialogButtonClick getListener() {
        return listener;
    }

    public void setListener(OnDialogButtonClick listener) {
        this.listener = listener;
    }


    public interface OnDialogButtonClick {
        void onClick(Dialog dialog, Button button, int index);
    }
}
