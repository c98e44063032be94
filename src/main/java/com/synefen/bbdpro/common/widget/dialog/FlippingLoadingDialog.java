/*
 * Builds the waiting dialog's layout in code, a ProgressBar with a TextView beside it, without a
 * layout resource. setText changes the text while the dialog shows, and dismiss does nothing when
 * it is not showing.
 */
package com.synefen.bbdpro.common.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synefen.bbdpro.common.basedata.base.BaseDialog;

/**
 * The waiting dialog: a spinner and a text.
 */
public class FlippingLoadingDialog extends BaseDialog {
    private final TextView tv_text;

    public FlippingLoadingDialog(Context context, String text) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Paddings are raw pixels, not dp, so they look smaller on dense screens.
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(context));
        tv_text = new TextView(context);
        tv_text.setPadding(24, 0, 0, 0);
        layout.addView(tv_text);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        setText(text);
    }

    public void setText(String text) {
        tv_text.setText(text);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
