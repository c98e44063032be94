// Stand-in for Android-PickerView (not served by Maven Central): the called members only.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String submitText = "OK", cancelText = "Cancel", titleText = "";
    private int o1, o2, o3;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String s) {
        submitText = s;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String s) {
        cancelText = s;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String s) {
        titleText = s;
        return this;
    }

    /**
     * This setter and each one below it, apart from setSelectOptions, ignores its argument and
     * only returns the builder, whereas the Android-PickerView builder keeps each value for the
     * picker's look or behaviour.
     */
    public OptionsPickerBuilder setSubCalSize(int size) {
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int size) {
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean c1, boolean c2, boolean c3) {
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int o1, int o2, int o3) {
        this.o1 = o1;
        this.o2 = o2;
        this.o3 = o3;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean b) {
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean b) {
        return this;
    }

    public OptionsPickerBuilder isRestoreItem(boolean b) {
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, titleText, submitText, cancelText, o1, o2, o3);
    }
}
