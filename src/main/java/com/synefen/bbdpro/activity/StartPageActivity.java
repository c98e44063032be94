/*
 * Launch screen that routes the user onward. First-run users, with isFirstApp false, go to the
 * guide. Everyone else gets an ad request. Whether that request succeeds or fails, a runnable is
 * scheduled three seconds later that opens login or main, based on the stored token and
 * appLoginStep. Tapping the ad image cancels that runnable, the skip button runs it at once, and
 * onDestroy cancels it. The shared runnable and intent fields tie these paths together.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.AppUtils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class StartPageActivity extends BaseFragmentActivity implements View.OnClickListener {
    private StartPageActivity mContext;
    /**
     * Created on the thread that builds the activity, so posted runnables run there and may start
     * activities.
     */
    private Handler handler = new Handler();
    /**
     * Set only in onAfter; shared by the skip button, the ad click and onDestroy.
     */
    private Runnable runnable;
    /**
     * Reused for the guide, main and the ad page. The ad click adds "linkUrl" to it, so a later
     * redirect to main carries that extra too.
     */
    private Intent intent = new Intent();
    private boolean isFirstApp = false;
    /**
     * Link target from the ad reply; null until a successful reply.
     */
    private String urlstr;
    private ImageView iv_icon2;
    private Button btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);

        // The app's display name picks the area code, "3" or "1". Any other name leaves the area
        // code unchanged.
        if (AppUtils.getAppName(this).equals("北京保安")) {
            UserInfoSp.getInstance().setKeyApparea("3");
        } else if (AppUtils.getAppName(this).equals("百保盾PRO")) {
            UserInfoSp.getInstance().setKeyApparea("1");
        }

        // When the launcher starts this screen while the task already has activities, it finishes
        // instead of stacking a second copy.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        // Also finishes when only brought back to the front, so the existing screen shows instead
        // of a fresh splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        mContext = this;
        // Defaults to false, so a fresh install goes to the guide until PrivacyClauseActivity
        // stores true.
        isFirstApp = (boolean) SharedPreferencesUtils.getParam(mContext, "isFirstApp", false);
        if (!isFirstApp) {
            intent.setClass(mContext, Guide_linActivity.class);
            startActivity(intent);
            finish();
        } else {
            intiView();
            GetAD();
        }
    }

    /**
     * Posts without headers or body and fills the ad views from the reply. Navigation is scheduled
     * in onAfter.
     */
    private void GetAD() {
        String url = Constants_lin.GetAD;
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        Log.e("getAD", response);
                        // On success the ad image and skip button are shown. The decoded JSON's
                        // "configValue" is the image URL and "url" the link target. On failure
                        // only the skip button is hidden.
                        if (retType.equals("0")) {
                            String data = jsonObject.getString("data");
                            String decodedData = DES3Utils.decode(data);
                            Logger.t("ad").e(decodedData);
                            JSONObject jsonobject = JSON.parseObject(decodedData);
                            iv_icon2.setVisibility(View.VISIBLE);
                            btn_start.setVisibility(View.VISIBLE);
                            Log.e("iv_icon2", jsonobject.getString("configValue"));
                            Picasso.with(mContext).load(jsonobject.getString("configValue")).into(iv_icon2);
                            urlstr = jsonobject.getString("url");
                        } else {
                            btn_start.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    // Since onAfter follows both success and error, the delayed redirect is
                    // scheduled even when the ad request fails.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        //延时后根据access_token和登录步骤决定跳转
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                String accessToken = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "");
                                // An empty token, the default as well, always goes to login.
                                if (accessToken.equals("")) {
                                    startActivity(new Intent(mContext, Login_linActivity.class));
                                    finish();
                                } else {
                                    //根据本地保存的登录步骤判断是否进入主页
                                    String loginStep = (String) SharedPreferencesUtils.getParam(mContext, "appLoginStep", "0");
                                    if (loginStep.equals("4")) {
                                        intent.setClass(mContext, Main_linActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        startActivity(new Intent(mContext, Login_linActivity.class));
                                        finish();
                                    }
                                }
                            }
                        };
                        // 3000 ms, the time the splash and ad stay visible.
                        handler.postDelayed(runnable, 3000);
                    }
                });
    }

    private void intiView() {
        iv_icon2 = (ImageView) findViewById(R.id.iv_icon2);
        iv_icon2.setOnClickListener(this);
        btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon2:
                // The ad click cancels the redirect and opens the link page. This screen is not
                // finished, so returning from the link page brings the user back here.
                handler.removeCallbacks(runnable);
                intent.putExtra("linkUrl", urlstr);
                intent.setClass(mContext, WebView_StartPageActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_start:
                // The skip goes at once where the delayed redirect would go.
                handler.removeCallbacks(runnable);
                // Runs on the main thread right away, so navigation and finish happen before the
                // click returns.
                runnable.run();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending redirect so it cannot start activities after this screen is gone.
        handler.removeCallbacks(runnable);
    }
}
