/*
 * Share option whose handleShareAction passes content to the message-share helper and also copies
 * the same text to the clipboard. The icon and name resources make it show as the SMS invite
 * entry, and content should be set through setContent beforehand.
 */
package com.huawei.hwmconf.presentation.dependency.share.Model;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.utils.ClipboardUtil;
import com.huawei.hwmcommonui.utils.ShareUtil;
import com.mapp.hccommonui.R;

public class SmsShareModel implements IShareModel {
    private String content;

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.comui_share_to_msg;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return R.string.share_cloudlink_invite_sms;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void handleShareAction(Context context) {
        ShareUtil.shareToMessage(content, context);
        // The same content is copied after the message share starts, so the text is on the
        // clipboard as well.
        ClipboardUtil.doCopy(content, context);
    }
}
