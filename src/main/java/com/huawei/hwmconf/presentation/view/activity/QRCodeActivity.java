/*
 * Shows a QR code screen whose content is chosen by a QRCodePresenter. The activity hands the
 * launch intent and lifecycle events to the presenter. The presenter answers through
 * setQRCodeContent and leaveQRCodeActivity, and the page view found in the layout sends user
 * events back to it. The presenter and its interactor are built per activity and released in
 * destroy.
 */
package com.huawei.hwmconf.presentation.view.activity;

import com.huawei.hwmconf.presentation.interactor.QRCodeInteractorImpl;
import com.huawei.hwmconf.presentation.presenter.QRCodePresenter;
import com.huawei.hwmconf.presentation.view.QRCodeView;
import com.huawei.hwmconf.presentation.view.component.ConfQRCode;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

public class QRCodeActivity extends ConfBaseActivity implements QRCodeView {

    private static final String TAG = QRCodeActivity.class.getSimpleName();

    private ConfQRCode mQRCodePage;

    private QRCodePresenter mQRCodePresenter;

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        mQRCodePage = findViewById(R.id.qr_page);
    }

    @Override
    public void setPresenter() {
        mQRCodePresenter = new QRCodePresenter(this, new QRCodeInteractorImpl());
        // The listener is wired only when initView found the page first. Otherwise the presenter
        // gets no events from the page.
        if (mQRCodePage != null) {
            mQRCodePage.setListener(mQRCodePresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_qrcode_layout;
    }

    @Override
    public void initData() {
        // When the presenter is null, the launch intent is never read and no content is set.
        if (mQRCodePresenter != null) {
            mQRCodePresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        HCLog.i(TAG, " start onResume " + " task no: " + getTaskId());
        super.onResume();
        if (mQRCodePresenter != null) {
            mQRCodePresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause " + " task no: " + getTaskId());
        super.onPause();
        if (mQRCodePresenter != null) {
            mQRCodePresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop " + " task no: " + getTaskId());
        super.onStop();
        if (mQRCodePresenter != null) {
            mQRCodePresenter.onStop();
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy " + " task no: " + getTaskId());
        if (mQRCodePresenter != null) {
            mQRCodePresenter.onDestroy();
            // Nulling the presenter turns any lifecycle callback that arrives after destroy into a
            // no-op.
            mQRCodePresenter = null;
        }
    }

    @Override
    public void setQRCodeContent(String content) {
        HCLog.i(TAG, " setQRCodeContent " + content);

        // The content is dropped silently when the page is missing from the layout.
        if (mQRCodePage != null) {
            mQRCodePage.setQRCodeContent(content);
        }
    }

    @Override
    public void leaveQRCodeActivity() {
        finish();
    }
}
