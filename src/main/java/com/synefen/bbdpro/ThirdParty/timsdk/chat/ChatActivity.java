/*
 * Builds a chat screen in code from the ChatInfo extra and closes at once when that extra is
 * missing. In onCreate the message view is registered with the IM manager as a message listener;
 * onDestroy removes it again.
 */
package com.synefen.bbdpro.ThirdParty.timsdk.chat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.synefen.bbdpro.ThirdParty.timsdk.helper.ChatLayoutHelper;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/** The chat with one contact, given as the "chatInfo" extra. */
public class ChatActivity extends AppCompatActivity {
    private ChatLayout chatLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatLayout = new ChatLayout(this);
        setContentView(chatLayout);
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        // Without chat info there is nothing to show, so the screen ends before any listener is
        // added.
        if (chatInfo == null) {
            finish();
            return;
        }
        chatLayout.setChatInfo(chatInfo);
        ChatLayoutHelper.customizeChatLayout(this, chatLayout);
        TIMManager.getInstance().addMessageListener(chatLayout.getMessageLayout());
    }

    @Override
    protected void onDestroy() {
        // Removes the listener before super.onDestroy, so the IM manager stops delivering messages
        // to this screen's view.
        if (chatLayout != null) {
            TIMManager.getInstance().removeMessageListener(chatLayout.getMessageLayout());
        }
        super.onDestroy();
    }
}
