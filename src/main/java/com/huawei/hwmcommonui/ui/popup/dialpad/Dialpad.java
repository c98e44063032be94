/*
 * Shows an on-screen numeric dial pad over the current Activity's content area and types its keys
 * into an EditText. The constructor inflates the layout and registers the keyboard listener once.
 * After that, showKeyboard attaches the pad layout to the Activity's content view, and
 * hideKeyboard detaches it. isShow records which of the two ran last, and tapping the pad layout
 * itself hides it.
 */
package com.huawei.hwmcommonui.ui.popup.dialpad;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mapp.hccommonui.R;

public class Dialpad {
    private Activity mActivity;

    private Keyboard mKeyboard;

    private EditText mInput;

    private KeyboardView mKeyboardView;

    private RelativeLayout mDialpadLayout;

    /**
     * Stops showKeyboard from adding the layout twice and stops hideKeyboard from removing it when
     * it is not attached.
     */
    private boolean isShow = false;

    private ViewGroup mRootView;

    public Dialpad(Activity activity) {
        mActivity = activity;
        init();
    }

    /**
     * Called once from the constructor. The layout is inflated without a parent, so the pad views
     * stay detached until showKeyboard adds them. The listener field is set by its initializer
     * before the constructor body runs, so it is already non-null when registered here.
     */
    private void init() {
        // 加载数字键盘
        mKeyboard = new Keyboard(mActivity, R.xml.number_dialpad);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.comui_dialpad, null);
        mKeyboardView = view.findViewById(R.id.dialpad_keyboard_view);
        mDialpadLayout = view.findViewById(R.id.dialpad_layout);
        mInput = view.findViewById(R.id.dialpad_edit_text);

        mKeyboardView.setKeyboard(mKeyboard);
        // 关闭按键预览
        mKeyboardView.setPreviewEnabled(false);
        // 注册事件
        mKeyboardView.setOnKeyboardActionListener(onKeyboardActionListener);
        // 设置取消界面的回调事件
        setCancelListener();
        mRootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * 键盘事件
     */
    KeyboardView.OnKeyboardActionListener onKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Text is inserted at the cursor (selection start) rather than appended. Codes 70 and
            // 71 become "*" and "#", and any other code is taken as a character, so 49 inserts
            // "1".
            Editable editable = mInput.getText();
            int index = mInput.getSelectionStart();
            String string;
            switch (primaryCode) {
                case 70:
                    string = "*";
                    break;
                case 71:
                    string = "#";
                    break;
                default:
                    string = Character.toString((char) primaryCode);
                    break;
            }
            editable.insert(index, string);
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }
    };

    private void setCancelListener() {
        mDialpadLayout.setOnClickListener(v -> hideKeyboard());
    }

    /**
     * 添加Dialpad布局
     */
    public void showKeyboard() {
        if (!isShow) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // An inflated view keeps its inflated parent, and adding a view that already has a
            // parent throws, so the old parent is emptied first.
            ViewGroup viewGroup = (ViewGroup) mDialpadLayout.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            mRootView.addView(mDialpadLayout, params);
            isShow = true;
        }
    }

    public void hideKeyboard() {
        if (mRootView != null && mDialpadLayout != null && isShow) {
            isShow = false;
            mRootView.removeView(mDialpadLayout);
        }
    }
}
