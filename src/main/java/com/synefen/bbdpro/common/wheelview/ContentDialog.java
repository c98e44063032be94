/*
 * Shows a bottom-anchored, full-width dialog with a WheelView picker and cancel and OK buttons.
 * Every constructor runs init to size and place the window, and setItems then inflates the
 * content, fills the wheel and wires the listeners, so it must run before show. Wheel callbacks
 * keep mSelectIndex and mItem current. onClick dismisses the dialog and reports either a cancel or
 * that pair to the OnOptionListener.
 */
package com.synefen.bbdpro.common.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.synefen.bbdpro.R;

import java.util.List;

/*****************************************************************
 * 描　　述：通用的选择Dialog,带确定、取消按钮
 ******************************************************************/

public class ContentDialog extends Dialog implements WheelView.OnItemSelectedListener, View.OnClickListener {
    private String TAG = ContentDialog.class.getSimpleName();
    /**
     * Stays null unless a setItems call passes a listener, so onClick checks it before calling.
     */
    private OnOptionListener mOnOptionListener;
    /**
     * mSelectIndex and mItem form one pair: setItems seeds it, each wheel callback replaces it,
     * and onClick and the getters read it.
     */
    private int mSelectIndex;
    private String mItem;


    public ContentDialog(Context context) {
        super(context);
        init();
    }


    public ContentDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }


    protected ContentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * 初始化window参数
     */
    private void init() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();

        //取消默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);//点击外部可取消
        // With the decor padding cleared above, MATCH_PARENT width spans the screen edge to edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = 0;
        window.setAttributes(params);

    }


    /**
     * Selects index 0 and keeps any listener set earlier.
     */
    public void setItems(List<String> items) {
        setItems(items, null);
    }

    public void setItems(List<String> items, OnOptionListener listener) {
        setItems(items, 0, listener);
    }


    /**
     * @param items 集合
     * @param currentItem 默认选中的下标
     * @param listener 回调
     */
    public void setItems(List<String> items, int currentItem, OnOptionListener listener) {
        if (getContext() == null) {
            Log.e(TAG, "setItems:the context is null;");
            return;
        }

        if (items == null) {
            Log.e(TAG, "setItems:the items is null;");
            return;
        }

        // Each call inflates a fresh view and replaces the content, so repeated calls rebuild the
        // wheel.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_content_view, null);
        WheelView wheelView = mView.findViewById(R.id.wheel_view_wv);
        wheelView.setItems(items, currentItem);

        mSelectIndex = currentItem;
        // currentItem must be a valid index of items; with the default 0, an empty list is already
        // out of range.
        mItem=items.get(currentItem);
        // A null listener keeps whatever an earlier call set rather than clearing it.
        if (listener != null)
            mOnOptionListener = listener;

        wheelView.setOnItemSelectedListener(this);
        mView.findViewById(R.id.iv_cancel).setOnClickListener(this);
        mView.findViewById(R.id.iv_ok).setOnClickListener(this);
        setContentView(mView);
    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    public void onItemSelected(int index, String item) {
        mSelectIndex = index;
        mItem=item;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public String getValue(){
        return mItem;
    }

    public interface OnOptionListener {
        void onCancle();

        void onItemSelected(int index, String item);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_cancel) {
            dismiss();
            if (mOnOptionListener != null) {
                mOnOptionListener.onCancle();
            }
        }else if (vId == R.id.iv_ok){
            // OK reports the last stored pair, which is the setItems default if the wheel never
            // moved.
            dismiss();
            if (mOnOptionListener != null) {
                mOnOptionListener.onItemSelected(mSelectIndex,mItem);
            }
        }
    }
}
