/*
 * Collects a user's real name, ID card number and a face photo as step two of a five-step identity
 * flow, then sends them through a chain of server calls. On the first resume it fetches any stored
 * profile and fills the fields. Tapping the head image starts DetectActivity, and the face bitmap
 * comes back through an EventBus event that the activity then displays. Submitting writes the
 * bitmap to a JPEG in the cache directory and uploads it. The returned photo URL is then sent with
 * the name and ID as DES3-encoded form data, the login step is marked, and the auth endpoint is
 * called before moving on to PerfectInfo2Activity. The fields eventBitmap, isDetectStarted and
 * photoUrl carry state between these callbacks.
 */
package com.synefen.bbdpro.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.bbd_lin.utils.Validator;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.CustomClickListenerUtils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.synefen.bbdpro.modle.GetPerBaseInfoV2;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Both the head image and the toolbar buttons route through onClick. Every network call here reads
 * the access token from SharedPreferencesUtils and falls back to the literal "access_token" when
 * none is stored.
 */
public class PerfectInfo1Activity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so anonymous callbacks and dialog listeners have a context.
     */
    private PerfectInfo1Activity mContext;
    private EditText et_name;
    private EditText et_idCardNo;
    private ImageView iv_head;
    /**
     * The Intent that launched this activity, reused with setClass for later navigations, so any
     * extras it arrived with are carried to the next screen.
     */
    private Intent intent;
    private TextView tv_right;
    /**
     * Server path of the uploaded face image. It is set by UpLoadFile's success reply and read by
     * Submitdata, so it is only meaningful after an upload in the current submit chain.
     */
    private String photoUrl;
    /**
     * Filled with the device's release string on each head-image tap.
     */
    private String androidOS = "";
    /**
     * True until the first onResume that has no captured bitmap, so profile data is fetched at
     * most once per activity instance.
     */
    private boolean isFirstshowhead = true;
    /**
     * Face image delivered through onEvent. It stays null until a capture arrives, and submit
     * refuses to proceed while it is null.
     */
    private Bitmap eventBitmap = null;
    /**
     * Set just before DetectActivity is launched and cleared in onResume, so onResume can tell a
     * return from capture apart from any other resume.
     */
    private boolean isDetectStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_perfect_info1);

        // Registration must be in place before DetectActivity can post the face event; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);

        mContext = this;

        intent = getIntent();

        // isFirst is not declared here; while it is true it is cleared and the incomplete-info
        // prompt is shown, so that prompt appears once.
        if (isFirst) {
            isFirst = false;
            showNormalDialog2();
        }
        // Toolbar and form views are bound here, before onResume runs and reads iv_head.
        intiToolBar();
        intiView();

    }

    /**
     * Called on first display and on each return, including from DetectActivity and the settings
     * page. The branch taken depends on eventBitmap, isDetectStarted and isFirstshowhead.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Once a bitmap exists, every resume just redraws it and skips both the capture-failed
        // check and the data load.
        if (eventBitmap != null) {
            Logger.t("eventBitmap").e(eventBitmap.toString());
            iv_head.setImageBitmap(eventBitmap);
        } else {
            // A resume without a captured bitmap, after a capture was started, means the user came
            // back with no face image, so the capture-failed dialog is offered. Only the first
            // resume loads data, so later resumes keep the typed name and ID.
            if (isDetectStarted) {
                showNormalDialog3();
            }
            isDetectStarted = false;
            if (isFirstshowhead) {
                intiData();
            }
            isFirstshowhead = false;
        }
    }

    /**
     * Fetches the stored profile and prefills the form. A reply with retType "0" carries
     * DES3-encoded JSON in data, which is decoded and mapped to GetPerBaseInfoV2. Only a non-null
     * name, ID and photo URL overwrite the views, and the ID is also saved to UserInfoSp.
     */
    private void intiData() {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String loginUrl = Constants_lin.GetPerBaseInfoV2;
        OkHttpUtils.post()//
                .url(loginUrl)//
                .headers(headers)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Dismisses the loading dialog shown in onBefore, whatever the outcome of
                        // the request.
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The dialog is shown only while the activity is not finishing, so no
                        // dialog is opened over a closing screen.
                        if (!isFinishing())
                            getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        Log.e("===", "response:" + response);
                        if (retType.equals("0")) {
                            String data = DES3Utils.decode(jsonObject.getString("data"));
                            Log.e("GetPerBaseInfoV2", "data decoded");
                            GetPerBaseInfoV2 getPerBaseInfoV2 = new Gson().fromJson(data, GetPerBaseInfoV2.class);
                            if (getPerBaseInfoV2.getName() != null)
                                et_name.setText(getPerBaseInfoV2.getName());
                            if (getPerBaseInfoV2.getIdCardNo() != null) {
                                et_idCardNo.setText(getPerBaseInfoV2.getIdCardNo());
                                UserInfoSp.getInstance().setKeyIdcard(getPerBaseInfoV2.getIdCardNo());
                            }
                            if (getPerBaseInfoV2.getPhotoUrl() != null) {
                                // Picasso loads the photo into iv_head and falls back to the
                                // no-image placeholder on error. It does not set eventBitmap, so
                                // the user must still capture a face before submitting.
                                Picasso.with(mContext).load(getPerBaseInfoV2.getPhotoUrl()).error(R.mipmap.ic_head_noimage).into(iv_head);
                            }
                        } else {
                            // Any reply other than "0" shows the server message, including "1",
                            // which then also takes the logout branch below.
                            Utils.showLongToast(mContext, jsonObject.getString("msg"));
                        }
                        // retType "1" clears the stored token and opens the login screen; this
                        // activity is not finished, so it stays on the back stack.
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Only the head image gets a listener; the name and ID fields are read directly at submit
     * time.
     */
    private void intiView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_idCardNo = (EditText) findViewById(R.id.et_idCardNo);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
    }

    /**
     * Sets the step title, hides the right icon and shows the right text button, which acts as the
     * submit button.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("身份认证(2/5)");
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back asks for confirmation, the head image starts face capture,
        // and the right text button validates and submits.
        switch (v.getId()) {
            case R.id.left_back:
                showNormalDialog();
                break;
            case R.id.iv_head:
                androidOS = Build.VERSION.RELEASE;
                // Only these four exact release strings are blocked; any other value, for example
                // "5.0.1", goes on to the permission checks.
                if (androidOS.equals("5.0") || androidOS.equals("5.1") || androidOS.equals("5.1.1") || androidOS.equals("5.0.2")) {
                    ToastUtil.toastShortMessage("您的手机安卓系统版本为" + androidOS + "不支持人脸采集，请更换安卓系统5.0以上手机重新采集！");
                } else {
                    //上报友盟统计事件
                    MobclickAgent.onEvent(PerfectInfo1Activity.this, "AllAuthentication_ID");
                    MobclickAgent.onEvent(PerfectInfo1Activity.this, "FirstAllAuthentication_ID");
                    // Camera permission is checked before storage. When either is missing, the
                    // app's settings page opens instead of a runtime request, and capture is not
                    // started.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        goToAppSetting();
                        Utils.showShortToast(PerfectInfo1Activity.this, "请开启相机权限，才能完成人脸认证");
                    } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        goToAppSetting();
                        Utils.showShortToast(PerfectInfo1Activity.this, "请开启存储权限，才能完成人脸认证");
                    } else {
                        ToastUtils.showLongToast(PerfectInfo1Activity.this, "请摆正脸部，正视采集框");
                        // Set before starting DetectActivity so that the next onResume shows the
                        // capture-failed dialog if no face event has arrived.
                        isDetectStarted = true;
                        startActivity(new Intent(PerfectInfo1Activity.this, DetectActivity.class));
                    }
                }
                break;
            case R.id.tv_right:
                // Checks run in order and stop at the first failure: empty name, name format per
                // Validator.isname, empty ID, ID format per Validator.isIDCard, then a missing
                // face bitmap.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    Utils.showLongToast(mContext, "真实姓名为空！");
                    return;
                } else if (!Validator.isname(et_name.getText().toString())) {
                    Utils.showLongToast(mContext, "姓名只能为汉字和英文");
                    return;
                } else if (TextUtils.isEmpty(et_idCardNo.getText().toString())) {
                    Utils.showLongToast(mContext, "身份证为空！");
                    return;
                } else if (!Validator.isIDCard(et_idCardNo.getText().toString())) {
                    Utils.showLongToast(mContext, "身份证格式不正确！");
                    return;
                } else if (eventBitmap == null) {
                    Utils.showLongToast(mContext, "头像为空！");
                    return;
                }
                // The button stays unclickable until the upload fails or Submitdata's onAfter sets
                // it back, which blocks repeat taps during the upload and submit chain.
                // uploadPhoto starts a chain: file upload, then Submitdata, LoginStatus and
                // initSubmitAuth. Each step starts only when the previous reply has retType "0".
                if (CustomClickListenerUtils.isFastClick()) {
                    // Only when isFastClick returns true is the button disabled and the upload
                    // started; otherwise the tap does nothing.
                    tv_right.setClickable(false);
                    uploadPhoto();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Last step of the submit chain. retType "0" shows the message, logs the decoded data, opens
     * PerfectInfo2Activity with from set to this class and finishes this screen. "-1" only shows
     * the message, and any other value is ignored.
     */
    private void initSubmitAuth() {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));

        String SubmitAuth = Constants_lin.SubmitAuth;
        OkHttpUtils.post()//
                .url(SubmitAuth)//
                .headers(headers)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("加载中...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (!isFinishing())
                            getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("=====", e.toString());
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse", "response:" + response);

                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");

                        if (retType.equals("0")) {
                            ToastUtils.showToast(jsonObject.getString("msg"));
                            String data = jsonObject.getString("data");
                            Log.e("===", "data:" + DES3Utils.decode(data));
                            intent.setClass(mContext, PerfectInfo2Activity.class);
                            intent.putExtra("from", "PerfectInfo1Activity");
                            startActivity(intent);
                            finish();
                        } else if (retType.equals("-1")) {
                            ToastUtils.showToast(jsonObject.getString("msg"));
                        }
                    }
                });
    }

    /**
     * Sends the form to ModifyUser: name, ID number and photoUrl go into a JSON object that is
     * DES3-encoded and posted as the appData field. It must run after UpLoadFile has set photoUrl.
     */
    private void Submitdata() {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", et_name.getText().toString());
        jsonObject.put("idCardNo", et_idCardNo.getText().toString());
        jsonObject.put("photoUrl", photoUrl);
        Log.e("appData", DES3Utils.encode(jsonObject.toString()));
        String loginUrl = Constants_lin.ModifyUser;
        OkHttpUtils.post()//
                .url(loginUrl)//
                .headers(headers)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                        // The submit button is re-enabled here after ModifyUser finishes, whether
                        // it succeeded or failed.
                        tv_right.setClickable(true);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (!isFinishing())
                            getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("Exception", e.toString());
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        Log.e("===", "response:" + response);
                        // Success continues the chain with LoginStatus. retType "2" shows the
                        // message in the dialog from getHitiDialog, and any other value shows it
                        // as a toast.
                        if (retType.equals("0")) {
                            Log.e("===", "data decoded");
                            LoginStatus();
                        } else {
                            if (jsonObject.getString("retType").equals("2")) {
                                getHitiDialog(jsonObject.getString("msg")).show();
                            } else {
                                Utils.showLongToast(mContext, jsonObject.getString("msg"));
                            }
                        }
                    }
                });
    }

    /**
     * Reports login step 2 as DES3-encoded appData. Only retType "0" moves on to initSubmitAuth;
     * other replies end the chain with no message.
     */
    private void LoginStatus() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appLoginStep", "2");
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String loginUrl = Constants_lin.LoginStatus;
        OkHttpUtils.post()//
                .url(loginUrl)//
                .headers(headers)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (!isFinishing())
                            getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        Log.e("===", "response:" + response);
                        if (retType.equals("0")) {
                            initSubmitAuth();
                        }
                    }
                });
    }


    /**
     * Opens the system app-details page for this package, where the user can grant camera or
     * storage permission by hand; permissions are checked again only on the next tap.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * EventBus subscriber for the capture result. Events with any other name are ignored; a "face"
     * event stores its bitmap and shows it at once, and onResume shows it again on return.
     */
    @Subscribe
    public void onEvent(Event info) {
        if (info.getEvent().equals("face")) {
            eventBitmap = info.getEventBitmap();
            Logger.t("face").e(eventBitmap.toString());
            iv_head.setImageBitmap(eventBitmap);
        }
    }

    private void uploadPhoto() {
        FileOutputStream foutput = null;
        DateFormat df = new DateFormat();
        // The file name comes from the current time in a Locale.CHINA calendar, formatted as
        // yyyyMMdd_hhmmss with .jpg appended.
        String head_tx = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        String filePath_head = "/sdcard/bbd/";
        // mkdirs returns false when the folder already exists; the result is not needed either
        // way.
        File path_head = new File(getCacheDir(), "bbd");
        path_head.mkdirs();
        // filename is only the name sent with the multipart upload, built from the /sdcard/bbd/
        // prefix; the bytes come from filePath in the cache directory.
        String filename = filePath_head + head_tx;
        String filePath = new File(path_head, head_tx).getPath();
        try {
            foutput = new FileOutputStream(filePath);
            // This first pass writes the image at JPEG quality 80; saveBitmapFile below writes the
            // same path again at quality 100.
            eventBitmap.compress(Bitmap.CompressFormat.JPEG, 80, foutput);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (foutput != null) {
                    foutput.flush();
                    foutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File fileFligts = saveBitmapFile(eventBitmap, filePath);
        // length() is 0 both when the file is missing and when it is empty, so either kind of
        // write failure stops here and re-enables the submit button.
        if (fileFligts.length() == 0) {
            Utils.showLongToast(mContext, "头像保存失败，请重试！");
            tv_right.setClickable(true);
            return;
        }
        UpLoadFile(filename, fileFligts);
    }

    /**
     * Compresses the bitmap as JPEG quality 100 into the given path, replacing any existing file.
     * An IOException is only printed and the File is still returned, so callers must check its
     * length.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filename) {
        File file = new File(filename);
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 上传头像文件，成功后提交用户信息
     */
    private void UpLoadFile(String filename, File mfile) {
        // Posts the file as the multipart field xfile. A "0" reply stores data as photoUrl, used
        // as-is without decoding, and calls Submitdata; any other reply, or a network error,
        // re-enables the submit button.
        String path = mfile.getPath();
        String absolutePath = mfile.getAbsolutePath();
        Logger.t("path").e(path);
        Logger.t("absolutePath").e(absolutePath);
        Logger.t("filename").e(filename);
        Logger.t("file").e(mfile.toString());
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token"));
        String loginUrl = Constants_lin.UploadFile;
        OkHttpUtils.post()//
                .url(loginUrl)//
                .headers(headers)
                .addFile("xfile", filename, mfile)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("加载中...").dismiss();
                        // The local JPEG is deleted once the request ends, on success or failure,
                        // so each submit writes a fresh file.
                        mfile.delete();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (!isFinishing())
                            getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("=====", e.toString());
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                        getLoadingDialog("加载中...").dismiss();
                        tv_right.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.t("===").e(response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        if (retType.equals("0")) {
                            photoUrl = jsonObject.getString("data");
                            Submitdata();
                        } else if (retType.equals("-1")) {
                            ToastUtils.showToast(jsonObject.getString("msg"));
                            tv_right.setClickable(true);
                        } else {
                            tv_right.setClickable(true);
                        }
                    }
                });
    }


    /**
     * Back confirmation: confirming finishes this activity, and cancelling leaves everything as
     * typed.
     */
    private void showNormalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("返回会取消您已填写的内容并返回登录页面，是否继续？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the same confirmation as the toolbar back button;
        // other keys get default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            showNormalDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 提示信息未完善，可选择切换登录或继续完善
     */
    private void showNormalDialog2() {
        // Builds and shows the incomplete-info prompt. Switching login puts isGetUserData false on
        // the reused intent, opens Login_linActivity and finishes; continuing just closes the
        // dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(PerfectInfo1Activity.this)
                .setMessage("您还未完善初始化信息，是否继续（完善后可继续使用）？")
                .setPositiveButton("切换登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        intent.putExtra("isGetUserData", false);
                        intent.setClass(mContext, Login_linActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("继续完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        //显示对话框
        alertDialog.show();
        // Reflection reaches AlertDialog's private controller and its message TextView to set size
        // and color. This runs after show() so the views exist; if either field is absent, the
        // exception is printed and the message keeps its default styling.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);

            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);

            mMessageView.setTextSize(15);
            mMessageView.setTextColor(Color.parseColor("#FF909CA8"));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        //获取按钮对象，设置Button颜色
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2FC9FF"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF909CA8"));
    }

    /**
     * Capture-failed prompt shown from onResume. Retrying repeats the head-image analytics and
     * permission checks, then reuses the activity's intent to start DetectActivity. It sets
     * isDetectStarted so that a second failure is caught again; the other button just closes the
     * dialog.
     */
    private void showNormalDialog3() {
        final AlertDialog alertDialog = new AlertDialog.Builder(PerfectInfo1Activity.this)
                .setMessage("人脸采集失败，请调整姿势再试。")
                .setPositiveButton("稍后再试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("重新采集", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //上报友盟统计事件
                        MobclickAgent.onEvent(mContext, "AllAuthentication_ID");
                        MobclickAgent.onEvent(mContext, "FirstAllAuthentication_ID");
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            goToAppSetting();
                            Utils.showShortToast(mContext, "请开启相机权限，才能完成人脸认证");
                        } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            goToAppSetting();
                            Utils.showShortToast(mContext, "请开启存储权限，才能完成人脸认证");
                        } else {
                            isDetectStarted = true;
                            intent.setClass(mContext, DetectActivity.class);
                            startActivity(intent);
                        }
                    }
                })
                .create();
        //显示对话框
        alertDialog.show();
        // Same reflective message styling as the incomplete-info prompt.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);

            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);

            mMessageView.setTextSize(15);
            mMessageView.setTextColor(Color.parseColor("#FF909CA8"));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        //获取按钮对象，设置Button颜色
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2FC9FF"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF909CA8"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
