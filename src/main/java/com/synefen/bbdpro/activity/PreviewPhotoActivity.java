/*
 * Shows a stored ID-card photo, front or back, and lets the user save it to the gallery. The
 * "title" intent extra picks which side. initView reads the intent, sets up the toolbar and image
 * view, then posts an authenticated request for the user's base info. The callback decodes the
 * payload, maps it to GetPerBaseInfoV2 and loads the matching URL with Picasso. The parsed object
 * is kept in a field so the save button can later fetch the same URL on a background thread.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.synefen.bbdpro.common.utils.BitmapUtils;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.synefen.bbdpro.modle.GetPerBaseInfoV2;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class PreviewPhotoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_photo;
    private TextView tv_right;
    /**
     * Kept from getIntent so the re-login redirect reuses it; its extras, including "title",
     * travel with it to the login screen.
     */
    private Intent intent;
    /**
     * Null until a successful info reply; onClick checks it, so pressing save before then does
     * nothing.
     */
    private GetPerBaseInfoV2 getPerBaseInfoV2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_photo;
    }

    @Override
    public void initView() {

        // Cached before the other steps because intiData's callback reuses it. intiView must also
        // run before intiData, since the reply loads into iv_photo.
        intent = getIntent();
        //头部工具
        intiToolBar();
        //初始化组件
        intiView();
        //获取数据
        intiData();
    }

    /**
     * Sends the saved token as an "access_token" header. The key name itself is passed to getParam
     * as the default value. The body is left empty, so the server identifies the user from the
     * header alone.
     */
    private void intiData() {
        Map<String, String> headers = new HashMap<>();
        String access_token = (String) SharedPreferencesUtils.getParam(PreviewPhotoActivity.this, "access_token", "access_token");
        headers.put("access_token", access_token);
        String url = Constants_lin.GetPerBaseInfoV2;
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        // onBefore and onAfter bracket the request with the loading dialog. In OkHttpUtils,
        // onAfter runs after either onResponse or onError, so the dialog is dismissed on failure
        // too.
        postFormBuilder.url(url).headers(headers).build().execute(new StringCallback() {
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
                Utils.showLongToast(PreviewPhotoActivity.this, "网络不稳定，请稍后尝试!");
            }

            @Override
            public void onResponse(String response, int id) {
                // retType "0" means success; any other value shows the server's "msg" field as a
                // toast.
                JSONObject jsonObject = JSON.parseObject(response);
                String retType = jsonObject.getString("retType");
                Log.e("===", "response:" + response);
                if (retType.equals("0")) {
                    String data = jsonObject.getString("data");
                    // The "data" field arrives encoded; DES3Utils.decode turns it into the JSON
                    // string that Gson maps below.
                    String decodedData = DES3Utils.decode(data);
                    // Logs only the decoded length, not the decoded content.
                    Log.e("GetPerBaseInfoV2", "decoded length:" + (decodedData == null ? 0 : decodedData.length()));
                    Gson gson = new Gson();
                    //映射为实体
                    getPerBaseInfoV2 = gson.fromJson(decodedData, GetPerBaseInfoV2.class);
                    // The title extra picks the URL. A title other than front or back loads
                    // nothing, leaving the image view as the layout set it.
                    if (getIntent().getStringExtra("title").equals("身份证正面")) {
                        // A null or empty URL skips loading. A URL that fails to load shows the
                        // bg_loadingerror placeholder instead.
                        if (getPerBaseInfoV2.getIdCardFrontUrl() != null && !getPerBaseInfoV2.getIdCardFrontUrl().equals(""))
                            Picasso.with(PreviewPhotoActivity.this).load(getPerBaseInfoV2.getIdCardFrontUrl()).error(R.mipmap.bg_loadingerror).into(iv_photo);
                    } else if (getIntent().getStringExtra("title").equals("身份证反面")) {
                        if (getPerBaseInfoV2.getIdCardReverseUrl() != null && !getPerBaseInfoV2.getIdCardReverseUrl().equals(""))
                            Picasso.with(PreviewPhotoActivity.this).load(getPerBaseInfoV2.getIdCardReverseUrl()).error(R.mipmap.bg_loadingerror).into(iv_photo);
                    }
                } else {
                    Utils.showLongToast(PreviewPhotoActivity.this, jsonObject.getString("msg"));
                }
                // A reply of "1" first passes through the else branch above, so its msg toast
                // appears and then the user is logged out.
                if (retType.equals("1")) {
                    // Clearing the token sends the user to login the next time the splash screen
                    // checks it.
                    SharedPreferencesUtils.setParam(PreviewPhotoActivity.this, "access_token", "");
                    intent.setClass(PreviewPhotoActivity.this, Login_linActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Swaps the toolbar's right icon for a text button labelled "save to album". It also sets the
     * title from the extra; any other title keeps the layout's text.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_right.setText("保存到相册");

        if (getIntent().getStringExtra("title").equals("身份证正面")) {
            tv_title.setText("身份证正面");
        } else if (getIntent().getStringExtra("title").equals("身份证反面")) {
            tv_title.setText("身份证反面");
        }
    }

    private void intiView() {
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_right:
                if (getIntent().getStringExtra("title").equals("身份证正面")) {
                    // An empty URL still passes this guard; only a null object or a null URL stops
                    // it.
                    if (getPerBaseInfoV2 != null && getPerBaseInfoV2.getIdCardFrontUrl() != null) {
                        // The bitmap is fetched from the URL on a new thread, keeping the download
                        // off the UI thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                Bitmap bitmap = BitmapUtils.returnBitMap(getPerBaseInfoV2.getIdCardFrontUrl());
                                if (bitmap != null) {
                                    //保存身份证正面到相册
                                    BitmapUtils.saveImageToGallery(PreviewPhotoActivity.this, bitmap);
                                    // The bitmap is recycled once the gallery copy is written,
                                    // since nothing else holds it.
                                    if (!bitmap.isRecycled())
                                        bitmap.recycle();
                                    // This runs on the worker thread, so the toast goes through
                                    // showUIToast rather than a direct Toast call.
                                    ToastUtils.showUIToast(PreviewPhotoActivity.this, "保存成功");
                                }
                            }
                        }).start();
                    }
                } else if (getIntent().getStringExtra("title").equals("身份证反面")) {
                    if (getPerBaseInfoV2 != null && getPerBaseInfoV2.getIdCardReverseUrl() != null) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // Same flow as the front side, using the reverse-side URL.
                                Bitmap bitmap = BitmapUtils.returnBitMap(getPerBaseInfoV2.getIdCardReverseUrl());
                                if (bitmap != null) {
                                    //保存身份证反面到相册
                                    BitmapUtils.saveImageToGallery(PreviewPhotoActivity.this, bitmap);
                                    if (!bitmap.isRecycled())
                                        bitmap.recycle();
                                    ToastUtils.showUIToast(PreviewPhotoActivity.this, "保存成功");
                                }
                            }
                        }).start();
                    }
                }
                break;
        }
    }
}
