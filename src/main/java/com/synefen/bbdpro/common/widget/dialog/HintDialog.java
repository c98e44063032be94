/*
 * Shows a message dialog whose only button ends the whole app process after reporting the kill to
 * MobclickAgent. The views are set up in the constructor, so setText can be called before the
 * dialog is shown.
 */
package com.synefen.bbdpro.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.basedata.base.BaseDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 类名：提示对话框
 */

public class HintDialog extends BaseDialog {
    private TextView tv_message;
    private TextView tv_esc;
    private String mText;
    private final Context context;

    public HintDialog(Context context, String mText) {
        super(context);
        this.context = context;
        this.mText = mText;
        init();
    }

    private void init() {
        setContentView(R.layout.common_hiti_diloag);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_esc = (TextView) findViewById(R.id.tv_esc);
        tv_esc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onKillProcess(context);
                System.exit(0);
            }
        });

        // A null or empty message leaves the layout's own text in place, whereas setText always
        // overwrites it.
        if (!TextUtils.isEmpty(mText)) {
            tv_message.setText(mText);
        }
    }

    public void setText(String mText) {
        this.mText = mText;
        tv_message.setText(this.mText);
    }

    @Override
    public void dismiss() {
        // Dismissing only while showing makes repeated dismiss calls harmless.
        if (this.isShowing()) {
            super.dismiss();
        }
    }
}
