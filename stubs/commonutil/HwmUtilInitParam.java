// Stand-in for the native common utility engine (libcommonutil, commonutil package): no native code here.
package commonutil;

public class HwmUtilInitParam {
    private String logPath;
    private String dbPath;

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

    public String getDbPath() {
        return dbPath;
    }
}
