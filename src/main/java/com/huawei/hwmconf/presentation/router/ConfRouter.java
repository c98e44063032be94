/*
 * Static entry points that open the meeting screens. Each builds an explicit Intent to
 * InMeetingActivity, CreateConfActivity or AnonymousJoinConfActivity, tags it with one of the
 * action strings below, adds the call's parameters as extras and starts it with
 * FLAG_ACTIVITY_NEW_TASK. The current activity comes from HCActivityManager; most methods log and
 * return when it is null, while the two incoming methods fall back to the application context.
 * State is shared through the static joinConfType, which most methods overwrite before launching,
 * and through the ConfUIConfig singleton, which carries the incoming-call model and the attendee
 * list outside the intent.
 */
package com.huawei.hwmconf.presentation.router;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmcommonui.utils.NotifyUtil;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.InComingCallModel;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.view.activity.AnonymousJoinConfActivity;
import com.huawei.hwmconf.presentation.view.activity.CreateConfActivity;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import java.security.SecureRandom;
import java.util.List;

public class ConfRouter {
    private static final String TAG = "ConfRouter";
    /**
     * Last routing action chosen by this class; it starts as an empty string and is shared
     * process-wide. Methods that return on a null activity do so before assigning it, and
     * returnToConf never assigns it, so in those cases the previous value remains.
     */
    public static String joinConfType = "";
    /**
     * Intent actions for the launched screens. Every intent here names its class explicitly, so
     * these strings only tell the target which flow to run, and most are also stored in
     * joinConfType.
     */
    public static final String ACTION_JOIN_BY_ID = "ConfRouter.action.JOIN_BY_ID";
    public static final String ACTION_RETURN_TO_CONF = "ConfRouter.action.RETURN_TO_CONF";
    public static final String ACTION_JOIN_BY_URL = "ConfRouter.action.JOIN_BY_URL";
    public static final String ACTION_JOIN_CONF_ONE_KEY = "ConfRouter.action.ACTION_JOIN_CONF_ONE_KEY";
    public static final String ACTION_ANONYMOUS_JOIN_CONF = "ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF";
    public static final String ACTION_START_CONF = "ConfRouter.action.ACTION_START_CONF";
    public static final String ACTION_START_CALL = "ConfRouter.action.ACTION_START_CALL";
    public static final String ACTION_CREATE_CONF = "ConfRouter.action.ACTION_CREATE_CONF";
    public static final String ACTION_NEW_INCOMING_CALL = "ConfRouter.action.ACTION_NEW_INCOMING_CALL";
    public static final String ACTION_NEW_INCOMING_CONF = "ConfRouter.action.ACTION_NEW_INCOMING_CONF";
    public static final String ACTION_JOIN_BY_VMR = "ConfRouter.action.ACTION_JOIN_BY_VMR";
    public static final String ACTION_START_CTD = "ConfRouter.action.ACTION_START_CTD";

