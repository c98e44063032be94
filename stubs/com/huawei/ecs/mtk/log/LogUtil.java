// Stand-in for the native ECS logging library (com.huawei.ecs.mtk.log): writes lines to a file.
package com.huawei.ecs.mtk.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    private static File logFile = null;
    private static long maxSize = 0;
    private static boolean consoleToo = false;

    /**
     * Lines go to path/fileName; when the file would pass maxSize bytes it is moved to
     * fileName.bak and a new one is started.
     */
    public static synchronized void initECSLog(boolean console, String path, String fileName, int maxFileSize) {
        consoleToo = console;
        File dir = new File(path);
        dir.mkdirs();
        logFile = new File(dir, fileName);
        maxSize = maxFileSize;
    }

    static synchronized void write(String level, String msg) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + " " + msg + "\n";
        if (consoleToo) {
            System.out.print(line);
        }
        if (logFile == null) {
            return;
        }
        if (maxSize > 0 && logFile.length() + line.length() > maxSize) {
            File bak = new File(logFile.getPath() + ".bak");
            bak.delete();
            logFile.renameTo(bak);
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(line);
        } catch (IOException e) {
            System.err.println("ECS log write failed: " + e.getMessage());
        }
    }
}
