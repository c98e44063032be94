/*
 * Drives a QR code page. It takes the share URI from the launching Intent, decodes it and hands it
 * to the view, and it closes the page when the back action is clicked. The view is held until
 * onDestroy clears it, and after that every view call is skipped. The interactor passed to the
 * constructor is not kept.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hwmconf.presentation.interactor.QRCodeInteractor;
import com.huawei.hwmconf.presentation.view.QRCodeView;
import com.huawei.hwmconf.presentation.view.component.ConfQRCode;

public class QRCodePresenter implements Presenter, ConfQRCode.Listener {
    private static final String TAG = "QRCodePresenter";

    private QRCodeView mQRCodeView;

    public QRCodePresenter(QRCodeView view, QRCodeInteractor interactor) {
        mQRCodeView = view;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        mQRCodeView = null;
    }

    /**
     * 初始化数据
     * @param data  携带二维码内容的Intent
     */
    public void initDataWithIntent(Intent data) {
        if (data != null) {
            String shareUriStr = data.getStringExtra("guesturi");
            if (!TextUtils.isEmpty(shareUriStr)) {
                // Uri.decode reverses percent-encoding, so %3A becomes a colon. An empty or null
                // value skips decoding and is passed to the view as it is.
                shareUriStr = Uri.decode(shareUriStr);
            }
            if (mQRCodeView != null) {
                mQRCodeView.setQRCodeContent(shareUriStr);
            }
        }
    }
    @Override
    public void onClickQRCodePageBack() {
        if (mQRCodeView != null) {
            mQRCodeView.leaveQRCodeActivity();
        }
    }
}
