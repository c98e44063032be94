/*
 * A borderless, non-dimming loading dialog with a rotating image and a text label. The
 * constructors that take a cancelable flag build the views through initView. dismiss reports the
 * dialog back to GlobalLoadingController, so it drops out of the controller's list, which
 * GlobalLoadingBuilder checks before showing a new one.
 */
package com.huawei.hwmcommonui.ui.popup.loading;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapp.hccommonui.R;

public class GlobalLoading extends Dialog {
    private ImageView mLoadingImg;
    private TextView mLoadingDesc;

    public GlobalLoading(@NonNull Context context) {
        this(context, false, null);
    }

    public void initView() {
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.comui_global_loading, null);
        setContentView(view);
        // Clearing the dim flag and using a transparent window background leaves only the layout's
        // own drawing visible over the screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mLoadingDesc = view.findViewById(R.id.loading_desc);
        mLoadingImg = view.findViewById(R.id.loading_img);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        // The linear interpolator keeps the spin at a constant speed instead of easing at the
        // ends.
        mLoadingImg.setAnimation(animation);
        mLoadingImg.startAnimation(animation);
    }

    /**
     * Depends on initView having run to find the label; the themed constructor does not call it.
     */
    public void setDesc(String desc) {
        mLoadingDesc.setText(desc);
    }

    public GlobalLoading(@NonNull Context context, int themeResourceId) {
        super(context, themeResourceId);
    }

    protected GlobalLoading(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    @Override
    public void dismiss() {
        // The dialog is closed first and then removed from the controller, so a later builder show
        // can find the list empty.
        super.dismiss();
        GlobalLoadingController.removeLoading(this);
    }
}
