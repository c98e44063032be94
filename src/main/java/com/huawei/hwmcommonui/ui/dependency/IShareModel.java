package com.huawei.hwmcommonui.ui.dependency;

import android.content.Context;

/**
 * One entry of the share sheet: its icon, its label and what a click does.
 */
public interface IShareModel {
    int getPopupWinIconRes();

    int getPopupWinItemNameRes();

    void handleShareAction(Context context);
}
