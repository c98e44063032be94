package com.synefen.bbdpro.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.CameraUtil;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.synefen.bbdpro.modle.Trtc;
import com.synefen.bbdpro.modle.UpdatePerVideoRoomStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.trtc.TRTCVideoRoomActivity;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoReceptionActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private SurfaceHolder mHolder;
    private int mCameraId = 0;
    private Camera mCamera;
    private int screenHeight;
    private int screenWidth;
    private SurfaceView surfaceView;
    private String content;
    private Trtc trtc;
    private MediaPlayer mediaPlayer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_reception;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        content = getIntent().getStringExtra("content");
        trtc = new Gson().fromJson(content, Trtc.class);
        switchCamera();
        surfaceView = findViewById(R.id.surfaceView);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        TextView tv_yardman_Name = findViewById(R.id.tv_yardman_Name);
        if (trtc.getYardmanName() != null) {
            tv_yardman_Name.setText(trtc.getYardmanName());
        }
        TextView tv_yardman_Task_Name = findViewById(R.id.tv_yardman_Task_Name);
        if (trtc.getYardmanTaskName() != null) {
            tv_yardman_Task_Name.setText("调度任务名称：" + trtc.getYardmanTaskName());
        }
        TextView tv_yardman_Task_Explain = findViewById(R.id.tv_yardman_Task_Explain);
        if (trtc.getYardmanTaskExplain() != null) {
            tv_yardman_Task_Explain.setText("调度任务内容说明：" + trtc.getYardmanTaskExplain());
        }

    }

    public void switchCamera() {
        releaseCamera();
        mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
        mCamera = getCamera(mCameraId);
        if (mHolder != null) {
            startPreview(mCamera, mHolder);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Subscribe
    public void onEvent(Event event) {
        if (event.getEvent().equals("VideoReceptionActivity已存在任务栈中")) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(mCamera, holder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) {
            return;
        }
        mCamera.stopPreview();
        startPreview(mCamera, holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    private Camera getCamera(int id) {
        Camera camera = null;
        try {
            camera = Camera.open(id);
        } catch (Exception e) {
            Log.e("getCamera", e.toString());
        }
        return camera;
    }

    private void startPreview(Camera camera, SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            setupCamera(camera);
            camera.setPreviewDisplay(holder);
            CameraUtil.getInstance().setCameraDisplayOrientation(this, mCameraId, camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void setupCamera(Camera camera) {
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        Log.e("screen", " screenWidth:" + screenWidth + ",screenHeight" + screenHeight);
        //获取camera参数
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = CameraActivity.getCloselyPreSize(true, screenWidth, screenHeight,
                parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        Camera.Size pictureSize = CameraUtil.getInstance().getPropPictureSize(
                parameters.getSupportedPictureSizes(), screenWidth);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        mCamera.setParameters(parameters);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (mCamera == null) {
            mCamera = getCamera(mCameraId);
            if (mHolder != null) {
                startPreview(mCamera, mHolder);
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.videocall);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                UserInfoSp.getInstance().setKeyRoomid("0");
                SharedPreferences sharedPreferences = getSharedPreferences("bbd_share_date", MODE_PRIVATE);
                JsonObject appData = new JsonObject();
                appData.addProperty("roomNo", trtc.getRoomNo());
                appData.addProperty("tel", (String) SharedPreferencesUtils.getParam(VideoReceptionActivity.this, "identifier", ""));
                appData.addProperty("attendExpoStatus", "0");
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("access_token", sharedPreferences.getString("access_token", ""));
                OkHttpUtils.post()
                        .url(Constants_lin.setting("video_room_status_url"))
                        .headers(headers)
                        .addParams("appData", DES3Utils.encode(appData.toString()))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("onEnterRoom-onError", e.toString());
                                Utils.showLongToast(VideoReceptionActivity.this, "网络不稳定，请稍后尝试!");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("onEnterRoom-onResponse", response);
                                UpdatePerVideoRoomStatus  updatePerVideoRoomStatus = new Gson().fromJson(response, UpdatePerVideoRoomStatus.class);
                                if (!updatePerVideoRoomStatus.getRetType().equals("0")) {
                                    ToastUtils.showToast(updatePerVideoRoomStatus.getMsg());
                                }
                            }
                        });
                finish();
                break;
            case R.id.tv_ok:
                UserInfoSp.getInstance().setKeyRoomid("0");
                if (isPermissionGranted(Manifest.permission.RECORD_AUDIO, 1)) {
                    String identifier = (String) SharedPreferencesUtils.getParam(VideoReceptionActivity.this, "identifier", "");
                    String sig = (String) SharedPreferencesUtils.getParam(VideoReceptionActivity.this, "sig", "");
                    String rootNum = trtc.getRoomNo();
                    if (rootNum != null) {
                        Log.e("roomNo", rootNum);
                        Log.e("getRoomNo", rootNum.indexOf(";") + "");
                    }
                    if (trtc.getRoomNo() != null && !sig.equals("") && !identifier.equals("")) {
                        if (trtc.getIsTranscribe().equals("1")) {
                            startJoinRoomInternal(Integer.parseInt(trtc.getRoomNo()), identifier, sig, "true");
                        } else {
                            startJoinRoomInternal(Integer.parseInt(trtc.getRoomNo()), identifier, sig, "false");
                        }

                    }
                } else {
                    ToastUtil.toastShortMessage("请打开该应用的麦克风权限，否则无法语音");
                }
                break;
        }

    }


    private void startJoinRoomInternal(int roomId, String userId, String sig, String isTranscribe) {
        Intent intent = new Intent(this, TRTCVideoRoomActivity.class);
        // TRTC SDK app id
        intent.putExtra("sdk_app_id", 0);
        intent.putExtra("user_sig", sig);
        intent.putExtra("isRecording", isTranscribe);
        intent.putExtra("room_id", roomId);
        intent.putExtra("user_id", userId);
        saveUserInfo(String.valueOf(roomId), userId);
        startActivity(intent);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        finish();
    }

    private void saveUserInfo(String strRoomId, String strUserId) {
        try {
            String nm = "per_data";
            SharedPreferences sp = getSharedPreferences(nm, MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("userId", strUserId);
            ed.putString("roomId", String.valueOf(strRoomId));
            ed.commit();
        } catch (Exception ignored) {
        }
    }

}