    public static void actionNewIncomingConf(String subject, boolean isVideo) {
        // && binds tighter than ||, so this path is taken when the app is both out of the
        // foreground and without float-window permission, or whenever NotifyUtil.shouldNotifyCall
        // returns true. For example, background with no permission and shouldNotifyCall false
        // takes this path, while foreground with shouldNotifyCall false goes to the direct launch
        // in the else branch.
        if (!ConfUIConfig.getInstance().isForeground() && !FloatWindowsManager.getInstance().checkPermission(Utils.getApp())
                || NotifyUtil.shouldNotifyCall(Utils.getApp())) {
            // The model is stored on the ConfUIConfig singleton before the foreground service
            // starts, so it is already set when the service is started.
            ConfUIConfig.getInstance().setInComingCallModel(new InComingCallModel(subject, isVideo, true));
            ForegroundServiceUtil.startForegroundService(Utils.getApp());
            
            // With notifications enabled this branch launches no activity and leaves joinConfType
            // unchanged. Only with notifications disabled does it also open InMeetingActivity
            // directly, with the same intents as the else branch.
            if (!NotificationManagerCompat.from(Utils.getApp().getApplicationContext()).areNotificationsEnabled()) {
                Activity activity = HCActivityManager.getInstance().getCurActivity();
                joinConfType = ACTION_NEW_INCOMING_CONF;
                // Both sides start from the application context with FLAG_ACTIVITY_NEW_TASK, which
                // Android requires outside an activity context. They differ only in logging and in
                // the isPush=true extra added when there is no current activity.
                if (activity == null) {
                    HCLog.e(TAG, " actionNewIncomingConf activity is null ");
                    Context appContext = Utils.getApp().getApplicationContext();
                    Intent intent = new Intent(appContext, InMeetingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(ACTION_NEW_INCOMING_CONF);
                    intent.putExtra("subject", subject);
                    intent.putExtra("isVideo", isVideo);
                    intent.putExtra("isPush", true);
                    HCLog.e(TAG, " actionNewIncomingConf activity is do start. ");
                    appContext.startActivity(intent);
                } else {
                    Context appContext = Utils.getApp().getApplicationContext();
                    Intent intent = new Intent(appContext, InMeetingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(ACTION_NEW_INCOMING_CONF);
                    intent.putExtra("subject", subject);
                    intent.putExtra("isVideo", isVideo);
                    appContext.startActivity(intent);
                }
            }

        } else {
            Activity activity = HCActivityManager.getInstance().getCurActivity();
            joinConfType = ACTION_NEW_INCOMING_CONF;
            // Same split as above: a null current activity adds isPush=true; otherwise the intent
            // is identical.
            if (activity == null) {
                HCLog.e(TAG, " actionNewIncomingConf activity is null ");
                Context appContext = Utils.getApp().getApplicationContext();
                Intent intent = new Intent(appContext, InMeetingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(ACTION_NEW_INCOMING_CONF);
                intent.putExtra("subject", subject);
                intent.putExtra("isVideo", isVideo);
                intent.putExtra("isPush", true);
                HCLog.e(TAG, " actionNewIncomingConf activity is do start. ");
                appContext.startActivity(intent);
            } else {
                Context appContext = Utils.getApp().getApplicationContext();
                Intent intent = new Intent(appContext, InMeetingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(ACTION_NEW_INCOMING_CONF);
                intent.putExtra("subject", subject);
                intent.putExtra("isVideo", isVideo);
                appContext.startActivity(intent);
            }
        }
    }

    /**
     * Unlike actionNewIncomingConf, this makes no foreground, permission or notification check, so
     * the screen is always launched. joinConfType is set before the null check, so it changes on
     * the fallback path as well, which uses the application context and adds isPush=true.
     */
    public static void actionNewIncomingCall(String subject, boolean isVideo) {
        HCLog.i(TAG, " actionNewIncomingCall ");
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        joinConfType = ACTION_NEW_INCOMING_CALL;
        if (activity == null) {
            HCLog.e(TAG, " actionNewIncomingCall activity is null ");
            Context appContext = Utils.getApp().getApplicationContext();
            Intent intent = new Intent(appContext, InMeetingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(ACTION_NEW_INCOMING_CALL);
            intent.putExtra("subject", subject);
            intent.putExtra("isVideo", isVideo);
            intent.putExtra("isPush", true);
            appContext.startActivity(intent);
        } else {
            // The intent is built with the activity but started from its application context, so
            // FLAG_ACTIVITY_NEW_TASK is what lets the start succeed.
            Intent intent = new Intent(activity, InMeetingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(ACTION_NEW_INCOMING_CALL);
            intent.putExtra("subject", subject);
            intent.putExtra("isVideo", isVideo);
            activity.getApplicationContext().startActivity(intent);

        }
    }

    /**
     * Needs a current activity; without one it logs and returns before assigning joinConfType, so
     * nothing launches. The camera and mic booleans travel as the isOpenCamera and isOpenMic
     * extras beside confId.
     */
    public static void actionJoinConfById(String confId, boolean isOpenCamera, boolean isOpenMic) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionJoinConfById activity is null ");
            return;
        }
        joinConfType = ACTION_JOIN_BY_ID;
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_JOIN_BY_ID);
        intent.putExtra("confId", confId);
        intent.putExtra("isOpenCamera", isOpenCamera);
        intent.putExtra("isOpenMic", isOpenMic);
        activity.startActivity(intent);
    }

    /**
     * Same flow and extras as actionJoinConfById; only the action string and the joinConfType
     * value differ.
     */
    public static void actionJoinConfByVmr(String confId, boolean isOpenCamera, boolean isOpenMic) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionJoinConfByVmr activity is null ");
            return;
        }
        joinConfType = ACTION_JOIN_BY_VMR;
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_JOIN_BY_VMR);
        intent.putExtra("confId", confId);
        intent.putExtra("isOpenCamera", isOpenCamera);
        intent.putExtra("isOpenMic", isOpenMic);
        activity.startActivity(intent);
    }

