/*
 * Groups integer codes for calls into nested classes: call type (audio 0, video 1), call state and
 * call status. The call state and call status numberings overlap and must not be mixed: 0 means
 * idle in CALL_STATE but incoming in CALL_STATUS.
 */
package com.huawei.hwmconf.sdk.constant;

public class CallConstants {

    public static class CALL_TYPE {
        /**
         * 音频呼叫：0
         */
        public static final int CALL_TYPE_AUDIO = 0;
        /**
         * 视频呼叫：1
         */
        public static final int CALL_TYPE_VIDEO = 1;
    }

    /**
     * The states run 0 to 5 in order, and CALL_STATE_BUTT = 6 equals the number of real states.
     * Insert any new state before BUTT and raise BUTT with it.
     */
    public static class CALL_STATE {
        /**
         * 空闲态["idle"]
         */
        public static final int CALL_STATE_IDLE = 0;
        /**
         * 呼入["incoming"]
         */
        public static final int CALL_STATE_IN = 1;
        /**
         * 呼出["outgoing"]
         */
        public static final int CALL_STATE_OUT = 2;
        /**
         * 通话中["talking"]
         */
        public static final int CALL_STATE_LIVE = 3;
        /**
         * 呼叫保持["hold"]
         */
        public static final int CALL_STATE_HOLD = 4;
        /**
         * 呼叫结束["end"]
         */
        public static final int CALL_STATE_END = 5;
        /**
         * ["buttcount of the enum for strNameState"]
         */
        public static final int CALL_STATE_BUTT = 6;

    }

    /**
     * Idle is 255 here, outside the 0–2 range of the active statuses. A check such as status >=
     * CALL_INCOMING therefore also counts idle as active.
     */
    public static class CALL_STATUS {
        /**
         * 呼叫空闲
         */
        public static final int CALL_IDLE = 255;
        /**
         * 呼入
         */
        public static final int CALL_INCOMING = 0;
        /**
         * 呼叫开始
         */
        public static final int CALL_START = 1;
        /**
         * 呼叫连接
         */
        public static final int CALL_CONNECTED = 2;
    }
}
