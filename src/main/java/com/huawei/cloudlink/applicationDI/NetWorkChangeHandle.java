/*
 * Keeps the login SDK's local IP in step with connectivity and reports every network change to
 * UTHandle. On disconnect the IP is set to an empty string. On connect, a timer polls the device
 * IP once a second until it gets a non-empty address. The main thread then passes that address to
 * the login API and stops the timer.
 */
package com.huawei.cloudlink.applicationDI;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.cloudlink.ut.UTHandle;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.network.NetworkChangeObserver;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;

import java.util.Timer;
import java.util.TimerTask;

public class NetWorkChangeHandle implements NetworkChangeObserver {

    static final String TAG = NetWorkChangeHandle.class.getSimpleName();

    /**
     * The timer and task are created together on each start and cleared together by stopTimerTask.
     */
    private Timer timer = null;

    private TimerTask task;

    Handler handler;

    Application application;

    private UTHandle utHandle;

    public NetWorkChangeHandle(Application application, UTHandle utHandle) {
        this.application = application;
        this.utHandle = utHandle;
        // Uses the main looper, so the login API update and the timer stop run on the main thread
        // rather than on the timer thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onNetworkConnected(NetworkType networkType) {
        HCLog.i(TAG, "network connect, network type: " + networkType);
        startGetIpTimerTask();
        utHandle.networkChange();
    }

    @Override
    public void onNetworkDisconnected() {
        HCLog.i(TAG, "network disconnect.");
        if (HWMBizSdk.getLoginApi() != null) {
            HWMBizSdk.getLoginApi().localIpChange("");
        } else {
            HCLog.e(TAG, " HWMBizSdk.getLoginApi() is null");
        }
        utHandle.networkChange();
    }


    /**
     * 启动定时任务获取本地IP地址
     */
    private void startGetIpTimerTask() {
        HCLog.i(TAG, " enter startTimer ");
        // Any earlier poll is stopped first, so a reconnect does not leave the previous timer
        // running.
        stopTimerTask();
        task = new TimerTask() {
            @Override
            public void run() {
                String ipAddress = NetworkUtils.getIpAddress(application);
                HCLog.i(TAG, "getIpAddress: " + StringUtil.formatString(ipAddress));
                if (!TextUtils.isEmpty(ipAddress)) {
                    handler.post(() -> {
                        HCLog.i(TAG, "get ip success, set to login sdk.");
                        if (HWMBizSdk.getLoginApi() != null) {
                            // The IP is read again when the posted block runs, instead of reusing
                            // ipAddress.
                            HWMBizSdk.getLoginApi().localIpChange(NetworkUtils.getIpAddress(application));
                        } else {
                            HCLog.e(TAG, " HWMBizSdk.getLoginApi() is null");
                        }
                        stopTimerTask();
                    });
                }
            }
        };
        timer = new Timer("app_get_ipaddress");
        // Starts with no delay and repeats every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    final void stopTimerTask() {
        HCLog.i(TAG, " enter stopTimer ");
        if (timer != null) {
            // purge drops cancelled tasks from the queue, then cancel ends the timer thread;
            // nulling the fields lets the next start create new ones.
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
