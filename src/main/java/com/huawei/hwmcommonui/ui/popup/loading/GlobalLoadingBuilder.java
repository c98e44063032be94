/*
 * Builds a GlobalLoading dialog and shows it only when GlobalLoadingController reports no
 * registered loading, registering it just before it is shown. A description passed to the
 * constructor is applied at show time, while setDesc applies at once. Both skip empty text.
 */
package com.huawei.hwmcommonui.ui.popup.loading;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

public class GlobalLoadingBuilder {
    private static final String TAG = GlobalLoadingBuilder.class.getSimpleName();
    private String mDesc;
    private GlobalLoading dialog;

    public GlobalLoadingBuilder(Context context) {
        dialog = new GlobalLoading(context);
    }

    public GlobalLoadingBuilder(Context context, String desc) {
        dialog = new GlobalLoading(context);
        mDesc = desc;
    }

    public GlobalLoadingBuilder setDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            dialog.setDesc(desc);
        }
        return this;
    }

    public GlobalLoadingBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public GlobalLoadingBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public GlobalLoading show() {
        try{
            if (dialog != null) {
                // 宿主Activity已结束或已销毁时不显示
                Context context =  ((ContextWrapper)dialog.getContext()).getBaseContext();
                if(context instanceof Activity){
                    Activity activity = (Activity)context;
                    if(activity.isFinishing() || activity.isDestroyed()){
                        return dialog;
                    }
                }

                if(!TextUtils.isEmpty(mDesc)) {
                    dialog.setDesc(mDesc);
                }

                // If another loading is already registered, this dialog is neither registered nor
                // shown, but it is still returned.
                if(GlobalLoadingController.getLoadingSize() == 0) {
                    GlobalLoadingController.addLoading(dialog);
                    dialog.show();
                }
            }
        }catch(Exception e) {
            // Any failure while checking or showing is only logged, and the caller still gets the
            // dialog.
            HCLog.e(TAG, "[show]: " + e.toString());
        }

        return dialog;
    }

    public void dismiss() {
        // Dismisses through the controller rather than through this builder's own dialog.
        GlobalLoadingController.dismissLoading();
    }

    public GlobalLoading create() {
        return dialog;
    }

    public GlobalLoading getLoading() {
        return dialog;
    }
}
