// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public class LoginCorpConfig {
    private final int hasRecordPerm;
    private final int enableAiConfRecord;
    private final String sensitiveWord;

    public LoginCorpConfig(int hasRecordPerm, int enableAiConfRecord, String sensitiveWord) {
        this.hasRecordPerm = hasRecordPerm;
        this.enableAiConfRecord = enableAiConfRecord;
        this.sensitiveWord = sensitiveWord;
    }

    public int getHasRecordPerm() {
        return hasRecordPerm;
    }

    public int getEnableAiConfRecord() {
        return enableAiConfRecord;
    }

    public String getSensitiveWord() {
        return sensitiveWord;
    }
}
