package com.huawei.cloudlink.applicationDI;

import android.app.Application;

import com.huawei.hwmfoundation.depency.ILoggerHandle;

import java.io.File;

/**
 * Default log location of the SDK: the "log" folder in the app's files. The path ends with a
 * separator, since callers append file names to it.
 */
public class LoggerHandle implements ILoggerHandle {
    private final String logPath;

    public LoggerHandle(Application application) {
        File dir = new File(application.getFilesDir(), "log");
        dir.mkdirs();
        logPath = dir.getAbsolutePath() + File.separator;
    }

    @Override
    public String getLogPath() {
        return logPath;
    }
}
