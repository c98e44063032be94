/*
 * Shows and edits a user's identity record (name, ID card number, nationality, nation and face
 * photo) and reflects its verification status from the server. On each resume it posts to the
 * auth-result and user-info endpoints. The auth result picks the status icon and locks or unlocks
 * the fields; for statuses "3" to "6" a follow-up appeal query refines that, reading the status
 * the first callback saved in OtherSp. User info fills the fields, keeps the decoded record in
 * userdata, then loads the two code dictionaries behind the wheel pickers. Text and picker edits
 * go out as encrypted ModifyUser requests keyed by perId and are followed by a fresh user-info
 * load, while a face photo arrives as an EventBus event, is uploaded, and its URL is saved the
 * same way.
 */
package com.synefen.bbdpro.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.config.OtherSp;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.synefen.bbdpro.common.wheelview.WheelView;
import com.synefen.bbdpro.modle.nation;
import com.synefen.bbdpro.modle.nationality;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener so a single onClick switch handles the toolbar, field and avatar taps
 * registered in initView and intiToolBar.
 */
public class IdentityInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Holds this activity so anonymous callbacks, where this means the callback object, can pass
     * it as the Context for preferences, toasts, Picasso and intents.
     */
    private IdentityInfoActivity mContext;
    private TextView tv_right;
    private PopupWindow popupWindow;
    private ImageView mIvUser;
    /**
     * One Intent reused by several launches; setClass replaces the target each time, but extras
     * such as "title" set by earlier taps stay on it.
     */
    private Intent intent = new Intent();
    private List<nation> nationlist;
    private List<nationality> nationalitylist;
    /**
     * These values are both the request codes for EditorActivity results and the field selectors
     * that Submitdata(int, String) switches on by literal value, so 1, 2, 4 and 5 must stay in
     * step with its cases.
     */
    public final int NAME = 1;
    public final int IDDCARDNO = 2;
    public final int NATIONALITY = 4;
    public final int NATIONA = 5;
    private TextView tv_nationality, tv_nation, tv_name, tv_idCardNo, tv_updateTime, tv_appeal, tv_tips;
    /**
     * Decoded user record from the latest successful CheckUserInfo; Submitdata reads perId from it
     * and getData matches the saved nationality and nation codes against it. It is null until that
     * first response arrives.
     */
    private JSONObject userdata;
    /**
     * Main-thread handler whose one use is the delayed dismissal of the first loading dialog.
     */
    private Handler handler = new Handler();//初始化Handler
    /**
     * Display labels for the two wheels. Each is filled in the same loop and order as
     * nationalitylist or nationlist, so a wheel index also indexes the matching code list.
     */
    private ArrayList<String> listnationality = new ArrayList<>(), listnational = new ArrayList<>();
    /**
     * Wheel selection state; each picker resets it to the first entry when it opens, the wheel
     * listener updates it while scrolling, and the confirm button reads it.
     */
    private int intinationalityIndex = 0;
    private String intinationalitystr = "";
    private int intinationIndex = 0;
    private String intinationstr = "";
    /**
     * Shows the server's authResult text for the current status.
     */
    private TextView identify_error_hint;
    private ImageView iv_auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration order matters: the layout is set before any findViewById, and EventBus is
        // registered here so onEvent can receive the face photo until onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_info);
        EventBus.getDefault().register(this);
        mContext = this;
        intiToolBar();
        // The loading dialog is dismissed after 3000 ms as a time limit independent of the request
        // callbacks, which also dismiss it in onAfter.
        getLoadingDialog("正在获取数据...").show();
        handler.postDelayed(new Runnable() {
            public void run() {
                getLoadingDialog("正在获取数据...").dismiss();
            }
        }, 3000);
        // initView runs in onCreate, before onResume, so every view field is bound before
        // initData's callbacks touch them.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Binds the views; the clickable fields and the avatar route to onClick, while tv_updateTime,
     * identify_error_hint and iv_auth are display-only.
     */
    private void initView() {
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        identify_error_hint = (TextView) findViewById(R.id.identify_error_hint);
        tv_appeal = (TextView) findViewById(R.id.tv_appeal);
        tv_appeal.setOnClickListener(this);
        tv_updateTime = (TextView) findViewById(R.id.tv_updateTime);
        tv_nationality = (TextView) findViewById(R.id.tv_nationality);
        tv_nationality.setOnClickListener(this);
        tv_nation = (TextView) findViewById(R.id.tv_nation);
        tv_nation.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_idCardNo = (TextView) findViewById(R.id.tv_idCardNo);
        tv_idCardNo.setOnClickListener(this);
        mIvUser = (ImageView) findViewById(R.id.iv_head);
        mIvUser.setOnClickListener(this);
        iv_auth = (ImageView) findViewById(R.id.iv_auth);
    }

    /**
     * Both requests are started together and their responses may arrive in either order; the auth
     * result sets enabled states and icons, the user info sets the texts and photo.
     */
    private void initData() {
        GetAuthResults();
        CheckUserInfo();
    }

    /**
     * Fetches the verification status and turns it into the view state: which icon shows, whether
     * submit and appeal are visible, and whether the fields stay editable.
     */
    private void GetAuthResults() {
        HashMap<String, String> headersMap = new HashMap<>();
        // The token comes from SharedPreferences, falling back to the literal "access_token" when
        // none is stored, and is sent as a request header.
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.GetAuthResults;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headersMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        // Response envelope: retType "0" carries a DES3-encoded JSON string in
                        // data, and retType "1" clears the stored token and opens the login
                        // screen.
                        final JSONObject json = JSON.parseObject(response);
                        String retType = json.getString("retType");
                        if (retType.equals("0")) {
                            JSONObject data = JSON.parseObject(DES3Utils.decode(json.getString("data")));
                            Log.e("data", "data:" + data);
                            String authStatus = data.getString("authStatus");
                            // The status is stored before the switch because initAppeal's callback
                            // reads it back from OtherSp to choose its branch.
                            OtherSp.getInstance().setKeyIdentityStaus(authStatus);
                            // Each case sets the status icon and submit visibility; "1", "2" and
                            // "4" also disable the avatar and all four fields, gray the name and
                            // ID text and strip compound drawables so nothing looks editable. A
                            // status not listed leaves the views as they were.
                            switch (authStatus) {
                                // Status "0" keeps every field editable and shows the submit
                                // button.
                                case "0":
                                    iv_auth.setImageResource(R.mipmap.ic_head_auth_no);
                                    tv_right.setVisibility(View.VISIBLE);
                                    identify_error_hint.setText(data.getString("authResult"));
                                    break;
                                case "1":
                                    iv_auth.setImageResource(R.mipmap.ic_head_auth_yes);
                                    tv_right.setVisibility(View.GONE);
                                    mIvUser.setEnabled(false);
                                    tv_nationality.setEnabled(false);
                                    tv_tips.setVisibility(View.GONE);
                                    tv_nation.setEnabled(false);
                                    tv_name.setEnabled(false);
                                    tv_name.setTextColor(getResources().getColor(R.color.text_color_normal));
                                    tv_idCardNo.setEnabled(false);
                                    tv_idCardNo.setTextColor(getResources().getColor(R.color.text_color_normal));
                                    tv_nationality.setCompoundDrawables(null, null, null, null);
                                    tv_nation.setCompoundDrawables(null, null, null, null);
                                    tv_name.setCompoundDrawables(null, null, null, null);
                                    tv_idCardNo.setCompoundDrawables(null, null, null, null);
                                    identify_error_hint.setText(data.getString("authResult"));
                                    break;
                                case "2":
                                    iv_auth.setImageResource(R.mipmap.ic_head_auth_ing);
                                    tv_right.setVisibility(View.GONE);
                                    tv_appeal.setVisibility(View.GONE);
                                    identify_error_hint.setText(data.getString("authResult"));
                                    tv_tips.setVisibility(View.GONE);
                                    mIvUser.setEnabled(false);
                                    tv_nationality.setEnabled(false);
                                    tv_nation.setEnabled(false);
                                    tv_name.setEnabled(false);
                                    tv_name.setTextColor(getResources().getColor(R.color.text_color_normal));
                                    tv_idCardNo.setEnabled(false);
                                    tv_idCardNo.setTextColor(getResources().getColor(R.color.text_color_normal));
                                    tv_nationality.setCompoundDrawables(null, null, null, null);
                                    tv_nation.setCompoundDrawables(null, null, null, null);
                                    tv_name.setCompoundDrawables(null, null, null, null);
                                    tv_idCardNo.setCompoundDrawables(null, null, null, null);
                                    break;
                                // For "3" and "4", initAppeal's branches key on a stored status of
                                // "5" or "6", so there it can only hide submit (approveStatus "0",
                                // "1" or "2") or finish on a null approveStatus.
                                case "3":
                                    iv_auth.setImageResource(R.mipmap.ic_head_auth_fail);
                                    tv_right.setVisibility(View.VISIBLE);
                                    tv_appeal.setVisibility(View.GONE);
                                    identify_error_hint.setText(data.getString("authResult"));
                                    initAppeal();
                                    break;
                                case "4":
                                    iv_auth.setImageResource(R.mipmap.ic_head_auth_face_fail);
                                    tv_right.setVisibility(View.GONE);
                                    tv_appeal.setVisibility(View.VISIBLE);
                                    identify_error_hint.setText(data.getString("authResult"));
                                    tv_tips.setVisibility(View.GONE);
                                    mIvUser.setEnabled(false);
                                    tv_nationality.setEnabled(false);
                                    tv_nation.setEnabled(false);
                                    tv_name.setEnabled(false);
                                    tv_name.setTextColor(getResources().getColor(R.color.text_color_normal));
                                    tv_idCardNo.setEnabled(false);
                                    tv_idCardNo.setTextColor(getResources().getColor(R.color.text_color_normal));
                                    tv_nationality.setCompoundDrawables(null, null, null, null);
                                    tv_nation.setCompoundDrawables(null, null, null, null);
                                    tv_name.setCompoundDrawables(null, null, null, null);
                                    tv_idCardNo.setCompoundDrawables(null, null, null, null);
                                    initAppeal();
                                    break;
                                case "5":
                                    iv_auth.setImageResource(R.mipmap.ic_head_auth_fail);
                                    tv_right.setVisibility(View.VISIBLE);
                                    tv_appeal.setVisibility(View.VISIBLE);
                                    identify_error_hint.setText(data.getString("authResult"));
                                    initAppeal();
                                    break;
                                case "6":
                                    iv_auth.setImageResource(R.mipmap.ic_head_auth_face_fail);
                                    tv_right.setVisibility(View.VISIBLE);
                                    tv_appeal.setVisibility(View.VISIBLE);
                                    identify_error_hint.setText(data.getString("authResult"));
                                    initAppeal();
                                    break;
                            }
                            // The update time is shown as the raw string from the record.
                            tv_updateTime.setText((String) data.get("updateTime"));
                            if (data.equals("null")) {
                                return;
                            }
                        }
                        // This activity is not finished here, so it stays under the login screen.
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Runs after the request finishes, closing the dialog opened in onCreate.
                        getLoadingDialog("正在获取数据...").dismiss();
                    }
                });
    }

    /**
     * Queries the appeal approval record and adjusts submit, appeal and field states for the
     * stored statuses "5" and "6".
     */
    private void initAppeal() {
        HashMap<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(this, "access_token", "access_token"));
        String url = Constants_lin.GetPerAuthApprove;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headersMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast("网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        final JSONObject json = JSON.parseObject(response);
                        String retType = json.getString("retType");
                        if (retType.equals("0")) {
                            String data = DES3Utils.decode(json.getString("data"));
                            Logger.e("data decoded");
                            JSONObject appeal = JSON.parseObject(data);
                            appeal.getString("idCardNo");
                            appeal.getString("mobilePhone");
                            appeal.getString("name");
                            String approveStatus = appeal.getString("approveStatus");
                            // A missing approveStatus shows the network toast and closes the
                            // screen.
                            if (approveStatus != null) {
                                // An empty approveStatus means no decision: for stored status "5"
                                // or "6" the appeal button is shown and the rest is left as
                                // GetAuthResults set it.
                                if (approveStatus.equals("")) {
                                    if (OtherSp.getInstance().getKeyIdentityStaus().equals("5")) {
                                        tv_appeal.setVisibility(View.VISIBLE);
                                    } else if (OtherSp.getInstance().getKeyIdentityStaus().equals("6")) {
                                        tv_appeal.setVisibility(View.VISIBLE);
                                    }
                                } else if (approveStatus.equals("0")) {
                                    tv_right.setVisibility(View.GONE);
                                    if (OtherSp.getInstance().getKeyIdentityStaus().equals("5")) {
                                        tv_tips.setVisibility(View.GONE);
                                        mIvUser.setEnabled(false);
                                        tv_nationality.setEnabled(false);
                                        tv_nation.setEnabled(false);
                                        tv_name.setEnabled(false);
                                        tv_name.setTextColor(getResources().getColor(R.color.text_color_normal));
                                        tv_idCardNo.setEnabled(false);
                                        tv_idCardNo.setTextColor(getResources().getColor(R.color.text_color_normal));
                                        tv_nationality.setCompoundDrawables(null, null, null, null);
                                        tv_nation.setCompoundDrawables(null, null, null, null);
                                        tv_name.setCompoundDrawables(null, null, null, null);
                                        tv_idCardNo.setCompoundDrawables(null, null, null, null);
                                    } else if (OtherSp.getInstance().getKeyIdentityStaus().equals("6")) {
                                        tv_tips.setVisibility(View.GONE);
                                        mIvUser.setEnabled(false);
                                        tv_nationality.setEnabled(false);
                                        tv_nation.setEnabled(false);
                                        tv_name.setEnabled(false);
                                        tv_name.setTextColor(getResources().getColor(R.color.text_color_normal));
                                        tv_idCardNo.setEnabled(false);
                                        tv_idCardNo.setTextColor(getResources().getColor(R.color.text_color_normal));
                                        tv_nationality.setCompoundDrawables(null, null, null, null);
                                        tv_nation.setCompoundDrawables(null, null, null, null);
                                        tv_name.setCompoundDrawables(null, null, null, null);
                                        tv_idCardNo.setCompoundDrawables(null, null, null, null);
                                    }
                                } else if (approveStatus.equals("1")) {
                                    tv_right.setVisibility(View.GONE);
                                    if (OtherSp.getInstance().getKeyIdentityStaus().equals("5")) {
                                        tv_tips.setVisibility(View.GONE);
                                        mIvUser.setEnabled(false);
                                        tv_nationality.setEnabled(false);
                                        tv_nation.setEnabled(false);
                                        tv_name.setEnabled(false);
                                        tv_name.setTextColor(getResources().getColor(R.color.text_color_normal));
                                        tv_idCardNo.setEnabled(false);
                                        tv_idCardNo.setTextColor(getResources().getColor(R.color.text_color_normal));
                                        tv_nationality.setCompoundDrawables(null, null, null, null);
                                        tv_nation.setCompoundDrawables(null, null, null, null);
                                        tv_name.setCompoundDrawables(null, null, null, null);
                                        tv_idCardNo.setCompoundDrawables(null, null, null, null);
                                    } else if (OtherSp.getInstance().getKeyIdentityStaus().equals("6")) {
                                        tv_tips.setVisibility(View.GONE);
                                        mIvUser.setEnabled(false);
                                        tv_nationality.setEnabled(false);
                                        tv_nation.setEnabled(false);
                                        tv_name.setEnabled(false);
                                        tv_name.setTextColor(getResources().getColor(R.color.text_color_normal));
                                        tv_idCardNo.setEnabled(false);
                                        tv_idCardNo.setTextColor(getResources().getColor(R.color.text_color_normal));
                                        tv_nationality.setCompoundDrawables(null, null, null, null);
                                        tv_nation.setCompoundDrawables(null, null, null, null);
                                        tv_name.setCompoundDrawables(null, null, null, null);
                                        tv_idCardNo.setCompoundDrawables(null, null, null, null);
                                    }
                                } else if (approveStatus.equals("2")) {
                                    tv_right.setVisibility(View.GONE);
                                    if (OtherSp.getInstance().getKeyIdentityStaus().equals("5")) {
                                        tv_right.setVisibility(View.VISIBLE);
                                        tv_appeal.setVisibility(View.VISIBLE);
                                        tv_tips.setVisibility(View.GONE);
                                        mIvUser.setEnabled(true);
                                        tv_nationality.setEnabled(false);
                                        tv_nation.setEnabled(false);
                                        tv_name.setEnabled(true);
                                        tv_name.setTextColor(getResources().getColor(R.color.text_color_normal));
                                        tv_idCardNo.setEnabled(true);
                                        tv_idCardNo.setTextColor(getResources().getColor(R.color.text_color_normal));
                                        tv_nationality.setCompoundDrawables(null, null, null, null);
                                        tv_nation.setCompoundDrawables(null, null, null, null);
                                        tv_name.setCompoundDrawables(null, null, null, null);
                                        tv_idCardNo.setCompoundDrawables(null, null, null, null);
                                    } else if (OtherSp.getInstance().getKeyIdentityStaus().equals("6")) {
                                        tv_right.setVisibility(View.VISIBLE);
                                        tv_appeal.setVisibility(View.VISIBLE);
                                        tv_tips.setVisibility(View.GONE);
                                        mIvUser.setEnabled(true);
                                        tv_nationality.setEnabled(false);
                                        tv_nation.setEnabled(false);
                                        tv_name.setEnabled(true);
                                        tv_name.setTextColor(getResources().getColor(R.color.text_color_normal));
                                        tv_idCardNo.setEnabled(true);
                                        tv_idCardNo.setTextColor(getResources().getColor(R.color.text_color_normal));
                                        tv_nationality.setCompoundDrawables(null, null, null, null);
                                        tv_nation.setCompoundDrawables(null, null, null, null);
                                        tv_name.setCompoundDrawables(null, null, null, null);
                                        tv_idCardNo.setCompoundDrawables(null, null, null, null);
                                    }
                                }
                            } else {
                                ToastUtils.showToast("网络不稳定，请稍后尝试!");
                                finish();
                            }
                        }
                        // Same token reset and login redirect as in GetAuthResults.
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(IdentityInfoActivity.this, "access_token", "");
                            startActivity(new Intent(IdentityInfoActivity.this, Login_linActivity.class));
                        }
                    }
                });
    }

    /**
     * Loads the user record, fills the name, masked ID and photo, caches the record and then loads
     * the picker dictionaries.
     */
    private void CheckUserInfo() {
        HashMap<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.UserInfo;
        OkHttpUtils.post()
                .url(url)
                .headers(headersMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);//dialog显示
                        // The dialog is opened here in onBefore and closed in onAfter.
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
                        JSONObject json = JSON.parseObject(response);
                        String retType = json.getString("retType");
                        if (retType.equals("0")) {
                            String data = DES3Utils.decode(json.getString("data"));
                            Logger.e("data decoded");
                            // userdata is assigned before getData runs, because getData's
                            // callbacks read the saved codes from it.
                            userdata = JSON.parseObject(data);
                            if (userdata != null) {
                                tv_name.setText(userdata.getString("name"));
                                // Masks indices 6 to 14 inclusive: "123456789012345678" becomes
                                // "123456*********678", and a 7-character value such as "1234567"
                                // becomes "123456*".
                                if (!TextUtils.isEmpty(userdata.getString("idCardNo"))) {
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < userdata.getString("idCardNo").length(); i++) {
                                        char s = userdata.getString("idCardNo").charAt(i);
                                        if (i >= 6 && i <= 14) {
                                            sb.append('*');
                                        } else {
                                            sb.append(s);
                                        }
                                    }
                                    tv_idCardNo.setText(sb.toString());
                                }
                                // Loads the photo only when a URL is present; Picasso falls back
                                // to user_default if loading fails.
                                if (!TextUtils.isEmpty(userdata.getString("photoUrl")))
                                    Picasso.with(mContext).load(userdata.getString("photoUrl")).error(R.mipmap.user_default).into(mIvUser);
                            }
                            // Persists the decoded JSON string under "userdata" for use outside
                            // this screen.
                            SharedPreferencesUtils.setParam(mContext, "userdata", data);
                            // Dictionaries are requested only after a successful user load, so
                            // their labels can be matched to the user's stored codes.
                            getData("nationality");
                            getData("nation");
                        }
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(getApplicationContext(), "access_token", "");
                            Intent intent = new Intent(getApplicationContext(), Login_linActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }
                });
    }

    /**
     * Sets up the title bar: the right container is shown with its icon hidden, and the "submit"
     * text button starts hidden until GetAuthResults decides its visibility.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        tv_right.setText("提交认证");
        tv_right.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("身份信息");
    }

    /**
     * Dispatches every registered click by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back: {
                finish();
                break;
            }
            case R.id.tv_idCardNo: {
                // EditorActivity is opened with a title extra; its text returns through
                // onActivityResult under this request code.
                intent.setClass(mContext, EditorActivity.class);
                intent.putExtra("title", "身份证");
                startActivityForResult(intent, IDDCARDNO);
                break;
            }
            case R.id.tv_name: {
                intent.setClass(mContext, EditorActivity.class);
                intent.putExtra("title", "真实姓名");
                startActivityForResult(intent, NAME);
                break;
            }
            case R.id.iv_head: {
                // Two analytics events are logged on every avatar tap, before the permission
                // checks.
                MobclickAgent.onEvent(this, "AllAuthentication_ID");
                MobclickAgent.onEvent(this, "FirstAllAuthentication_ID");
                // Camera is checked before storage; if either is missing the app-settings page
                // opens with a matching hint and detection does not start.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    goToAppSetting();
                    Utils.showShortToast(this, "请开启相机权限，才能完成人脸认证");
                    return;
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    goToAppSetting();
                    Utils.showShortToast(this, "请开启存储权限，才能完成人脸认证");
                    return;
                } else {
                    ToastUtils.showLongToast(this, "请摆正脸部，正视采集框");
                    // The captured face does not come back as an activity result but as an Event
                    // named "face" handled in onEvent.
                    intent.setClass(mContext, DetectActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_nationality: {
                // The pickers open only once getData has filled their label lists.
                Intinationality(tv_nationality, listnationality);
                break;
            }
            case R.id.tv_nation: {
                Intinational(tv_nation, listnational);
                break;
            }
            case R.id.tv_right:
                // Sends the verification request; its callback re-reads the status.
                initSubmitAuth();
                break;
            case R.id.tv_appeal://申述
                startActivity(new Intent(this, CertificationComplaintsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Submits the current record for verification, sending only the token header and no body
     * fields.
     */
    private void initSubmitAuth() {
        HashMap<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.SubmitAuth;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headersMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("加载中...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("=====", e.toString());
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse", "response:" + response);
                        JSONObject json = JSON.parseObject(response);
                        String retType = json.getString("retType");
                        // On success submit is hidden and the status is fetched again to refresh
                        // the icon and locks; retType values other than "0" and "-1" show nothing.
                        if (retType.equals("0")) {
                            ToastUtils.showToast(json.getString("msg"));
                            tv_right.setVisibility(View.GONE);
                            GetAuthResults();
                        } else if (retType.equals("-1")) {
                            ToastUtils.showToast(json.getString("msg"));
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("加载中...").dismiss();
                    }
                });
    }

    /**
     * Opens the system details page for this app, built from a "package:" URI of this package
     * name, so the user can grant permissions there.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * resultCode is not checked: any return with a non-null Intent updates the field and sends the
     * value.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            switch (requestCode) {
                case IDDCARDNO: {
                    // The field shows the new text at once; after a successful save, CheckUserInfo
                    // rewrites it from the server, in masked form for the ID.
                    tv_idCardNo.setText(intent.getStringExtra("text"));
                    Submitdata(IDDCARDNO, intent.getStringExtra("text"));
                    break;
                }
                case NAME: {
                    tv_name.setText(intent.getStringExtra("text"));
                    Submitdata(NAME, intent.getStringExtra("text"));
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Saves one edited field: the int selects which key carries the value, sent with perId to
     * ModifyUser.
     */
    private void Submitdata(int intid, String value) {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        // Without a loaded user record there is no perId, so the edit is dropped with a toast and
        // nothing is sent.
        if (userdata == null) {
            Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
            return;
        }
        JSONObject json = new JSONObject();
        // Payload is perId plus at most one field; for NATIONALITY (4) with code c it is {"perId":
        // ..., "nationality": c}, and an unknown intid sends perId alone.
        json.put("perId", userdata.getString("perId"));
        switch (intid) {
            case 1:
                json.put("name", value);
                break;
            case 2:
                json.put("idCardNo", value);
                break;
            case 4:
                json.put("nationality", value);
                break;
            case 5:
                json.put("nation", value);
                break;
            default:
                break;
        }
        String url = Constants_lin.ModifyUser;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headersMap)
                .addParams("appData", DES3Utils.encode(json.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject json = JSON.parseObject(response);
                        String retType = json.getString("retType");
                        Log.e("===", "response:" + response);
                        // Success reloads the user record, which redraws the fields and reloads
                        // the dictionaries.
                        if (retType.equals("0")) {
                            Log.e("===", "data decoded");
                            CheckUserInfo();
                        } else {
                            Utils.showLongToast(mContext, json.getString("msg"));
                        }
                        if (retType.equals("1")) {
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

    /**
     * Opens the wheel popup for nation and submits the chosen code on confirm.
     */
    private void Intinational(final TextView tv_national, ArrayList<String> list) {
        // An empty list means the dictionary has not loaded yet, so the tap does nothing.
        if (list.isEmpty()) {
            return;
        }
        View menuView = intipopwindow(tv_national, R.layout.pop_wheel_view);
        WheelView wheel = (WheelView) menuView.findViewById(R.id.wheel_view_wv);
        // The wheel and the stored selection both start at index 0, so confirming without
        // scrolling submits the first entry.
        wheel.setItems(list, 0);
        intinationstr = list.get(0);
        intinationIndex = 0;
        wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                intinationIndex = index;
                intinationstr = item;
            }
        });
        menuView.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_national.setText(intinationstr);
                popupWindow.dismiss();
                // Sends the code value, not the label, taken from nationlist at the wheel index;
                // this works because listnational was built from nationlist in the same order.
                Submitdata(NATIONA, nationlist.get(intinationIndex).getCodeValue());
            }
        });
    }

    /**
     * Same flow as Intinational, for nationality with its own selection fields and code list.
     */
    private void Intinationality(final TextView tv_nationality, ArrayList<String> list) {
        if (list.isEmpty()) {
            return;
        }
        View menuView = intipopwindow(tv_nationality, R.layout.pop_wheel_view);
        WheelView wheel = (WheelView) menuView.findViewById(R.id.wheel_view_wv);
        wheel.setItems(list, 0);
        intinationalitystr = list.get(0);
        intinationalityIndex = 0;
        wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                intinationalityIndex = index;
                intinationalitystr = item;
            }
        });
        menuView.findViewById(R.id.rl_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_nationality.setText(intinationalitystr);
                popupWindow.dismiss();
                Submitdata(NATIONALITY, nationalitylist.get(intinationalityIndex).getCodeValue());
            }
        });
    }

    /**
     * Loads one code dictionary and rebuilds its wheel labels, setting the field text when an
     * entry matches the user's stored code.
     */
    private void getData(final String codeTypes) {
        String url = Constants_lin.Dictionary;
        // This request carries no token header, and its data is parsed directly rather than
        // DES3-decoded as the other endpoints' data is.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("codeTypes", codeTypes)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject json = JSON.parseObject(response);
                        String retType = json.getString("retType");
                        if (retType.equals("0")) {
                            String data = json.getString("data");
                            Logger.e("123" + data);
                            // data is an object keyed by codeTypes, whose value is the JSON array
                            // of entries.
                            JSONObject dictionary = JSON.parseObject(data);
                            switch (codeTypes) {
                                case "nationality":
                                    // Clearing first stops repeated resumes from appending
                                    // duplicate labels.
                                    listnationality.clear();
                                    nationalitylist = JSON.parseArray(dictionary.getString(codeTypes), nationality.class);
                                    if (nationalitylist != null) {
                                        for (int i = 0; i < nationalitylist.size(); i++) {
                                            listnationality.add(nationalitylist.get(i).getLabel());
                                            // When the user's stored code equals an entry's
                                            // codeValue the field shows that entry's label; if
                                            // none matches, the field keeps its previous text.
                                            if (!TextUtils.isEmpty(userdata.getString("nationality"))) {
                                                if (userdata.getString("nationality").equals(nationalitylist.get(i).getCodeValue())) {
                                                    tv_nationality.setText(nationalitylist.get(i).getLabel());
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case "nation":
                                    listnational.clear();
                                    nationlist = JSON.parseArray(dictionary.getString(codeTypes), nation.class);
                                    if (nationlist != null) {
                                        for (int i = 0; i < nationlist.size(); i++) {
                                            listnational.add(nationlist.get(i).getLabel());
                                            if (!TextUtils.isEmpty(userdata.getString("nation"))) {
                                                if (userdata.getString("nation").equals(nationlist.get(i).getCodeValue())) {
                                                    tv_nation.setText(nationlist.get(i).getLabel());
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }

                        }
                    }
                });
    }

    /**
     * Inflates the layout into a full-screen, focusable PopupWindow centered on the anchor's
     * parent and returns the inflated view so callers can wire the wheel and confirm button.
     */
    private View intipopwindow(View v, int i) {
        View menuView = mContext.getLayoutInflater().inflate(i, null);
        // The new window replaces the popupWindow field, which the confirm handlers dismiss, so
        // only the latest popup is reachable through it.
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable set alongside outside-touchable lets touches outside the content
        // dismiss the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) v.getParent(),
                Gravity.CENTER, 0, 0);
        // Cancel closes the popup without submitting anything.
        menuView.findViewById(R.id.rl_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return menuView;
    }

    /**
     * Latest face bitmap from the event bus; uploadPhoto writes it to disk and UpLoadFile shows it
     * in the avatar after a successful upload.
     */
    private Bitmap eventBitmap;

    /**
     * EventBus calls this on the posting thread by default; events with names other than "face"
     * are ignored.
     */
    @Subscribe
    public void onEvent(Event event) {
        if (event.getEvent().equals("face")) {
            eventBitmap = event.getEventBitmap();
            uploadPhoto();
        }
    }

    /**
     * Writes the face bitmap to a JPEG under the cache directory and uploads it.
     */
    private void uploadPhoto() {
        // 首先保存图片
        DateFormat df = new DateFormat();
        // The name comes from the current time to the second using the 12-hour hh field, so a
        // second photo taken within the same second reuses the path.
        CharSequence str = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
        String picName = str + ".jpg";
        // mkdirs' result is ignored; an existing directory is fine.
        File picF = new File(getCacheDir(), "bbd");
        picF.mkdirs();
        // picPath is only the file name sent with the multipart part; the bytes come from filePath
        // in the cache directory.
        String picPath = "/sdcard/bbd/" + picName;
        String filePath = new File(picF, picName).getPath();
        FileOutputStream fos = null;
        // First write at JPEG quality 80.
        try {
            fos = new FileOutputStream(filePath);
            eventBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // saveBitmapFile writes the same path again at quality 100, replacing the first write.
        File file = saveBitmapFile(eventBitmap, filePath);
        // File.length() also returns 0 for a missing file, so any failed write ends here with a
        // toast.
        if (file.length() == 0) {
            Utils.showLongToast(mContext, "头像保存失败，请重试！");
            return;
        }
        // Uploads under picPath's name the bytes of the file just written.
        UpLoadFile(picPath, file);
    }

    //将bitmap保存到指定路径下
    public static File saveBitmapFile(Bitmap bitmap, String names) {
        // On IOException the error is logged and the File is still returned, so callers must check
        // its length.
        File file = new File(names);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Uploads the file as multipart field "xfile" and, on success, saves the returned URL as the
     * user's photo.
     */
    private void UpLoadFile(String path, File file) {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String url = Constants_lin.UploadFile;
        OkHttpUtils
                .post()
                .url(url)
                .headers(headersMap)
                .addFile("xfile", path, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("加载中...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("=====", e.toString());
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                        // The dialog is also dismissed in onAfter; both dismiss with the same
                        // message.
                        getLoadingDialog("加载中...").dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject json = JSON.parseObject(response);
                        String retType = json.getString("retType");
                        if (retType.equals("0")) {
                            // The avatar shows the local bitmap right away, and data holds the
                            // uploaded file's URL, which is stored next.
                            Logger.t("face").e(eventBitmap.toString());
                            mIvUser.setImageBitmap(eventBitmap);
                            String url = json.getString("data");
                            Submitdata(url);
                        } else {
                            ToastUtil.toastShortMessage("头像上传失败");
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("加载中...").dismiss();
                        // The temporary JPEG is deleted after the request ends, whether the upload
                        // succeeded or not.
                        file.delete();
                    }
                });
    }

    /**
     * Saves photoUrl with the user's perId through ModifyUser; unlike the int overload it does not
     * check userdata first and does not reload the record afterwards.
     */
    private void Submitdata(String url) {
        HashMap<String, String> headersMap = new HashMap<>();
        headersMap.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        JSONObject json = new JSONObject();
        json.put("perId", userdata.getString("perId"));
        json.put("photoUrl", url);
        String requesturl = Constants_lin.ModifyUser;
        OkHttpUtils
                .post()
                .url(requesturl)
                .headers(headersMap)
                .addParams("appData", DES3Utils.encode(json.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject json = JSON.parseObject(response);
                        String retType = json.getString("retType");
                        Log.e("===", "response:" + response);
                        if (retType.equals("0")) {
                            Log.e("===", "data decoded");
                            // Success only shows a toast because the avatar already displays the
                            // new bitmap.
                            ToastUtils.showToast("头像上传成功");
                        } else {
                            Utils.showLongToast(mContext, json.getString("msg"));
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the event bus no longer calls onEvent after
        // the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
