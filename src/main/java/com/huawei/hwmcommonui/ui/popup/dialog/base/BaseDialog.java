/*
 * Builds a dialog whose body is a title and message block placed on top of a shared root layout,
 * with up to two buttons in a bottom bar. The constructors inflate the layouts in init and hide
 * the title and message; setTitle and setMessage reveal them and adjust the message's alignment
 * depending on whether a title is already present. addAction creates the button bar lazily, keeps
 * the buttons in add order, and reports each click with the button's position in that list.
 * idFromJS is only stored and returned.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends Dialog {
    protected Context mContext;

    protected LinearLayout mDialogContainer;

    protected LinearLayout mButtonContainer;

    protected View mRootView;

    protected String idFromJS;

    private LinearLayout mDialogContentLayout;

    /**
     * dialog缺省模式：表头（标题+副标题）
     */
    private TextView mTitle;

    private TextView mMessage;

    /**
     * dialog缺省模式：按钮列表
     */
    protected final List<Button> buttons = new ArrayList<>();

    /**
     * Uses the base dialog theme and applies the cancel behaviour before init builds the views.
     */
    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.mBaseDoalogTheme);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        mContext = context;
        init();
    }

    public BaseDialog(@NonNull Context context) {
        this(context, false, null);
    }

    /**
     * Unlike the other constructors, this one takes the caller's theme and leaves cancelable and
     * the cancel listener at Dialog's defaults.
     */
    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    private void init() {
        // The root view becomes the dialog content first; the title and message layout is then
        // inserted at index 0 of its container, so it sits above anything else there.
        mRootView = getLayoutInflater().inflate(R.layout.comui_dialog_layout, null);
        mDialogContainer = mRootView.findViewById(R.id.dialog_container);
        setContentView(mRootView);
        //基准布局
        mDialogContentLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.comui_dialog_base, null);
        // Zero height with weight 1 lets the content block take the space left by the container's
        // other children, with 24dp side, 20dp top and 16dp bottom margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        layoutParams.setMargins(DensityUtil.dp2px(24), DensityUtil.dp2px(20), DensityUtil.dp2px(24), DensityUtil.dp2px(16));
        mDialogContentLayout.setLayoutParams(layoutParams);
        mDialogContainer.addView(mDialogContentLayout, 0);
        mTitle = mDialogContentLayout.findViewById(R.id.base_dialog_title);
        mTitle.setVisibility(View.GONE);
        mMessage = mDialogContentLayout.findViewById(R.id.base_dialog_message);
        mMessage.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty title is ignored and the title stays hidden; a non-empty one also switches the
        // message to start alignment and the secondary message color.
        if (mTitle != null && !TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title.toString());
            mMessage.setGravity(Gravity.START);
            mMessage.setTextColor(mMessage.getResources().getColor(R.color.dialog_message_c2));
        }
    }

    public void setMessage(String message) {
        if (mMessage != null && !TextUtils.isEmpty(message)) {
            mMessage.setText(message);
            mMessage.setVisibility(View.VISIBLE);
            // With no title yet, the message fills the content block and is centered; a later
            // setTitle resets the text gravity to START but keeps these layout params.
            if (TextUtils.isEmpty(mTitle.getText())) {
                LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                messageLayoutParams.gravity = Gravity.CENTER;
                mMessage.setLayoutParams(messageLayoutParams);
                mMessage.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public String toString() {
        // Returns the message text, which BaseDialogBuilder.show uses to check that the dialog has
        // content.
        return mMessage.getText().toString();
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    /**
     * color is a color resource id, resolved through the context's resources, not a color value;
     * setTitleColor works the same way.
     */
    public void setMessageColor(int color) {
        mMessage.setTextColor(mContext.getResources().getColor(color));
    }

    public void setMessagePosition(int gravity) {
        mMessage.setGravity(gravity);
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(mContext.getResources().getColor(color));
    }

    public void setTitleLayoutGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    public String getIdFromJS() {
        return idFromJS;
    }

    public void setIdFromJS(String idFromJS) {
        this.idFromJS = idFromJS;
    }

    public void addAction(String buttonName, @StyleRes int btnStyle, int gravity,
                          ButtonParams.OnDialogButtonClick listener) {
        // An empty name adds nothing, and a third button throws because the bottom bar holds only
        // a left and a right slot.
        if (TextUtils.isEmpty(buttonName)) {
            return;
        }
        if (buttons.size() == 2) {
            throw new IllegalArgumentException("only support two buttons in this style dialog.");
        }

        // The bottom bar is found and shown only on the first added button, so a dialog without
        // buttons keeps it hidden.
        if (mButtonContainer == null) {
            mButtonContainer = mRootView.findViewById(R.id.dialog_button_layout_bottom);
            mButtonContainer.setVisibility(View.VISIBLE);
        }

        final Button button;
        // A style of -1 means none was given, and the ClBtnTransBgBlueTxt style is used instead.
        if (btnStyle != -1) {
            button = new Button(new ContextThemeWrapper(mContext, btnStyle), null, 0);
            button.setAllCaps(false);
        } else {
            button = new Button(new ContextThemeWrapper(mContext, R.style.ClBtnTransBgBlueTxt), null, 0);
            button.setAllCaps(false);
        }
        // Ids follow add order: the first button gets the left id and the second gets the right
        // id.
        if (buttons.size() == 0) {
            //左
            button.setId(R.id.dialog_button_left);
        } else {
            //右
            button.setId(R.id.dialog_button_right);
        }
        button.setTextSize(16);
        button.setText(buttonName);
        buttons.add(button);
        //默认屏幕均分，添加按钮的顺序决定左右，如需指定位置需设置居左/右
        LinearLayout.LayoutParams layoutParams;
        // A gravity of -1 splits the bar evenly by weight; any other value gives an 80dp-wide
        // button and sets the gravity of the whole bar, which affects every button in it.
        if (gravity == -1) {
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1f;
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(80), LinearLayout.LayoutParams.MATCH_PARENT);
            mButtonContainer.setGravity(gravity);
        }

        mButtonContainer.addView(button, layoutParams);
        button.setOnClickListener(view -> {
            // The index is looked up at click time, so it is 0 for the first added button and 1
            // for the second.
            int index = buttons.indexOf(button);
            listener.onClick(BaseDialog.this, button, index);
        });
    }

}
