/*
 * Opens the hybrid web container activity, passing the GHConfigModel under the config_model extra
 * and playing the enter and exit animations. A single instance is created lazily on the first
 * getInstance call.
 */
package com.huawei.hwmclink.manager;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hwmclink.R;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridActivity;
import com.huawei.hwmfoundation.utils.StringUtil;

public class GalaxyHybridManager {
    private static GalaxyHybridManager instance;

    private GalaxyHybridManager() {}

    public static GalaxyHybridManager getInstance() {
        if (instance == null) {
            instance = new GalaxyHybridManager();
        }
        return instance;
    }

    public void startH5Container(Activity callActivity, GHConfigModel configModel) {
        // A null model or an empty request URL makes the call a silent no-op.
        if (configModel == null || StringUtil.isEmpty(configModel.getRequestURL())) {
            return;
        }
        Intent intent = new Intent(callActivity, GalaxyHybridActivity.class);
        intent.putExtra("config_model", configModel);
        callActivity.startActivity(intent);
        callActivity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

}
