package com.huawei.hwmcommonui.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import java.text.Normalizer;

/**
 * Keeps the clear button visible only while the field has focus and is non-empty. In port mode it
 * also strips leading zeros and caps the value at 65535.
 */
public class ClearableEditTextMediator implements View.OnFocusChangeListener, View.OnClickListener, TextWatcher {

    /**
     * private char for "0"
     */
    private static final char IP_FIRST_ZERO = '0';

    /**
     * port最大输入响应
     */
    private static final int PORT_MAX_VALUE = 65535;

    private EditText mEditText;

    /**
     * mClearButton清除button
     */
    private View mClearButton;

    /**
     * onFocusChangeListener
     */
    private OnFocusChangeListener mOnFocusChangeListener;
    /**
     * onTextChangeListener
     */
    private TextWatcher mOnTextChangeListener;
    private boolean isPort = false;

    /**
     * constructor
     *
     * @param parentView  the parentView for clear button
     * @param editTextRid the resource id of the edit text view
     * @param clearBtnRid the resource id of the clear button
     */
    public ClearableEditTextMediator(View parentView, int editTextRid, int clearBtnRid) {
        this(parentView, editTextRid, clearBtnRid, null, null);
    }

    /**
     * constructor
     *
     * @param parentView  the parentView for clear button
     * @param editTextRid the resource id of the edit text view
     * @param clearBtnRid the resource id of the clear button
     * @param listener    the onFocusChangeListener
     * @param watcher     the onTextChangeListener
     */
    public ClearableEditTextMediator(View parentView, int editTextRid, int clearBtnRid,
                                     OnFocusChangeListener listener, TextWatcher watcher) {
        // onClick, onFocusChange and afterTextChanged use both views without null checks, so both
        // ids must resolve inside parentView.
        mEditText = parentView.findViewById(editTextRid);
        mClearButton = parentView.findViewById(clearBtnRid);

        if (mEditText != null) {
            mEditText.setOnFocusChangeListener(this);
            mEditText.addTextChangedListener(this);
        }

        if (mClearButton != null) {
            mClearButton.setOnClickListener(this);
        }

        mOnFocusChangeListener = listener;
        mOnTextChangeListener = watcher;
    }

    public void setIsPort(boolean isPort) {
        this.isPort = isPort;
    }

    @Override
    public void onClick(View view) {
        // Clearing the text also triggers afterTextChanged, which hides the button as well.
        mEditText.setText("");
        mClearButton.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && mEditText.getText().length() > 0) {
            mClearButton.setVisibility(View.VISIBLE);
        } else {
            mClearButton.setVisibility(View.GONE);
        }

        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (isPort) {
            // The port correction edits or replaces the text, which re-enters afterTextChanged; the
            // nested call handles the corrected text, so this call stops if its buffer was replaced.
            portTextChanged(mEditText);
            if (mEditText.getText() != editable) {
                return;
            }
        }
        if (editable.length() > 0 && mEditText.hasFocus()) {
            mClearButton.setVisibility(View.VISIBLE);
        } else {
            mClearButton.setVisibility(View.GONE);
        }

        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.afterTextChanged(editable);
        }
    }

    /**
     * port input field numeric length detection
     *
     * @param textView input field
     */
    private void portTextChanged(TextView textView) {
        CharSequence textString = textView.getText();

        // Empty text is left alone so that the field can be cleared.
        if ("".equals(textString.toString())) {
            return;
        }

        try {
            String text = Normalizer.normalize(textString.toString(), Normalizer.Form.NFC);
            int portNum = Integer.parseInt(text);

            // 判断port首位是否为0
            if (textString.charAt(0) == IP_FIRST_ZERO) {
                Editable editable = (Editable) textView.getText();
                editable.replace(0, 1, "");
            } else if (portNum > PORT_MAX_VALUE) {
                // 判断port最大输入响应
                textView.setText("");
                // Clearing and then appending leaves the cursor at the end, e.g. "70000" ->
                // "65535".
                textView.append(String.valueOf(PORT_MAX_VALUE));
            }
        } catch (NumberFormatException e) {
            // 超过最大值NumberFormatException. set the max length.
            textView.setText("");
            // The last character is dropped when the text does not parse as an int, e.g. "80a" ->
            // "80". An overflow such as "12345678901" becomes "1234567890", which the nested pass
            // then caps to "65535".
            textView.append(textString.subSequence(0, textString.length() - 1));
        }
    }
}
