/*
 * Share option that copies its content to the clipboard and then confirms the copy with a toast,
 * taking its popup icon and name from the common UI resources. Callers set content and may set
 * toastMsg before handleShareAction runs.
 */
package com.huawei.hwmconf.presentation.dependency.share.Model;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.ClipboardUtil;
import com.mapp.hccommonui.R;

public class CopyShareModel implements IShareModel {
    /**
     * Text placed on the clipboard; it is passed to the clipboard helper unchanged.
     */
    private String content;
    private String toastMsg;

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.comui_share_to_clipboard;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return R.string.share_cloudlink_invite_copy;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    @Override
    public void handleShareAction(Context context) {
        // When toastMsg is null, it falls back to the default copy-success string. That fallback
        // is written back into the field, so later calls reuse it instead of reading the resource
        // again.
        if (toastMsg == null) {
            toastMsg = context.getResources().getString(R.string.share_cloudlink_to_copy_success_default);
        }
        ClipboardUtil.doCopy(content, context);
        ToastBuilder.getInstance().setmContextReference(context).setmText(toastMsg).showToast();
    }
}
