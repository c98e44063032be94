/*
 * Singleton implementation of IForegroundServiceHandle that starts and stops HWForegroundService.
 * init stores the context and sets up HWNotificationManager. Both start methods first store a
 * notification there, chosen by level, and then send an intent for the service, so init must come
 * before any start or stop call, because those build intents from the stored context. It also
 * keeps a duplicate-free list of status listeners, which this class only stores and exposes.
 */
package com.huawei.hwmfoundation.foregroundservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.hwmfoundation.depency.IForegroundServiceHandle;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;
import com.huawei.hwmfoundation.foregroundservice.service.HWForegroundService;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;

public class HWForegroundServiceManager implements IForegroundServiceHandle {
    private static final String TAG = "HWForegroundServiceManager ";
    private static HWForegroundServiceManager mHWForegroundServiceManager;
    /**
     * Guards init so only the first call stores a context and sets up notifications.
     */
    private boolean hasInit = false;
    private ArrayList<IServiceStatusListener> mListeners = new ArrayList<>();
    private Context mContext;

    private HWForegroundServiceManager() {
    }

    /**
     * Lazy creation under a class lock, so concurrent first calls still share one instance.
     */
    public static HWForegroundServiceManager getInstance() {
        synchronized (HWForegroundServiceManager.class) {
            if (mHWForegroundServiceManager == null) {
                mHWForegroundServiceManager = new HWForegroundServiceManager();
            }
            return mHWForegroundServiceManager;
        }
    }

    @Override
    public void init(
        Context mContext,
        String NOTIFICATION_CHANNEL_DEFAULT_NAME,
        String NOTIFICATION_CHANNEL_LOW_NAME,
        String CHANNEL_ID_DEFAULT,
        String CHANNEL_ID_LOW) {
        // A second init, even with different channel ids or names, is logged and ignored.
        if (hasInit) {
            HCLog.i(TAG, "init : hasInit == " + hasInit);
            return;
        }
        this.mContext = mContext;
        HWNotificationManager.getInstance().init(
            this.mContext,
            NOTIFICATION_CHANNEL_DEFAULT_NAME,
            NOTIFICATION_CHANNEL_LOW_NAME,
            CHANNEL_ID_DEFAULT,
            CHANNEL_ID_LOW);
        hasInit = true;
    }

    @Override
    public void addStatusChangeListener(IServiceStatusListener listener) {
        // contains uses equals, so adding the same listener twice keeps one entry.
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    @Override
    public void removeListener(IServiceStatusListener listener) {
        if (mListeners.contains(listener)) {
            HCLog.i(TAG, "removeListener the listener has been removed !");
            mListeners.remove(listener);
        }
        HCLog.i(TAG, "removeListener no such listener!");
    }

    public void clearListeners() {
        mListeners.clear();
    }

    /**
     * Returns the live list, not a copy; changes made by the caller change the manager's
     * listeners.
     */
    public ArrayList<IServiceStatusListener> getListeners() {
        return mListeners;
    }

    @Override
    public void startForegroundService(int NOTIFICATION_ID) {
        HCLog.i(TAG, "startForegroundService only level ");
        // The id is passed as the level with no message, so a default notification is stored; for
        // example, 3 or more picks the meeting channel and less picks the normal one.
        HWNotificationManager.getInstance().setNotification(null, NOTIFICATION_ID);
        Intent intent = new Intent(mContext, HWForegroundService.class);
        // From Android 8, startForegroundService is required, and the started service must then
        // call startForeground promptly; older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    @Override
    public void startForegroundService(Message notification, int level) {
        HCLog.i(TAG, "startForegroundService notification & level ");
        HWNotificationManager.getInstance().setNotification(notification, level);

        Intent intent = new Intent(mContext, HWForegroundService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    @Override
    public void stopForegroundService() {
        HCLog.i(TAG, "stopForegroundService");
        Intent intent = new Intent(mContext, HWForegroundService.class);
        mContext.stopService(intent);
    }

}
