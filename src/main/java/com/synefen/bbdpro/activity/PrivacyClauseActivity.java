/*
 * Shows the privacy terms page in an X5 web view with a loading progress bar and records the
 * user's consent. Accepting stores isFirstApp as true, then opens login and finishes. Exiting
 * finishes without storing anything. StartPageActivity reads that flag to choose between the guide
 * and the splash/ad path.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.x5_webview.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class PrivacyClauseActivity extends BaseActivity implements View.OnClickListener {
    private ProgressBar mProgressBar;
    private X5WebView mWebView;
    /**
     * Drives mProgressBar from the page's load progress.
     */
    private xWebChromeClient mWebchromeClient;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_clause;
    }

    @Override
    public void initView() {
        //初始化头部
        intiTitleBar();

        findViewById(R.id.tv_exit).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mWebView = (X5WebView) findViewById(R.id.webview);
        mWebchromeClient = new xWebChromeClient();
        // The client is attached before loadUrl so progress from the very first load is reported.
        mWebView.setWebChromeClient(mWebchromeClient);


        mWebView.loadUrl("http://www.policy-host.example:84/pxxtfront/bbdapp/#/policy");

    }

    private void intiTitleBar() {
        // Hiding the back arrow leaves exit and accept as the page's own ways out.
        findViewById(R.id.left_back).setVisibility(View.GONE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("隐私条款");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                PrivacyClauseActivity.this.finish();
                break;
            case R.id.tv_ok:
                // Once this is true, StartPageActivity skips the guide and goes through its
                // ad-and-redirect path.
                SharedPreferencesUtils.setParam(PrivacyClauseActivity.this, "isFirstApp", true);
                Intent intent = new Intent(this, Login_linActivity.class);
                startActivity(intent);
                this.finish();
                break;
        }
    }

    /**
     * Non-static inner class, so it can reach the activity's mProgressBar.
     */
    public class xWebChromeClient extends WebChromeClient {


        @Override
        public void onReceivedTitle(WebView webView, String title) {
            Log.e("webView", "onReceivedTitle");
            super.onReceivedTitle(webView, title);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.e("onProgressChanged", newProgress + "");
            // Values 1 to 99 show the bar at that value; 0 and 100 hide it. For example, 40 shows
            // 40% and 100 removes the bar when the load ends.
            if (newProgress > 0 && newProgress < 100) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }

            super.onProgressChanged(view, newProgress);
        }
    }
}
