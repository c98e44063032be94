/*
 * Immutable settings for LogUtil: a default tag and three path parts that name its log files. All
 * four are final and set once by the constructor, which checks nothing, so null or empty parts
 * pass straight through.
 */
package com.tencent.could.component.common.eventreport.entry;

/**
 * Where LogUtil writes: files/dirName/logFileDir/logFileName*.
 */
public class LogUtilsConfig {
    private final String defaultTag;
    private final String dirName;
    private final String logFileDir;
    private final String logFileName;

    public LogUtilsConfig(String defaultTag, String dirName, String logFileDir, String logFileName) {
        this.defaultTag = defaultTag;
        this.dirName = dirName;
        this.logFileDir = logFileDir;
        this.logFileName = logFileName;
    }

    public String getDefaultTag() {
        return defaultTag;
    }

    public String getDirName() {
        return dirName;
    }

    public String getLogFileDir() {
        return logFileDir;
    }

    public String getLogFileName() {
        return logFileName;
    }
}
