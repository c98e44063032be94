/*
 * Supplies the notification icon and display name to the conference library through
 * IConfNotificationDifferenceHandle: the icon is the app's logo mipmap id, and the name is the
 * app_name string read through the stored Context.
 */
package com.synefen.bbdpro.ThirdParty.huaweiMetting;

import android.content.Context;

import com.synefen.bbdpro.R;
import com.huawei.hwmconf.presentation.dependency.IConfNotificationDifferenceHandle;

public class ConfNotificationDifferenceHandle implements IConfNotificationDifferenceHandle {
    private final Context context;

    public ConfNotificationDifferenceHandle(Context context) {
        this.context = context;
    }

    @Override
    public int resNotificationIcon() {
        return R.mipmap.logo;
    }

    @Override
    public String resNotificationName() {
        return context.getString(R.string.app_name);
    }
}
