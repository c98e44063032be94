/*
 * A bottom banner that shows one tip at a time, chosen by priority level, with an optional action
 * button. checkBottomTipsParams is the gatekeeper: it rejects tips below the current level and
 * sets each level's line count, icon, clickability and button. updateBottomTipsLayout then moves
 * the banner's bottom margin based on toolbar visibility and call type. Taps on the text or the
 * button are sent to the Listener. The conference and call APIs are fetched lazily from the
 * HWMConf singleton.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;

public class BottomTips extends LinearLayout implements View.OnClickListener {

    private Listener mTipsListener;

    private LinearLayout mBottomTipsLayout;

    private TextView mBottomTipsTextView;

    private TextView mBottomTipsButtonTextView;

    /**
     * Text of the tip now accepted. Empty means no tip is active.
     */
    private String bottomTipsString;

    /**
     * Level of the tip now shown. 0 means none, so any level is accepted.
     */
    private int bottomTipsCurrentLevel = 0;

    private ConfApi mConfApi;

    private CallApi mCallApi;

    public BottomTips(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BottomTips(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomTips(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BottomTips(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        // The inflated layout is added as a child (attachToRoot is false), so the ids below are
        // found beneath this view.
        addView(LayoutInflater.from(context).inflate(R.layout.conf_tips_layout, this, false));
        mBottomTipsLayout = this.findViewById(R.id.conf_tips_wrapper);
        mBottomTipsTextView = mBottomTipsLayout.findViewById(R.id.conf_tips_text);
        mBottomTipsButtonTextView = mBottomTipsLayout.findViewById(R.id.conf_tips_button);

        if (mBottomTipsButtonTextView != null) {
            mBottomTipsButtonTextView.setOnClickListener(this);
        }
        if (mBottomTipsTextView != null) {
            mBottomTipsTextView.setOnClickListener(this);
        }
    }

    public void setListener(Listener listener) {
        mTipsListener = listener;
    }

    private void setBottomTipsClickable(boolean clickable) {
        if (mBottomTipsTextView != null) {
            mBottomTipsTextView.setClickable(clickable);
        }
    }

    private void setBottomButtonClickable(boolean clickable) {
        if (mBottomTipsButtonTextView != null) {
            mBottomTipsButtonTextView.setClickable(clickable);
        }
    }

    /**
     * Shared setup for a plain tip: text height, tap handling, left icon, and the action button
     * hidden.
     */
    public void setBottomTipsParam(int lines, boolean clickable, Drawable drawableLeft) {
        setMaxLines(lines);
        setBottomTipsClickable(clickable);
        setLeftDrawable(drawableLeft);
        setBottomButtonVisibility(false);
    }

    /**
     * Called after setBottomTipsParam, which hides the button, so the button shows only for this
     * tip.
     */
    public void setBottomTipsButtonParams(int lines, boolean clickable, String buttonText) {
        setBottomButtonClickable(clickable);
        setBottomButtonText(buttonText);
        setBottomButtonVisibility(true);
    }

    private void setBottomButtonVisibility(boolean visible) {
        if (visible) {
            mBottomTipsButtonTextView.setVisibility(View.VISIBLE);
        } else {
            mBottomTipsButtonTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据等级优先级显示不同的文案。
     * 等级值越大，优先级越高，低于当前等级的文案不显示。
     *
     * @param message 提示文案
     * @param level 提示等级
     * @return 是否处理了本次提示
     */
    public boolean checkBottomTipsParams(String message, int level) {
        // A tip is rejected if its level is below the current one. An empty message is only
        // accepted at the current level, where it clears the tip and sets the level back to 0. For
        // example, at level 2 a message at level 1 returns false, while ("", 2) clears.
        if ((TextUtils.isEmpty(message) && level != bottomTipsCurrentLevel) || level
            < bottomTipsCurrentLevel) {
            return false;
        }
        // Only level 3 is tappable and has the hand icon. Only level 2 adds the unmute button.
        // Levels other than 1 to 4 keep the previous styling.
        if (level == 3) {
            Drawable leftDrawable = Utils.getApp().getResources().
                getDrawable(R.drawable.conf_vector_drawable_hand_up);
            setBottomTipsParam(1, true, leftDrawable);
        } else if (level == 2) {
            setBottomTipsParam(1, false, null);
            setBottomTipsButtonParams(1, true, getResources().getString(R.string.conf_howling_unmute));
        } else if (level == 1) {
            setBottomTipsParam(1, false, null);
        } else if (level == 4) {
            setBottomTipsParam(1, false, null);
        }
        if (TextUtils.isEmpty(message)) {
            bottomTipsString = "";
            bottomTipsCurrentLevel = 0;
        } else {
            bottomTipsString = message;
            bottomTipsCurrentLevel = level;
            setBottomTipsText(bottomTipsString);
        }
        return true;
    }

    private void setMaxLines(final int lines) {
        if (mBottomTipsTextView != null) {
            mBottomTipsTextView.setMaxLines(lines);
            LayoutParams params =
                (LayoutParams) mBottomTipsTextView.getLayoutParams();
            // Height grows by 24dp per line. One line gives 24dp.
            params.height = getResources().getDimensionPixelSize(R.dimen.dp_24) * lines;
            mBottomTipsTextView.setLayoutParams(params);
        }
    }

    private void setLeftDrawable(Drawable drawableLeft) {
        if (mBottomTipsTextView != null) {
            mBottomTipsTextView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,
                    null, null,
                    null);
        }
    }

    public void setBottomTipsText(final String message) {
        if (mBottomTipsTextView != null) {
            mBottomTipsTextView.setText(message);
        }
    }

    public void setBottomButtonText(final String message) {
        if (mBottomTipsButtonTextView != null) {
            mBottomTipsButtonTextView.setText(message);
        }
    }

    /**
     * Does nothing when no tip is active, and also resets the level then. Otherwise the margin is
     * 77dp when the toolbar is shown, 28dp in a video conference or video call, and 210dp in other
     * cases.
     */
    public void updateBottomTipsLayout(boolean isShowToolbar) {
        if (TextUtils.isEmpty(bottomTipsString)) {
            bottomTipsCurrentLevel = 0;
            return;
        }
        LayoutParams params = (LayoutParams) mBottomTipsLayout.getLayoutParams();
        if (isShowToolbar) {
            params.bottomMargin =
                getResources().getDimensionPixelSize(R.dimen.conf_dp_77);
        } else {
            if (getConfApi().isVideoConf() || getCallApi().isVideoCall()) {
                params.bottomMargin =
                    getResources().getDimensionPixelSize(R.dimen.conf_dp_28);
            } else {
                params.bottomMargin =
                    getResources().getDimensionPixelSize(R.dimen.conf_dp_210);
            }
        }
        mBottomTipsLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are dropped.
        if (mTipsListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.conf_tips_text) {
            mTipsListener.onClickBottomTips();
        } else if (id == R.id.conf_tips_button) {
            mTipsListener.onClickBottomButton();
        }
    }

    public interface Listener {
        void onClickBottomTips();

        void onClickBottomButton();
    }

    /**
     * Fetched on first use and cached for later calls.
     */
    private ConfApi getConfApi() {
        if (mConfApi == null) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }
        return mConfApi;
    }

    public CallApi getCallApi() {
        if (mCallApi == null) {
            mCallApi = HWMConf.getInstance().getConfSdkApi().getCallApi();
        }
        return mCallApi;
    }
}
