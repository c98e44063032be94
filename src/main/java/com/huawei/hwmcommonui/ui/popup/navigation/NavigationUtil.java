/*
 * Assembles a NavigationBar from options collected by its Builder. The Builder constructor stores
 * the context in a static weak reference, and NavigationUtil's field initializers read it when
 * builder() creates the instance. As a result, the bar is inflated with the context of the most
 * recently created Builder. Options are applied only when set, meaning non-empty strings and
 * positive resource ids or sizes.
 */
package com.huawei.hwmcommonui.ui.popup.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

public class NavigationUtil {
    private static WeakReference<Context> mContextReference;
    private NavigationBar mNavigationBar = new NavigationBar();
    /**
     * Field initializers run in textual order before the constructor body, so the bar and its
     * views exist before the options are applied.
     */
    private View navigationView = mNavigationBar.createView(mContextReference);

    private NavigationUtil(Builder builder) {

        if (!TextUtils.isEmpty(builder.backStr)) {
            mNavigationBar.setBackTextView(builder.backStr);
        }
        if (builder.mNavigationCallBack != null) {
            mNavigationBar.setNavigationCallback(builder.mNavigationCallBack);
        }
        if (!TextUtils.isEmpty(builder.sureStr)) {
            mNavigationBar.setSureTextView(builder.sureStr);
        }

        // Zero, the int default, means no image was chosen.
        if (builder.sureImgResp > 0) {
            mNavigationBar.setSureTextBgImg(builder.sureImgResp);
        }

        if (builder.sureFontSize > 0) {
            mNavigationBar.setSureTextSize(builder.sureFontSize);
        }
    }


    public View getNavigationView() {
        return navigationView;
    }


    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    public static class Builder {
        private String backStr;
        private NavigationCallback mNavigationCallBack;
        private String sureStr;
        private int sureImgResp;
        private int sureFontSize;

        public Builder(Context context) {
            // Overwrites the shared reference for every NavigationUtil built afterwards.
            mContextReference = new WeakReference<>(context);
        }


        public Builder setBackStr(String backStr) {
            this.backStr = backStr;
            return this;
        }


        public Builder setSureStr(String sureStr) {
            this.sureStr = sureStr;
            return this;
        }

        public Builder setNavigationCallBack(NavigationCallback mNavigationCallBack) {
            this.mNavigationCallBack = mNavigationCallBack;
            return this;
        }

        public Builder setSureImgResp(int sureImgResp) {
            this.sureImgResp = sureImgResp;
            return this;
        }

        public Builder setSureTextSize(int textSize) {
            this.sureFontSize = textSize;
            return this;
        }

        public NavigationUtil builder() {
            return new NavigationUtil(this);
        }
    }
}
