/*
 * Lets the user take, rotate, upload and confirm a one-inch colour photo, and save an already
 * stored one to the gallery. On start it registers with EventBus and fetches the user's info; if
 * that info holds a colourPhotoUrl, the image is shown with a save action. A new shot arrives as
 * an Event, whose string fills eventString and opens the preview with confirm and retake buttons.
 * Rotating writes the turned bitmap to a JPEG and uploads it, and the reply replaces or clears
 * eventString. Confirming in the popup sends eventString to the update endpoint and then reloads
 * the user info.
 */
package com.synefen.bbdpro.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.common.config.OtherSp;
import com.synefen.bbdpro.common.utils.BitmapCompressorUtils;
import com.synefen.bbdpro.common.utils.BitmapUtils;
import com.synefen.bbdpro.common.utils.CameraUtil;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OneInchPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_photograph;
    /**
     * Decoded user info from CheckUserInfo; it stays null until a request succeeds with retType
     * "0".
     */
    private JSONObject userdata;
    private TextView tv_tips;
    private LinearLayout ll_foot;
    private ImageView iv_photo;
    private ImageView iv_photo_stock;
    /**
     * Photo reference that the confirm popup sends. It is set by a matching Event, replaced by the
     * upload reply's data or set to null when the upload fails. Confirm goes ahead only while it
     * is non-null.
     */
    private String eventString;
    /**
     * Path of the last JPEG written by uploadPhoto.
     */
    private String fileName;
    private TextView bt_ok;
    private TextView bt_rest;
    private TextView tv_rotate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_inch_photo;
    }

    @Override
    public void initView() {
        // Must come before any Event is posted so onEvent receives it; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        intiToolBar();
        findViewById(R.id.iv_photograph).setOnClickListener(this);
        iv_photograph = (ImageView) findViewById(R.id.iv_photograph);//相机

        tv_tips = (TextView) findViewById(R.id.tv_tips);//单击图标拍照
        ll_foot = (LinearLayout) findViewById(R.id.ll_foot);//确定取消底部

        iv_photo = (ImageView) findViewById(R.id.iv_photo);

        iv_photo_stock = (ImageView) findViewById(R.id.iv_photo_stock);
        //底部重拍
        bt_rest = (TextView) findViewById(R.id.bt_rest);
        bt_rest.setOnClickListener(this);
        //底部确定
        bt_ok = (TextView) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        //旋转
        tv_rotate = (TextView) findViewById(R.id.tv_rotate);
        tv_rotate.setOnClickListener(this);
        //检查用户信息,已有照片就显示保存到相册
        CheckUserInfo();
    }

    /**
     * Posts with the access_token header read from shared preferences, where "access_token" is the
     * fallback when nothing is stored. On retType "0" the "data" field is DES3-decoded into
     * userdata. Any other retType sends the user to the login screen and closes this one.
     */
    private void CheckUserInfo() {
        HashMap<String, String> headers = new HashMap<>();
        Object accessToken = SharedPreferencesUtils.getParam(this, "access_token", "access_token");
        headers.put("access_token", (String) accessToken);
        String url = Constants_lin.UserInfo;
        OkHttpUtils.post().url(url)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog is shown in onBefore and dismissed in onAfter, so it
                        // brackets the request on both success and error.
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(OneInchPhotoActivity.this, "网络不稳定，请稍后尝试!");

                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        String GsonString = "";
                        JSONObject parse = JSON.parseObject(response);
                        String retType = parse.getString("retType");
                        // retType is compared as the string "0"; every other value, not only a
                        // login error, takes the login branch.
                        if (retType.equals("0")) {
                            GsonString = parse.getString("data");
                            String decode = DES3Utils.decode(GsonString);
                            Logger.t("onResponse").e("data decoded");
                            userdata = JSON.parseObject(decode);
                            // A stored photo exists, so the toolbar's right text becomes a
                            // save-to-gallery action and the camera prompt is hidden. Rotate is
                            // hidden too, because only a fresh shot is rotated and re-uploaded.
                            if (userdata.get("colourPhotoUrl") != null) {//保存到相册
                                TextView view = (TextView) findViewById(R.id.tv_right);
                                view.setVisibility(View.VISIBLE);
                                view.setOnClickListener(OneInchPhotoActivity.this);
                                view.setText("保存到相册");

                                //请求成功执行
                                Picasso.with(OneInchPhotoActivity.this).load((String) userdata.get("colourPhotoUrl")).into(iv_photo);
                                iv_photograph.setVisibility(View.GONE);
                                tv_tips.setVisibility(View.GONE);
                                iv_photo.setVisibility(View.VISIBLE);
                                iv_photo_stock.setVisibility(View.VISIBLE);
                                tv_rotate.setVisibility(View.GONE);
                            }
                        } else {
                           /*切换到登录页面*/
                            Intent intent = new Intent();
                            intent.setClass(OneInchPhotoActivity.this, Login_linActivity.class);
                            startActivity(intent);
                            finish();
                            Utils.showLongToast(OneInchPhotoActivity.this, "登录超时，请重新登录!");
                        }
                    }
                });
    }


    @Subscribe
    public void onEvent(Event event) {
        String eventName = event.getEvent();
        // Only events with exactly this name are handled; all others are ignored. An empty or null
        // string leaves the screen unchanged.
        if (eventName.equals("证件大头照")) {
            eventString = event.getEventString();
            if (!TextUtils.isEmpty(eventString)) {
                // If the image fails to load, the user_default image is shown instead, but the
                // preview and the buttons still appear.
                Picasso.with(this).load(eventString).error(R.mipmap.user_default).into(iv_photo);
                iv_photo.setVisibility(View.VISIBLE);
                ll_foot.setVisibility(View.VISIBLE);
                tv_tips.setVisibility(View.GONE);
                iv_photograph.setVisibility(View.GONE);
                iv_photo_stock.setVisibility(View.VISIBLE);
                tv_rotate.setVisibility(View.VISIBLE);
            }
        }
    }


    private void intiToolBar() {
        //返回
        findViewById(R.id.left_back).setOnClickListener(this);
        //右边
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        //标题
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("一寸免冠彩照");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_rotate: {
                /***旋转图片方法***/
                //从iv_photo取图片Bitmap
                Bitmap bitmap = ((BitmapDrawable) iv_photo.getDrawable()).getBitmap();

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.reset();

                // A 90-degree turn swaps the sides, so a 300x400 bitmap becomes 400x300. Four taps
                // bring it back to the first orientation. The filter flag smooths the resampled
                // pixels.
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                // The upload starts before the preview changes and finishes asynchronously. Until
                // its reply arrives, eventString still holds its earlier value.
                uploadPhoto(bitmap);
                iv_photo.setImageBitmap(bitmap);
                break;
            }

            case R.id.iv_photograph:
                // Without the permission, this only asks for it with request code 0. The camera
                // opens only on a tap made while the permission is held.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                } else {

                    CameraUtil.getInstance().camera(this, "OneInchPhotoActivity");
                }
                break;
            // Both footer buttons open the same popup class; the status string picks its layout
            // and what its OK button does.
            case R.id.bt_ok:
                new PopupWindows(this, v, "bt_ok");
                break;
            case R.id.bt_rest:
                new PopupWindows(this, v, "bt_rest");
                break;
            case R.id.tv_right:
                final String colourPhotoUrl = (String) userdata.get("colourPhotoUrl");
                // The save action is shown only when the URL was present, so this check guards
                // against a cleared value.
                if (userdata.get("colourPhotoUrl") != null) {//保存到相册
                    //保存照片到手机
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = BitmapUtils.returnBitMap(colourPhotoUrl);
                            if (bitmap != null) {
                                BitmapUtils.saveImageToGallery(OneInchPhotoActivity.this, bitmap);
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                ToastUtils.showUIToast(OneInchPhotoActivity.this, "保存成功");
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 under a name built from the current time. It then
     * compresses the bitmap and rewrites the same path at quality 100, and uploads that rewritten
     * file. If the first file cannot be opened, a toast is shown and the method returns before
     * uploading; the finally block still runs but has no stream to close.
     */
    private void uploadPhoto(Bitmap bitmap) {
        /**创建file，文件名为通过当前时间*/
        DateFormat df = new DateFormat();
        // "hh" is the 12-hour clock, so a shot at 2:05:09 in the afternoon gets the time part
        // 020509, the same as one at 2:05:09 in the morning.
        CharSequence cd = df.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINA));
        // mkdirs returns false when the folder already exists; its result is not checked.
        File dir = new File("/sdcard/bbd/");
        dir.mkdirs();
        fileName = "/sdcard/bbd/" + cd + ".jpg";//获取当前时间，进一步转化为字符串
        String filePathh = fileName;
        FileOutputStream b = null;
        try {
            b = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, b);//80为输出质量
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast("图片保存失败");
            return;
        } finally {
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // filePathh equals fileName, so the upload below sends the file just rewritten with the
        // compressed bitmap.
        Bitmap bi = BitmapCompressorUtils.compressBitmap(bitmap, 500);//压缩后的图片
        File file = saveBitmapFile(bi, fileName);//保存压缩后的图片
        UpLoadFile(filePathh, file);
    }

    /**
     * Sends a multipart post with the file under "xfile" and the background colour that OtherSp
     * stores under "colorStr". The reply decides whether eventString may later be confirmed.
     */
    private void UpLoadFile(String filePath, File file) {
        HashMap<String, String> headers = new HashMap<>();
        Object access_token = SharedPreferencesUtils.getParam(this.getApplicationContext(),
                "access_token", "access_token");
        headers.put("access_token", (String) access_token);
        String url = Constants_lin.UploadFileOneSize;
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .addFile("xfile", filePath, file)
                //背景色
                .addParams("colorStr", OtherSp.getInstance().getKeyPhotoBg())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("加载中...").show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("加载中...").dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("=====", e.toString());
                        Utils.showLongToast(OneInchPhotoActivity.this.getApplicationContext(), "网络不稳定，请稍后尝试!");
                        // This dismiss duplicates the one in onAfter; then the activity closes, so
                        // a failed upload leaves the screen.
                        getLoadingDialog("加载中...").dismiss();
                        //更新失败再跳回的页面
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject parse = JSON.parseObject(response);
                        String code = parse.getString("retType");
                        Log.e("retType", code);
                        // On success the server's "data" value becomes the reference that
                        // confirming will submit. Any other retType clears it, so confirm shows
                        // the retake message instead of sending.
                        if (code.equals("0")) {
                            eventString = parse.getString("data");

                        } else {
                            eventString = null;
                            ToastUtils.showToast("上传失败，请重新拍照");
                        }
                    }
                });

    }

    /*这里定义的是一个文件保存的方法，写入到文件中，所以是输出流 */
    public static File saveBitmapFile(Bitmap bitmap, String filepath) {
        File file = new File(filepath);//将要保存图片的路径 
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * An inner class, so it reads and acts on the activity's eventString and starts requests on
     * the activity's behalf. It covers the full screen, takes focus, closes on an outside touch
     * and is shown at the bottom of the parent view. Status "bt_ok" confirms the upload, while
     * "bt_rest" dismisses it and opens the camera again.
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener {
        private View view;
        private String mStaus;

        public PopupWindows(Context mContext, View parent, String status) {
            mStaus = status;
            if (status.equals("bt_ok")) {
                view = View.inflate(mContext, R.layout.item_popupwindow_upload_photo, null);
            } else if (status.equals("bt_rest")) {
                view = View.inflate(mContext, R.layout.item_popupwindow_upload_photo_rest, null);

            }

            // The whole view fades in while the inner panel slides up from the bottom.
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            view.findViewById(R.id.tv_cancle).setOnClickListener(this);
            view.findViewById(R.id.tv_ok).setOnClickListener(this);
            view.findViewById(R.id.rl_all).setOnClickListener(this);

            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the backdrop works like cancel.
                case R.id.rl_all:

                    dismiss();
                    break;
                case R.id.tv_cancle:
                    dismiss();
                    break;
                case R.id.tv_ok:
                    // For confirm, the request is sent only if an upload reference exists. The
                    // popup is dismissed in both cases.
                    if (mStaus.equals("bt_ok")) {
                        if (eventString != null) {
                            initUpDtaPhoto();
                        } else {
                            ToastUtils.showToast("请重新拍照在上传");
                        }
                        dismiss();
                    } else {
                        dismiss();//关闭windows
                        // For retake, the same permission check as the camera icon is used before
                        // reopening the camera.
                        if (ActivityCompat.checkSelfPermission(OneInchPhotoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(OneInchPhotoActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                        } else {
                            CameraUtil.getInstance().camera(OneInchPhotoActivity.this, "OneInchPhotoActivity");
                        }
                    }

                    break;
            }
        }

        /**
         * Wraps eventString as {"colourPhotoUrl": ...}, DES3-encodes the JSON and posts it as the
         * "appData" parameter. Here the token fallback is an empty string, not "access_token" as
         * in the other requests.
         */
        private void initUpDtaPhoto() {
            JSONObject appData = new JSONObject();
            Log.e("colourPhotoUrl", eventString);
            appData.put("colourPhotoUrl", eventString);
            HashMap<String, String> headers = new HashMap<>();
            Object access_token = SharedPreferencesUtils.getParam(OneInchPhotoActivity.this,
                    "access_token", "");
            headers.put("access_token", (String) access_token);
            String url = Constants_lin.UpdateOneSize;

            String encode = DES3Utils.encode(appData.toString());
            Log.e("appData", encode);
            OkHttpUtils.post()
                    .url(url)
                    .headers(headers)
                    .addParams("appData", encode)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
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
                            Utils.showLongToast(OneInchPhotoActivity.this, "网络不稳定，请稍后尝试!");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("===", "response:" + response);
                            JSONObject parse = JSON.parseObject(response);
                            String code = parse.getString("retType");
                            // On success, reloading the user info shows the saved photo with the
                            // save-to-gallery action and hides the rotate button.
                            if (code.equals("0")) {
                                ToastUtil.toastShortMessage((String) parse.get("msg"));
                                CheckUserInfo();
                            }
                            // retType "1" clears the stored token and opens login without
                            // finishing this activity. Codes other than "0" and "1" do nothing.
                            if (code.equals("1")) {
                                SharedPreferencesUtils.setParam(OneInchPhotoActivity.this, "access_token", "");
                                Intent intent = new Intent();
                                intent.setClass(OneInchPhotoActivity.this, Login_linActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);

    }
}