    public static void actionJoinConfOneKey(String confId, String subject,
                                            boolean isVideo, boolean isAnonymous) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionJoinConfOneKey activity is null ");
            return;
        }
        // isAnonymous only changes joinConfType. The intent action is ACTION_JOIN_CONF_ONE_KEY
        // either way, and the flag is also passed as the isAnonymous extra.
        if (isAnonymous) {
            joinConfType = ACTION_ANONYMOUS_JOIN_CONF;
        } else {
            joinConfType = ACTION_JOIN_CONF_ONE_KEY;
        }

        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_JOIN_CONF_ONE_KEY);
        intent.putExtra("confId", confId);
        intent.putExtra("subject", subject);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("isAnonymous", isAnonymous);
        activity.startActivity(intent);
    }

    /**
     * confSubject is sent under the subject key, beside the video, camera and mic flags.
     */
    public static void actionStartConf(String confSubject, boolean isVideo, boolean isOpenCamera, boolean isOpenMic) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionStartConf activity is null ");
            return;
        }
        joinConfType = ACTION_START_CONF;
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_START_CONF);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("isOpenCamera", isOpenCamera);
        intent.putExtra("isOpenMic", isOpenMic);
        intent.putExtra("subject", confSubject);
        activity.startActivity(intent);
    }

    /**
     * Extras are renamed on the way: isOpenCamera goes under isVideo and phoneNumber under
     * subject, so readers of the intent must use those keys.
     */
    public static void actionStartCall(boolean isOpenCamera, String headPortraitPath, String phoneNumber) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionStartCall activity is null ");
            return;
        }
        joinConfType = ACTION_START_CALL;
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_START_CALL);
        intent.putExtra("isVideo", isOpenCamera);
        intent.putExtra("subject", phoneNumber);
        intent.putExtra("calleeHeadportraitPath", headPortraitPath);
        activity.startActivity(intent);
    }

    /**
     * The attendee list does not travel in the intent; it is put on the ConfUIConfig singleton
     * before startActivity, so it is set by the time CreateConfActivity launches. isAutoReq goes
     * under isVideo and scheduleInputNameKey under subject.
     */
    public static void actionCreateConf(boolean isAutoReq, List<HwmAttendeeInfo> list, String scheduleInputNameKey) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();

        if (activity == null) {
            HCLog.e(TAG, "actionCreateConf activity is null ");
            return;
        }
        joinConfType = ACTION_CREATE_CONF;
        Intent intent = new Intent(activity, CreateConfActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_CREATE_CONF);
        intent.putExtra("isVideo", isAutoReq);
        intent.putExtra("subject", scheduleInputNameKey);
        ConfUIConfig.getInstance().setAttendeeList(list);
        activity.startActivity(intent);
    }

    /**
     * Shares the null-activity log text of actionStartCall. The phone number is sent as ctdNumber,
     * while subject keeps its own value.
     */
    public static void actionStartCTDCall(String subject, String headPortraitPath, String phoneNumber) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null) {
            HCLog.e(TAG, "actionStartCall activity is null ");
            return;
        }
        joinConfType = ACTION_START_CTD;
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_START_CTD);
        intent.putExtra("subject", subject);
        intent.putExtra("calleeHeadportraitPath", headPortraitPath);
        intent.putExtra("ctdNumber", phoneNumber);
        activity.startActivity(intent);
    }

    /**
     * serverAddress is sent as the meetingDomain extra; confId, nickName and the mic and camera
     * flags go under keys of their own names.
     */
    public static void actionAnonymousJoinConf(String confId, String nickName, boolean isOpenMic, boolean isOpenCamera,
                                               String serverAddress) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if(activity == null){
            HCLog.e(TAG, "actionAnonymousJoinConf activity is null ");
            return;
        }
        joinConfType = ACTION_ANONYMOUS_JOIN_CONF;
        Intent intent = new Intent(activity, InMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_ANONYMOUS_JOIN_CONF);
        intent.putExtra("confId", confId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("isOpenCamera", isOpenCamera);
        intent.putExtra("isOpenMic", isOpenMic);
        intent.putExtra("meetingDomain", serverAddress);
        activity.startActivity(intent);
    }

    /**
     * Opens the AnonymousJoinConfActivity form instead of the meeting screen and passes only
     * meetingDomain. joinConfType is still set to the anonymous-join action first.
     */
    public static void actionGoAnonymousJoinConf(String serverAddress) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if(activity == null){
            HCLog.e(TAG, "actionGoAnonymousJoinConf activity is null ");
            return;
        }
        joinConfType = ACTION_ANONYMOUS_JOIN_CONF;
        Intent intent = new Intent(activity, AnonymousJoinConfActivity.class);
        intent.putExtra("meetingDomain", serverAddress);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_ANONYMOUS_JOIN_CONF);
        activity.startActivity(intent);
    }

    /**
     * Reopens InMeetingActivity through a PendingIntent built on the application context. It
     * therefore needs no current activity and, unlike the other entry points, leaves joinConfType
     * untouched.
     */
    public static void returnToConf() {
        Intent conferenceIntent = new Intent(Utils.getApp(), InMeetingActivity.class);

        conferenceIntent.setAction(ACTION_RETURN_TO_CONF);
        conferenceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is a random value from 0 to 99. PendingIntents are matched on request
        // code as well as intent, so different codes give separate one-shot PendingIntents.
        PendingIntent conferencePendingIntent = PendingIntent.getActivity(Utils.getApp(),

                new SecureRandom().nextInt(100), conferenceIntent, PendingIntent.FLAG_ONE_SHOT);
        // send throws CanceledException if the PendingIntent was cancelled; the exception is only
        // logged, and the screen is then not reopened.
        try {
            conferencePendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            HCLog.e(TAG, e.toString());
        }
    }
}
