/*
 * Shows a certificate QR code image and lets the user either regenerate it from the server or save
 * it as a JPEG registered with the system media store. initView loads the first image from the
 * "qrCodeUrl" intent extra and reads cached user JSON from shared preferences. Each onResume then
 * posts to the user-info endpoint, writes the decoded profile back into preferences and
 * UserInfoSp, and fills in the name and avatar. Both requests send the stored access token as a
 * header and wrap the call in the same loading dialog. A profile reply with retType "1" clears the
 * token and opens the login screen.
 */
package com.synefen.bbdpro.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.synefen.bbdpro.modle.ResponseData;
import com.synefen.bbdpro.modle.UserInfo;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class CertificateQrCodeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * This view is both the target of every Picasso load and the source of the bitmap that tv_save
     * writes to storage.
     */
    private ImageView iv_qrcode;
    private ImageView mIvUser;
    private TextView mTvName;
    /**
     * photoUrl and userdata are filled by intiData from the "userdata" preference and replaced
     * after each successful profile refresh.
     */
    private String photoUrl;
    private JSONObject userdata;
    /**
     * A single Intent is kept as a field and reused for the login redirect; each redirect sets its
     * target class again.
     */
    private Intent intent = new Intent();
    private TextView tv_changeQrCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_certificate_qr_code;
    }

    @Override
    public void initView() {
        initTitleBar();
        // The cached profile is read here, before onResume's request replaces it with the server
        // copy.
        intiData();
        String qrCodeUrl = getIntent().getStringExtra("qrCodeUrl");
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        // Picasso loads asynchronously, so a save tapped before loading finishes converts whatever
        // drawable the view holds at that moment.
        Picasso.with(this).load(qrCodeUrl).into(iv_qrcode);
        findViewById(R.id.tv_save).setOnClickListener(this);
        mIvUser = (ImageView) findViewById(R.id.head1);
        mTvName = (TextView) findViewById(R.id.tvname);
        tv_changeQrCode = (TextView) findViewById(R.id.tv_changeQrCode);
        tv_changeQrCode.setOnClickListener(this);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("证书二维码");
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);

    }


    private void intiData() {
        userdata = JSON.parseObject(SharedPreferencesUtils.getParam(this, "userdata", "") + "");
        photoUrl = userdata.getString("photoUrl");
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after initView, so the profile
        // is fetched again whenever the screen comes back to the front.
        CheckUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_save:
                // If the view holds no drawable, or one that is neither a bitmap nor a nine-patch,
                // drawable2Bitmap returns null and saveImageToGallery returns without doing
                // anything.
                saveImageToGallery(this, drawable2Bitmap(iv_qrcode.getDrawable()));
                break;
            case R.id.tv_changeQrCode:
                changeQrCode();
                break;
        }
    }

    private void changeQrCode() {
        Map<String, String> stringStringMap = new HashMap<>();
        // When no token is stored, the default is the literal text "access_token", and that text
        // is sent as the header value.
        stringStringMap.put("access_token", (String) SharedPreferencesUtils.getParam(this, "access_token", "access_token"));
        String url = Constants_lin.RegenerateQrCodeUrl;
        OkHttpUtils
                .post()
                .url(url)
                .headers(stringStringMap)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // onBefore shows the dialog and onAfter dismisses it, so it brackets the
                        // request whether it ends in onResponse or onError.
                        getLoadingDialog("正在获取数据...").dismiss();

                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(CertificateQrCodeActivity.this, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString() + "");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("response", "response:" + response);
                        JSONObject Json = JSON.parseObject(response);
                        String retType = Json.getString("retType");
                        // Only retType "0" counts as success; for any other value the server's
                        // "msg" field is shown as a toast.
                        if (retType.equals("0")) {
                            String dataString = Json.getString("data");
                            String decode = DES3Utils.decode(dataString);
                            if (null != decode) {
                                // substring drops the first and last characters of the decoded
                                // text; for example, a 7-character decoded value "q.png" with
                                // quote marks at both ends becomes the 5-character q.png, which is
                                // then loaded as the image URL.
                                Picasso.with(CertificateQrCodeActivity.this).load(decode.substring(1, decode.length() - 1)).error(R.mipmap.error).into(iv_qrcode);
                                ToastUtils.showToast("二维码刷新成功！");
                            }
                            // This logs the decoded value even when it is null and no image was
                            // loaded.
                            Logger.t("RegenerateQrCodeUrl").e(decode);
                        } else {
                            ToastUtils.showToast(Json.getString("msg"));
                        }

                    }

                });
    }

    //Drawable转bitmap
    Bitmap drawable2Bitmap(Drawable drawable) {
        // Any drawable type other than the two handled below leaves this null.
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // The nine-patch is drawn at its intrinsic size. ARGB_8888 keeps the alpha channel
            // when the drawable is not opaque, and RGB_565 uses half the memory when it is.
            Bitmap bitmap1 = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap1);
            // Bounds must be set before draw, because the drawable renders only inside its bounds.
            // Without this the bitmap would stay blank.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            bitmap = bitmap1;
        }
        return bitmap;
    }

    public void saveImageToGallery(Context context, Bitmap bmp) {
        // A null bitmap ends the save silently, with no file written and no toast.
        if (bmp == null) {
            return;
        }
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp names each file, so repeated saves create separate files instead
        // of overwriting earlier ones.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100 keeps the most detail, but it has no alpha channel, so
            // transparent pixels are not preserved.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On a write failure the method returns before touching the media store, so no broken
            // entry is registered and no success toast is shown.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 其次把文件插入到系统图库
        ContentValues values = new ContentValues();
        // The DATA column points the new media row at the file already written above, rather than
        // copying the image into the store.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // 最后通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtils.showToast("保存成功");
    }

    private void CheckUserInfo() {
        Map<String, String> stringStringMap = new HashMap<>();
        // This uses the same token lookup and default as changeQrCode.
        stringStringMap.put("access_token", (String) SharedPreferencesUtils.getParam(this, "access_token", "access_token"));
        String url = Constants_lin.UserInfo;
        OkHttpUtils
                .post()
                .url(url)
                .headers(stringStringMap)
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
                        getLoadingDialog("正在获取数据...").show();

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(CertificateQrCodeActivity.this, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString() + "");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.t("response").e(response);
                        ResponseData responseData = new Gson().fromJson(response, ResponseData.class);
                        // "0" means success and "1" is handled as an invalid session. Any other
                        // retType is ignored after the dialog closes.
                        if (responseData.getRetType().equals("0")) {
                            // The decoded JSON is stored unchanged under "userdata", the same key
                            // that intiData parses.
                            String data = DES3Utils.decode(responseData.getData());
                            Logger.t("response-data").e("data decoded");
                            SharedPreferencesUtils.setParam(CertificateQrCodeActivity.this, "userdata", data);
                            UserInfo user = new Gson().fromJson(data, UserInfo.class);
                            // The stored ID card number is replaced only by a non-empty value, so
                            // an empty reply keeps the previous one.
                            if (!TextUtils.isEmpty(user.getIdCardNo())) {
                                SharedPreferencesUtils.setParam(CertificateQrCodeActivity.this, "idCardNo", user.getIdCardNo());
                            }
                            UserInfoSp.getInstance().setKeyDomicileareaname(user.getDomicileAreaName());
                            UserInfoSp.getInstance().setKeyDomicilename(user.getDomicileAddress());
                            UserInfoSp.getInstance().setKeyResidenceareaname(user.getResidenceAreaName());
                            UserInfoSp.getInstance().setKeyResidencename(user.getResidenceAddress());
                            UserInfoSp.getInstance().setKeyResidenprovince(user.getResidentProvince());
                            UserInfoSp.getInstance().setKeyResidencity(user.getResidentCity());
                            UserInfoSp.getInstance().setKeyResidenarea(user.getResidentArea());
                            // Prefixing with "" turns the domicile province, city and area values
                            // into strings before they are stored.
                            UserInfoSp.getInstance().setKeyDomicileprovince("" + user.getDomicileProvince());
                            UserInfoSp.getInstance().setKeyDomicilecity("" + user.getDomicileCity());
                            UserInfoSp.getInstance().setKeyDomicilearea("" + user.getDomicileArea());
                            // intiData re-reads the freshly stored "userdata", so the name and
                            // photo below show the values from this response.
                            intiData();
                            // The name is taken from the userdata object that was just re-read,
                            // not from the Gson UserInfo.
                            mTvName.setText(userdata.getString("name"));
                            // When photoUrl is empty no load is started, so the avatar view keeps
                            // whatever image it already shows.
                            if (!TextUtils.isEmpty(photoUrl)) {
                                Picasso.with(CertificateQrCodeActivity.this).load(photoUrl).error(R.mipmap.user_default).into(mIvUser);
                            }
                        } else if (responseData.getRetType().equals("1")) {
                            // The token is blanked before the login screen opens. This activity is
                            // not finished, so it stays in the back stack beneath the login
                            // screen.
                            SharedPreferencesUtils.setParam(CertificateQrCodeActivity.this, "access_token", "");
                            intent.setClass(CertificateQrCodeActivity.this, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }

                });

    }
}
