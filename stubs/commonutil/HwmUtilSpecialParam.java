// Stand-in for the native common utility engine (libcommonutil, commonutil package): no native code here.
package commonutil;

public class HwmUtilSpecialParam {
    private String eventId;
    private String args;
    private String arg1;
    private String arg2;
    private String arg3;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getArgs() {
        return args;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }

    public String getArg3() {
        return arg3;
    }
}
