// Stand-in for the native data-conference engine (com.huawei.meeting): hands the engine's log
// lines to the app's listener.
package com.huawei.meeting;

public class TupLogUtil {
    private static final TupLogUtil INSTANCE = new TupLogUtil();
    private OnLogPrintUIListener listener;

    public static TupLogUtil getInstance() {
        return INSTANCE;
    }

    public void setLogPrintListener(OnLogPrintUIListener listener) {
        this.listener = listener;
    }

    public void print(String level, String tag, String log) {
        OnLogPrintUIListener l = listener;
        if (l == null) {
            return;
        }
        if ("e".equals(level)) {
            l.e(tag, log);
        } else if ("w".equals(level)) {
            l.w(tag, log);
        } else if ("d".equals(level)) {
            l.d(tag, log);
        } else {
            l.i(tag, log);
        }
    }
}
