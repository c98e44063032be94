/*
 * Wraps the Mars xlog library in a single shared logger. Loading the class loads the native
 * libraries. init opens a file appender under app storage and routes Log calls to Xlog. debug and
 * error add the package-name prefix to each message and drop messages until init has run. release
 * closes the appender and turns logging off again.
 */
package com.tencent.could.component.common.utils;

import android.content.Context;

import com.tencent.could.component.common.eventreport.entry.LogUtilsConfig;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;

/**
 * 日志工具类
 */
public class LogUtil {
    static {
        // Both native libraries are loaded once, when the class is first used, before any Xlog
        // call can run.
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");
    }
    public static final String SEPARATOR_PAGE_NAME = ": ";
    public boolean isInit = false;
    public boolean isDebug = true;
    public String appPackName = "";
    public String defaultTag = "";

    private LogUtil() {
    }

    public static final class LogUtilHolder {
        /**
         * The holder idiom creates the instance on the first getInstance call, and class
         * initialization ensures only one is built.
         */
        public static final LogUtil INSTANCE = new LogUtil();
    }

    public static LogUtil getInstance() {
        return LogUtilHolder.INSTANCE;
    }

    /**
     * @param context 上下文
     * @param config  日志配置
     */
    public void init(Context context, LogUtilsConfig config) {
        isInit = true;
        defaultTag = config.getDefaultTag();
        // With dirName "a" and logFileDir "b" this gives "a/b". The same relative path is placed
        // under both internal and external app storage.
        final String preFlies = config.getDirName() + File.separator + config.getLogFileDir();
        final String logPath = context.getFilesDir() + File.separator + preFlies;
        final String catchPath = context.getExternalFilesDir(null) + File.separator + preFlies;
        // Gives a prefix such as "com.example: " that is added to each logged message.
        appPackName = context.getPackageName() + SEPARATOR_PAGE_NAME;
        Xlog.appenderOpen(Log.LEVEL_DEBUG, 0,
                logPath, catchPath,
                config.getLogFileName(), 0, "");
        // With console output off, messages reach only the appender's files.
        Xlog.setConsoleLogOpen(false);
        // Must come after appenderOpen so that Log.d and Log.e go to the opened appender.
        Log.setLogImp(new Xlog());
    }

    public void release() {
        Log.appenderClose();
        // After this, debug and error return silently until init is called again.
        isInit = false;
    }

    /**
     * Log isDebug
     */
    public void setConsoleLogOpen(boolean isDebug) {
        this.isDebug = isDebug;
    }


    public void debug(String tag, String msg) {
        if (!isInit) {
            return;
        }

        Log.d(tag, appPackName + msg);
    }

    public void debug(String msg) {
        debug(defaultTag, msg);
    }

    public void error(String tag, String msg) {
        if (!isInit) {
            return;
        }

        Log.e(tag, appPackName + msg);

    }

    public void error(String msg) {
        error(defaultTag, msg);
    }

}
