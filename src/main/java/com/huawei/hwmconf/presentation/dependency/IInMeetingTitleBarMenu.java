package com.huawei.hwmconf.presentation.dependency;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Customization point: extra views appended to the in-meeting title bar.
 */
public interface IInMeetingTitleBarMenu {
    List<View> getOtherExtMenu(Context context);
}
