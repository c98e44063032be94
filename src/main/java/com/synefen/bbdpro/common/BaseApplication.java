/*
 * When the process starts, onCreate runs in a fixed order: the static instance, then the HTTP
 * client, TUIKit, and last the meeting SDK. The SDK's business notification handler forwards each
 * meeting-list update to every listener in the static list. The static register and remove methods
 * maintain that list from any object, while activity tracking goes through the instance.
 */
package com.synefen.bbdpro.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.OpenSDKConfig;
import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmbiz.BizNotificationHandler;
import com.synefen.bbdpro.ThirdParty.huaweiMetting.ConfNotificationDifferenceHandle;
import com.synefen.bbdpro.ThirdParty.huaweiMetting.CustomConfMenu;
import com.synefen.bbdpro.ThirdParty.huaweiMetting.CustomLoggerHandle;
import com.synefen.bbdpro.ThirdParty.huaweiMetting.CustomNotifyHandler;
import com.synefen.bbdpro.ThirdParty.huaweiMetting.IConfListUpdate;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's Application (manifest android:name): sets up the HTTP client behind OkHttpUtils, keeps
 * the started activities and the meeting list listeners.
 */
public class BaseApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null for code that runs before the Application
     * is created.
     */
    private static BaseApplication instance;
    /**
     * The list is copy-on-write, so the notification loop walks a snapshot, and a listener may
     * register or remove itself during a callback without a ConcurrentModificationException. Being
     * static, the list keeps listeners referenced until they are removed.
     */
    private static final List<IConfListUpdate> confListUpdateListeners = new CopyOnWriteArrayList<>();
    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Both timeouts are 10000 ms, ten seconds, on the client OkHttpUtils uses from here on.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build());
        TUIKit.init(this, 0, null);
        initMeetingSdk();
    }

    /**
     * The meeting SDK's start: HWMSdk.init with the handlers of ThirdParty.huaweiMetting, joined
     * here by the meeting parts.
     */
    private void initMeetingSdk() {
        // Server address and port come from DBConfig.Default. Each handler is created once here
        // and handed to the SDK, with the application as context where a constructor takes one.
        OpenSDKConfig sdkConfig = new OpenSDKConfig(this)
                .setServerAddress(DBConfig.Default.getServerAddress())
                .setServerPort(DBConfig.Default.getServerPort())
                .setLoggerHandle(new CustomLoggerHandle(this))
                .setNotifyHandler(new CustomNotifyHandler())
                .setConfMenuHandle(new CustomConfMenu())
                .setConfNotificationDifferenceHandle(new ConfNotificationDifferenceHandle(this))
                .setBizNotificationHandler(new BizNotificationHandler() {
                    @Override
                    public void onConfListUpdateNotify(List<HwmConfListInfo> conferences) {
                        // Each registered listener receives the same conference list, in
                        // registration order.
                        for (IConfListUpdate listener : confListUpdateListeners) {
                            listener.onConfListUpdateNotify(conferences);
                        }
                    }

                    @Override
                    public void onAttendeelistUpdate(List<HwmParticipantInfo> attendees) {
                    }

                    @Override
                    public void onRecordPermissionNotify(boolean recordPermission) {
                    }

                    @Override
                    public void onAIConfRecordStateNotify(int recordState) {
                    }
                });
        HWMSdk.init(this, sdkConfig);
    }

    /**
     * Duplicates are ignored, so one removeActivity call clears an activity however often it was
     * added.
     */
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Null and an already registered listener are ignored, so registering twice does not deliver
     * each update twice.
     */
    public static void registerConfListUpdateListener(IConfListUpdate listener) {
        if (listener != null && !confListUpdateListeners.contains(listener)) {
            confListUpdateListeners.add(listener);
        }
    }

    public static void removeConfListUpdateListener(IConfListUpdate listener) {
        confListUpdateListeners.remove(listener);
    }
}
