/*
 * Turns an edit field and a clear icon, taken from one inflated layout, into direct children of
 * this RelativeLayout, with the icon aligned to the field's end and bottom. Tapping the icon
 * empties the field. A text watcher shows the icon while the text is non-empty and makes it
 * invisible otherwise. The getters hand both children to callers.
 */
package com.huawei.hwmcommonui.ui.view.editText;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

public class ClearEditTextLayout extends RelativeLayout {
    /**
     * Serves only as the inflated source the two children are taken from; it is never added to
     * this layout.
     */
    LinearLayout mEditTextContainer;
    private SubLineEditText mEditText;
    private ImageView mImageView;

    public ClearEditTextLayout(Context context) {
        super(context);
        init(context);
    }

    public ClearEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mEditTextContainer = (LinearLayout) inflate(context, R.layout.comui_dialog_edit_edittext, null);
        mEditText = (SubLineEditText) mEditTextContainer.findViewById(R.id.edit_dialog_edit_text);
        // Right padding of 15dp leaves room at the field's end where the icon is aligned.
        mEditText.setPadding(0, 0, DensityUtil.dp2px(15), 0);
        LayoutParams editTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A view that still has a parent cannot be added elsewhere, so it is detached from the
        // inflated container first.
        mEditTextContainer.removeView(mEditText);
        addView(mEditText, editTextParams);

        mImageView = (ImageView) mEditTextContainer.findViewById(R.id.edit_dialog_clear);
        mImageView.setImageResource(R.drawable.comui_clear_selector);
        mImageView.setPadding(0, 0, 0, DensityUtil.dp2px(10));
        // Starts GONE; after that the watcher switches it only between VISIBLE and INVISIBLE, so
        // it keeps its space.
        mImageView.setVisibility(GONE);
        LayoutParams imgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These rules find the field by this id, so the inflated field must keep it.
        imgParams.addRule(ALIGN_END, R.id.edit_dialog_edit_text);
        imgParams.addRule(ALIGN_BOTTOM, R.id.edit_dialog_edit_text);
        mEditTextContainer.removeView(mImageView);
        addView(mImageView, imgParams);
        setGravity(Gravity.CENTER);
        mImageView.setOnClickListener(
                view -> {
                    Editable editable = mEditText.getEditableText();
                    if (editable != null) {
                        // Clearing the text fires onTextChanged with empty text, which hides the
                        // icon.
                        editable.clear();
                    }
                });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mImageView.setVisibility(VISIBLE);
                } else {
                    mImageView.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public ImageView getImageView() {
        return mImageView;
    }
}
