/*
 * Lets the user view, capture, submit and save a two-inch colour photo tied to their account. On
 * start it registers for bus events, wires the toolbar and buttons, and fetches the user's info
 * with the stored access token. If the server already holds a photo URL, that photo is shown and a
 * toolbar action offers to save it to the gallery. Tapping the capture area opens the camera, and
 * the resulting URL comes back through onEvent, which shows a preview with confirm and retake
 * buttons. Both buttons open a PopupWindows confirmation. Confirming an upload sends eventString
 * encrypted and then refetches the user info; confirming a retake reopens the camera.
 */
package com.synefen.bbdpro.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.synefen.bbdpro.common.basedata.BaseActivity;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TwoInchPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * iv_photograph is the tap-to-capture placeholder and iv_photo shows the current photo;
     * iv_photo_stock is made visible whenever a photo is displayed.
     */
    private ImageView iv_photograph,iv_photo,iv_photo_stock;
    private LinearLayout ll_foot;
    private TextView bt_ok,bt_rest;
    /**
     * URL from the last matching bus event; initUpDtaPhoto uploads this value, so an upload
     * assumes an event has already arrived.
     */
    private String eventString;
    /**
     * Decrypted user-info object from the last successful CheckUserInfo response; the
     * save-to-gallery click reads the photo URL from it.
     */
    private JSONObject userdata;
    private TextView tv_tips;

    @Override
    public void initView() {
        //注册
        EventBus.getDefault().register(this);
        intiToolBar();
        // The listener is attached by id before the field is assigned; both calls refer to the
        // same view.
        findViewById(R.id.iv_photograph).setOnClickListener(this);
        iv_photograph = (ImageView) findViewById(R.id.iv_photograph);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        ll_foot = (LinearLayout) findViewById(R.id.ll_foot);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo_stock = (ImageView) findViewById(R.id.iv_photo_stock);
        bt_rest = (TextView) findViewById(R.id.bt_rest);
        bt_rest.setOnClickListener(this);
        bt_ok = (TextView) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);

        // Fetching user info at startup lets an already saved photo replace the capture prompt.
        CheckUserInfo();
    }



    /**
     * 查询用户信息
     */
    private void CheckUserInfo() {
        Map<String,String> headers = new HashMap<>();
        // If no token is stored, the default passed here, the key name itself, is sent as the
        // header value.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(this,"access_token","access_token"));

        String url = Constants_lin.UserInfo;
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url)
                .headers(headers)
                .build()
                .execute(new StringCallback()
                {
                    // The loading dialog is shown in onBefore and dismissed in onAfter, so it
                    // brackets the request.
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
                    public void onError(Call call, Exception e, int i) {
                        Utils.showLongToast(TwoInchPhotoActivity.this,"网络不稳定，请稍后尝试!");
                        Log.e("===",e.toString());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.e("===","response:"+response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        //解析
                        String retType = jsonObject.getString("retType");
                        // A retType of "0" means success; any other value is treated as an expired
                        // session, which opens the login screen and closes this one.
                        if(retType.equals("0")){
                            // The payload arrives as an encrypted string under "data" and must be
                            // decoded before it can be parsed as JSON.
                            String decode = DES3Utils.decode(jsonObject.getString("data"));
                            Logger.t("UserInfo").e("data decoded");

                            userdata = JSON.parseObject(decode);
                            // This branch runs only when the account already has a photo: it shows
                            // the toolbar save action, loads the photo and hides the capture
                            // prompt.
                            if (userdata.get("twoInchColourPhotoUrl")!=null){
                                TextView tv_right = (TextView) findViewById(R.id.tv_right);
                                tv_right.setVisibility(View.VISIBLE);
                                tv_right.setOnClickListener(TwoInchPhotoActivity.this);
                                tv_right.setText("保存到相册");

                                Picasso.with(TwoInchPhotoActivity.this)
                                        .load((String) userdata.get("twoInchColourPhotoUrl"))
                                        .into(iv_photo);

                                iv_photograph.setVisibility(View.GONE);
                                tv_tips.setVisibility(View.GONE);
                                iv_photo.setVisibility(View.VISIBLE);
                                iv_photo_stock.setVisibility(View.VISIBLE);
                            }
                        }else{
                            Intent intent = new Intent();
                            intent.setClass(TwoInchPhotoActivity.this,Login_linActivity.class);
                            startActivity(intent);
                            finish();
                            Utils.showLongToast(TwoInchPhotoActivity.this,"登录超时，请重新登录!");
                        }
                    }
                });
    }

    /**
     * Handles the camera result. It acts only on events with this exact name and a non-empty
     * string, which it stores in eventString for a later upload. It loads the preview, falling
     * back to a default image if the load fails, and reveals the confirm and retake footer.
     */
    @Subscribe
    public void onEvent(Event event) {
        String event1 = event.getEvent();
        if (event1.equals("证件大头照"))
        {

            eventString = event.getEventString();
            if (!TextUtils.isEmpty(eventString)){
                Picasso.with(this).load(eventString).error(R.mipmap.user_default).into(iv_photo);
                iv_photo.setVisibility(View.VISIBLE);
                ll_foot.setVisibility(View.VISIBLE);
                tv_tips.setVisibility(View.GONE);
                iv_photograph.setVisibility(View.GONE);
                iv_photo_stock.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets up the toolbar: back closes the screen, the right icon is hidden and the title is set.
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("两寸免冠彩照");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_two_inch_photo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.iv_photograph:
                // Without camera permission the app requests it with request code 0 and returns
                // without opening the camera.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA }, 0);
                    return;
                }
                // The string passed identifies this screen to CameraUtil.
                CameraUtil.getInstance().camera(this,"TwoInchPhotoActivity");
                break;
            case R.id.bt_ok:
                // Confirm and retake both open the same kind of popup; the status string chooses
                // its layout and what its OK button does.
                new PopupWindows(TwoInchPhotoActivity.this, view,"bt_ok");

                break;
            case R.id.bt_rest:
                new PopupWindows(TwoInchPhotoActivity.this, view,"bt_rest");
                break;
            case R.id.tv_right:
                // The download and save run on a new thread so network and disk work stay off the
                // UI thread. The bitmap is recycled after saving, and the success toast appears
                // only when the download returned a bitmap.
                if (userdata.get("twoInchColourPhotoUrl")!=null){
                    // 子线程中完成下载
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = BitmapUtils.returnBitMap((String) userdata.get("twoInchColourPhotoUrl"));
                            if (bitmap != null) {
                                BitmapUtils.saveImageToGallery(TwoInchPhotoActivity.this, bitmap);
                                if (!bitmap.isRecycled()){
                                    bitmap.recycle();
                                }
                                ToastUtils.showUIToast(TwoInchPhotoActivity.this,"保存成功");
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering matches the register call in initView, so the bus stops delivering events
        // to this destroyed screen.
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Full-screen confirmation overlay that shows itself from its constructor, so creating an
     * instance is enough to display it.
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener {
        private View view;
        private String mStaus;

        public PopupWindows(Context context, View parent, String mStaus) {
            this.mStaus = mStaus;

            // The constructor expects "bt_ok" or "bt_rest"; each selects its own popup layout.
            if (mStaus.equals("bt_ok")){
                view = View.inflate(context, R.layout.item_popupwindow_upload_photo, null);
            }else if (mStaus.equals("bt_rest")){
                view = View.inflate(context, R.layout.item_popupwindow_upload_photo_rest, null);
            }

            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));

            view.findViewById(R.id.tv_cancle).setOnClickListener(this);
            view.findViewById(R.id.tv_ok).setOnClickListener(this);
            view.findViewById(R.id.rl_all).setOnClickListener(this);

            // It fills the window and is focusable and outside-touchable; a tap on the background
            // view rl_all also dismisses it.
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancle:
                    PopupWindows.this.dismiss();
                    break;
                case R.id.tv_ok:
                    // In upload mode OK uploads and then dismisses. In retake mode it dismisses
                    // first, then checks camera permission and reopens the camera only if
                    // permission is already granted.
                    if (mStaus.equals("bt_ok")){
                        initUpDtaPhoto();
                        PopupWindows.this.dismiss();
                    }else {
                        PopupWindows.this.dismiss(); // pop这个popwindow
                        if (ActivityCompat.checkSelfPermission(TwoInchPhotoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(TwoInchPhotoActivity.this, new String[]{ Manifest.permission.CAMERA }, 0);
                            return;
                        }
                        CameraUtil.getInstance().camera(TwoInchPhotoActivity.this,"TwoInchPhotoActivity");
                    }
                    break;
                case R.id.rl_all:
                    PopupWindows.this.dismiss(); // pop这个popwindow
                    break;
            }
        }

        /**
         * Builds a JSON object holding eventString under the photo key, encrypts its text, and
         * posts it as the appData form field. The access_token header here defaults to an empty
         * string.
         */
        private void initUpDtaPhoto() {
            JSONObject ojb = new JSONObject();
            Log.e("twoInchColourPhotoUrl",eventString);
            ojb.put("twoInchColourPhotoUrl", eventString);

            Map<String,String> headers = new HashMap<>();
            headers.put("access_token", (String) SharedPreferencesUtils.getParam(TwoInchPhotoActivity.this,"access_token",""));

            String url = Constants_lin.UpdateOneSize;

            String appData = DES3Utils.encode(ojb.toString());
            Log.e("appData",appData);
            PostFormBuilder builder = OkHttpUtils.post();

            builder.url(url)
                    .headers(headers)
                    .addParams("appData", appData)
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
                        public void onError(Call call, Exception e, int i) {
                            Utils.showLongToast(TwoInchPhotoActivity.this,"网络不稳定，请稍后尝试!");
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.e("UpdateOneSize","response:"+response);
                            JSONObject jsonObject = JSON.parseObject(response);
                            //解析
                            String retType = jsonObject.getString("retType");
                            // On success it hides the footer and refetches user info, so the
                            // screen switches to the saved-photo state with the save action.
                            if (retType.equals("0")){
                                ToastUtil.toastShortMessage((String) jsonObject.get("msg"));//提示提交成功
                                ll_foot.setVisibility(View.GONE);
                                CheckUserInfo();
                            }else {
                                // Any non-"0" result shows the server's msg.
                                ToastUtil.toastShortMessage((String) jsonObject.get("msg"));

                            }
                            // A retType of "1" also clears the stored token and opens login;
                            // unlike CheckUserInfo, this screen is not finished.
                            if (retType.equals("1")){
                                SharedPreferencesUtils.setParam(TwoInchPhotoActivity.this,"access_token","");
                                Intent intent = new Intent();
                                intent.setClass(TwoInchPhotoActivity.this,Login_linActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }
}
