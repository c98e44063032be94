/*
 * Configures an EditDialog through chained setters that write straight into the one dialog made in
 * the constructor, then shows or dismisses it. Whether empty input is allowed is set at
 * construction or through setAllowInputNullable, and that flag is read when actions are added:
 * with empty input not allowed, the second of two buttons is disabled. show skips display when the
 * hosting activity is finishing or destroyed and returns the dialog either way.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.edit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.WindowManager;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

/**
 * EditDialogBuilder
 *
 */
public class EditDialogBuilder {
    /**
     * Created once in the constructor; every setter changes it at once, not at show time.
     */
    private EditDialog mDialog;

    public EditDialogBuilder(Context context, boolean isInputNullable) {
        mDialog = new EditDialog(context, isInputNullable);
    }

    public EditDialogBuilder(Context context) {
        // Defaults to not allowing empty input.
        this(context, false);
    }

    public EditDialogBuilder setTitle(String title) {
        mDialog.setTitle(title);
        return this;
    }

    public EditDialogBuilder setAlter(String alter) {
        mDialog.setAlter(alter);
        return this;
    }

    public EditDialogBuilder setTitleColor(@ColorRes int id) {
        mDialog.setTitleColor(id);
        return this;
    }

    public EditDialogBuilder setAlterColor(@ColorRes int id) {
        mDialog.setAlterColor(id);
        return this;
    }

    /**
     * Returns void, so neither this nor setAlterSize can be part of a call chain.
     */
    public void setTitleSize(@DimenRes int id) {
        mDialog.setTitleSize(id);
    }

    public void setAlterSize(@DimenRes int id) {
        mDialog.setAlterSize(id);
    }

    public EditDialogBuilder setAlterInvisibility() {
        mDialog.setAlterInvisibility();
        return this;
    }

    public EditDialogBuilder setAlterRelativeLayoutVisibility() {
        mDialog.setAlterRelativeLayoutVisibility();
        return this;
    }

    public EditDialogBuilder setAlterRelativeLayoutInvisibility() {
        mDialog.setAlterRelativeLayoutInvisibility();
        return this;
    }

    public EditDialogBuilder setInputColor(@ColorRes int id) {
        mDialog.setInputColor(id);
        return this;
    }

    public EditDialogBuilder setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public EditDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public EditDialogBuilder setTitlePosition(int position) {
        mDialog.setTitleGravity(position);
        return this;
    }

    public EditDialogBuilder setAlterPosition(int position) {
        mDialog.setAlterGravity(position);
        return this;
    }

    public EditDialogBuilder setInputPosition(int position) {
        mDialog.setInputPosition(position);
        return this;
    }

    public EditDialogBuilder setInputSize(@DimenRes int dimenInt) {
        mDialog.setInputSize(dimenInt);
        return this;
    }

    public EditDialogBuilder setHint(String hint) {
        mDialog.setHint(hint);
        return this;
    }

    public EditDialogBuilder setIdFromJS(final String jsId) {
        mDialog.setIdFromJS(jsId);
        return this;
    }

    public EditDialogBuilder setAntiScreenshot(boolean enable) {
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays; if
        // the dialog has no window, the flag is left alone and the builder is still returned.
        if (mDialog.getWindow() != null) {
            if (enable) {
                mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        return this;
    }

    public EditDialogBuilder addAction(String text, ButtonParams.OnDialogButtonClick listener) {
        // -1 stands for an omitted style; the four-argument overload receives -1 for the text
        // colour as well.
        return addAction(text, -1, listener);
    }

    /**
     * addAction
     *
     * @param text String
     * @param styleId @StyleRes
     * @param listener OnDialogButtonClick
     * @return EditDialogBuilder
     */
    public EditDialogBuilder addAction(String text, @StyleRes int styleId,
        ButtonParams.OnDialogButtonClick listener) {
        return addAction(text, styleId, -1, listener);
    }

    /**
     * addAction
     *
     * @param text String
     * @param styleId @StyleRes
     * @param textColor int
     * @param listener OnDialogButtonClick
     * @return EditDialogBuilder
     */
    public EditDialogBuilder addAction(String text, @StyleRes int styleId, int textColor,
        ButtonParams.OnDialogButtonClick listener) {
        mDialog.addAction(text, styleId, textColor, listener);
        // Checks the flag and the input as they are at this call, and unableConfirmButton acts
        // only when exactly two buttons exist. To start with the button enabled, call
        // setAllowInputNullable first; a later non-empty setDefaultValue also re-enables it
        // through the text watcher.
        if (!mDialog.ifAllowInputNullable() && TextUtils.isEmpty(mDialog.getInput())) {
            mDialog.unableConfirmButton();
        }
        if (!mDialog.ifAllowInputNullable() && TextUtils.isEmpty(mDialog.getInput())) {
            mDialog.unableConfirmButton();
        }
        return this;
    }

    public EditDialogBuilder setRightDrawable(@DrawableRes int id, boolean showImage) {
        mDialog.setRightDrawable(id, showImage);
        return this;
    }

    public EditDialogBuilder setInputTypePassword() {
        this.mDialog.setInputPassword();
        return this;
    }

    public EditDialogBuilder setInputType(int type) {
        this.mDialog.setInputType(type);
        return this;
    }

    public EditDialogBuilder setDefaultValue(String defaultValue) {
        // A null or empty default is ignored, so the input and its image view stay as they are.
        if (!TextUtils.isEmpty(defaultValue)) {
            this.mDialog.setDefaultValue(defaultValue);
        }
        return this;
    }

    /**
     *  set max input length
     *
     * @param length int
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setMaxLength(int length) {
        // Replaces any earlier input filters with a single length limit.
        this.mDialog.setMaxLength(length);
        return this;
    }

    /**
     * set allow input Nullable
     *
     * @param isInputNullable allow input Nullable
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setAllowInputNullable(boolean isInputNullable) {
        // Changes only the flag: a button already disabled by addAction stays disabled until the
        // text next changes.
        this.mDialog.setAllowInputNullable(isInputNullable);
        return this;
    }

    /**
     * add checkbox below editText
     *
     * @param checkboxText checkbox text string
     * @param isChecked whether checkbox should be checked
     * @return EditDialogBuilder
     */
    public EditDialogBuilder addCheckboxBelow(String checkboxText, boolean isChecked) {
        // Can be called more than once; only the latest checkbox's state comes back from
        // isChecked.
        this.mDialog.addCheckboxBelow(checkboxText, isChecked);
        return this;
    }

    public EditDialog show() {
        if (mDialog != null) {
            // Unwraps one level of the dialog's context to find the activity it was created with,
            // if there is one.
            final Context baseContext = ((ContextWrapper) mDialog.getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                final Activity parentActivity = (Activity) baseContext;
                // On a finishing or destroyed activity, display is skipped and the dialog is
                // returned unshown.
                if (parentActivity.isFinishing() || parentActivity.isDestroyed()) {
                    return mDialog;
                }
            }
            // Unlike the checkbox builder, this one makes no content check; EditDialog.show then
            // requests the keyboard for the input.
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
