/*
 * Builds and shows a CheckboxDialog through chained setters, each of which writes straight into
 * the one dialog created in the constructor, so settings take effect at once rather than at show
 * time. The addAction overloads all end in the four-argument form, passing -1 for an omitted style
 * or text colour. show skips display when the hosting activity is finishing or destroyed and
 * requires non-empty checkbox text, and dismiss forwards to the same dialog.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.checkbox;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.StyleRes;
import android.text.TextUtils;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

/**
 * CheckboxDialogBuilder
 *
 */
public class CheckboxDialogBuilder {
    /**
     * The single dialog that every setter changes and that show and dismiss act on; it is assigned
     * once, in the constructor.
     */
    private CheckboxDialog mDialog;

    public CheckboxDialogBuilder(Context context) {
        this(context, false);
    }

    /**
     * Creates the dialog through its one-argument constructor and then applies the initial checked
     * state; the one-argument builder passes false, so the box starts unchecked.
     */
    public CheckboxDialogBuilder(Context context, boolean isChecked) {
        mDialog = new CheckboxDialog(context);
        mDialog.setChecked(isChecked);
    }

    public CheckboxDialogBuilder setTitle(String title) {
        mDialog.setTitle(title);
        return this;
    }

    public CheckboxDialogBuilder setTitleColor(@ColorRes int intId) {
        mDialog.setTitleColor(intId);
        return this;
    }

    public CheckboxDialogBuilder setTitlePosition(int gravity) {
        mDialog.setTitleGravity(gravity);
        return this;
    }

    public CheckboxDialogBuilder setTitleSize(@DimenRes int intId) {
        mDialog.setTitleSize(intId);
        return this;
    }

    public CheckboxDialogBuilder setCheckboxText(String text) {
        mDialog.setCheckboxText(text);
        return this;
    }

    public CheckboxDialogBuilder setCheckboxTextColor(@ColorRes int id) {
        mDialog.setCheckboxTextColor(id);
        return this;
    }

    public CheckboxDialogBuilder setCheckboxTextSize(@DimenRes int id) {
        mDialog.setCheckboxTextSize(id);
        return this;
    }

    public CheckboxDialogBuilder setMessage(String text) {
        mDialog.setCheckboxMessage(text);
        return this;
    }

    public CheckboxDialogBuilder setCheckboxMessageColor(@ColorRes int id) {
        mDialog.setCheckboxMessageColor(id);
        return this;
    }

    public CheckboxDialogBuilder setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public CheckboxDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public CheckboxDialogBuilder setCheckboxPosition(int position) {
        mDialog.setCheckboxPosition(position);
        return this;
    }

    public CheckboxDialogBuilder setIdFromJS(final String jsId) {
        mDialog.setIdFromJS(jsId);
        return this;
    }

    /**
     * addAction
     *
     * @param text String
     * @param buttonParamsListener OnDialogButtonClick
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder addAction(String text, ButtonParams.OnDialogButtonClick buttonParamsListener) {
        // -1 stands for "no style given"; the call then passes through the three-argument overload
        // to the four-argument one.
        return addAction(text, -1, buttonParamsListener);
    }

    /**
     * addAction
     *
     * @param text String
     * @param styleId int
     * @param buttonParamsListener OnDialogButtonClick
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder addAction(String text, @StyleRes int styleId,
        ButtonParams.OnDialogButtonClick buttonParamsListener) {
        // Adds -1 for the omitted text colour and forwards to the four-argument overload.
        return addAction(text, styleId, -1, buttonParamsListener);
    }

    /**
     * addAction
     *
     * @param text String
     * @param styleId int
     * @param textColor int
     * @param buttonParamsListener OnDialogButtonClick
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder addAction(String text, @StyleRes int styleId, int textColor,
        ButtonParams.OnDialogButtonClick buttonParamsListener) {
        // Button creation is left to the dialog; the builder only returns itself so calls can be
        // chained.
        mDialog.addAction(text, styleId, textColor, buttonParamsListener);
        return this;
    }

    public CheckboxDialog show() {
        if (mDialog != null) {
            // Unwraps one level of the dialog's context to reach the context it was built with;
            // the lifecycle check below applies only when that is an Activity.
            final Context baseContext = ((ContextWrapper) mDialog.getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                final Activity parentActivity = (Activity) baseContext;
                // On a finishing or destroyed activity, display is skipped and the dialog is
                // returned unshown, so the caller gets the same object either way.
                if (parentActivity.isFinishing() || parentActivity.isDestroyed()) {
                    return mDialog;
                }
            }
            // Validation happens only at show time: a null or empty checkbox label throws
            // IllegalArgumentException before anything appears, for example after
            // setCheckboxText("").
            if (TextUtils.isEmpty(mDialog.getCheckboxText())) {
                throw new IllegalArgumentException("list dialog must has content");
            }
            mDialog.show();
        }
        return mDialog;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
