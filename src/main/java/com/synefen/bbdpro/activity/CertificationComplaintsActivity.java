/*
 * Runs the identity-verification appeal screen for the signed-in user. On start it fetches the
 * user's current approval record, decrypts it with DES3Utils, and sets the three photo rows, the
 * status label and the next button from approveStatus. Tapping a photo row stores which photo is
 * wanted in is_face_or_back and opens a bottom popup. The captured or picked image returns through
 * onActivityResult, is saved as a JPEG, compressed and posted to the upload endpoint, and the
 * returned server path is kept in UserInfoSp under the matching key. When all three rows read
 * "已上传", the next button sends the three stored paths plus name, phone and ID number, encrypted,
 * to either the first-submit or the update endpoint; any response with retType "1" clears the
 * stored token and opens the login screen.
 */
package com.synefen.bbdpro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.BitmapCompressorUtils;
import com.synefen.bbdpro.common.utils.CustomClickListenerUtils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.FileUtil;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.wildma.idcardcamera.camera.IDCardCamera;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The activity is its own click listener, so the toolbar back arrow, the three photo rows and the
 * next button all go through one onClick switch keyed by view id.
 */
public class CertificationComplaintsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the system camera launched from PopupWindows_Photo; onActivityResult
     * matches it only inside the RESULT_OK branch.
     */
    private final int PIC_FROM_CAMERA = 1;
    /**
     * Request code for the gallery pick; like PIC_FROM_CAMERA it is only looked at when resultCode
     * is RESULT_OK.
     */
    private final int PIC_FROMLOCAL = 2;
    private TextView tv_card_r;
    private TextView tv_card_f;
    private TextView tv_card_z;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_idCardNo;
    /**
     * Decrypted approval record saved by initData; onClick reads its idCardReverseUrl to choose
     * between first submit and update, so it stays null until a fetch has succeeded.
     */
    private JSONObject jsonObject;
    /**
     * Written in the popup just before the camera starts, so that the PIC_FROM_CAMERA result can
     * decode the file the camera wrote to that location.
     */
    private Uri photoUri;//开启系统照相机所用的Uri对象
    /**
     * Slot the next upload fills: 0 is the front photo (tv_card_z), 1 the back (tv_card_f), 2 the
     * held photo (tv_card_r). It is set when a row is tapped and read only when the upload
     * response arrives, so tapping another row before a response lands changes which row that
     * response updates.
     */
    private int is_face_or_back = 0;
    private Button btn_next;
    /**
     * Shows the approval state text; hidden for a record that was never submitted.
     */
    private TextView tv_status;
    /**
     * Made visible only for a rejected record ("2"), where it carries the server's approveContent.
     */
    private TextView identify_error_hint;

    /**
     * Binds every view and wires its listener before initData runs, because the asynchronous
     * response handler writes into these fields.
     */
    @Override
    public void initView() {
        intiToolBar();
        tv_status = (TextView) findViewById(R.id.tv_status);
        identify_error_hint = (TextView) findViewById(R.id.identify_error_hint);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        tv_idCardNo = (TextView) findViewById(R.id.tv_idCardNo);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_card_z = (TextView) findViewById(R.id.tv_card_z);
        tv_card_z.setOnClickListener(this);
        tv_card_f = (TextView) findViewById(R.id.tv_card_f);
        tv_card_f.setOnClickListener(this);
        tv_card_r = (TextView) findViewById(R.id.tv_card_r);
        tv_card_r.setOnClickListener(this);
        /**
         * 初始化数据
         */
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Token saved at login. Every request in this class sends it as an HTTP header rather than
        // as a form field.
        String access_token = (String) SharedPreferencesUtils.getParam(CertificationComplaintsActivity.this, "access_token", "access_token");
        // 创建一个Map，设置请求头信息
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", access_token);// 放入access_token。
        // Fetch endpoint for the user's approval record; the post carries only the header and no
        // form fields.
        String url = Constants_lin.GetPerAuthApprove;
        OkHttpUtils.post()// 以表单的形式提交数据。
                .url(url)// 请求的网络地址。
                .headers(headers)// 放入请求头信息。
                .build()// 创建即可
                .execute(new StringCallback() {
                    // onBefore and onAfter bracket the request with the loading dialog; each call
                    // passes the same text to getLoadingDialog.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // 当请求结束后，隐藏对话框
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // 显示加载框。
                        getLoadingDialog("正在获取数据...").show();
                    }

                    // A network failure only shows a toast, so the rows keep whatever text the
                    // layout gave them.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast("网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        // The outer envelope is plain JSON with retType, data and msg; only the
                        // data field is DES3-encrypted.
                        JSONObject data = JSON.parseObject(response);
                        String retType = data.getString("retType");
                        // retType "0" means success, and only then is data decrypted and the
                        // screen filled in.
                        if (retType.equals("0")) {
                            String decodedData = DES3Utils.decode(data.getString("data"));
                            Logger.e("data decoded");// 解密。
                            jsonObject = JSON.parseObject(decodedData);
                            String idCardNo = jsonObject.getString("idCardNo");
                            String mobilePhone = jsonObject.getString("mobilePhone");
                            String name = jsonObject.getString("name");
                            String approveStatus = jsonObject.getString("approveStatus");
                            // approveStatus has four handled values: "" never submitted, "0"
                            // pending, "1" approved, "2" rejected. Any other value matches no
                            // branch and leaves the rows as they are.
                            if (approveStatus != null) {
                                // Never submitted: the next button is shown, the status is hidden,
                                // and all three rows show "未选择" in orange.
                                if (approveStatus.equals("")) {// 未认证。
                                    btn_next.setVisibility(View.VISIBLE);
                                    tv_status.setVisibility(View.GONE);
                                    tv_card_r.setText("未选择");
                                    tv_card_r.setTextColor(getResources().getColor(R.color.ctid_orange));
                                    tv_card_z.setText("未选择");
                                    tv_card_z.setTextColor(getResources().getColor(R.color.ctid_orange));
                                    tv_card_f.setText("未选择");
                                    tv_card_f.setTextColor(getResources().getColor(R.color.ctid_orange));
                                } else if (approveStatus.equals("0")) {// 审批中。
                                    btn_next.setVisibility(View.GONE);
                                    tv_status.setVisibility(View.VISIBLE);
                                    tv_card_f.setEnabled(false);
                                    tv_card_r.setEnabled(false);
                                    tv_card_z.setEnabled(false);
                                    tv_card_f.setCompoundDrawables(null, null, null, null);
                                    tv_card_r.setCompoundDrawables(null, null, null, null);
                                    tv_card_z.setCompoundDrawables(null, null, null, null);
                                    tv_card_r.setText("已选择");
                                    tv_card_r.setTextColor(getResources().getColor(R.color.ctid_green));
                                    tv_card_z.setText("已选择");
                                    tv_card_z.setTextColor(getResources().getColor(R.color.ctid_green));
                                    tv_card_f.setText("已选择");
                                    tv_card_f.setTextColor(getResources().getColor(R.color.ctid_green));
                                    tv_status.setText("审批中");
                                } else if (approveStatus.equals("1")) {
                                    btn_next.setVisibility(View.GONE);
                                    tv_status.setVisibility(View.VISIBLE);
                                    tv_card_r.setText("已选择");
                                    tv_card_r.setTextColor(getResources().getColor(R.color.ctid_green));
                                    tv_card_z.setText("已选择");
                                    tv_card_z.setTextColor(getResources().getColor(R.color.ctid_green));
                                    tv_card_f.setText("已选择");
                                    tv_card_f.setTextColor(getResources().getColor(R.color.ctid_green));
                                    tv_status.setText("审批通过");
                                } else if (approveStatus.equals("2")) {
                                    btn_next.setVisibility(View.VISIBLE);
                                    tv_status.setVisibility(View.VISIBLE);
                                    tv_card_r.setText("未选择");
                                    tv_card_r.setTextColor(getResources().getColor(R.color.ctid_orange));
                                    tv_card_z.setText("未选择");
                                    tv_card_z.setTextColor(getResources().getColor(R.color.ctid_orange));
                                    tv_card_f.setText("未选择");
                                    tv_card_f.setTextColor(getResources().getColor(R.color.ctid_orange));
                                    tv_status.setText("审批不通过");
                                    identify_error_hint.setVisibility(View.VISIBLE);
                                    identify_error_hint.setText("审核失败原因：" + jsonObject.getString("approveContent"));
                                }
                            } else {
                                ToastUtils.showToast("网络不稳定，请稍后尝试!");
                                finish();
                            }
                            // These fields are filled even when finish was just called; initSubmit
                            // and initUpdata later read name, phone and ID number back from these
                            // views.
                            tv_idCardNo.setText(idCardNo);
                            tv_phone.setText(mobilePhone);
                            tv_name.setText(name);
                        }
                        // A separate check rather than an else branch. The token is cleared before
                        // the login screen opens, and this activity is not finished.
                        if (retType.equals("1")) {// token过期
                            // 清空access_token
                            SharedPreferencesUtils.setParam(CertificationComplaintsActivity.this, "access_token", "");
                            // 过期之后，重新去登陆
                            Intent intent = new Intent(CertificationComplaintsActivity.this, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The left_back case is reached through the listener that intiToolBar attaches.
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            // The held photo uses the general popup, which offers both camera and gallery. It is
            // built with the application context, while the two ID-card popups get the activity.
            case R.id.tv_card_r:
                is_face_or_back = 2;
                new PopupWindows_Photo(getApplicationContext(), v);
                break;
            // The front photo can only be taken with the ID-card camera popup, never picked from
            // the gallery.
            case R.id.tv_card_z:
                is_face_or_back = 0;
                new PopupWindows_Photo_Face(CertificationComplaintsActivity.this, v);
                break;
            case R.id.tv_card_f:
                is_face_or_back = 1;
                new PopupWindows_Photo_Back(CertificationComplaintsActivity.this, v);
                break;
            // Submission starts here, guarded by a click check and then an upload check.
            case R.id.btn_next:// 下一步。
                // The body runs only when isFastClick returns true.
                if (CustomClickListenerUtils.isFastClick()) {
                    // All three rows must read "已上传", which only a successful UpLoadFile response
                    // sets. The texts initData writes never match, so each photo must be uploaded
                    // during this visit.
                    if (tv_card_r.getText().toString().equals("已上传") && tv_card_z.getText().toString().equals("已上传") && tv_card_f.getText().toString().equals("已上传")) {
                        // An empty idCardReverseUrl in the fetched record means nothing was
                        // submitted before, so the first-submit call is used. For example, a
                        // rejected record still holds earlier paths, so the update call is chosen
                        // instead.
                        if (jsonObject.getString("idCardReverseUrl").equals("")) {// 没有审核过的。
                            initSubmit();// 提交审核。
                        } else {// 审核失败，请更新当前的图片。
                            initUpdata();// 更新数据。
                        }
                    } else {
                        ToastUtils.showToast("请上传图片");
                    }
                }
                break;
        }
    }

    /**
     * 更新数据。（认证失败的状态保存的文件全都在）
     */
    private void initUpdata() {
        // This local jsonObject shadows the field, so the fetched record is left untouched.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idCardNo", tv_idCardNo.getText().toString());
        jsonObject.put("name", tv_name.getText().toString());
        jsonObject.put("mobilePhone", tv_phone.getText().toString());
        // The three photo paths come from UserInfoSp, where UpLoadFile's success handler stored
        // them.
        jsonObject.put("idCardFrontUrl", UserInfoSp.getInstance().getKeyIdcardface());
        jsonObject.put("idCardReverseUrl", UserInfoSp.getInstance().getKeyIdcardback());
        jsonObject.put("holdIdCardUrl", UserInfoSp.getInstance().getKeyIdcardhold());
        Map<String, String> headers = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "access_token", "access_token");
        headers.put("access_token", access_token);// 放入access_token。
        // Logs the encryption of the unescaped JSON. When the JSON contains "+", this differs from
        // the value actually sent below.
        Log.e("encode", DES3Utils.encode(jsonObject.toString()));// 加密。
        String url = Constants_lin.UpdateAuthApprove;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addParams("appData", DES3Utils.encode(jsonObject.toString().replaceAll("\\+", "%2B")))
                .build()
                .execute(new StringCallback() {
                    // 生命周期方法。
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // 当请求结束后，隐藏对话框
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // 显示加载框。
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Utils.showLongToast(getApplicationContext(), "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject parseObject = JSON.parseObject(response);
                        String retType = parseObject.getString("retType");
                        // On success the server's msg is shown as a toast and the screen closes.
                        // Any other retType shows msg and keeps the screen open.
                        if (retType.equals("0")) {
                            Log.e("===", "data decoded");
                            String msg = parseObject.getString("msg");
                            ToastUtils.showToast(msg);
                            finish();// 提交成功之后，直接关闭当前的窗口。
                        } else {
                            String msg = parseObject.getString("msg");
                            ToastUtils.showToast(msg);
                        }
                        // Checked independently, so an expired token first shows msg through the
                        // else branch and then opens login.
                        if (retType.equals("1")) {
                            // token过期
                            // 清空access_token
                            SharedPreferencesUtils.setParam(getApplicationContext(), "access_token", "");
                            // 过期之后，重新去登陆
                            Intent intent = new Intent(getApplicationContext(), Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }
    /**
     * Results are first split by resultCode: IDCardCamera's own result code carries the front and
     * back photos, and RESULT_OK carries the camera or gallery held photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == IDCardCamera.RESULT_CODE) {
            // An empty path means no image came back, and nothing is uploaded.
            String imagePath = IDCardCamera.getImagePath(data);
            if (!TextUtils.isEmpty(imagePath)) {
                // Both branches decode the file and upload it the same way. The request code only
                // limits which IDCardCamera types are accepted; the slot itself comes from
                // is_face_or_back.
                if (requestCode == IDCardCamera.TYPE_IDCARD_FRONT) {
                    uploadPhoto(BitmapFactory.decodeFile(imagePath));
                } else if (requestCode == IDCardCamera.TYPE_IDCARD_BACK) {
                    uploadPhoto(BitmapFactory.decodeFile(imagePath));
                }
            }
        } else if (resultCode == RESULT_OK) {
            Bitmap photo = null;
            switch (requestCode) {
                case PIC_FROM_CAMERA:
                    try {
                        // Reads the file at photoUri rather than data, because the capture was
                        // told to write there. Any exception during decode or upload is logged and
                        // the photo is dropped.
                        if (photoUri != null) {
                            photo = decodeUriAsBitmap(photoUri);  // 解析图片
                            if (photo != null) {
                                uploadPhoto(photo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case PIC_FROMLOCAL: // 发送本地图片
                    // The gallery returns a content Uri in the result intent.
                    Uri uri = data.getData();
                    photo = decodeUriAsBitmap(uri);  // 解析图片
                    uploadPhoto(photo);
                    break;
            }
        }
    }

    // 从Uri中获取Bitmap。
    private Bitmap decodeUriAsBitmap(Uri uri) {
        // Opens the Uri through the ContentResolver and decodes the whole stream. It returns null
        // when the stream cannot be opened or the data is not a decodable image, and the finally
        // block closes the stream even if decoding throws.
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);// 解析图片
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * 第一次提交数据。
     */
    private void initSubmit() {
        // Builds the same six-field payload as initUpdata; both posts it to the save endpoint with
        // no "+" escaping.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idCardNo", tv_idCardNo.getText().toString());
        jsonObject.put("name", tv_name.getText().toString());
        jsonObject.put("mobilePhone", tv_phone.getText().toString());
        jsonObject.put("idCardFrontUrl", UserInfoSp.getInstance().getKeyIdcardface());
        jsonObject.put("idCardReverseUrl", UserInfoSp.getInstance().getKeyIdcardback());
        jsonObject.put("holdIdCardUrl", UserInfoSp.getInstance().getKeyIdcardhold());
        Map<String, String> headers = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "access_token", "access_token");
        headers.put("access_token", access_token);// 放入access_token。
        String url = Constants_lin.SaveAuthApprove;
        OkHttpUtils.post()
                .url(url)// 请求的网络地址。
                .headers(headers)// 放入请求头信息。
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))// 加密。
                .build()// 创建即可
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // 当请求结束后，隐藏对话框
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // 显示加载框。
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Utils.showLongToast(getApplicationContext(), "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject parseObject = JSON.parseObject(response);
                        String retType = parseObject.getString("retType");
                        // Same handling as initUpdata: success toasts msg and closes the screen,
                        // any other retType toasts msg and stays.
                        if (retType.equals("0")) {
                            Log.e("===", "data decoded");
                            String msg = parseObject.getString("msg");
                            ToastUtils.showToast(msg);
                            finish();// 提交成功之后，直接关闭当前的窗口。
                        } else {
                            String msg = parseObject.getString("msg");
                            ToastUtils.showToast(msg);
                        }
                        // An expired token clears the stored value and opens login after the msg
                        // toast.
                        if (retType.equals("1")) {
                            // token过期
                            // 清空access_token
                            SharedPreferencesUtils.setParam(getApplicationContext(), "access_token", "");
                            // 过期之后，重新去登陆
                            Intent intent = new Intent(getApplicationContext(), Login_linActivity.class);
                            startActivity(intent);

                        }

                    }
                });
    }

    // 获取到图片之后，上传图片到服务器
    private void uploadPhoto(Bitmap compressImage) {


        //把图片保存到本地
        new DateFormat();
        // Name pattern: eight date digits, an underscore, six time digits, then ".jpg". "hh" is a
        // 12-hour field, so two uploads whose times differ only by twelve hours, or fall in the
        // same second, get the same name and the later one overwrites the earlier.
        String uploadFileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";//上传的图片的名字
        // Files go in the app-private "bbd" directory; mkdirs does nothing when it already exists.
        File dirs = new File(getFilesDir(), "bbd");
        dirs.mkdirs();
        // One absolute path serves three uses: a quality-80 JPEG is written here,
        // FileUtil.saveBitmapFile then rewrites it with BitmapCompressorUtils output for the 1024
        // limit, and the same string is passed to UpLoadFile as the part's file name.
        String photo = new File(dirs, uploadFileName).getAbsolutePath();
        FileOutputStream fs = null;
        try {
            // A missing directory or file only logs the exception. The compressed copy is still
            // written and uploaded afterwards.
            fs = new FileOutputStream(photo);
            compressImage.compress(Bitmap.CompressFormat.JPEG, 80, fs);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // fs stays null if opening failed, so flush and close only run on a stream that
                // actually opened.
                if (fs != null) {
                    fs.flush();
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //把bitmap压缩后保存成文件
        File myCaptureFile = FileUtil.saveBitmapFile(BitmapCompressorUtils.compressBitmap(compressImage, 1024), photo);

        //上传
        UpLoadFile(photo, myCaptureFile);
    }

    /**
     * 上传图片。
     */
    private void UpLoadFile(String uploadFileName, File myCaptureFile) {
        // Posts one multipart file under the form field "xfile". The name given for the part is
        // the full absolute path received from uploadPhoto.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", (String) SharedPreferencesUtils.getParam(getApplicationContext(), "access_token", "access_token"));
        // 图片上传地址
        String url = Constants_lin.UploadFile;
        // The same token header as the other requests, but the dialog text here is "加载中..."
        // instead of the fetch text.
        OkHttpUtils.post().url(url).headers(map).addFile("xfile", uploadFileName, myCaptureFile).build().execute(new StringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                getLoadingDialog("加载中...").dismiss();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                getLoadingDialog("加载中...").show();
            }

            // Dismisses the dialog here as well, and onAfter dismisses it again once the request
            // ends.
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("=====", e.toString());
                Utils.showLongToast(getApplicationContext(), "网络不稳定，请稍后尝试!");
                getLoadingDialog("加载中...").dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("===", "response:" + response);
                JSONObject data = JSON.parseObject(response);
                String retType = data.getString("retType");
                // On success, data holds the server path for the stored file. It is saved to the
                // UserInfoSp key chosen by is_face_or_back, and the matching row turns green with
                // "已上传".
                if (retType.equals("0")) {//上传成功之后得到的路径。
                    if (is_face_or_back == 0) {
                        tv_card_z.setText("已上传");
                        tv_card_z.setTextColor(getResources().getColor(R.color.ctid_green));
                        UserInfoSp.getInstance().setKeyIdcardface(data.getString("data"));// 人脸照片。
                    } else if (is_face_or_back == 1) {
                        tv_card_f.setText("已上传");
                        tv_card_f.setTextColor(getResources().getColor(R.color.ctid_green));
                        UserInfoSp.getInstance().setKeyIdcardback(data.getString("data"));
                    } else if (is_face_or_back == 2) {
                        tv_card_r.setText("已上传");
                        tv_card_r.setTextColor(getResources().getColor(R.color.ctid_green));
                        UserInfoSp.getInstance().setKeyIdcardhold(data.getString("data"));// 手持照片。
                    }

                } else {
                    String msg = data.getString("msg");
                    ToastUtils.showToast(msg);// 提示上传失败。
                }
            }
        });

    }

    /**
     * 设置toolBar
     */
    private void intiToolBar() {
        // Routes the back arrow into onClick's left_back case; the right-hand toolbar action is
        // hidden on this screen.
        findViewById(R.id.left_back).setOnClickListener(this);//左上角返回
        findViewById(R.id.right_next).setVisibility(View.GONE);//右上角无内容
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("认证申诉");
    }

    /**
     * Layout resource this screen returns to BaseActivity.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_certification_complaints;
    }

    /**
     * 上传手持照片的对话框
     */
    public class PopupWindows_Photo extends PopupWindow implements View.OnClickListener {

        /**
         * The constructor inflates, animates and shows the popup at once, so the callers create it
         * with new and keep no reference. It fills the screen, takes focus and closes on outside
         * touches.
         */
        @SuppressWarnings("deprecation")
        public PopupWindows_Photo(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.item_popupwindow_upload, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);//拍照;
            view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);//从相册选取
            view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);//取消上传

            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_popupwindows_camera:// 拍照
                    // Permission is checked through BaseActivity with request code 3. When it is
                    // not granted, the popup stays open and only a toast appears.
                    if (isPermissionGranted("android.permission.CAMERA", 3)) {
                        //sd卡是否可用
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            //若该目录不存在则创建
                            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                            if (!path.exists()) {
                                path.mkdirs();
                            }
                            // Millisecond timestamp names keep separate captures from overwriting
                            // each other.
                            File file = new File(path, System.currentTimeMillis() + ".jpg");
                            // Saved in the field before the camera starts, because
                            // onActivityResult reads the image back from this location.
                            photoUri = Uri.fromFile(file);
                            //为拍摄的图片指定一个存储的路径
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//视频质量，1值高，0值低
                            startActivityForResult(intent, PIC_FROM_CAMERA);
                        } else {
                            ToastUtils.showToast("SD卡不可用");
                        }
                        dismiss();
                    } else {
                        ToastUtils.showToast("请打开该应用的相机权限");
                    }
                    break;
                case R.id.item_popupwindows_Photo:// 相册选择图片
                    // Opens a picker over the MediaStore image collection; the chosen item comes
                    // back as PIC_FROMLOCAL with a content Uri.
                    Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                    getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(getAlbum, PIC_FROMLOCAL);
                    dismiss();
                    break;
                case R.id.item_popupwindows_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 上传人脸照片的对话框
     *
     */
    public class PopupWindows_Photo_Face extends PopupWindow implements View.OnClickListener {

        @SuppressWarnings("deprecation")
        public PopupWindows_Photo_Face(Context mContext, View parent) {

            // The ID-card layout wires only a camera button and a cancel button, so there is no
            // gallery option.
            View view = View.inflate(mContext, R.layout.item_popupwindow_upload_kyc, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);//拍照
            view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);//取消上传

            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_popupwindows_camera:
                    // Opens the ID-card camera for the front side. Its result reaches
                    // onActivityResult with IDCardCamera's result code and TYPE_IDCARD_FRONT as
                    // the request code.
                    IDCardCamera.create(CertificationComplaintsActivity.this).openCamera(IDCardCamera.TYPE_IDCARD_FRONT);
                    dismiss();
                    break;
                case R.id.item_popupwindows_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 上传身份证背面照片的对话框
     *
     */
    public class PopupWindows_Photo_Back extends PopupWindow implements View.OnClickListener {

        @SuppressWarnings("deprecation")
        public PopupWindows_Photo_Back(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.item_popupwindow_upload_kyc, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);//拍照
            view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);//取消上传

            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            this.update();

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_popupwindows_camera:
                    // The same flow for the back side, returning with TYPE_IDCARD_BACK; the row it
                    // fills comes from is_face_or_back = 1.
                    IDCardCamera.create(CertificationComplaintsActivity.this).openCamera(IDCardCamera.TYPE_IDCARD_BACK);
                    dismiss();
                    break;
                case R.id.item_popupwindows_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }

        }
    }


}
