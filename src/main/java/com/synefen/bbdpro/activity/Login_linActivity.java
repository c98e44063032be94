/*
 * Shows the login screen and chains three asynchronous POST calls: password login stores an access
 * token, the user-info call decrypts and caches profile fields, and the account-info call decrypts
 * onboarding flags and picks the next screen. On start, unless the launching intent sets
 * isGetUserData to false, the user-info call runs at once with the stored token, so an existing
 * session can skip the password form. The launching intent is kept in a field and reused for every
 * later navigation, so extras added to it build up along the way. Each call shows a loading dialog
 * around itself, treats retType "0" as success and shows the server message in a dialog for "2".
 */
package com.synefen.bbdpro.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.AppUtils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.UpdateUtile;
import com.orhanobut.logger.Logger;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 登录页面
 */
public class Login_linActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous callbacks can pass it as the Context for preferences,
     * toasts and intent targets.
     */
    private Login_linActivity mContext;
    private EditText et_usertel;
    private EditText et_password;
    private Button btn_login;
    private TextView tv_err;
    private TextView tv_forgot_password;
    private TextView tv_shareApp;
    private TextView tv_agreement;
    /**
     * Set from getIntent() in intiData and reused for every navigation, so extras such as mobile,
     * linkUrl and from build up across clicks and are forwarded to each later screen.
     */
    private Intent intent;
    /**
     * Decoded user-info JSON. AccountInfo reads perId from it, so it must be filled before
     * AccountInfo runs; CheckUserInfo fills it before chaining to AccountInfo.
     */
    private JSONObject userdata;
    private boolean isfirst = true;
    /**
     * Taken from the phone field on login or from the user-info mobilePhone, then passed to the
     * first onboarding step.
     */
    private String mobile = "";
    private String password = "";
    /**
     * Push registration id, sent as mobileEquipId on password login and used as the prefix of the
     * push alias.
     */
    private String registrationID;
    /**
     * Defaults to true; a caller that starts this screen with the extra set to false skips the
     * automatic session check.
     */
    private boolean isGetUserData=true;

    /**
     * Permissions checked at startup with request code 4.
     */
    private String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_lin);
        mContext = this;
        Log.e("appMarketType",UserInfoSp.getInstance().getKeyApparea());
        String getKeyApparea="";
        if (UserInfoSp.getInstance().getKeyApparea().equals("")){
            getKeyApparea= AppUtils.getAppName(this);
        }else {
            getKeyApparea=UserInfoSp.getInstance().getKeyApparea();
        }
        // When the check fails only a toast is shown; startup goes on either way.
        if (!isPermissionsAllGranted(mPermissions, 4)) {
            ToastUtil.toastShortMessage("请打开该应用的存储权限");
        }
        // intiData runs before intiView, but the user-info call it may start is asynchronous, so
        // its fallback branch that writes et_usertel runs after intiView has bound the field.
        intiData();
        intiView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the inherited isFirst flag on every return to this screen.
        isFirst=true;
        // Runs the update check each time the screen resumes, not only on first creation.
        new UpdateUtile(this).getLoginUpData(this);

    }

    private void intiData() {

        //用于获取注册时册函数获取的RegistrationID
        registrationID = JPushInterface.getRegistrationID(this);
        //存储推送id
        UserInfoSp.getInstance().setKeyPushid(registrationID);

        intent = getIntent();
        // A missing extra counts as true, so a plain launch checks the session.
        isGetUserData = intent.getBooleanExtra("isGetUserData",true );
        if (isGetUserData){
            // Uses whatever token is already in preferences; on success the flow continues into
            // AccountInfo and may leave this screen without the user typing anything.
            CheckUserInfo();
        }

    }

    private void CheckUserInfo() {
        Map<String, String> headers = new HashMap<>();
        // Empty string when no token has been saved yet.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", ""));
        String url = Constants_lin.UserInfo;

        OkHttpUtils.post().url(url).headers(headers).build() .execute(new StringCallback() {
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
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===2", "response:" + response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                String retType = jsonObject.getString("retType");
                // Only "0" goes on to decode the payload and chain to AccountInfo.
                if (retType.equals("0")) {

                    String data = jsonObject.getString("data");
                    String decodeData = jsonObject.getString("data");
                    // The data field is DES3-encoded and is decoded before parsing; the decoded
                    // JSON text is cached under "userdata" so the fallback branch below can read
                    // it on a later run.
                    decodeData = DES3Utils.decode(decodeData);
                    Logger.t("CheckUserInfo").e("data decoded");
                    userdata = JSONObject.parseObject(decodeData);

                    SharedPreferencesUtils.setParam(mContext, "userdata", decodeData);
                    // idCardNo is written only when non-empty, so an earlier stored value is not
                    // replaced by a blank.
                    if (!TextUtils.isEmpty(userdata.getString("idCardNo"))) {
                        String idcard = userdata.getString("idCardNo");
                        SharedPreferencesUtils.setParam(mContext, "idCardNo", idcard);
                        UserInfoSp.getInstance().setKeyIdcard(idcard);
                    }
                    Long keyComid = userdata.getLong("comId");
                    UserInfoSp.getInstance().setKeyComid(keyComid+"");

                    String authStatus = userdata.getString("authStatus");
                    SharedPreferencesUtils.setParam(mContext, "authStatus", authStatus);
                    // mobile must be set here because initLoginStep passes it to the first
                    // onboarding screen.
                    mobile = userdata.getString("mobilePhone");
                    // Chained here so AccountInfo runs only after userdata is set; it reads perId
                    // from userdata.
                    AccountInfo();
                } else if (jsonObject.getString("retType").equals("2")) {
                    getHitiDialog(jsonObject.getString("msg")).show();

                } else {
                    // Any other retType falls back to the cached profile and only prefills the
                    // phone field; getParam's result is turned into a String by concatenating "".
                    if (!TextUtils.isEmpty(SharedPreferencesUtils.getParam(mContext, "userdata", "") + "")) {
                        userdata = JSONObject.parseObject(SharedPreferencesUtils.getParam(mContext, "userdata", "") + "");
                        if (!TextUtils.isEmpty(userdata.getString("mobilePhone"))) {
                            et_usertel.setText(userdata.getString("mobilePhone"));
                        }
                    }
                }
            }
        });

    }

    private void intiView() {
        tv_shareApp = (TextView) findViewById(R.id.tv_shareApp);
        tv_shareApp.setOnClickListener(this);
        findViewById(R.id.tv_PrivacyClause).setOnClickListener(this);
        findViewById(R.id.tv_addmetting).setOnClickListener(this);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        tv_err = (TextView) findViewById(R.id.tv_err);
        tv_forgot_password.setOnClickListener(this);
        et_usertel = (EditText) findViewById(R.id.et_usertel);
        et_password = (EditText) findViewById(R.id.et_password);


        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        TextView tv_version = findViewById(R.id.tv_version);
        // Shows the version name from AppUtils; the private getVersionName below is not called
        // here.
        tv_version.setText(AppUtils.getVersionName(this));
    }

    /**
     * Reads versionName from the package manager for this package and returns an empty string if
     * the lookup throws NameNotFoundException.
     */
    private String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://登录按钮

                // Checks run in order and the first failure returns with a toast, so only one
                // message appears per tap.
                if (TextUtils.isEmpty(et_usertel.getText().toString())) {
                    Utils.showLongToast(mContext, "号码为空！");
                    return;
                }
                if (TextUtils.isEmpty(et_password.getText().toString())) {
                    Utils.showLongToast(mContext, "输入密码为空！");
                    return;
                }
                // Together with the next check, passwords must be 6 to 20 characters: 5 characters
                // fails here, 21 fails below, 6 and 20 both pass.
                if (et_password.getText().toString().length() <= 5) {
                    Utils.showLongToast(getApplicationContext(), "请输入六位以上的密码！");
                    return;
                }
                if (et_password.getText().toString().length() >= 21) {
                    Utils.showLongToast(getApplicationContext(), "密码不能超过20字符！");
                    return;
                }

                mobile = et_usertel.getText().toString();

                password = et_password.getText().toString();

                // Form values are copied into the fields first so mobile is available to later
                // steps of the chain.
                PwLogin(mobile, password);
                break;

            case R.id.tv_forgot_password://forget

                // Reuses the shared intent, so any extras from the launch are forwarded to the
                // reset screen.
                intent.setClass(mContext, ForgetPasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_addmetting://会议
                // Joining a meeting needs RECORD_AUDIO, checked with request code 1; the "from"
                // extra tells the target which screen opened it.
                if (isPermissionGranted(Manifest.permission.RECORD_AUDIO, 1)) {
                    Intent mettingIntent = new Intent(this, AddMettingActivity.class);
                    mettingIntent.putExtra("from","Login_linActivity");
                    startActivity(mettingIntent);
                } else {
                    ToastUtil.toastShortMessage("请打开该应用的麦克风");
                }
                break;

            case R.id.tv_shareApp://分享
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares plain text with the app download link through the system chooser.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "APP下载链接：" + Constants_lin.url_shareApp);
                startActivity(Intent.createChooser(shareIntent, "分享"));
                break;

            case R.id.tv_agreement:

                // Both web links use the same "linkUrl" key on the shared intent, so each tap
                // replaces the value set by the other.
                intent.putExtra("linkUrl", "http://qiye.app.example:7002/saasapp/#/agreement");
                intent.setClass(mContext, WebView_linActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_PrivacyClause:
                intent.putExtra("linkUrl", "http://www.app.example:84/pxxtfront/bbdapp/#/policy");
                intent.setClass(mContext, WebView_linActivity.class);
                startActivity(intent);

                break;
        }
    }

    private void PwLogin(String username, String password) {
        // Builds a password-grant URL with fixed client values, the push id and device=1, for
        // example PwLogin + "?grant_type=password&...&mobileEquipId=" + id + "&device=1"; the
        // credentials go as form parameters, not in the URL.
        String url = Constants_lin.PwLogin
                + "?grant_type=password&client_id=saasmobile&client_secret=mobile" + "&mobileEquipId=" +
                registrationID + "&device=" + 1;

        Log.e("PwLogin", Constants_lin.PwLogin);
        OkHttpUtils.post().url(url).addParams("username", username).addParams("password", password).build().execute(new StringCallback() {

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
            public void onError(Call call, Exception e, int id) {
                Logger.t("Exception").e(e.toString());
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.t("PwLogin").e(response);

                JSONObject jsonObject = JSONObject.parseObject(response);
                String retType = jsonObject.getString("retType");

                if (retType.equals("0")) {

                    Utils.showLongToast(mContext, "登录成功");

                    String data = jsonObject.getString("data");

                    JSONObject loginData = JSONObject.parseObject(data);
                    String access_token = loginData.getString("access_token");
                    // The token must be saved before CheckUserInfo runs, because CheckUserInfo
                    // reads it back from preferences rather than taking it as an argument.
                    SharedPreferencesUtils.setParam(mContext, "access_token", access_token);

                    tv_err.setVisibility(View.GONE);
                    CheckUserInfo();

                } else if (jsonObject.getString("retType").equals("2")) {
                    getHitiDialog(jsonObject.getString("msg")).show();

                } else {
                    // Every retType other than "0" and "2" is reported as wrong credentials and
                    // shows the inline error view.
                    Utils.showLongToast(mContext, "用户名密码错误");
                    tv_err.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void AccountInfo() {
        Map<String, String> headers = new HashMap<>();
        // The default here is the text "access_token", unlike CheckUserInfo, which defaults to an
        // empty string.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));

        String url = Constants_lin.AccountInfo;

        OkHttpUtils.post().url(url).headers(headers).build().execute(new StringCallback() {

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
            public void onError(Call call, Exception e, int id) {
                Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===1", "response:" + response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                String retType = jsonObject.getString("retType");
                if (retType.equals("0")) {
                    String data = jsonObject.getString("data");
                    // Same DES3 decoding of the data field as in CheckUserInfo.
                    data = DES3Utils.decode(data);
                    Logger.t("AccountInfo").e("data decoded");
                    JSONObject userInfo = JSONObject.parseObject(data);
                    UserInfoSp.getInstance().setKeyUsername(userInfo.getString("name"));
                    // The name field goes to the username key and userName goes to the mobile key.
                    UserInfoSp.getInstance().setKeyMobile(userInfo.getString("userName"));

                    // Stores the identifier and sig values as returned.
                    SharedPreferencesUtils.setParam(mContext, "identifier", userInfo.getString("mobilePhone"));//使用 mobilePhone 作为 identifier
                    SharedPreferencesUtils.setParam(mContext, "sig", userInfo.getString("sig"));

                    String appLoginStep = userInfo.getString("appLoginStep");

                    String trainURL = userInfo.getString("trainURL");
                    String bbdH5Url = userInfo.getString("bbdH5Url");
                    String isAppAuthSkip = userInfo.getString("isAppAuthSkip");
                    String isAppAuth = userInfo.getString("isAppAuth");
                    String isIncumbency = userInfo.getString("isIncumbency");
                    String isAppInit = userInfo.getString("isAppInit");

                    // These optional flags and the city code are stored only when non-empty, so
                    // earlier values survive a response that leaves them out.
                    if (!TextUtils.isEmpty(isAppAuthSkip)) {

                        SharedPreferencesUtils.setParam(mContext, "isAppAuthSkip", isAppAuthSkip);
                    }

                    if (!TextUtils.isEmpty(isAppAuth)) {
                        SharedPreferencesUtils.setParam(mContext, "isAppAuth", isAppAuth);
                    }
                    String citycode = userInfo.getString("city");
                    if (!TextUtils.isEmpty(citycode)) {
                        SharedPreferencesUtils.setParam(mContext, "citycode", citycode);
                    }

                    SharedPreferencesUtils.setParam(mContext, "trainURL", trainURL);
                    SharedPreferencesUtils.setParam(mContext, "bbdH5Url", bbdH5Url);
                    // The alias is the push id followed by perId from userdata, so userdata must
                    // already be filled; 0 is the sequence number passed to the push library.
                    JPushInterface.setAlias(getApplicationContext(), 0, registrationID + userdata.getString("perId"));

                    //如果 appLoginStep 为空默认为0
                    if (TextUtils.isEmpty(appLoginStep)) {
                        // Defaulting to "0" sends a user with no recorded step to the first
                        // onboarding screen.
                        appLoginStep = "0";
                    }

                    SharedPreferencesUtils.setParam(mContext, "appLoginStep", appLoginStep);

                    // Routing: a null isIncumbency does nothing and stays on login; "1" with
                    // isAppInit "1" goes to the main screen; "1" otherwise resumes onboarding at
                    // appLoginStep; any other value goes to the main screen.
                    if (isIncumbency == null) {

                    } else {
                        if (isIncumbency.equals("1")) {
                            // Any exception thrown while navigating is logged and not rethrown.
                            try {
                                if ("1".equals(isAppInit)) {
                                    StartMain_linActivity();

                                } else {
                                    //处理流程
                                    initLoginStep(appLoginStep);
                                }
                            } catch (Exception e) {
                                Log.e("Exception", e.toString());
                            }

                        } else {
                            StartMain_linActivity();
                        }
                    }


                } else if (jsonObject.getString("retType").equals("2")) {

                    getHitiDialog(jsonObject.getString("msg")).show();
                } else {
                    Utils.showLongToast(mContext, jsonObject.getString("msg"));
                }
            }
        });
    }

    /**
     * 根据 appLoginStep 跳转到对应的页面
     */
    private void initLoginStep(String appLoginStep) {

        // Steps "0" to "2" open native onboarding screens, "3" and "4" open web pages with the
        // token in the query, "5" goes to the main screen, and any other value leaves the user
        // here.
        switch (appLoginStep) {
            case "0":
                isFirst = true;
                // Only step 0 adds mobile, but because the intent is shared the extra stays on it
                // for later navigations.
                intent.putExtra("mobile", mobile);
                intent.setClass(mContext, PerfectInfo0Activity.class);
                startActivity(intent);
                break;

            case "1":
                isFirst = true;
                intent.setClass(mContext, PerfectInfo1Activity.class);
                startActivity(intent);
                break;

            case "2":
                isFirst = true;
                intent.setClass(mContext, PerfectInfo2Activity.class);
                intent.putExtra("from","Login_linActivity");
                startActivity(intent);
                break;
            case "3":
                isFirst = true;

                Intent detailsIntent = new Intent(this, WebView_linActivity.class);
                // The page URL is the H5 base plus a hash route plus the stored token; with no
                // saved token the query carries the text "access_token".
                detailsIntent.putExtra("linkUrl", Constants_lin.url_h5_api + "saasapp/#/initialization/details" + "?access_token=" + SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
                startActivity(detailsIntent);
                break;

            case "4":
                isFirst = true;
                Intent employmentIntent = new Intent(this, WebView_linActivity.class);
                employmentIntent.putExtra("linkUrl", Constants_lin.url_h5_api + "saasapp/#/initialization/employment" + "?access_token=" + SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
                startActivity(employmentIntent);
                break;

            case "5":
                StartMain_linActivity();
                break;
            default:
                break;
        }
    }

    public void StartMain_linActivity() {
        intent.setClass(mContext, Main_linActivity.class);

        startActivity(intent);
        // Finishing removes the login screen so Back from the main screen does not return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so it never closes the login screen; every other key returns false
            // without calling super.
            return true;
        }
        return false;
    }
}
