/*
 * Shows the user agreement page in a web view with a progress bar, and gives the user two choices.
 * Exit closes the screen. Accept opens the privacy clause screen and closes this one. The title
 * bar's back and right icons are hidden, so these two buttons are the on-screen ways to leave.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.common.x5_webview.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {
    private X5WebView mWebView;
    /**
     * This chrome client drives the progress bar from the page's load progress.
     */
    private xWebChromeClient mWebchromeClient;
    private ProgressBar mProgressBar;


    @Override
    public void initView() {
        intiTitleBar();
        findViewById(R.id.tv_exit).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mWebView = (X5WebView) findViewById(R.id.webview);
        mWebchromeClient = new xWebChromeClient();
        mWebView.setWebChromeClient(mWebchromeClient);

        // The agreement page is loaded once, when the view is initialised.
        mWebView.loadUrl("http://portal.example:7002/saasapp/#/agreement");
    }

    public class xWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            Log.e("webView", "onReceivedTitle");
            super.onReceivedTitle(webView, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.e("onProgressChanged", "" + newProgress);
            // The bar is visible only strictly between 0 and 100: a value of 45 shows the bar at
            // 45, while 0 or 100 hides it.
            if (newProgress > 0 && newProgress < 100) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private void intiTitleBar() {
        // The back arrow is hidden so the user leaves through exit or accept.
        findViewById(R.id.left_back).setVisibility(View.GONE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("用户协议");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_exit:
                finish();
                break;
            case R.id.tv_ok:
                // Finishing after starting the privacy screen removes this one from the back
                // stack, so going back from there does not return here.
                startActivity(new Intent(UserAgreementActivity.this,PrivacyClauseActivity.class));
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement;
    }
}
