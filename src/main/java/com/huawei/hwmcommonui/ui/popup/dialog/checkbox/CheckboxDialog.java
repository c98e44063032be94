package com.huawei.hwmcommonui.ui.popup.dialog.checkbox;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

/**
 * CheckboxDialog: A Dialog that contains a checkbox
 *
 */
public class CheckboxDialog extends BaseDialog {
    private CheckBox mCheckBox;

    private TextView mMessage;

    private TextView mTitle;

    private LinearLayout mDialogLayout;

    private RelativeLayout mCheckboxContainer;

    /**
     * Delegates to the protected constructor with cancelable false and no cancel listener, which
     * runs init() so every view field is set before any setter is used.
     */
    public CheckboxDialog(@NonNull Context context) {
        this(context, false, null);
    }

    public CheckboxDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    protected CheckboxDialog(@NonNull Context context, boolean cancelable,
        @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // Stored before init() because the colour setters resolve @ColorRes ids through mContext.
        mContext = context;
        init();
    }

    private void init() {
        // The base dialog's root view becomes the content first; the inflated checkbox layout is
        // then inserted into mDialogContainer.
        setContentView(mRootView);
        // Inflated with no parent, so the XML root's layout params are not applied; the params are
        // set explicitly below.
        mDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.comui_dialog_checkbox, null);
        mCheckboxContainer = mDialogLayout.findViewById(R.id.checkbox_dialog_box_layout);
        mMessage = mDialogLayout.findViewById(R.id.checkbox_dialog_message);
        mCheckBox = mDialogLayout.findViewById(R.id.checkbox_dialog_box);
        mTitle = mDialogLayout.findViewById(R.id.checkbox_dialog_title);

        // Add margins around the dialog layout
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins of 24dp left and right, 20dp top and none at the bottom, converted to pixels by
        // DensityUtil.
        containerParams.setMargins(DensityUtil.dp2px(24), DensityUtil.dp2px(20), DensityUtil.dp2px(24), 0);
        mDialogLayout.setLayoutParams(containerParams);
        // Index 0 places the checkbox content before any views already held in the container.
        mDialogContainer.addView(mDialogLayout, 0);
    }

    /**
     * Set checkbox dialog's Title
     *
     * @param text title text info
     */
    public void setTitle(String text) {
        mTitle.setText(text);
    }

    /**
     * Set checkbox dialog's TitleSize
     *
     * @param dimenInt title size
     */
    public void setTitleSize(@DimenRes int dimenInt) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(dimenInt));
    }

    /**
     * Set checkbox dialog's TitleColor
     *
     * @param colorInt title color
     */
    @Override
    public void setTitleColor(@ColorRes int colorInt) {
        // The @ColorRes id is resolved to a colour value before it is applied.
        mTitle.setTextColor(mContext.getResources().getColor(colorInt));
    }

    /**
     * Set checkbox dialog's TitleGravity
     *
     * @param gravity gravity position
     */
    public void setTitleGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    /**
     * Set checkbox dialog's CheckboxText
     *
     * @param text content info
     */
    public void setCheckboxText(String text) {
        mCheckBox.setText(text);
    }

    /**
     * Get checkbox dialog's CheckboxText
     *
     * @return checkbox text
     */
    public String getCheckboxText() {
        // Returns an empty string when no checkbox text was set. CheckboxDialogBuilder.show()
        // relies on this to reject the dialog.
        return mCheckBox.getText().toString();
    }

    /**
     * Set checkbox dialog's CheckboxTextColor
     *
     * @param colorInt checkbox dialog CheckboxTextColor
     */
    public void setCheckboxTextColor(@ColorRes int colorInt) {
        mCheckBox.setTextColor(mContext.getResources().getColor(colorInt));
    }

    /**
     * Set checkbox dialog's CheckboxTextSize
     *
     * @param dimenInt checkbox size
     */
    public void setCheckboxTextSize(@DimenRes int dimenInt) {
        mCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(dimenInt));
    }

    /**
     * Set checkbox dialog's Gravity
     *
     * @param gravity checkbox position
     */
    public void setCheckboxPosition(int gravity) {
        mCheckboxContainer.setGravity(gravity);
    }

    /**
     * Set checkbox dialog's Checked
     *
     * @param isChecked checked state
     */
    public void setChecked(boolean isChecked) {
        mCheckBox.setChecked(isChecked);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * Set checkbox dialog's CheckboxMessage
     *
     * @param text checkbox dialog CheckboxMessage
     */
    public void setCheckboxMessage(String text) {
        // Null or empty text hides the message with GONE, so it takes no space. Non-empty text
        // sets it and makes it visible again, so repeated calls can toggle it either way.
        if (TextUtils.isEmpty(text)) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setText(text);
            mMessage.setVisibility(View.VISIBLE);
        }
    }

    public String getCheckboxMessage() {
        return mMessage.getText().toString();
    }

    /**
     * Set checkbox dialog's message color
     *
     * @param colorInt message color
     */
    public void setCheckboxMessageColor(@ColorRes int colorInt) {
        mMessage.setTextColor(mMessage.getResources().getColor(colorInt));
    }
}
