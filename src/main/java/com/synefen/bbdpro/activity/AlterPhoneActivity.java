/*
 * Changes the signed-in user's mobile number in two steps. Tapping the code button checks the new
 * number with Validator.isMobile, starts a 60-second countdown and asks the server to send a code
 * to that number. Tapping the toolbar's confirm text then posts the number and code in encoded
 * form. On success, CheckUserInfo reloads the user record, saves it, broadcasts the new number
 * under the action "Changemobile" and closes the screen. The stored record in userdata is read at
 * start to show and compare the current number, and is replaced once the change succeeds.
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
import com.synefen.bbdpro.bbd_lin.utils.Validator;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.CountDownTimerUtils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 修改手机号
 */


public class AlterPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {
    private AlterPhoneActivity mContext;
    /**
     * Toolbar text that acts as the confirm button; its clicks reach onClick as R.id.tv_right.
     */
    private TextView tv_right;
    /**
     * 显示当前手机号
     */
    private TextView tv_usermoblie;
    private EditText et_mobile;
    private EditText et_yzm;
    private Button bt_yzm;
    /**
     * Created afresh on each code request, so the failure branch in GetYzm stops the timer
     * belonging to that request.
     */
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * Countdown length and tick are in milliseconds: 60000 / 1000 gives 60 one-second ticks.
     */
    private final long TIME = 60000;
    private final long INTERVAL = 1000;
    private JSONObject userdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_phone);
        mContext = this;
        intiToolBar();
        intiData();
        intiView();
    }

    private void intiData() {
        userdata = JSON.parseObject(SharedPreferencesUtils.getParam(mContext, "userdata", "") + "");
    }

    private void intiView() {
        tv_usermoblie = (TextView) findViewById(R.id.tv_usermoblie);
        // Relies on userdata having been parsed by intiData, which onCreate calls first.
        tv_usermoblie.setText("你当前手机号为:" + userdata.getString("mobilePhone"));
        bt_yzm = (Button) findViewById(R.id.bt_yzm);
        bt_yzm.setOnClickListener(this);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_right:
                // Confirm checks only that the fields are filled and that the number differs from
                // the stored one; the format check happens when the code is requested.
                if (TextUtils.isEmpty(et_mobile.getText().toString())) {
                    Utils.showLongToast(mContext, "您还未输入新的手机号码");
                } else if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                    Utils.showLongToast(mContext, "您还未输入验证码");
                } else if (et_mobile.getText().toString().equals(userdata.getString("mobilePhone"))) {
                    Utils.showLongToast(mContext, "新号码不能和原号码一样");
                } else {
                    Changemobile();
                }
                break;
            case R.id.bt_yzm:
                if (TextUtils.isEmpty(et_mobile.getText().toString())) {
                    Utils.showLongToast(mContext, "您还未输入新的手机号码");
                } else if (!Validator.isMobile(et_mobile.getText().toString())) {
                    Utils.showLongToast(mContext, "手机号码不合法");
                } else {
                    GetYzm();
                }
                break;
        }
    }


    private void Changemobile() {
        HashMap<String, String> headers = new HashMap();
        // If no token is stored, the literal "access_token" is sent as the header value.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", et_mobile.getText().toString());
        jsonObject.put("code", et_yzm.getText().toString());
        String url = Constants_lin.Changemobile;
        // The new number and code travel as one JSON string, run through DES3Utils.encode and sent
        // in the form parameter appData.
        OkHttpUtils.post().url(url).headers(headers)
                .addParams("appData", DES3Utils.encode(jsonObject.toString())).build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // On success the refreshed user record is fetched before anything closes;
                        // on failure the server msg is toasted and the screen stays open.
                        if (jsonObject.getString("retType").equals("0")) {
                            Utils.showLongToast(mContext, "修改成功");
                            CheckUserInfo();
                        } else {
                            Utils.showLongToast(mContext, jsonObject.getString("msg"));
                        }
                    }
                });
    }

    private void GetYzm() {
        // The timer starts before the request is sent, so the button's count begins at once
        // whatever the server replies.
        countDownTimerUtils = new CountDownTimerUtils(bt_yzm, et_mobile, TIME, INTERVAL);
        countDownTimerUtils.start();
        String url = Constants_lin.GetYZM;
        // Unlike the other two requests, this one sends no access_token header and passes the
        // number as a plain form parameter.
        OkHttpUtils.post().url(url).addParams("mobile", et_mobile.getText().toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject reply = JSON.parseObject(response);
                if (reply.getString("retType").equals("0")) {
                    et_mobile.setEnabled(false);//发送成功后设置输入框不可编辑防止验证码错误时更改手机号
                    Utils.showLongToast(mContext, "已发送");
                } else {
                    // cancel stops further ticks, and onFinish is then called directly so the
                    // timer's end-of-run behaviour takes place at once and another code can be
                    // requested.
                    countDownTimerUtils.cancel();
                    countDownTimerUtils.onFinish();
                    Utils.showLongToast(mContext, reply.getString("msg"));
                }
            }
        });
    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        // Unlike the password screen, the right-hand slot is shown with its text visible and its
        // icon hidden.
        findViewById(R.id.right_next).setVisibility(View.VISIBLE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        tv_right.setText("确定");
        tv_right.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("更变手机号码");
    }


    private void CheckUserInfo() {
        HashMap<String, String> headers = new HashMap();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.UserInfo;
        // The request carries no parameters, only the access_token header.
        OkHttpUtils.post().url(url).headers(headers).build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Only a "0" reply closes the screen; any other reply leaves it open after
                        // the success toast already shown by Changemobile.
                        if (jsonObject.getString("retType").equals("0")) {
                            // The data field is passed through DES3Utils.decode, and the resulting
                            // string both replaces userdata and overwrites the stored record.
                            // Other screens that read "userdata", such as the password screen,
                            // then see the new number.
                            String str = DES3Utils.decode(jsonObject.getString("data"));
                            Log.e("===", "data decoded");
                            userdata = JSON.parseObject(str);
                            SharedPreferencesUtils.setParam(mContext, "userdata", str);
                            //发送广播 并传递新的手机号码 即时更变显示信息
                            Intent intent = new Intent();
                            // Receivers registered for the action "Changemobile" get the new
                            // number as an extra of the same name, read from the field that was
                            // locked once the code was sent.
                            intent.setAction("Changemobile");
                            intent.putExtra("Changemobile", et_mobile.getText().toString());
                            sendBroadcast(intent);
                            finish();
                        }
                    }
                });
    }

}
