/*
 * Gives the conference library a log directory: the app's external files directory from FileUtil
 * with "/log/" appended, using the Application passed to the constructor.
 */
package com.synefen.bbdpro.ThirdParty.huaweiMetting;

import android.app.Application;

import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.utils.FileUtil;

public class CustomLoggerHandle implements ILoggerHandle {
    private static final String TAG = "HCLog";
    private Application application;

    public CustomLoggerHandle(Application app){
        application = app;
    }

    @Override
    public String getLogPath() {
        return FileUtil.getExternalFilesDir(application) + "/log/";
    }
}
