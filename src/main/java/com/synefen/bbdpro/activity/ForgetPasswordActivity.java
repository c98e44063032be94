/*
 * Collects a mobile number and asks the server, through an encoded form post, whether a password
 * reset may go ahead. A success reply (retType "0") forwards the number to InitPasswordActivity,
 * flagged as a forgotten-password flow, and closes this screen. Any other reply shows the server's
 * msg, and a transport failure shows a network toast. The callback's onBefore and onAfter show a
 * loading dialog around each request.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ForgetPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {


    /**
     * Holds the Intent that launched this screen. It is reused to start InitPasswordActivity, so
     * any extras it arrived with travel along with the ones added below.
     */
    private Intent intent;
    private ForgetPasswordActivity mContext;
    private EditText mEtName;
    private Button mBtnSubmit;
    private EditText mEtId;
    private EditText mEtMobile;
    private TextView mTvErr;
    private TextView mTvHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        mContext=this;
        intent = getIntent();
        intiToolBar();
        initView();


    }


    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("忘记密码");
    }

    /**
     * Of the views looked up here, only mEtMobile and mBtnSubmit take part in the request flow
     * below.
     */
    protected void initView() {
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtId = (EditText) findViewById(R.id.et_id);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mTvErr = (TextView) findViewById(R.id.tv_err);
        mTvHint = (TextView) findViewById(R.id.textView15);
        mBtnSubmit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.btn_submit:
                initCheckPer();
                break;
        }

    }

    /**
     * Sends only the trimmed mobile number, wrapped as JSON and passed through DES3Utils.encode
     * into the single form field appData. The headers map stays empty, so no token goes with this
     * request.
     */
    private void initCheckPer() {

        final String URL = Constants_lin.CheckPer;

        JSONObject test_jsonobject = new JSONObject();
        test_jsonobject.put("mobilePhone",mEtMobile.getText().toString().trim());
        Map<String, String> headers = new HashMap<>();

        PostFormBuilder builder = OkHttpUtils.post();
        ((PostFormBuilder) builder.url(URL)).headers(headers).addParams("appData", DES3Utils.encode(test_jsonobject.toString())).build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {

                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");


            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSON.parseObject(response);
                // The reply is expected to be a JSON object with a retType string, where "0" means
                // the number was accepted.
                String retType = jsonObject.getString("retType");
                Log.e("===", response);

                if (retType.equals("0")) {


                    // The number is read from the field again when the reply arrives, so an edit
                    // made while the request was in flight is what gets forwarded. An empty value
                    // stops here with a toast and leaves this screen open.
                    String trim = mEtMobile.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)){
                        Utils.showShortToast(ForgetPasswordActivity.this,"请输入手机号码！");
                        return;
                    }
                    intent.putExtra("mobilePhone",trim);
                    // InitPasswordActivity reads isforgetpassword to choose the mobilePhone extra
                    // and to close itself after a successful change.
                    intent.putExtra("isforgetpassword",true);
                    intent.putExtra("from",  "ForgetPasswordActivity");
                    intent.setClass(mContext, InitPasswordActivity.class);
                    startActivity(intent);
                    // Closing this screen means that going back from the password screen skips it.
                    finish();



                } else {

                    // Any retType other than "0" only shows the server's msg text and leaves the
                    // form as it is.
                    ToastUtils.showToast(jsonObject.getString("msg"));

                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("正在获取数据...").show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                getLoadingDialog("正在获取数据...").dismiss();
            }
        });

    }

}
