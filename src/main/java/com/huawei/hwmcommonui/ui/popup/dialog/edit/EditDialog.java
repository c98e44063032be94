/*
 * Dialog that places a text input, a title, an alter text and an optional checkbox into the
 * container provided by BaseDialog, and links the enabled state of the second of two action
 * buttons to whether the input is empty. init inflates the layout once and registers a text
 * watcher, and from then on every edit repeats that check unless empty input is allowed. show
 * brings up the soft keyboard for the input once the window is up, and dismiss, or a touch while a
 * view has focus, hides it. Many setters are package-private and are called by EditDialogBuilder.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmcommonui.ui.view.editText.ClearEditTextLayout;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

/**
 * EditDialog
 *
 */
public class EditDialog extends BaseDialog {
    /**
     * Wraps the edit text and an image view; input, hint, filters and keyboard calls all go
     * through its getEditText().
     */
    private ClearEditTextLayout mEditTextLayout;

    private EditDialogCheckbox mEditDialogCheckbox;

    private TextView mTitle;

    private TextView mAlter;

    /**
     * init hides this container, and only setAlterRelativeLayoutVisibility shows it again;
     * mAlter's own visibility is toggled separately.
     */
    private RelativeLayout mAlterLayout;

    /**
     * When false, an empty input disables the button at index 1 of exactly two. The text watcher
     * reads it on every change, so a later change takes effect from the next edit.
     */
    private boolean mAllowInputNullable = false;

    private RelativeLayout mDialogLayout;

    /**
     * Package-private entry used by EditDialogBuilder; the flag is assigned only after init has
     * already run through the three-argument constructor.
     */
    EditDialog(@NonNull Context context, boolean isInputNullable) {
        this(context, false, null);
        this.mAllowInputNullable = isInputNullable;
    }

