/*
 * Drives the identity-card photo step of a profile flow. It loads any stored front and back card
 * image URLs from the server, lets the user shoot each side with IDCardCamera, compresses and
 * uploads each shot, and submits both URLs. The launching intent's "from" extra picks the mode:
 * when it equals WebView_linActivity the screen is an edit page that finishes after submit;
 * otherwise it is an onboarding step that reports a login step and hands off to an H5 page. The
 * current front and back URLs live in the UserInfoSp singleton, which the load, upload, preview
 * and submit paths all read or write, and which is cleared when the activity is destroyed. The
 * field is_face_or_back carries which side is being shot from the button tap through the camera
 * and upload callbacks.
 */
package com.synefen.bbdpro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.BitmapCompressorUtils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.FileUtil;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.synefen.bbdpro.modle.GetPerBaseInfoV2;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.wildma.idcardcamera.camera.IDCardCamera;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

public class PerfectInfo2Activity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Held so the anonymous network callbacks and dialogs can refer to the activity as a Context.
     */
    private PerfectInfo2Activity mContext;
    private ImageView iv_card_z, iv_card_f;
    /**
     * The intent that launched this screen. Its "from" extra is read repeatedly, and the same
     * object is re-targeted with setClass and reused to start the login and preview screens, so
     * those screens receive every extra it already carries.
     */
    private Intent intent;
    /**
     * Last profile decoded by intiData; only its two card URLs are used here.
     */
    private GetPerBaseInfoV2 getPerBaseInfoV2;
    /**
     * 0 means the front side is being captured and 1 the back. The retake label taps set it, and
     * the upload response reads it to choose which ImageView and UserInfoSp key get the new URL.
     */
    private int is_face_or_back = 0;
    /**
     * tv_right is the toolbar submit button and also the anchor view for both photo popups.
     */
    private TextView tv_right, tv_card_z, tv_card_f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every launch must put a "from" string extra, because it is compared with equals without
        // a null check here and in the toolbar, back and submit paths. In onboarding mode the exit
        // prompt opens only while isFirst is true, and the flag is cleared before the dialog
        // shows. intiView must run before intiData because the load callback writes into the views
        // it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info2);
        intent = getIntent();
        mContext = this;
        if (!intent.getStringExtra("from").equals("WebView_linActivity")) {
            if (isFirst) {
                isFirst = false;
                showNormalDialog2();
            }
        }
        intiToolBar();
        intiView();
        intiData();
    }

    /**
     * Binds both card images and both retake labels, all routed through onClick. The images open a
     * preview of the stored photo, and the labels open the camera popup.
     */
    private void intiView() {
        iv_card_z = (ImageView) findViewById(R.id.iv_card_z);
        iv_card_f = (ImageView) findViewById(R.id.iv_card_f);
        tv_card_z = (TextView) findViewById(R.id.tv_card_z);
        tv_card_f = (TextView) findViewById(R.id.tv_card_f);
        iv_card_z.setOnClickListener(this);
        iv_card_f.setOnClickListener(this);
        findViewById(R.id.tv_card_z).setOnClickListener(this);
        findViewById(R.id.tv_card_f).setOnClickListener(this);
    }


    /**
     * Fetches the user's saved profile. The access token is read with the key name itself as the
     * default, so a missing token still sends a non-empty header value.
     */
    private void intiData() {
        HashMap<String, String> param = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        param.put("access_token", access_token);
        String baseUrl = Constants_lin.GetPerBaseInfoV2;
        // A POST with no form body; the token travels only in the headers.
        OkHttpUtils
                .post()
                .url(baseUrl)
                .headers(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog is shown only while the activity is not finishing, so
                        // no window is attached to a closing activity.
                        if (!isFinishing()) {
                            getLoadingDialog("正在获取数据...").show();
                        }
                    }

                    @Override
                    public void onError(Call request, Exception e, int id) {
                        String tip = "网络不稳定，请稍后尝试!";
                        Utils.showLongToast(mContext, tip);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The envelope is parsed with fastjson, and retType "0" means success. The
                        // payload sits encrypted in data; DES3Utils.decode turns it into the JSON
                        // that Gson maps onto GetPerBaseInfoV2.
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        Log.e("===", "response:" + response);
                        if (retType.equals("0")) {
                            String decode = DES3Utils.decode(jsonObject.getString("data"));
                            Log.e("GetPerBaseInfoV2", "data decoded");
                            getPerBaseInfoV2 = new Gson().fromJson(decode, GetPerBaseInfoV2.class);
                            // A non-empty front URL is stored in UserInfoSp, so preview and submit
                            // work without re-shooting. It is drawn into iv_card_z with a fallback
                            // image on load failure, and the label switches to the retake text.
                            if ((getPerBaseInfoV2.getIdCardFrontUrl() != null) && (!getPerBaseInfoV2.getIdCardFrontUrl().equals(""))) {
                                UserInfoSp.getInstance().setKeyIdcardface(getPerBaseInfoV2.getIdCardFrontUrl());
                                Picasso.with(mContext)
                                        .load(getPerBaseInfoV2.getIdCardFrontUrl())
                                        .error(R.mipmap.bg_loadingerror)
                                        .into(iv_card_z);
                                tv_card_z.setText("重新拍摄");
                            }
                            if (getPerBaseInfoV2.getIdCardReverseUrl() != null && !getPerBaseInfoV2.getIdCardReverseUrl().equals("")) {
                                UserInfoSp.getInstance().setKeyIdcardback(getPerBaseInfoV2.getIdCardReverseUrl());
                                Picasso.with(mContext).load(getPerBaseInfoV2.getIdCardReverseUrl())
                                        .error(R.mipmap.bg_loadingerror).into(iv_card_f);
                                tv_card_f.setText("重新拍摄");
                            }
                        } else {
                            // Any non-zero retType shows the server message. For retType "1", the
                            // code below also clears the token and opens the login screen, so the
                            // message and the login page appear together.
                            Utils.showLongToast(mContext, jsonObject.getString("msg"));
                        }
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Both modes make the submit text visible and clickable. Edit mode gives it its label and a
     * plain title, while onboarding mode shows the step title and keeps whatever text the layout
     * gives tv_right.
     */
    private void intiToolBar() {
        View image = findViewById(R.id.left_back);
        image.setOnClickListener(this);
        View right = findViewById(R.id.right_next);
        right.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        if (intent.getStringExtra("from").equals("WebView_linActivity")){
            title.setText("身份证正反面");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("提交");
            tv_right.setOnClickListener(this);
        } else {
            title.setText("身份证正反面(3/5)");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every tap of this activity, including the card views, the toolbar back view
        // and the submit text.
        switch (v.getId()) {
            case R.id.iv_card_f:
                // The preview opens only once a back URL is stored, either from the server load or
                // from an upload. Because the launching intent is reused, PreviewPhotoActivity
                // also receives the "from" extra alongside title.
                if (!TextUtils.isEmpty(UserInfoSp.getInstance().getKeyIdcardback())) {
                    intent.setClass(this, PreviewPhotoActivity.class);
                    intent.putExtra("title", "身份证反面");
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("请上传身份证反面");
                }
                break;
            case R.id.iv_card_z:
                if (!TextUtils.isEmpty(UserInfoSp.getInstance().getKeyIdcardface())) {
                    intent.setClass(this, PreviewPhotoActivity.class);
                    intent.putExtra("title", "身份证正面");
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("请上传身份证正面");
                }
                break;
            case R.id.tv_card_f:
                // The side is recorded before the popup opens, because onActivityResult handles
                // both request codes the same way and the upload callback learns the side only
                // from this field.
                is_face_or_back = 1;
                new PopupWindows_Photo_Back(this, tv_right);
                break;
            case R.id.tv_card_z:
                is_face_or_back = 0;
                new PopupWindows_Photo_Face(this, tv_right);
                break;
            case R.id.tv_right:
                // Both URLs must be non-empty before submitting. An empty value means the side was
                // neither loaded from the server nor uploaded since the keys were last cleared.
                if (UserInfoSp.getInstance().getKeyIdcardface().equals("")) {
                    ToastUtils.showToast("请修改或重新上传照片在提交！");
                    return;
                }
                if (UserInfoSp.getInstance().getKeyIdcardback().equals("")) {
                    ToastUtils.showToast("请修改或重新上传照片在提交！");
                    return;
                }
                Submitdata();
                break;
            case R.id.left_back:
                // Edit mode leaves at once; onboarding mode asks first, because leaving abandons
                // the flow.
                if (intent.getStringExtra("from").equals("WebView_linActivity")){
                    finish();
                } else {
                    showNormalDialog();
                }
                break;
        }
    }


    /**
     * Sends both stored URLs as a JSON object to the ModifyUser endpoint, encrypted by
     * DES3Utils.encode into the appData form field. On retType "0" edit mode confirms and closes,
     * while onboarding mode moves on to LoginStatus. retType "2" shows the message in the dialog
     * from getHitiDialog, and any other code shows it as a toast.
     */
    private void Submitdata() {
        HashMap<String, String> param = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        param.put("access_token", access_token);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idCardFrontUrl", UserInfoSp.getInstance().getKeyIdcardface());
        jsonObject.put("idCardReverseUrl", UserInfoSp.getInstance().getKeyIdcardback());
        String baseUrl = Constants_lin.ModifyUser;
        OkHttpUtils
                .post()
                .url(baseUrl)
                .headers(param)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                        // Makes the submit text clickable again after the request ends, since
                        // onAfter runs after both the response and the error path.
                        tv_right.setClickable(true);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (!isFinishing()) {
                            getLoadingDialog("正在获取数据...").show();
                        }
                    }

                    @Override
                    public void onError(Call request, Exception e, int id) {
                        String tip = "网络不稳定，请稍后尝试!";
                        Utils.showLongToast(mContext, tip);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        Log.e("===", "response:" + response);
                        if (retType.equals("0")) {
                            Log.e("===", "data decoded");
                            if (intent.getStringExtra("from").equals("WebView_linActivity")){
                                ToastUtils.showToast("修改成功");
                                finish();
                            } else {
                                LoginStatus();
                            }
                        } else if (jsonObject.getString("retType").equals("2")){
                            String responsesss = jsonObject.getString("msg");
                            AlertDialog dialog = getHitiDialog(responsesss);
                            dialog.show();
                        } else {
                            Utils.showLongToast(mContext, jsonObject.getString("msg"));
                        }

                    }
                });
    }

    /**
     * Reports appLoginStep "3" to the LoginStatus endpoint, encrypted the same way as the submit
     * payload. Only retType "0" does anything: it opens WebView_linActivity on the H5
     * initialization details page with the current token as a query parameter, then closes this
     * screen. Other codes are dropped without a message.
     */
    private void LoginStatus() {
        final JSONObject sou = new JSONObject();
        sou.put("appLoginStep", "3");
        HashMap<String, String> param = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "access_token");
        param.put("access_token", access_token);
        String Url = Constants_lin.LoginStatus;
        OkHttpUtils.post()
                .url(Url)
                .headers(param)
                .addParams("appData", DES3Utils.encode(sou.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (!isFinishing()) {
                            getLoadingDialog("正在获取数据...").show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String tip = "网络不稳定，请稍后尝试!";
                        Utils.showLongToast(mContext, tip);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getString("retType").equals("0")) {
                            Log.e("===", "data decoded");
                            // This local Intent shadows the field, so the H5 page starts without
                            // this screen's extras.
                            Intent intent = new Intent(PerfectInfo2Activity.this, WebView_linActivity.class);
                            intent.putExtra("linkUrl", Constants_lin.url_h5_api + "saasapp/#/initialization/details?access_token=" +
                                    (String) SharedPreferencesUtils.getParam(PerfectInfo2Activity.this, "access_token", ""));
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry IDCardCamera's own result code and a non-empty image path are
        // handled. Both request types decode the file to a Bitmap and upload it the same way, so
        // the side comes from is_face_or_back, not from requestCode.
        if (resultCode == IDCardCamera.RESULT_CODE) {
            String imagePath = IDCardCamera.getImagePath(data);
            if (!TextUtils.isEmpty(imagePath)) {
                if (requestCode == IDCardCamera.TYPE_IDCARD_FRONT) { //拍摄身份证正面
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    uploadPhoto(bitmap);

                } else if (requestCode == IDCardCamera.TYPE_IDCARD_BACK) { //拍身份证反面

                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    uploadPhoto(bitmap);

                }
            }
        }
    }

    /**
     * Writes the shot as a JPEG at quality 80 into a bbd folder under the app's private files
     * directory. It then scales the original bitmap with BitmapCompressorUtils.ratio using 960 and
     * 540, passes the result and the same path to FileUtil.saveBitmapFile, and uploads the File
     * that call returns.
     */
    private void uploadPhoto(Bitmap bitmap) {
        // 保存压缩后的照片到应用私有目录
        DateFormat df = new DateFormat();
        String Path;
        // 照片命名
        String pname = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File file1 = new File(getFilesDir(), "bbd");
        // mkdirs does nothing when the folder already exists, so every upload writes into the same
        // directory.
        file1.mkdirs();
        // 得到应用私有目录的完整路径
        Path = new File(file1, pname).getPath();
        FileOutputStream fos = null;

        // 保存到应用私有目录
        try {
            // If opening the stream throws FileNotFoundException, the error is only printed, and
            // the method still goes on to the scaled save and the upload.
            fos = new FileOutputStream(Path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } finally {
            // The stream is flushed and closed in finally only if it was opened.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        /*****对照片进行压缩******/
        BitmapCompressorUtils bitmapCompressorUtils = new BitmapCompressorUtils();
        Bitmap bitmapall = bitmapCompressorUtils.ratio(bitmap,
                960, 540);
        /**
         *保存
         */
        File os = FileUtil.saveBitmapFile(bitmapall, Path);

        //上传
        UpLoadFile(Path, os);
    }

    /**
     * Posts the file as the multipart part xfile, with the path as its file name, and sends the
     * token header. On retType "0" the returned data string is treated as the image URL. It is
     * drawn into the image chosen by is_face_or_back, stored under the matching UserInfoSp key for
     * preview and submit, and the label switches to the retake text.
     */
    private void UpLoadFile(String path, File os) {
        HashMap<String, String> param = new HashMap<>();
        // Uses the application context for the preferences read and the error toast, while Picasso
        // below loads through the activity.
        String str = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "access_token", "access_token");
        param.put("access_token", str);
        String Url = Constants_lin.UploadFile;
        OkHttpUtils.post()
                .url(Url)
                .headers(param)
                .addFile("xfile", path, os)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("加载中...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (!isFinishing()) {
                            getLoadingDialog("正在获取数据...").show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("=====", e.toString());
                        String tip = "网络不稳定，请稍后尝试!";
                        Utils.showLongToast(getApplicationContext(), tip);
                        getLoadingDialog("加载中...").dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("UploadFile", "response:" + response);
                        // Unlike the other calls, this response is mapped straight to the
                        // UploadFile model by Gson, with no decryption step.
                        com.synefen.bbdpro.modle.UploadFile uploadFile = new Gson().fromJson(response, com.synefen.bbdpro.modle.UploadFile.class);
                        if (uploadFile.getRetType().equals("0")) {
                            String uri = uploadFile.getData();


                            if (is_face_or_back == 0) {
                                tv_card_z.setText("重新拍照");
                                Picasso.with(mContext)
                                        .load(uri)
                                        .error(R.mipmap.bg_loadingerror)
                                        .into(iv_card_z);
                                UserInfoSp.getInstance().setKeyIdcardface(uri);
                            } else if (is_face_or_back == 1) {
                                Picasso.with(mContext)
                                        .load(uri)
                                        .error(R.mipmap.bg_loadingerror)
                                        .into(iv_card_f);
                                UserInfoSp.getInstance().setKeyIdcardback(uri);
                                tv_card_f.setText("重新拍照");
                            }
                        } else {
                            ToastUtils.showToast(uploadFile.getMsg());
                        }
                    }
                });
    }

    /**
     * A full-screen bottom sheet offering camera or cancel. Choosing camera starts IDCardCamera
     * for the back side from the outer activity, whose onActivityResult receives the photo. The
     * constructor shows the popup itself, so creating an instance is enough to display it.
     */
    public class PopupWindows_Photo_Back extends PopupWindow implements View.OnClickListener {

        public PopupWindows_Photo_Back(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.item_popupwindow_upload_kyc, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));
            View item_popupwindows_camera = view
                    .findViewById(R.id.item_popupwindows_camera);
            View item_popupwindows_cancel = view
                    .findViewById(R.id.item_popupwindows_cancel);
            item_popupwindows_camera.setOnClickListener(this);
            item_popupwindows_cancel.setOnClickListener(this);
            // Match-parent size, together with focus and outside touch, lets a tap outside the
            // sheet or the back key close it.
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // 设置视图
            this.setContentView(view);

            // The parent view supplies the window to attach to; Gravity.BOTTOM with zero offsets
            // places the sheet at the bottom of the screen.
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();
        }

        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.item_popupwindows_camera:
                    // The sheet is dismissed after launching, so it is gone when the camera
                    // returns.
                    IDCardCamera.create(PerfectInfo2Activity.this).openCamera(IDCardCamera.TYPE_IDCARD_BACK);
                    this.dismiss();
                    break;

                case R.id.item_popupwindows_cancel:
                    this.dismiss();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The same sheet as PopupWindows_Photo_Back, except that the camera opens for the front side.
     */
    public class PopupWindows_Photo_Face extends PopupWindow implements View.OnClickListener {

        public PopupWindows_Photo_Face(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.item_popupwindow_upload_kyc, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));
            View item_popupwindows_camera = view
                    .findViewById(R.id.item_popupwindows_camera);
            View item_popupwindows_cancel = view
                    .findViewById(R.id.item_popupwindows_cancel);
            item_popupwindows_camera.setOnClickListener(this);
            item_popupwindows_cancel.setOnClickListener(this);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // 设置视图
            this.setContentView(view);

            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();
        }

        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.item_popupwindows_camera:
                    // Opens the front-side camera; its result arrives in onActivityResult under
                    // TYPE_IDCARD_FRONT.
                    IDCardCamera.create(PerfectInfo2Activity.this).openCamera(IDCardCamera.TYPE_IDCARD_FRONT);
                    this.dismiss();
                    break;

                case R.id.item_popupwindows_cancel:
                    this.dismiss();
                    break;
                default:
                    break;
            }
        }

    }

    //提交返回弹框
    private void showNormalDialog() {
        /* @setIcon 设置对话框图标
         * @setTitle 设置对话框标题
         * @setMessage 设置对话框消息提示
         * setXXX方法返回Dialog对象，因此可以链式设置属性
         */
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
        // Confirming simply finishes this activity, and cancelling closes the dialog with nothing
        // changed.
        normalDialog.setMessage("返回会取消您已填写的内容并返回登录页面，是否继续？");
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!(intent.getStringExtra("from").equals("WebView_linActivity"))) {
                showNormalDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks whether to go on with onboarding. Switching login starts Login_linActivity on a fresh
     * intent with isGetUserData set to false and finishes this screen; continuing only closes the
     * dialog.
     */
    private void showNormalDialog2() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage("您还未完善初始化信息，是否继续（完善后可继续使用）？").setPositiveButton("切换登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("isGetUserData", false);
                intent.setClass(mContext, Login_linActivity.class);
                startActivity(intent);
                finish();
            }
        }).setNegativeButton("继续完善", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        // Shown before restyling, because the dialog builds its message view and buttons during
        // show, and before that there is nothing to style.
        dialog.show();
        try {
            // Reaches AlertDialog's private mAlert controller and its mMessageView by reflection
            // to set the message size to 15sp and recolour it. If either field is missing, the
            // exception is printed and the default style stays.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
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
        // Button colours are set after show for the same reason as the message view.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2FC9FF"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF909CA8"));
    }

    @Override
    protected void onDestroy() {
        // Clears both card URLs from the shared UserInfoSp singleton, so a later instance starts
        // with empty keys and needs fresh photos or a fresh server load.
        super.onDestroy();
        UserInfoSp.getInstance().setKeyIdcardback("");
        UserInfoSp.getInstance().setKeyIdcardface("");
    }
}
