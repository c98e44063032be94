/*
 * Groups conference integer codes into nested classes. These cover how a participant left, recall
 * reasons, client login types, conference type, mute state, media type bits, participant status
 * and conference status, plus one string key used when creating a conference.
 */
package com.huawei.hwmconf.sdk.constant;

public class ConfConstants {
    

    /**
     * The leave modes run from 0x7 to 0xA (7–10). The last three share their names with
     * RECALL_REASON but use different numbers: no stream is 0x8 here and 0 there. Convert between
     * the two by name, never by value.
     */
    public static class LEAVE_CONF_MODE {
        public static final int LEAVE_NORMAL = 0x7;
        public static final int LEAVE_OF_NOSTREAM = 0x8;
        public static final int LEAVE_OF_OUTNET = 0x9;
        public static final int LEAVE_OF_TLS_UNESTABLISH = 0xA;
    }

    public static class RECALL_REASON {
        public static final int NO_STREAM = 0;
        public static final int OUT_NET = 1;
        public static final int TLS_UNESTABLISH = 2;
    }

    public static class CLIENT_LOGIN_TYPE {
        public static final int DESKTOP = 0;
        public static final int MOBILE = 1;
        public static final int PAD = 2;
        public static final int OTHER = 3;
    }

    /**
     * 255 marks an unknown type in both CONF_TYPE and CONF_MUTE_STATE, outside their 0/1 ranges.
     */
    public static class CONF_TYPE{
        public static final int CONF_AVC = 0;
        public static final int CONF_SVC = 1;
        public static final int CONF_UNKNOWN = 255;
    }

    public static class CONF_MUTE_STATE{
        public static final int CONF_MUTE_STATE_UNMUTE = 0;
        public static final int CONF_MUTE_STATE_MUTE = 1;
        public static final int CONF_MUTE_STATE_UNKNOWN = 255;
    }

    /**
     * Each media type is a distinct power of two (1, 2, 4, 8, 16), so the values can be combined
     * as bits. For example, audio plus video is 1 | 2 = 3.
     */
    public static class CONF_MEDIA_TYPE {
        public static final int CONF_MEDIA_TYPE_AUDIO = 1;
        public static final int CONF_MEDIA_TYPE_VIDEO = 2;
        public static final int CONF_MEDIA_TYPE_HDVIDEO = 4;
        public static final int CONF_MEDIA_TYPE_TELEPRESENCE = 8;
        public static final int CONF_MEDIA_TYPE_DATA = 16;
    }

    public static class CONF_PARTICIPANT_STATUS {
        public static final int PARTICIPANT_STATUS_IN_CONF = 0;        /**< 已经入会 */
        public static final int PARTICIPANT_STATUS_CALLING = 1;        /**< 正在呼叫 */
        public static final int E_PARTICIPANT_STATUS_JOINING = 2;      /**< 正在加入 */
        public static final int PARTICIPANT_STATUS_LEAVED = 3;         /**< 会议中断开链路 */
        public static final int PARTICIPANT_STATUS_NO_EXIST = 4;      /**< 与会者状态不存在 */
        public static final int PARTICIPANT_STATUS_BUSY = 5;            /**< 忙线 */
        public static final int PARTICIPANT_STATUS_NO_ANSWER = 6;      /**< 无人应答 */
        public static final int PARTICIPANT_STATUS_REJECT = 7;        /**< 拒绝 */
        public static final int PARTICIPANT_STATUS_CALL_FAILED = 8;   /**< 呼叫失败 */
    }

    /**
     * Uses the same 0–2 and 255 numbering as CALL_STATUS and adds CONF_RECALL = 3.
     */
    public static class CONF_STATUS {
        public static final int CONF_IDLE = 255;
        public static final int CONF_INCOMING = 0;
        public static final int CONF_START = 1;
        public static final int CONF_CONNECTED = 2;
        public static final int CONF_RECALL = 3;
    }

    public static class CREATE_CONF_CONS {
        /**
         * As with ApiConstants, the string equals the field name, spelling included.
         */
        public static final String IS_DISABLE_SECURE_MESSGE = "IS_DISABLE_SECURE_MESSGE";
    }
}
