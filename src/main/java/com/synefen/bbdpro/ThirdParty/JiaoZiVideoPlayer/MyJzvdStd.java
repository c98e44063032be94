/*
 * Extends the JiaoZi standard video player so that section playback reports progress, shows a
 * reminder every fifteen minutes and sends the viewer to face capture at set points. When the
 * player enters the playing state, onStatePlaying may seek to the minute the server last recorded.
 * It then starts a one-minute Task, which turns the current position into whole minutes, posts
 * them with initSaveDuration and checks for a face-capture point, and a fifteen-minute reminder
 * timer. Both timers run off the UI thread and reach the popups only through mHandler messages 0
 * and 1. At playback end, onStateAutoComplete calls initComplete to report the section as
 * finished. Flags, tokens and the saved minute are read and written through the OtherSp and
 * UserInfoSp singletons.
 */
package com.synefen.bbdpro.ThirdParty.JiaoZiVideoPlayer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSONObject;
import com.badoo.mobile.util.WeakHandler;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.DetectActivity;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.config.OtherSp;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.CustomClickListenerUtils;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.ToastUtils;
import com.synefen.bbdpro.modle.bktvideocache.GetVidoTimeCache;
import com.synefen.bbdpro.modle.videocomplete.VideoComplete;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Many overrides only call the JzvdStd version and log; the added behaviour sits in
 * onStatePlaying, onStateAutoComplete, the two timers and the two popups.
 */
