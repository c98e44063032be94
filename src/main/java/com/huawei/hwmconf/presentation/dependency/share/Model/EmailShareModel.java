/*
 * Mail entry of the share popup. The popup shows its icon and name resources, and
 * handleShareAction sends the title and content set beforehand. The setters must run first,
 * because fields left unset go out as null extras.
 */
package com.huawei.hwmconf.presentation.dependency.share.Model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmmobileconfui.R;

/**
 * Share entry that opens a mail app with the invitation as subject and body.
 */
public class EmailShareModel implements IShareModel {
    private String title;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.conf_share_to_email;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return R.string.conf_share_to_email;
    }

    @Override
    public void handleShareAction(Context context) {
        // An empty mailto: URI leaves the recipients to the user. ACTION_SENDTO offers only apps
        // that handle that scheme, and NEW_TASK lets a Context that is not an Activity start it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