    public EditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    EditDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(mRootView);
        // Inflated without a parent, so its layout params are replaced below before it is inserted
        // at index 0 of the base container, ahead of the views already there.
        mDialogLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.comui_dialog_edit, null);
        mEditTextLayout = mDialogLayout.findViewById(R.id.edit_dialog_edit_text_layout);
        mAlterLayout = mDialogLayout.findViewById(R.id.conf_main_alter_layout);
        // Registered once, here. It fires both for typing and for programmatic setText, such as
        // from setDefaultValue.
        mEditTextLayout.getEditText().addTextChangedListener(new EditDialogTextWatcher());
        mTitle = mDialogLayout.findViewById(R.id.edit_dialog_text_title);
        mAlter = mDialogLayout.findViewById(R.id.edit_dialog_text_alter);
        mAlterLayout.setVisibility(View.GONE);
        // Add margins around the dialog layout
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets left and right margins of 24dp and a top margin of 20dp, converted to pixels for
        // the current density, with no bottom margin.
        containerParams.setMargins(DensityUtil.dp2px(24), DensityUtil.dp2px(20), DensityUtil.dp2px(24), 0);
        mDialogLayout.setLayoutParams(containerParams);
        mDialogContainer.addView(mDialogLayout, 0);
    }

    /**
     * Set edit dialog's Title
     *
     * @param text text
     */
    public void setTitle(String text) {
        mTitle.setText(text);
    }

    /**
     * Set edit dialog's TitleSize
     *
     * @param dimenInt dimenInt
     */
    void setTitleSize(@DimenRes int dimenInt) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(dimenInt));
    }

    /**
     * Set edit dialog's TitleColor
     *
     * @param intId intId
     */
    @Override
    public void setTitleColor(@ColorRes int intId) {
        mTitle.setTextColor(mContext.getResources().getColor(intId));
    }

    /**
     * Set edit dialog's TitleGravity
     *
     * @param gravity gravity
     */
    void setTitleGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    public void setAlter(String text) {
        mAlter.setText(text);
    }

    public void setAlterVisibility() {
        mAlter.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the alter text stops taking layout space.
     */
    public void setAlterInvisibility() {
        mAlter.setVisibility(View.GONE);
    }

    public void setAlterRelativeLayoutInvisibility() {
        mAlterLayout.setVisibility(View.GONE);
    }

    public void setAlterRelativeLayoutVisibility() {
        mAlterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * set Alter size.
     *
     * @param sizeInt int
     */
    void setAlterSize(@DimenRes int sizeInt) {
        mAlter.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(sizeInt));
    }

    /**
     * set Alter color.
     *
     * @param colorInt int
     */
    void setAlterColor(@ColorRes int colorInt) {
        mAlter.setTextColor(mContext.getResources().getColor(colorInt));
    }

    /**
     * Set alter gravity.
     *
     * @param gravity int
     */
    void setAlterGravity(int gravity) {
        mAlter.setGravity(gravity);
    }

    /**
     * Set edit dialog's default text
     *
     * @param defaultValue text info
     */
    void setDefaultValue(String defaultValue) {
        // setText triggers the text watcher, so a non-empty default re-enables the second button
        // when two exist.
        mEditTextLayout.getEditText().setText(defaultValue);
        if (!TextUtils.isEmpty(defaultValue)) {
            // Moves the cursor to the end, so "abc" puts it at offset 3; an empty value is
            // skipped.
            mEditTextLayout.getEditText().setSelection(defaultValue.length());
        }
        // The image view is shown whether or not the value was empty.
        mEditTextLayout.getImageView().setVisibility(View.VISIBLE);
    }

    /**
     * Set edit color
     *
     * @param colorId colorId
     */
    void setInputColor(@ColorRes int colorId) {
        mEditTextLayout.getEditText().setTextColor(mContext.getResources().getColor(colorId));
    }

    /**
     * Set edit position
     *
     * @param positionId positionId
     */
    void setInputPosition(int positionId) {
        // Gravity is set on the wrapping layout, not on the edit text itself.
        mEditTextLayout.setGravity(positionId);
    }

    /**
     * Set inputSize
     *
     * @param dimenId inputSize
     */
    void setInputSize(@DimenRes int dimenId) {
        mEditTextLayout.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(dimenId));
    }

    /**
     * Set editDialog Hint
     *
     * @param hint hint
     */
    void setHint(String hint) {
        mEditTextLayout.getEditText().setHint(hint);
    }

    public String getHint() {
        return mEditTextLayout.getEditText().getHint().toString();
    }

    /**
     * Set RightDrawable
     *
     * @param resId resId
     * @param showImage showImage
     */
    void setRightDrawable(@DrawableRes int resId, boolean showImage) {
        // The image is replaced first and then shown or hidden, so a hidden drawable is still in
        // place for later display.
        mEditTextLayout.getImageView().setImageResource(resId);
        if (showImage) {
            mEditTextLayout.getImageView().setVisibility(View.VISIBLE);
        } else {
            mEditTextLayout.getImageView().setVisibility(View.GONE);
        }
    }

    public String getInput() {
        return mEditTextLayout.getEditText().getText().toString();
    }

    /**
     * Set InputPassword
     */
    void setInputPassword() {
        // Replaces the whole input type with plain text plus the password variation, which masks
        // typed characters; a later setInputType overrides it.
        mEditTextLayout.getEditText().setInputType(InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setInputType(int type) {
        mEditTextLayout.getEditText().setInputType(type);
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            // Posted to the decor view's queue so that focus and the keyboard request run after
            // the window opened by super.show() is attached; a null input method manager skips
            // both.
            getWindow().getDecorView().post(() -> {
                final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    mEditTextLayout.getEditText().requestFocus();
                    imm.showSoftInput(mEditTextLayout.getEditText(), 0);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        if (getWindow() != null) {
            // Runs before dismissal, while the edit text's window token is still valid. Focus is
            // cleared so the keyboard is hidden for the dialog's input.
            final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                mEditTextLayout.getEditText().clearFocus();
                imm.hideSoftInputFromWindow(mEditTextLayout.getEditText().getWindowToken(), 0);
            }
        }
        super.dismiss();
    }

    void unableConfirmButton() {
        // Acts only when exactly two buttons exist and disables the one at index 1; with one or
        // three buttons nothing changes. The text watcher enables it again once the input is
        // non-empty.
        if (buttons.size() == 2) {
            final Button noBtn = buttons.get(1);
            noBtn.setEnabled(false);
            noBtn.setTextColor(mContext.getResources().getColor(R.color.btn_style_color_unable_txt));
        }
    }

    /**
     * set max input length
     *
     * @param length length
     */
    public void setMaxLength(int length) {
        // setFilters replaces every existing filter with this one, so only the length limit
        // remains; with length 10, a pasted 15-character string keeps its first 10 characters.
        final InputFilter.LengthFilter noInputFilter = new InputFilter.LengthFilter(length);
        mEditTextLayout.getEditText().setFilters(new InputFilter[] {noInputFilter});
    }

    /**
     * get allow input Nullable
     *
     * @return value of allow input Nullable
     */
    boolean ifAllowInputNullable() {
        return mAllowInputNullable;
    }

    void setAllowInputNullable(boolean value) {
        this.mAllowInputNullable = value;
    }

    /**
     * Each call inflates a new checkbox and replaces the reference read by isChecked, so a second
     * call adds another row and only the newest one is reported.
     */
    void addCheckboxBelow(String checkboxText, boolean checked) {
        mEditDialogCheckbox = new EditDialogCheckbox(checkboxText, checked);
        final RelativeLayout checkboxLayout = mEditDialogCheckbox.getCheckboxContainer();
        // The container is still attached to the inflated root; addView below would throw
        // IllegalStateException if it kept that parent.
        final ViewGroup parent = (ViewGroup) checkboxLayout.getParent();
        if (parent != null) {
            parent.removeView(checkboxLayout);
        }
        // The anchor is whatever view sits at index 1 of the dialog layout; the checkbox row goes
        // below it, aligned to its left edge, 5dp lower.
        final View childView = mDialogLayout.getChildAt(1);
        final RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.topMargin = DensityUtil.dp2px(5);
        containerParams.addRule(RelativeLayout.ALIGN_LEFT, childView.getId());
        containerParams.addRule(RelativeLayout.BELOW, childView.getId());
        checkboxLayout.setLayoutParams(containerParams);
        mDialogLayout.addView(checkboxLayout);
    }

    public boolean isChecked() {
        // Reports false when addCheckboxBelow was never called.
        if (mEditDialogCheckbox != null) {
            return mEditDialogCheckbox.isChecked();
        }
        return false;
    }

    /**
     * Reuses the layout that CheckboxDialog inflates but keeps only the box and its container; the
     * rest of that layout is dropped.
     */
    private class EditDialogCheckbox {
        private CheckBox mCheckBox;

        private RelativeLayout mCheckboxContainer;

        public EditDialogCheckbox(String checkboxTest, boolean isChecked) {
            initCheckbox();
            setCheckboxText(checkboxTest);
            setChecked(isChecked);
        }

        private void initCheckbox() {
            View checkboxView = EditDialog.this.getLayoutInflater().inflate(R.layout.comui_dialog_checkbox, null);
            mCheckboxContainer = checkboxView.findViewById(R.id.checkbox_dialog_box_layout);
            mCheckBox = checkboxView.findViewById(R.id.checkbox_dialog_box);
        }

        private void setCheckboxText(String checkboxText) {
            mCheckBox.setText(checkboxText);
        }

        private void setChecked(boolean isChecked) {
            mCheckBox.setChecked(isChecked);
        }

        private boolean isChecked() {
            return mCheckBox.isChecked();
        }

        public RelativeLayout getCheckboxContainer() {
            return mCheckboxContainer;
        }
    }

    /**
     * While any view has focus, a touch only hides the keyboard and returns that call's result, so
     * the base Dialog handling, including cancel on touch outside, is skipped for that touch.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (getCurrentFocus() != null) {
            final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);

    }

    private class EditDialogTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checked on every change. With empty input not allowed and exactly two buttons, the
            // button at index 1 follows the text length: deleting the last character gives length
            // 0 and disables it, and typing one character enables it with the blue colour state
            // list.
            if (!mAllowInputNullable && buttons.size() == 2) {
                final Button noBtn = buttons.get(1);
                if (s.length() <= 0) {
                    noBtn.setEnabled(false);
                    noBtn.setTextColor(mContext.getResources().getColor(R.color.btn_style_color_unable_txt));
                } else {
                    noBtn.setEnabled(true);
                    noBtn.setTextColor(mContext.getResources().getColorStateList(R.color.btn_blue_txt_color));
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
