// Stand-in for the Tencent IM UI kit (a vendor library not served here): the called members only.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.Collections;
import java.util.List;

/**
 * A chat screen: a title, the messages (custom ones drawn by the listener) and an input line whose
 * send control sends the typed text to the chat's peer through the message hub.
 */
public class ChatLayout extends LinearLayout {
    private final TextView title;
    private final MessageLayout messageLayout;
    private final EditText inputLayout;
    private ChatInfo chatInfo;

    public ChatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        messageLayout = new MessageLayout(context);
        inputLayout = new EditText(context);
        addView(title);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        addView(send);
    }

    private void send() {
        String text = inputLayout.getText().toString().trim();
        if (text.isEmpty() || chatInfo == null) {
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.setConversation(new TIMConversation(chatInfo.getType(), chatInfo.getId()));
        // The message is handed to TIMManager.dispatchNewMessages with no send callback and no
        // delivery result, unlike TUIKit, whose input layout sends through the conversation and
        // reports success or failure.
        TIMManager.getInstance().dispatchNewMessages(Collections.singletonList(msg));
        inputLayout.setText("");
    }

    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        title.setText(info == null ? "" : info.getChatName());
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    /**
     * Returns a plain EditText here, while TUIKit's ChatLayout hands back its own input layout
     * component.
     */
    public EditText getInputLayout() {
        return inputLayout;
    }

    public static class MessageLayout extends LinearLayout implements TIMMessageListener {
        private IOnCustomMessageDrawListener customListener;

        public MessageLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
            customListener = listener;
        }

        /** Shows each message: custom elements through the listener, text as itself, the others as their type. */
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                if (msg.getElementCount() > 0 && msg.getElement(0) instanceof TIMCustomElem && customListener != null) {
                    MessageInfo info = new MessageInfo();
                    info.setTIMMessage(msg);
                    customListener.onDraw(new ICustomMessageViewGroup() {
                        @Override
                        public void addMessageContentView(View view) {
                            addView(view);
                        }
                    }, info);
                } else if (msg.getElementCount() > 0) {
                    TextView tv = new TextView(getContext());
                    tv.setText(msg.getElement(0) instanceof TIMTextElem ? ((TIMTextElem) msg.getElement(0)).getText()
                            : String.valueOf(msg.getElement(0).getType()));
                    addView(tv);
                }
            }
            return false;
        }
    }
}
