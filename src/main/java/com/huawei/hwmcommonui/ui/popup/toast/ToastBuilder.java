/*
 * Single shared instance that shows custom-layout toasts: the setters store context, text, gravity
 * and duration, and showToast cancels any previous toast, builds a new one from those settings,
 * then swaps the toast's internal handler for one that swallows dispatch exceptions. Settings
 * persist between calls, so a gravity set once applies to later toasts until changed. The
 * reflective fields are resolved once in the static block; if that fails they stay null and
 * hooking only logs.
 */
package com.huawei.hwmcommonui.ui.popup.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ToastBuilder {
    private static final String TAG = ToastBuilder.class.getSimpleName();

    /**
     * Sentinel for keeping the platform's default position; any other value goes to setGravity
     * with zero offsets.
     */
    private static final int DEFAULT_GRAVITY = -1;

    private static Field sField_TN;

    private static Field sField_TN_Handler;

    private static volatile ToastBuilder instance;

    private Toast mToast;

    /**
     * Held weakly so the shared instance does not keep an Activity alive; once it is collected,
     * showToast shows nothing.
     */
    private WeakReference<Context> mContextReference;

    private String mText = "";

    private int mGravity = DEFAULT_GRAVITY;

    private int mDuration = Toast.LENGTH_SHORT;

    static {
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
            HCLog.e(TAG, "[ToastBuilder]: " + e.toString());
        }
    }

    private ToastBuilder() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static ToastBuilder getInstance() {
        if (null == instance) {
            synchronized (ToastBuilder.class) {
                if (null == instance) {
                    instance = new ToastBuilder();
                }
            }
        }
        return instance;
    }

    public Toast getmToast() {
        return mToast;
    }

    public ToastBuilder setmContextReference(Context context) {
        mContextReference = new WeakReference<>(context);
        return this;
    }

    public ToastBuilder setmText(String text) {
        mText = text;
        return this;
    }

    public ToastBuilder setmGravity(int mGravity) {
        this.mGravity = mGravity;
        return this;
    }

    public ToastBuilder setmDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public void showToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        buildToast();
        hook(mToast);
        // buildToast leaves mToast null when the context is unset or collected; hook's failure on
        // null is caught and logged, and this check then skips showing.
        if (null == mToast) return;
        mToast.show();
    }

    private void buildToast() {
        if (null == mContextReference || mContextReference.get() == null) return;
        // The toast is created on the application context, while buildView inflates the layout
        // with the stored context itself.
        mToast = Toast.makeText(mContextReference.get().getApplicationContext(), null, mDuration);
        buildView();
        if (DEFAULT_GRAVITY != mGravity) {
            mToast.setGravity(mGravity, 0, 0);
        }
    }

    private void buildView() {
        if (null == mContextReference || null == mContextReference.get()) return;
        View toastView = LayoutInflater.from(mContextReference.get()).inflate(R.layout.toast_layout, null);
        ImageView img = (ImageView) toastView.findViewById(R.id.toast_img);
        TextView toastText = (TextView) toastView.findViewById(R.id.toast_text);
        toastText.setText(mText);
        mToast.setView(toastView);
    }

    // Wraps the toast's internal handler so exceptions during dispatch are swallowed
    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception e) {
            Log.i("ToastUtil", "toast hook handler exception = " + e.toString());
        }
    }

    public static class SafelyHandlerWrapper extends Handler {

        private Handler impl;

        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Log.i("ToastUtil", "toast dispatch msg exception = " + e.toString());
            }
        }

        /**
         * super.dispatchMessage routes plain messages here, so the original handler still does the
         * work inside the wrapper's try block.
         */
        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }

    /**
     * Cancels but keeps the reference; the next showToast cancels it again before replacing it.
     */
    public void cancelToastMessage() {
        if (null != mToast) {
            mToast.cancel();
        }
    }


}
