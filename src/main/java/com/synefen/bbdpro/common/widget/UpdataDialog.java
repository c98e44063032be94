/*
 * Shows an app update prompt with the new version number, the download size in megabytes and the
 * release notes, and passes the user's choice to a ClickListenner. The constructor only stores
 * these values. The views are looked up and filled in onCreate, so the getters return null until
 * the dialog is first shown. The getters expose the message panel, progress panel, progress bar
 * and title so callers can change them while the dialog is open.
 */
package com.synefen.bbdpro.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synefen.bbdpro.R;

public class UpdataDialog extends AlertDialog implements View.OnClickListener {
    Context mContext;
    static int theme = R.style.my_dialog;
    private TextView tv_title, tv_version_code, tv_apk_size, tv_updata_content, tv_sure, tv_cancel;
    private RelativeLayout relative_updataing, relative_updata_message;
    private ProgressBar progress_updata;
    private String versionCode, version_content;
    private Integer apk_size;

    public UpdataDialog(Context context, String versionCode, Integer apk_size, String version_content, ClickListenner listenner) {
        super(context, theme);
        mContext = context;
        this.versionCode = versionCode;
        this.version_content = version_content;
        this.apk_size = apk_size;
        this.listenner = listenner;
        // Outside touches and the back key can't close the dialog, so it closes only through the
        // cancel button or a caller's dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update);
        tv_title = (TextView) findViewById(R.id.tv_title);
        relative_updataing = (RelativeLayout) findViewById(R.id.relative_updataing);
        progress_updata = (ProgressBar) findViewById(R.id.progress_updata);
        relative_updata_message = (RelativeLayout) findViewById(R.id.relative_updata_message);
        tv_version_code = (TextView) findViewById(R.id.tv_version_code);
        tv_apk_size = (TextView) findViewById(R.id.tv_apk_size);
        tv_updata_content = (TextView) findViewById(R.id.tv_updata_content);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        initViewContent();
    }

    private void initViewContent() {
        tv_version_code.setText("最新版本号："+versionCode);
        // 2500000 gives "2.5MB". A null apk_size throws when it is unboxed.
        tv_apk_size.setText("应用大小：" + Double.parseDouble(apk_size / 1000000.0 + "") + "MB");
        tv_updata_content.setText(version_content);
        // Listeners are attached here rather than in the constructor because the views exist only
        // after setContentView in onCreate.
        tv_sure.setOnClickListener(null);
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(null);
        tv_cancel.setOnClickListener(this);
    }

    public RelativeLayout getUpdateMessageRelative() {
        return relative_updata_message;
    }

    public RelativeLayout getUpdatingRelative() {
        return relative_updataing;
    }

    public ProgressBar getUpdatingProgres() {
        return progress_updata;
    }

    public TextView getTitleTv() {
        return tv_title;
    }

    @Override
    public void onClick(View v) {
        // Confirm leaves the dialog open, while cancel notifies the listener before dismissing.
        // Both callbacks are skipped when listenner is null.
        switch (v.getId()) {
            case R.id.tv_sure:
                if (listenner != null) {
                    listenner.sureUpdate();
                }
                break;
            case R.id.tv_cancel:
                if (listenner != null) {
                    listenner.cancelClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * 接口回调
     */
    public interface ClickListenner {
        void sureUpdate();

        void cancelClick();

        void cancelDownLoad();
    }

    /**
     * It is public, so it can be replaced after construction, and it is read again on every click.
     */
    public ClickListenner listenner;
}
