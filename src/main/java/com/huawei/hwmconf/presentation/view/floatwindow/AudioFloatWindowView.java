/*
 * Shows a small draggable audio-call float window with a running call timer and a prompt icon.
 * Touch handling moves the window by writing new x and y values into the layout params supplied
 * through setParams and passing them to WindowManager. A tap (movement under 10 px on both axes)
 * either shows a MIUI background-popup permission toast or removes all float windows and returns
 * to the conference. A one-thread scheduled executor adds one second per tick and posts the text
 * and icon update to the global handler, and clearData stops it.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.rom.MiuiUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AudioFloatWindowView extends LinearLayout implements FloatWindowInterface {
    private static final String TAG = "AudioFloatWindowView";
    private WindowManager mWindowManager;

    private WindowManager.LayoutParams mParams;

    /**
     * Static, so every new instance overwrites the value shared by all instances.
     */
    private static int mStatusBarHeight;

    private long audioCallTime = 0;

    private int windowPromptVisibility = View.VISIBLE;

    private TextView showTimeView;
    private ImageView imageView;

    private float xInView;
    private float yInView;
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    /**
     * Read from the inner layout's params in the constructor, and left at 0 when that view has no
     * layout params.
     */
    private int mViewWidth;
    private int mViewHeight;

    private ScheduledExecutorService service;

    public AudioFloatWindowView(Context context, long time) {
        super(context);
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.conf_audio_float_layout, this);
        View view = findViewById(R.id.audio_float_window_layout);
        showTimeView = findViewById(R.id.audio_call_time);
        if (view.getLayoutParams() != null) {
            mViewWidth = view.getLayoutParams().width;
            mViewHeight = view.getLayoutParams().height;
        }
        audioCallTime = time;
        imageView = findViewById(R.id.circle);
        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        // The timer resumes from the time passed in, and the first increment comes one second
        // later.
        showTimeView.setText(DateUtil.formatTimeFString(audioCallTime));
        startTimer(); // 开启计时
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Y values subtract the status bar height so they share the window's coordinate
                // origin.
                yDownInScreen = event.getRawY() - mStatusBarHeight;
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - mStatusBarHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - mStatusBarHeight;
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，xDownInScreen和xInScreen相差小于10，且yDownInScreen和yInScreen相差小于10，则视为触发了点击事件
                if (Math.abs(xDownInScreen - xInScreen) < 10 && Math.abs(yDownInScreen - yInScreen) < 10) {
                    HCLog.i(TAG, "userClick AudioFloatWindowView ");
                    // MIUI 上没有后台弹出界面权限且应用不在前台时，提示申请权限
                    if (RomUtils.checkIsMiuiRom() && !MiuiUtils.checkBackgroundPopUpWinPermission(Utils.getApp()) &&
                            !DeviceUtil.isAppAlive(Utils.getApp())) {
                        ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                                .setmText(Utils.getApp().getResources()
                                        .getString(R.string.conf_apply_backgroud_popup_permission_tip))
                                .setmDuration(2000)
                                .setmGravity(-1)
                                .showToast();
                    } else {
                        FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
                        ConfRouter.returnToConf();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps this view receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    private void updateViewPosition() {
        try {
            // The window params are changed in place, so the object given to setParams holds the
            // latest position.
            mParams.x = Float.valueOf(xInScreen - xInView).intValue();
            mParams.y = Float.valueOf(yInScreen - yInView).intValue();
        } catch (Exception e) {
            HCLog.e(TAG, "updateViewPosition failed, float to int");
        }
        mWindowManager.updateViewLayout(this, mParams);
    }


    /**
     * 开启计时
     */
    private void startTimer() {
        if (service == null) {
            service = Executors.newScheduledThreadPool(1);
        }
        service.scheduleAtFixedRate(() -> {
            audioCallTime++;
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                showTimeView.setText(DateUtil.formatTimeFString(audioCallTime));
                // When windowPromptVisibility is 1, the icon alternates each second between
                // visible and gone. With any other value it is set to gone on every tick.
                if (windowPromptVisibility == 1 && imageView.getVisibility() == View.GONE) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            });
        }, 1, 1, TimeUnit.SECONDS);
    }

    @Override
    public void clearData() {
        if (service != null) {
            // shutdown stops further ticks, and the counter resets to 0.
            service.shutdown();
            service = null;
        }
        audioCallTime = 0;
    }

    public void setWindowPromptVisibility(int windowPromptVisibility) {
        this.windowPromptVisibility = windowPromptVisibility;
    }

    public int getmViewWidth() {
        return mViewWidth;
    }

    public int getmViewHeight() {
        return mViewHeight;
    }

    @Override
    public void addListener() {
        // no need implement
    }

    @Override
    public void removeListener() {
        // no need implement
    }
}
