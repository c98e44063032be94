/*
 * Drives a send-code button with a CountDownTimer. Each tick locks the TextView, and the optional
 * EditText, and shows the whole seconds left. onFinish unlocks both and puts back a retry label.
 */
package com.synefen.bbdpro.common.utils;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The SMS code button's countdown: the button is disabled and shows the seconds left, then offers
 * a new code.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;
    private final EditText mEditText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        // With no EditText the field stays null, and both callbacks check for that, so only the
        // button is locked.
        this(textView, null, millisInFuture, countDownInterval);
    }

    public CountDownTimerUtils(TextView textView, EditText editText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mEditText = editText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        if (mEditText != null) {
            mEditText.setEnabled(false);
        }
        // Integer division rounds down, so 59 999 ms left reads as 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setEnabled(true);
        if (mEditText != null) {
            mEditText.setEnabled(true);
        }
    }
}
