/*
 * Offers a chained setup API over one BaseDialog created up front, with each setter forwarding to
 * the dialog and returning the builder. show is the last step: it skips showing when the dialog's
 * activity is finishing or destroyed, refuses a dialog with neither a title nor a message, and
 * otherwise shows it. Either way it returns the dialog so callers can keep it.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.ColorRes;
import android.support.annotation.StyleRes;
import android.text.TextUtils;

public class BaseDialogBuilder {

    /**
     * Created in the constructor with BaseDialog's single-context constructor, so it starts
     * non-cancelable with no cancel listener until setCancelable is called.
     */
    BaseDialog dialog;

    public BaseDialogBuilder(Context context) {
        dialog = new BaseDialog(context);
    }

    public BaseDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public BaseDialogBuilder setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    /**
     * Takes a color resource id, which BaseDialog resolves.
     */
    public BaseDialogBuilder setTitleColor(@ColorRes int colorRes) {
        dialog.setTitleColor(colorRes);
        return this;
    }

    public BaseDialogBuilder setMessageColor(@ColorRes int colorRes) {
        dialog.setMessageColor(colorRes);
        return this;
    }

    public BaseDialogBuilder setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public BaseDialogBuilder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        return this;
    }

    public BaseDialogBuilder setTitlePosition(int gravity) {
        dialog.setTitleLayoutGravity(gravity);
        return this;
    }

    public BaseDialogBuilder setMessagePosition(int gravity) {
        dialog.setMessagePosition(gravity);
        return this;
    }

    public BaseDialogBuilder setIdFromJS(String id) {
        dialog.setIdFromJS(id);
        return this;
    }

    /**
     * 默认样式按钮
     *
     * @param btnName  按钮名称
     * @param listener 回调器
     * @return 当前建造者
     */
    public BaseDialogBuilder addAction(String btnName, ButtonParams.OnDialogButtonClick listener) {
        // A style of -1 selects BaseDialog's default button style.
        return addAction(btnName, -1, listener);
    }

    /**
     * @param btnName  按钮名称
     * @param style    样式
     * @param listener 回调器
     * @return 当前建造者
     */
    public BaseDialogBuilder addAction(String btnName, @StyleRes int style,
                                       ButtonParams.OnDialogButtonClick listener) {
        // A gravity of -1 makes the buttons share the bar width equally.
        return addAction(btnName, style, -1, listener);
    }

    /**
     * @param btnName  按钮名称
     * @param style    样式
     * @param gravity  布局位置
     * @param listener 回调器
     * @return 当前建造者
     */
    public BaseDialogBuilder addAction(String btnName, int style, int gravity, ButtonParams.OnDialogButtonClick listener) {
        dialog.addAction(btnName, style, gravity, listener);
        return this;
    }

    public BaseDialog show() {
        if (dialog != null) {
            // Dialog wraps the context it is given, so the base context is unwrapped to reach the
            // Activity.
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // A dialog for a finishing or destroyed activity is not shown, but it is still
                // returned.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return dialog;
                }
            }

            // toString returns the message text, so this throws only when both the message and the
            // title are empty.
            if (TextUtils.isEmpty(dialog.toString()) && TextUtils.isEmpty(dialog.getTitle())) {
                throw new IllegalArgumentException("normal dialog must has title or message");
            }
            dialog.show();
        }
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
