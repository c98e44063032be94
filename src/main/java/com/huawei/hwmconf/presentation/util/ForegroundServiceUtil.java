package com.huawei.hwmconf.presentation.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.CallOrConfConnectModel;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.foregroundservice.HCFgService;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

/**
 * Keeps the app in the foreground while a call or conference is connected: the notification names
 * it and brings the meeting back when tapped.
 */
public class ForegroundServiceUtil {
    private static final String TAG = "ForegroundServiceUtil";
    private static boolean isStarted = false;

    private ForegroundServiceUtil() {
    }

    public static synchronized void startForegroundService(Context context) {
        CallOrConfConnectModel model = ConfUIConfig.getInstance().getCallOrConfConnectModel();
        String title = model == null || model.getSubject() == null ? "" : model.getSubject();
        // A conference exists once the conference observer set the model (or a call became one); a 1:1 call has none.
        String text = context.getString(HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist()
            ? R.string.conf_is_on_meeting : R.string.conf_calling);
        int icon = model != null && model.isVideo() ? R.drawable.ic_video : R.drawable.ic_audio;
        Intent intent = new Intent(context, InMeetingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        HCLog.i(TAG, " startForegroundService ");
        HCFgService.startForegroundService(new Message(pendingIntent, title, text, icon),
            NotificationManager.IMPORTANCE_DEFAULT);
        isStarted = true;
    }

    /**
     * Shows the notification again with the current call or conference, if it is shown.
     */
    public static synchronized void restartForegroundService(Context context) {
        if (isStarted) {
            startForegroundService(context);
        }
    }

    /**
     * Stops the service started here; with force it is stopped even when this class did not start
     * it (an incoming call or conference takes over the foreground).
     */
    public static synchronized void stopForegroundService(Context context, boolean force) {
        if (!isStarted && !force) {
            return;
        }
        HCLog.i(TAG, " stopForegroundService force: " + force);
        HCFgService.stopForegroundService();
        isStarted = false;
    }
}
