/*
 * Hooks custom-message rendering into a Tencent IM ChatLayout: customizeChatLayout registers a
 * CustomMessageDraw listener on the message layout, and onDraw is then called for each custom
 * message to be drawn. onDraw looks at the message's first element and, if it is a custom element,
 * parses its ext bytes as JSON into Fkvideo to read a duration. It then inflates a fresh view,
 * shows that duration, and adds the view to the parent supplied by the chat UI.
 */
package com.synefen.bbdpro.ThirdParty.timsdk.helper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.BaseApplication;
import com.synefen.bbdpro.modle.Fkvideo;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatLayoutHelper {

    private static final String TAG = "ChatLayoutHelper";
    private static AnimationDrawable animationDrawable;

    /**
     * 在ChatLayout初始化的时候调用这个方法
     */
    public static void customizeChatLayout(final Context context, ChatLayout layout) {
        //设置自定义消息渲染时的回调
        layout.getMessageLayout().setOnCustomMessageDrawListener(new CustomMessageDraw());

        layout.getInputLayout();
    }



    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, final MessageInfo messageInfo) {

            Integer time = null;
            TIMMessage timMessage = messageInfo.getTIMMessage();
            // Only element 0 is checked, so a custom element at a later index is handled like a
            // non-custom message.
            if (timMessage.getElement(0).getType() == TIMElemType.Custom){
                String s = timMessage.toString();
                TIMCustomElem timElem = (TIMCustomElem) timMessage.getElement(0);
                // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
                String data = new String(timElem.getExt());
                try {
                    Gson g = new Gson();
                    // An empty ext string makes fromJson return null; the NullPointerException
                    // from getTime is caught below, leaving time null.
                    Fkvideo fkvideo = g.fromJson(data,Fkvideo.class);
                    // time starts null in each draw, so a non-custom message or a failed parse
                    // shows no duration.
                    time = fkvideo.getTime();
                    Log.e("TIMElemType.Custom",s);
                }catch (Exception e){
                    Log.e("d",e.toString());
                }
            }

            // A new view is inflated on every draw; with a null root the XML root's layout_
            // attributes are not applied here.
            View audio = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.test_custom_message_layout1, null, false);

            TextView audio_time_tv = (TextView) audio.findViewById(R.id.audio_time_tv);
            // A time of 12 displays as 12" and a null time as an empty string.
            audio_time_tv.setText(time == null ? "" : time + "\"");
            //parent是MessageLayout内自定义消息的父布局，可以addView
            parent.addMessageContentView(audio);
            audio.setClickable(true);
            audio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
