// Stand-in for the Tencent Mars xlog appender (a native library, not served): appends plain text lines to logDir/namePrefix.xlog.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Xlog implements Log.LogImp {

    private static File logFile;
    private static int minLevel;
    private static boolean consoleOpen;

    public static void appenderOpen(int level, int mode, String logDir, String cacheDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        minLevel = level;
        File dir = new File(logDir);
        dir.mkdirs();
        logFile = new File(dir, namePrefix + ".xlog");
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    @Override
    public synchronized void log(int level, String tag, String msg) {
        if (level < minLevel) {
            return;
        }
        String line = (level >= Log.LEVEL_ERROR ? "E/" : "D/") + tag + ": " + msg;
        if (consoleOpen) {
            System.out.println(line);
        }
        if (logFile == null) {
            return;
        }
        try (FileWriter w = new FileWriter(logFile, true)) {
            w.write(line + "\n");
        } catch (IOException ignored) {
            // a log line that cannot be written is dropped
        }
    }

    @Override
    public void appenderClose() {
        logFile = null;
    }
}
