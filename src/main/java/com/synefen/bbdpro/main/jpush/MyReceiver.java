/*
 * Handles JPush broadcasts by their action: registration IDs and custom messages are only logged,
 * while notifications carry a JSON extra that is parsed into Jpush. When a type "2" notification
 * arrives, its body is stored as the room ID and an EventBus event is posted. When it is opened,
 * VideoReceptionActivity starts with the body. Opening a type "1" or untyped notification reopens
 * Main_linActivity, and type "1" also posts an event.
 */
package com.synefen.bbdpro.main.jpush;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.synefen.bbdpro.activity.Main_linActivity;
import com.synefen.bbdpro.activity.VideoReceptionActivity;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.modle.Jpush;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Overwritten on every onReceive with the context of that broadcast.
     */
    private Context mContext;



    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void  onReceive(Context context, Intent intent) {
        mContext = context;
        // Each action branch below reads its values from this bundle.
        Bundle bundle = intent.getExtras();

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.e(TAG, "JPush用户注册成功接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "接受到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "接受到推送下来的通知");
            String other = bundle.getString("cn.jpush.android.EXTRA");
            Log.e("other", other);
            // The EXTRA value is JSON: JPTYPE chooses the handling and JPBODY is the payload.
            Jpush jpush = new Gson().fromJson(other, Jpush.class);           //json解析推送内容
            Log.e("other", other);
            // Notifications with no JPTYPE, or with a type other than "2", are only logged.
            if (jpush.getJPTYPE() != null ) {                                   //此判断是区分是否为后台发送上来的消息
                if (jpush.getJPTYPE().equals("2")) {                       //JPTYPE 枚举值 1 普通文本消息    2 防控指挥视频推送消息 可根据实际情况自定义扩展
                    // The body is saved as the room ID before the event goes out, so a subscriber
                    // can read it from UserInfoSp as well as from the event.
                    UserInfoSp.getInstance().setKeyRoomid(jpush.getJPBODY());
                    Log.e("jpush", jpush.getJPBODY().toString());
                    EventBus.getDefault().post(new Event("收到防控指挥视频推送", jpush.getJPBODY()));
                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.e(TAG, "用户点击打开了通知");
            String content =bundle.getString("cn.jpush.android.ALERT");
            String title =bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String other = bundle.getString("cn.jpush.android.EXTRA");
            Jpush jpush = new Gson().fromJson(other, Jpush.class);           //json解析推送内容
            if (jpush.getJPTYPE() != null ) {                                   //此判断是区分是否为后台发送上来的消息
                // Among typed notifications only "1" and "2" launch anything; other values are
                // ignored.
                if (jpush.getJPTYPE().equals("2")) {                       //JPTYPE 枚举值 1 普通文本消息    2 防控指挥视频推送消息 可根据实际情况自定义扩展
                    Intent i = new Intent(mContext, VideoReceptionActivity.class);
                    // NEW_TASK is needed because a receiver's context is not an activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("content", jpush.getJPBODY());
                    mContext.startActivity(i);
                }else if (jpush.getJPTYPE().equals("1")){

                    // The incoming broadcast intent itself is retargeted, so its JPush extras
                    // reach Main_linActivity.
                    intent.setClass(mContext, Main_linActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                    EventBus.getDefault().post(new Event("用户点击打开了通知"));

                }
            }else {

                // Untyped notifications open Main_linActivity the same way but post no event.
                intent.setClass(mContext, Main_linActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.e(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        }
    }
}
