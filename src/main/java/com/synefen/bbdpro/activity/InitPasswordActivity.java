/*
 * Lets the user set a new password for a mobile number handed in by the previous screen, in two
 * steps. Tapping bt_yzm starts a 60-second countdown on that button and posts the number to
 * request a verification code. Tapping btn_login checks the code and both password fields;
 * ChangePS then posts the number, new password and code as encoded JSON with the stored
 * access_token header. The isforgetpassword extra decides which extra holds the number and whether
 * the screen closes after success. Replies are routed by retType: "0" success, "1" expired token,
 * "2" a message dialog, anything else a toast.
 */
package com.synefen.bbdpro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.synefen.bbdpro.common.utils.CountDownTimerUtils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.Request;

public class InitPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {


    private InitPasswordActivity mContext;
    /**
     * The launching Intent, kept so its extras can be read and so it can be reused to open the
     * login screen when the token has expired.
     */
    private Intent intent;
    private String mobile;
    private TextView tv_phone;
    private EditText et_yzm;
    private EditText et_ps1;
    private Button bt_yzm;
    private Button btn_login;
    private EditText et_ps2;
    private String code;
    private String password;

    /**
     * Read once in onCreate; true when the screen is opened from ForgetPasswordActivity.
     */
    private boolean isforgetpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_password);
        mContext = this;
        intent = getIntent();
        // Must be read before intiData, which uses it to choose the extra key. intiData must in
        // turn run before intiView, which displays the number.
        isforgetpassword = intent.getBooleanExtra("isforgetpassword", false);
        intiToolBar();
        intiData();
        intiView();


    }

    private Timer mTimer = null;
    private int mTime = 60;
    //计数器计时
    private final long TIME = 60 * 1000;
    /**
     * A total of 60 * 1000 ms in steps of 1 * 1000 ms gives a countdown of 60 one-second ticks.
     */
    private final long INTERVAL = 1 * 1000;
    private CountDownTimerUtils countDownTimerUtils;

    private void intiData() {

        // The forgotten-password flow sends the number as mobilePhone and other callers send it as
        // mobile. If the chosen extra is absent, mobile stays null.
        if (isforgetpassword) {
            mobile = intent.getStringExtra("mobilePhone");
        } else {
            mobile = intent.getStringExtra("mobile");

        }


    }

    private void intiView() {
        bt_yzm = (Button) findViewById(R.id.bt_yzm);
        bt_yzm.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        et_ps1 = (EditText) findViewById(R.id.et_ps1);
        et_ps2 = (EditText) findViewById(R.id.et_ps2);
        // Concatenating with an empty string turns a null mobile into the text "null" instead of
        // throwing.
        tv_phone.setText("" + mobile);
    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("密码设置");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                // The toolbar back arrow asks for confirmation before the entries are discarded.
                showNormalDialog();
                break;
            case R.id.bt_yzm:
                GetYzm();
                break;
            case R.id.btn_login:
                // Checks run in order, and the first failure shows its toast and stops. Length is
                // measured on the confirmation field: 5 characters is rejected as too short and 21
                // as too long, so 6 to 20 pass. The equality check that follows means the first
                // field has the same length.
                if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                    Utils.showLongToast(mContext, "请输入验证码！");
                } else if (TextUtils.isEmpty(et_ps1.getText().toString())) {
                    Utils.showLongToast(mContext, "输入密码为空！");
                } else if (TextUtils.isEmpty(et_ps2.getText().toString())) {
                    Utils.showLongToast(mContext, "确认密码为空！");
                } else if (et_ps2.getText().toString().length() <= 5) {
                    Utils.showLongToast(getApplicationContext(), "请输入六位以上的密码！");
                } else if (et_ps2.getText().toString().length() >= 21) {
                    Utils.showLongToast(getApplicationContext(), "密码不能超过20字符！");
                } else if (!et_ps2.getText().toString().equals(et_ps1.getText().toString())) {
                    Utils.showLongToast(mContext, "密码输入不一致！");
                } else {
                    // Values are copied into fields only after every check passes, and ChangePS
                    // reads them from there.
                    password = et_ps2.getText().toString();
                    code = et_yzm.getText().toString();
                    ChangePS();
                }
                break;
        }

    }

    private void ChangePS() {
        final String URL = Constants_lin.ChangePS;

        JSONObject test_jsonobject = new JSONObject();
        test_jsonobject.put("mobile", mobile);
        test_jsonobject.put("newPassWord", password);
        test_jsonobject.put("code", code);

        Map<String, String> headers = new HashMap<>();
        // The token is read through SharedPreferencesUtils under the key access_token.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));

        PostFormBuilder builder = OkHttpUtils.post();
        ((PostFormBuilder) builder.url(URL)).headers(headers).addParams("appData", DES3Utils.encode(test_jsonobject.toString())).build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {

                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");


            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSON.parseObject(response);
                String retType = jsonObject.getString("retType");

                if (retType.equals("0")) {
                    Log.e("===", DES3Utils.decode(jsonObject.getString("data")));
                    Utils.showLongToast(mContext, "修改成功");
                    // Outside the forgotten-password flow, the screen stays open after a
                    // successful change.
                    if (isforgetpassword) {
                        finish();

                    }
                } else {
                    // retType "2" shows msg in the dialog from getHitiDialog and returns, so it
                    // never reaches the retType "1" handling below.
                    if ((jsonObject.getString("retType")).equals("2")) {
                        getHitiDialog(jsonObject.getString("msg")).show();
                        return;
                    }
                    Utils.showLongToast(mContext, (jsonObject.getString("msg")));
                }
                // Runs after the toast above. For retType "1", msg is shown, the stored token is
                // blanked and the login screen opens, with this screen still open beneath it.
                if (retType.equals("1")) {
                    //token已经过期
                    SharedPreferencesUtils.setParam(mContext, "access_token", "");
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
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

    private void GetYzm() {

        // A new countdown over bt_yzm starts before the request is sent, so it keeps running
        // whether the request later succeeds, fails or is rejected.
        mTime = 60;

        //设置倒计时时间
        countDownTimerUtils = new CountDownTimerUtils(bt_yzm, TIME, INTERVAL);
        //开始倒计时
        countDownTimerUtils.start();


        final String URL = Constants_lin.GetYZM;

        // Unlike ChangePS, this posts the number as a plain form field, with no encoding and no
        // token header.
        OkHttpUtils
                .post()//
                .url(URL)
                .addParams("mobile", mobile)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        JSONObject jsonObject = JSON.parseObject(response);
                        // Routes the reply the same way as ChangePS: "0" confirms the code was
                        // sent, "2" opens the message dialog, and anything else shows msg as a
                        // toast.
                        if (jsonObject.getString("retType").equals("0")) {
                            Utils.showLongToast(mContext, "已发送");
                        } else {

                            if ((jsonObject.getString("retType")).equals("2")) {
                                getHitiDialog(jsonObject.getString("msg")).show();
                                return;
                            }
                            Utils.showLongToast(mContext, (jsonObject.getString("msg")));
                        }

                    }
                });

    }

    /**
     * Confirming closes the screen and drops whatever was typed; cancelling only dismisses the
     * dialog.
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(mContext);
        normalDialog.setMessage("返回会取消您已填写的内容，确定取消？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        finish();

                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();


    }

}
