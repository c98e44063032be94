// Stand-in for the Tencent Mars xlog logger (a native library, not served): hands each line to the implementation set.
package com.tencent.mars.xlog;

public class Log {

    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderClose();
    }

    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_ERROR = 4;

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }

    public static void d(String tag, String msg) {
        if (logImp != null) {
            logImp.log(LEVEL_DEBUG, tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logImp != null) {
            logImp.log(LEVEL_ERROR, tag, msg);
        }
    }
}