public class MyJzvdStd extends JzvdStd {
    /**
     * Holds the OS release string last read by a popup button; each click overwrites it before the
     * version check.
     */
    private String androidOS = "";
    public MyJzvdStd(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Kept by both constructors because the popups and network callbacks use it to show toasts,
     * check permissions and start activities.
     */
    private Context context;

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.fullscreen) {
            Log.i("JZVD", "onClick: fullscreen button");
        } else if (id == R.id.start) {
            Log.i("JZVD", "onClick: start button");
        }
    }

    /**
     * JzvdStd handles the gesture first; this override only logs whether the finger-up ended a
     * seek drag or a volume drag, and it returns false in every case.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);
        if (v.getId() == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // mChangePosition and mChangeVolume are drag flags from JzvdStd; here they
                    // only choose the log line.
                    if (mChangePosition) {
                        Log.i("JZVD", "Touch screen seek position");
                    }
                    if (mChangeVolume) {
                        Log.i("JZVD", "Touch screen change volume");
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Per-minute progress timer and its task; both are null until the first playing state, and
     * stopTimer sets them back to null so a later playing state can schedule them again.
     */
    public Task task;
    public Timer timer;

    @Override
    public void startVideo() {
        super.startVideo();
        Log.e("startVideo", "startVideo");
    }

    private SeekBar seekBar;

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seekBar = seekBar;
        super.onStopTrackingTouch(seekBar);
        Log.i("JZVD", "Seek position ");
    }

    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        Log.i("JZVD", "goto Fullscreen");
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        Log.i("JZVD", "quit Fullscreen");
    }

    @Override
    public void autoFullscreen(float x) {
        super.autoFullscreen(x);
        Log.i("JZVD", "auto Fullscreen");
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i("JZVD", "click blank");
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        Log.e("onState", "onStateNormal");
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        Log.e("onStatePreparing", "onStatePreparing");
    }

    /**
     * Runs on every entry into the playing state, including a resume after pause. The null checks
     * on both timer pairs stop repeated entries from stacking timers; a new entry creates fresh
     * ones only after stopTimer or stopTimeMeter has cleared them.
     */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.e("onState", "onStatePlaying");
        if (isFirst == true) {
            CheckIsFacePhoto();
            isFirst = false;
        }
        // The player's duration, in milliseconds, is stored in OtherSp as a decimal string.
        long duration = getDuration();
        OtherSp.getInstance().setKeyDuration(duration + "");
        if (timer == null && task == null) {
            // Unless the status flag is "1", playback jumps to the minute the server last stored;
            // for example, a saved "3" becomes 3 × 60 × 1000 = 180000 ms. The saved value must
            // parse as an integer, or parseInt throws NumberFormatException.
            if (!OtherSp.getInstance().getKeyBktVideoStatus().equals("1")) {
                int savedMinute = Integer.parseInt(OtherSp.getInstance().getKeyServiceBktVideoTime());
                int timeTotal = savedMinute * 60 * 1000;
                mediaInterface.seekTo(timeTotal);     // 跳转到服务端记录的分钟
            }
            timer = new Timer();
            task = new Task();
            // The first run comes after one minute, then one minute after each run; a cancelled
            // Timer cannot be reused, which is why stopTimer drops it and this line builds a new
            // one.
            timer.schedule(task, 60000, 60000);//在指定的时间开始进行重复的固定延迟执行指定的任务。
        }
        // Guarded like the progress timer; once stopTimeMeter has cleared the pair, either the
        // reminder popup's button or the next playing state can start it again.
        if ((reminderTimer == null && reminderTask == null)) {
            timeMeter();
        }
    }
    /**
     * True until the first playing state has run CheckIsFacePhoto for this view.
     */
    private boolean isFirst = true;

    /**
     * Requests face capture at playback start only when the Completed flag is "1" and either the
     * collect-photo flag is "0" or, when it is not, the auth flag is "0". The request goes through
     * mHandler message 1, which pauses playback and shows the capture popup. Any exception from
     * the flag reads is logged and the check is skipped.
     */
    private void CheckIsFacePhoto() {
        Log.e("CheckIsFacePhoto", "CheckIsFacePhoto");
        try {
            if (OtherSp.getInstance().getKEY_IsCollectPhoto().equals("0")) {
                if (OtherSp.getInstance().getKEY_Completed().equals("1")) {
                    mHandler.sendEmptyMessage(1);
                }
            } else {
                if (OtherSp.getInstance().getKEY_IsAuth().equals("0")) {
                    if (OtherSp.getInstance().getKEY_Completed().equals("1")) {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Half the video length in whole minutes, using integer division and refreshed by each Task
     * run; for example, a length of 11:30 gives 11 / 2 = 5.
     */
    int halfMinute = 0;   // 视频总时间的一半

    /**
     * Runs once a minute on the Timer's background thread, so it reaches the UI only by posting to
     * mHandler; it reads the progress bar, works out whole minutes and saves them to the server.
     */
    public class Task extends TimerTask {

        @Override
        public void run() {
            // The progress bar holds a percentage, so any position derived from it is only
            // accurate to one percent of the duration.
            int curPos = progressBar.getProgress();   // 当前进度百分比
            String allTime = JZUtils.stringForTime(getDuration() * 100 / 100);     // 总播放时间
            Log.e("allTime", allTime);
            String totalLength = allTime.length() + "";
            // The branches expect stringForTime to give "mm:ss" (length 5) or "h:mm:ss" (length
            // 7); any other length leaves halfMinute unchanged. For example, "1:05:20" gives 1 ×
            // 60 + 5 = 65 minutes, halved to 32.
            if (totalLength.equals("5")) {  // 时间是 00:00
                String totalTime = allTime.substring(0, 2);   // 11：30 -- 11
                halfMinute = Integer.parseInt(totalTime) / 2;
            } else if (totalLength.equals("7")) { // 时间是 0:00:00
                String h = allTime.substring(0, 1);   // 小时  1
                String m = allTime.substring(2, 4);    // 分钟
                int hms = Integer.parseInt(h) * 60 + Integer.parseInt(m);
                halfMinute = hms / 2;
            }
            Log.e("halfMinute", "" + halfMinute);
            // 每隔一分钟调一次接口
            String now_time = JZUtils.stringForTime(curPos * getDuration() / 100);    // 当前播放的时间
            Log.e("now_time", now_time);

            // At "00:00" nothing is saved, and video_cache_time keeps its previous value, which is
            // null before the first save.
            if (!now_time.equals("00:00")) {
                String nowTotalLength = now_time.length() + "";
                if (nowTotalLength.equals("5")) {  // 时间是 00:00
                    // For mm:ss the minute is the first two digits, with the leading zero dropped
                    // below 10; "06:40" gives "6" and "13:12" gives "13". The h:mm:ss branch
                    // totals the minutes the same way as above.
                    video_cache_time = now_time.substring(0, 2);  // 13:12 -- 13
                    if (Integer.parseInt(video_cache_time) < 10) {
                        video_cache_time = now_time.substring(1, 2);      // 00:06
                    } else {
                        video_cache_time = now_time.substring(0, 2);  // 13:12 -- 13
                    }
                } else if (nowTotalLength.equals("7")) { // 时间是 0:00:00
                    String h = now_time.substring(0, 1);   // 小时
                    String m = now_time.substring(2, 4);    // 分钟
                    int hms = Integer.parseInt(h) * 60 + Integer.parseInt(m);
                    video_cache_time = hms + "";
                }

                Log.e("video_cache_time", video_cache_time);
                // Sent on each tick whose position is not zero; the request is asynchronous, and
                // its reply decides whether OtherSp stores this minute.
                initSaveDuration(video_cache_time);
            }

            // The face-capture point fires when the current minute equals randomTime, under the
            // same flag rules as CheckIsFacePhoto. If no minute has been saved yet, parseInt
            // receives null and throws, and the catch logs it.
            try {
                if (OtherSp.getInstance().getKEY_IsCollectPhoto().equals("0")) {
                    if (randomTime == Integer.parseInt(video_cache_time)) {
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    if (OtherSp.getInstance().getKEY_IsAuth().equals("0")) {
                        if (randomTime == Integer.parseInt(video_cache_time)) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        }

    }

    /**
     * Whole minutes of the last non-zero position, kept as a string and carried over from one Task
     * run to the next.
     */
    private String video_cache_time;  // 保存调接口的分钟

    /**
     * Compared with the current minute in Task and with allMinutes in onStateAutoComplete to
     * decide when to ask for face capture.
     */
    private int randomTime;    // 随机分钟时间
    private int allMinutes;  // 总时间

    /**
     * Task and the reminder TimerTask run on Timer threads and post here rather than touching
     * views; message 0 is the fifteen-minute reminder and message 1 is the face-capture prompt.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                Log.e("计时器", "计时器");
                // The reminder popup shows itself from its constructor; playback pauses and the
                // reminder timer stops until its Continue button restarts both.
                new PopupWindows_Tip(getApplicationContext(), getRootView());
                mediaInterface.pause();
                stopTimeMeter();
            } else if (msg.what == 1) {
                mediaInterface.pause();
                // The capture popup is built once and then reused, so each later trigger shows the
                // same window again.
                if (popupWindows_tip_collectPhoto == null) {
                    popupWindows_tip_collectPhoto = new PopupWindows_Tip_CollectPhoto(getApplicationContext(), getRootView());
                }
                popupWindows_tip_collectPhoto.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
            }
            return false;
        }
    });

    public PopupWindows_Tip_CollectPhoto popupWindows_tip_collectPhoto;

    /**
     * Full-screen prompt that sends the viewer to face capture; both of its buttons run the same
     * steps.
     */
    public class PopupWindows_Tip_CollectPhoto extends PopupWindow implements View.OnClickListener {

        public PopupWindows_Tip_CollectPhoto(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindow_tip_upload, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            view.findViewById(R.id.bt_continue).setOnClickListener(this);
            view.findViewById(R.id.iv_photograph).setOnClickListener(this);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
            view.setFocusable(false);
            setOutsideTouchable(true);

            setContentView(view);
            update();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bt_continue) {
                if (CustomClickListenerUtils.isFastClick()) {
                    androidOS = Build.VERSION.RELEASE;
                    // Only these four exact release strings are refused with a toast; any other
                    // string, including other 5.x releases, continues.
                    if (androidOS.equals("5.0") || androidOS.equals("5.1") || androidOS.equals("5.1.1") || androidOS.equals("5.0.2")) {
                        ToastUtil.toastShortMessage("您的手机安卓系统版本为" + androidOS + "不支持人脸采集，请更换安卓系统5.0以上手机重新采集！");
                    } else {
                        // Both analytics events are logged before the permission checks, so they
                        // are counted even when a permission is missing.
                        MobclickAgent.onEvent(context, "AllAuthentication_ID");//全认证
                        MobclickAgent.onEvent(context, "FirstAllAuthentication_ID");//第一次全认证

                        // Camera is checked before storage; the first missing permission opens
                        // this app's system settings page, shows a toast and returns, so
                        // DetectActivity starts only when both are granted.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            goToAppSetting();//跳转到应用设置页
                            Utils.showShortToast(context, "请开启相机权限，才能完成人脸认证");
                            return;
                        }
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            goToAppSetting();
                            Utils.showShortToast(context, "请开启存储权限，才能完成人脸认证");
                            return;
                        }
                        ToastUtils.showLongToast(context, "请摆正脸部，正视采集框");
                        Intent intent = new Intent(context, DetectActivity.class);
                        context.startActivity(intent);
                    }
                }
            } else if (id == R.id.iv_photograph) {
                // Same steps as the Continue button above.
                if (CustomClickListenerUtils.isFastClick()) {
                    androidOS = Build.VERSION.RELEASE;
                    if (androidOS.equals("5.0") || androidOS.equals("5.1") || androidOS.equals("5.1.1") || androidOS.equals("5.0.2")) {
                        ToastUtil.toastShortMessage("您的手机安卓系统版本为" + androidOS + "不支持人脸采集，请更换安卓系统5.0以上手机重新采集！");
                    } else {
                        MobclickAgent.onEvent(context, "AllAuthentication_ID");//全认证
                        MobclickAgent.onEvent(context, "FirstAllAuthentication_ID");//第一次全认证
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            goToAppSetting();//跳转到应用设置页
                            Utils.showShortToast(context, "请开启相机权限，才能完成人脸认证");
                            return;
                        }
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            goToAppSetting();
                            Utils.showShortToast(context, "请开启存储权限，才能完成人脸认证");
                            return;
                        }
                        ToastUtils.showLongToast(context, "请摆正脸部，正视采集框");
                        Intent intent = new Intent(context, DetectActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

    /**
     * Opens the system app-details screen for this package, identified by a package: URI built
     * from the context's package name.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Fifteen-minute reminder timer and its task, managed apart from the progress timer so each
     * can be stopped alone.
     */
    private Timer reminderTimer;
    private TimerTask reminderTask;

    /**
     * Called only when the pair has been cleared: onStatePlaying checks for null, and the reminder
     * popup's button runs after the handler has called stopTimeMeter.
     */
    private void timeMeter() {
        reminderTimer = new Timer();
        reminderTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // Sends message 0 first after 15 × 60 × 1000 = 900000 ms and then every 900000 ms until
        // stopTimeMeter cancels it.
        reminderTimer.schedule(reminderTask, 15 * 60 * 1000, 15 * 60 * 1000);
    }

    /**
     * Rest reminder shown for message 0; unlike the capture popup, a new one is created and shown
     * for each reminder.
     */
    public class PopupWindows_Tip extends PopupWindow implements View.OnClickListener {

        public PopupWindows_Tip(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindow_tip, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            view.findViewById(R.id.bt_continue).setOnClickListener(this);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
            view.setFocusable(false);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_continue:
                    // Continue resumes playback and starts a fresh fifteen-minute cycle before
                    // closing the popup.
                    mediaInterface.start();
                    timeMeter();
                    dismiss();
                    break;
            }
        }
    }

    /**
     * reminderTask is cancelled only when reminderTimer is non-null.
     */
    public void stopTimeMeter() {
        // Setting both fields to null lets onStatePlaying or timeMeter schedule a fresh pair
        // later.
        if (reminderTimer != null) {
            reminderTimer.cancel();
            reminderTimer = null;
            if (reminderTask != null) {
                reminderTask.cancel();
                reminderTask = null;
            }
        }
    }

    /**
     * The back key is reported as handled and not passed on; every other key goes to JzvdStd.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Lets callers outside this view resume playback through mediaInterface.
     */
    public void mediaStart() {
        mediaInterface.start();
    }

    /**
     * Posts the current minute to the progress-cache endpoint as a form field named data holding
     * JSON, with the token in an access_token header. The value sent is one more than the minute,
     * so "6" sends duration 7; totalTime must be a decimal integer string. Only an empty retType
     * stores totalTime as the server minute that onStatePlaying later seeks to, "-1" shows the
     * server message, and any other code is ignored.
     */
    private void initSaveDuration(String totalTime) {
        JSONObject obj = new JSONObject();
        obj.put("duration", Integer.parseInt(totalTime) + 1);   // 时长
        obj.put("sectionId", UserInfoSp.getInstance().getKeySectionid());

        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", UserInfoSp.getInstance().getKeyBkttoken());

        PostFormBuilder builder = OkHttpUtils.post();
        String url = Constants_lin.GetVidoTimeCache;
        builder.url(url)
                .headers(map)
                .addParams("data", obj.toString())//参数
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast and logs; the saved minute keeps
                        // its old value.
                        Utils.showLongToast(context, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("GetVidoTimeCache", "response:" + response);
                        GetVidoTimeCache t = new Gson().fromJson(response, GetVidoTimeCache.class);
                        if (t.getRetType().equals("")) {
                            OtherSp.getInstance().setKeyServiceBktVideoTime(totalTime);
                        } else if (t.getRetType().equals("-1")) {
                            ToastUtil.toastLongMessage(t.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        Log.e("onState", "onStatePause");
    }

    /**
     * Stops the progress timer but leaves the reminder timer running.
     */
    @Override
    public void onStateError() {
        super.onStateError();
        Log.e("onState", "onStateError");
        stopTimer();
    }

    /**
     * At the end of playback, face capture is requested when randomTime equals allMinutes, under
     * the same flag rules as elsewhere; when the collect-photo flag is not "0" and the auth flag
     * is not "0", the progress timer is stopped instead. initComplete sits outside the try, so it
     * runs after either path.
     */
    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        Log.e("onStateAutoComplete", "Auto complete");
        try {
            if (OtherSp.getInstance().getKEY_IsCollectPhoto().equals("0")) {
                if (randomTime == allMinutes) {
                    mHandler.sendEmptyMessage(1);
                }
            } else {
                if (OtherSp.getInstance().getKEY_IsAuth().equals("0")) {
                    if (randomTime == allMinutes) {
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    stopTimer();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        initComplete();      // 播放结束后调用完成接口
    }

    /**
     * 调用课程完成接口
     */
    private void initComplete() {
        // Reports the section as finished, with section, track and chapter ids and duration "0". A
        // retType of "0" posts an EventBus Event so subscribers refresh and shows a toast asking
        // for the next section; any other code shows the server message.
        JSONObject obj = new JSONObject();
        obj.put("sectionId", UserInfoSp.getInstance().getKeySectionid());
        obj.put("trackId", OtherSp.getInstance().getKeyTrackid());
        obj.put("chapterId", OtherSp.getInstance().getKeyChapterid());
        obj.put("duration", "0");

        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", UserInfoSp.getInstance().getKeyBkttoken());

        PostFormBuilder builder = OkHttpUtils.post();
        String url = Constants_lin.VideoComplete;
        builder.url(url)
                .headers(map)
                .addParams("data", obj.toString())//参数
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(context, "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("VideoComplete", "response:" + response);
                        VideoComplete t = new Gson().fromJson(response, VideoComplete.class);
                        if (t.getRetType().equals("0")) {
                            EventBus.getDefault().post(new Event("视频播放完成，刷新界面"));
                            ToastUtil.toastShortMessage("播放完成，请选择下一节");
                        } else {
                            ToastUtil.toastLongMessage(t.getMsg());
                        }
                    }
                });
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        Log.e("onInfo", "what:" + what + ",extra:" + extra);
    }

    /**
     * Player errors stop the progress timer, as onStateError does.
     */
    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        stopTimer();
    }

    /**
     * Cancels and clears timer and task separately, so either one can already be null; afterwards
     * the next playing state schedules a new timer and may seek to the saved minute again.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
