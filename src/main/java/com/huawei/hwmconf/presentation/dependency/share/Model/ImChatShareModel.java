/*
 * Share entry that sends the invitation as plain text through the system chooser. The three
 * setters fill title, message and url, which handleShareAction joins into one body.
 */
package com.huawei.hwmconf.presentation.dependency.share.Model;

import android.content.Context;
import android.content.Intent;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmmobileconfui.R;

/**
 * Share entry that hands the invitation link (title, time, URL) to a chat app chosen by the user.
 */
public class ImChatShareModel implements IShareModel {
    private String title;
    private String url;
    private String message;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.conf_share_to_im;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return R.string.conf_share_to_im;
    }

    @Override
    public void handleShareAction(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body is the title, message and url, each on its own line. For example, "T", "M" and
        // "U" give "T\nM\nU", and a null field prints as the word null.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + message + "\n" + url);
        // The chooser appears every time, titled with the title. NEW_TASK is set on the chooser
        // because that is the intent actually started.
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
