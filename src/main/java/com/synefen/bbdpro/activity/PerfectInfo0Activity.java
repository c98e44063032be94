/*
 * Lets the user set a new password, confirmed by an SMS code, for the phone number passed in the
 * launching Intent; it is step one of a five-step setup. onCreate picks the number from one of two
 * extras and binds the views. onClick validates the form before ChangePS posts the DES3-encoded
 * request. A successful change chains into LoginStatus, which reports the step and moves on to
 * PerfectInfo1Activity, reusing the same Intent so its extras travel along. GetYzm asks the server
 * to send a code, while RunTimer and the handler share mTime to count down once per second on the
 * code button.
 */
package com.synefen.bbdpro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 完善信息第一步：设置密码
 */
public class PerfectInfo0Activity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Held so the anonymous callbacks and dialog builders can reach the activity as a Context.
     */
    private PerfectInfo0Activity mContext;
    private TextView tv_phone;
    private EditText et_ps1;
    private EditText et_ps2;
    private EditText et_yzm;
    private Button bt_yzm;
    private Button btn_login;
    /**
     * The launching Intent, kept and later retargeted with setClass, so the extras this screen
     * received (the phone number and isforgetpassword) are forwarded to whichever screen opens
     * next.
     */
    private Intent intent;

    /**
     * The code and the password are copied from the inputs only after every check in onClick
     * passes, and ChangePS reads them from these fields.
     */
    private String code;


    private String password;
    private String mobile;
    /**
     * Only decides which extra holds the phone number in intiData.
     */
    private boolean isforgetpassword;
    /**
     * Remaining seconds, shared across threads: reset to 60 in GetYzm, decremented by the Timer
     * task in RunTimer and read by the handler.
     */
    private int mTime = 60;//倒计时最大时间
    /**
     * Created anew in each RunTimer call and cancelled by the handler once mTime reaches zero.
     */
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_password);
        mContext = this;
        intent = getIntent();
        isforgetpassword = intent.getBooleanExtra("isforgetpassword", false); //　是否是忘记密码进行的修改
        intiToolBar();
        // intiData must run before intiView, because intiView displays mobile, which intiData
        // sets.
        intiData();
        intiView();
    }

    private void intiData() {
        // The forgot-password path passes the number as mobilePhone and other callers pass it as
        // mobile; if the chosen extra is absent, mobile stays null.
        if (isforgetpassword) {
            mobile = intent.getStringExtra("mobilePhone");
        } else {
            mobile = intent.getStringExtra("mobile");
        }

    }

    private void intiView() {
        bt_yzm = findViewById(R.id.bt_yzm);
        bt_yzm.setOnClickListener(this);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_phone = findViewById(R.id.tv_phone);
        et_yzm = findViewById(R.id.et_yzm);
        et_ps1 = findViewById(R.id.et_ps1);
        et_ps2 = findViewById(R.id.et_ps2);

        // Concatenating with "" turns a null mobile into the text "null" rather than passing null
        // to setText.
        tv_phone.setText("" + mobile);

    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("密码设置(1/5)");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                // The toolbar back arrow asks for confirmation first, because leaving drops
                // whatever has been typed.
                showNormalDialog();
                break;
            case R.id.bt_yzm:
                GetYzm();  // 获取验证码
                break;
            case R.id.btn_login:
                // Checks run in order and stop at the first failure: code, password, confirmation,
                // length, then equality. Length is tested only on the confirmation field, but the
                // final equality check makes the same bound hold for both fields.
                if (TextUtils.isEmpty(et_yzm.getText().toString())) {

                    Utils.showLongToast(mContext, "请输入验证码！");


                } else if (TextUtils.isEmpty(et_ps1.getText().toString())) {
                    Utils.showLongToast(mContext, "输入密码为空！");
                } else if (TextUtils.isEmpty(et_ps2.getText().toString())) {
                    Utils.showLongToast(mContext, "确认密码为空！");
                } else if (et_ps2.getText().toString().length() <= 5) {
                    Utils.showLongToast(getApplicationContext(),
                            "请输入六位以上的密码！");
                } else if (et_ps2.getText().toString().length() >= 21) {
                    Utils.showLongToast(getApplicationContext(),
                            "密码不能超过20字符！");

                } else if (!et_ps2.getText().toString()
                        .equals(et_ps1.getText().toString())) {
                    Utils.showLongToast(mContext, "密码输入不一致！");

                } else {
                    password = et_ps2.getText().toString();
                    code = et_yzm.getText().toString();
                    ChangePS();
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void ChangePS() {

        final HashMap<String, String> headerMap = new HashMap<>();
        // If no token was ever stored, the literal default "access_token" is sent as the header
        // value.
        String signture = (String) SharedPreferencesUtils
                .getParam(mContext,
                        "access_token",
                        "access_token");
        headerMap.put("access_token", signture);
        // The plain JSON holds mobile, newPassWord and code; it is DES3-encoded and sent as the
        // single form field appData.
        JSONObject senddata = new JSONObject();
        senddata.put("mobile", mobile);
        senddata.put("newPassWord", password);
        senddata.put("code", code);
        String sendstr = senddata.toString();
        String modulePath = Constants_lin.ChangePS;
        OkHttpUtils.post()
                .url(modulePath).headers(headerMap)
                .addParams("appData", DES3Utils.encode(sendstr))
                .build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // A loading dialog is shown as the request starts and dismissed in onAfter when
                // the call completes.
                getLoadingDialog("正在获取数据...").show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                getLoadingDialog("正在获取数据...").dismiss();
            }

            @Override
            public void onError(Call call, Exception e,
                                int id) {
                Utils.showLongToast(mContext,
                        "网络不稳定，请稍后尝试!");

            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSON
                        .parseObject(response);
                // retType decides the outcome: "0" decodes and logs data, then continues to
                // LoginStatus; "2" shows msg in the dialog from getHitiDialog; any other value
                // toasts msg.
                String retType = jsonObject.getString("retType");
                if (retType.equals("0")) {
                    String data = DES3Utils.decode(jsonObject
                            .getString("data"));
                    Log.e("===", data);
                    Utils.showLongToast(mContext, "修改成功");
                    // Only a successful password change moves on to updating the setup step.
                    LoginStatus();

                } else if (jsonObject.getString("retType").equals("2")) {
                    getHitiDialog(jsonObject.getString("msg")).show();
                } else {
                    Utils.showLongToast(mContext, jsonObject
                            .getString("msg"));

                }
                // This check is separate from the chain above. For retType "1", msg has already
                // been toasted by the else branch, and here the stored token is also blanked and
                // the same Intent is sent to Login_linActivity without finishing this activity.
                if (retType.equals("1")) {
                    SharedPreferencesUtils.setParam(mContext,
                            "access_token", "");  //清空token数据
                    intent.setClass(mContext, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

//    用户信息维护状态更新
    private void LoginStatus() {
        final JSONObject senddata = new JSONObject();
        // appLoginStep "1" reports this first setup step; the body is encoded and sent with the
        // same token header as ChangePS.
        senddata.put("appLoginStep", "1");
        final HashMap<String, String> headerMap = new HashMap<>();
        String signture = (String) SharedPreferencesUtils
                .getParam(mContext,
                        "access_token",
                        "access_token");
        headerMap.put("access_token", signture);

        String modulePath = Constants_lin.LoginStatus;
        OkHttpUtils.post()
                .url(modulePath).headers(headerMap)
                .addParams("appData", DES3Utils.encode(senddata.toString()))
                .build().execute(new StringCallback() {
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

            @Override
            public void onError(Call call, Exception e, int id){
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                // On "0" the retargeted Intent still carries the extras this screen received, and
                // finish() removes this step so back does not return to it.
                if (jsonObject.getString("retType").equals("0")) {

                    Log.e("LoginStatus", "data decoded");
                    intent.setClass(mContext, PerfectInfo1Activity.class);
                    startActivity(intent);
                    finish();
                } else if (jsonObject.getString("retType").equals("2")) {
                    getHitiDialog(jsonObject.getString("msg")).show();
                } else {
                    Utils.showLongToast(mContext, jsonObject
                            .getString("msg"));
                }

            }
        });
    }

    /**
     * 获取验证码
     */
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * The button countdown starts before the request is sent, so it runs even if the request
     * fails. The request carries only the mobile number, with no token header and no DES3
     * encoding, unlike ChangePS.
     */
    private void GetYzm() {
        // 60 秒倒计时
        mTime = 60;
        // CountDownTimerUtils is given the code button with TIME of 60 000 ms and INTERVAL of 1
        // 000 ms, which matches the 60 seconds put into mTime.
        countDownTimerUtils = new CountDownTimerUtils(bt_yzm, TIME, INTERVAL);
        countDownTimerUtils.start();

        String modulePath = Constants_lin.GetYZM;
        OkHttpUtils.post()
                .url(modulePath)
                .addParams("mobile", mobile)

                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e,
                                int id) {
                Utils.showLongToast(mContext,
                        "网络不稳定，请稍后尝试!");

            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSON
                        .parseObject(response);
                // "0" toasts that the code was sent; "2" shows msg in a dialog; any other value
                // toasts msg.
                if (jsonObject.getString("retType").equals("0")) {
                    Utils.showLongToast(mContext, "已发送");
                } else if (jsonObject.getString("retType").equals("2")) {
                    getHitiDialog(jsonObject.getString("msg")).show();
                } else {
                    Utils.showLongToast(mContext, jsonObject
                            .getString("msg"));

                }

            }
        });

    }


    /**
     * 倒计时
     */
    private void RunTimer() {
        // The task runs on the Timer's background thread, so it only decrements mTime and posts
        // message 1, leaving every view change to the handler.
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {

            @Override
            public void run() {

                mTime--;
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);

            }
        };
        // The first tick fires after 100 ms and then every 1000 ms; starting from 60, mTime
        // reaches 0 about 60 seconds later.
        mTimer.schedule(mTimerTask, 100, 1000);
    }

    /**
     * The total countdown is 60 * 1000 = 60 000 ms, ticking once per INTERVAL of 1 000 ms.
     */
    private final long TIME = 60 * 1000;
    private final long INTERVAL = 1000;

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's Looper and may touch bt_yzm.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                // While time remains, the button stays disabled and shows the seconds left; at 0
                // the Timer is cancelled and the button is restored for another request.
                if (mTime > 0) {
                    bt_yzm.setEnabled(false);
                    bt_yzm.setText(mTime + "秒后重新发送");
                    bt_yzm.setText(mTime + "秒");
                } else {
                    mTimer.cancel();
                    bt_yzm.setText("获取验证码");
                    bt_yzm.setEnabled(true);
                }
            }
        }
    };

    // Toolbar   点击返回
    private void showNormalDialog() {
        // Confirming finishes the activity and discards the input; the negative button's empty
        // listener just lets the dialog close.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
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

    private void showNormalDialog2() {
        // Choosing to switch login sets isGetUserData to false on the forwarded Intent, then opens
        // Login_linActivity and finishes this screen.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
        normalDialog.setTitle("您还未完善初始化信息，是否继续（完善后可继续使用）？");
        normalDialog.setPositiveButton("切换登录",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        intent.putExtra("isGetUserData",false);
                        intent.setClass(mContext, Login_linActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        normalDialog.setNegativeButton("继续完善",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // 显示
        normalDialog.show();
    }
}
