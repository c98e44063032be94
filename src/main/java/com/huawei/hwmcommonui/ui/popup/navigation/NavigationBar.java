/*
 * Inflates a navigation bar view with a back control and a confirm control, shown either as text
 * or as an image, and routes their clicks to a NavigationCallback. createView must run first,
 * since it looks up every view the setters use. Each setter then fills in one control and makes it
 * visible.
 */
package com.huawei.hwmcommonui.ui.popup.navigation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.OnSingleClickListener;
import com.mapp.hccommonui.R;

import java.lang.ref.WeakReference;

public class NavigationBar {

    private Context mContext;
    private View mNavigationView;
    private View backView;
    private TextView backTextView;
    private TextView sureTxtView;
    private ImageView sureImgView;


    /**
     * A null callback leaves the existing listeners in place. Back clicks go straight to
     * onBackClick, while the text and image confirm controls both call onSureClick through
     * OnSingleClickListener.
     */
    public void setNavigationCallback(NavigationCallback mNavigationCallback) {
        if (mNavigationCallback != null) {
            backView.setOnClickListener(v -> mNavigationCallback.onBackClick());

            sureTxtView.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    mNavigationCallback.onSureClick();
                }
            });
            sureImgView.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    mNavigationCallback.onSureClick();
                }
            });
        }
    }


    public void setBackTextView(String backTxt) {
        backTextView.setText(backTxt);
        backTextView.setVisibility(View.VISIBLE);
    }


    public void setSureTextView(String sureTxt) {
        sureTxtView.setText(sureTxt);
        sureTxtView.setVisibility(View.VISIBLE);
    }


    public void setSureTextBgImg(int resId) {
        sureImgView.setBackgroundResource(resId);
        sureImgView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右边按钮文字的大小
     */
    public void setSureTextSize(int textSize) {
        // Unlike the other setters, this one skips quietly when createView has not run yet.
        if (sureTxtView != null) {
            sureTxtView.setTextSize(textSize);
        }
    }

    public View createView(WeakReference<Context> mContextReference) {
        // Without a reference nothing is inflated, and the view fields stay unset.
        if (mContextReference == null) {

            return null;
        }
        mContext = mContextReference.get();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout layout = null;
        if (mContext instanceof Activity) {
            layout = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        // When the Activity's content frame is found, it is passed only so the root gets layout
        // params suited to it. attachToRoot is false, so the caller must add the returned view
        // itself.
        View navigationView = inflater.inflate(R.layout.navigation_view_layout, layout, false);
        backView = navigationView.findViewById(R.id.navigation_back);
        backTextView = navigationView.findViewById(R.id.navigatin_back_txt);
        sureTxtView = navigationView.findViewById(R.id.navigation_sure_txt);
        sureImgView = navigationView.findViewById(R.id.navigation_sure_img);
        mNavigationView = navigationView;
        return navigationView;
    }

    public View getmNavigationView() {
        return mNavigationView;
    }
}
