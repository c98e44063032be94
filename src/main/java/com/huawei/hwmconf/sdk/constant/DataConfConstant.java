/*
 * Collects data-conference codes. It defines three UI message IDs (100001–100003), four pen colors
 * as packed 32-bit values, small color indices, and nested code sets for annotation control, share
 * tokens, app-share state and type, token operations, share-data state and data-conference join
 * results.
 */
package com.huawei.hwmconf.sdk.constant;

public class DataConfConstant {
    /**
     * 更新数据show
     */
    public static final int UPDATE_SHARE_VIEW = 100001;
    /**
     * 挂会
     */
    public static final int DATACONF_NOTIFY_CLOSECALL = 100002;
    /**
     * datasession共享状态
     */
    public static final int DATACONF_SHARE_SESSION = 100003;

    /** 颜色定义 */
    public static final int PEN_COLOR_RED = 0xF34B4BFF;

    /**
     * Like PEN_COLOR_RED above, each pen color packs three color bytes followed by FF in the low
     * byte. Red's high byte is above 0x7F, so as a Java int PEN_COLOR_RED is negative.
     */
    public static final int PEN_COLOR_GREEN = 0x6ECE7EFF;

    public static final int PEN_COLOR_BLUE = 0x0D94FFFF;

    public static final int PEN_COLOR_BLACK = 0x222222FF;

    /**
     * The COLOR_* values are indices 0–3, not packed colors. Black is 0 here, while the PEN_COLOR
     * constants hold full color words.
     */
    public static final int COLOR_RED = 1;

    public static final int COLOR_GREEN = 2;

    public static final int COLOR_BLUE = 3;

    public static final int COLOR_BLACK = 0;

    /**
     * Fields in these interfaces are implicitly public static final, the same as the explicit ones
     * in the classes.
     */
    public interface ANNOT_CONTROL_MSG {
        int ANNOT_EXIT = 0;
        int ANNOT_PEN = 1;
        int ANNOT_COLOR = 2;
        int ANNOT_ERASE = 3;
        int ANNOT_EMPTY = 4;
    }

    /**
     * -1 marks an unknown token, outside the 0–2 range of the real token types.
     */
    public interface TOKEN_TYPE {
        int AUX_SHARE_TOKEN = 0;
        int DATA_SHARE_TOKEN = 1;
        int WB_SHARE_TOKEN = 2;
        int UNKNOWN_TOKEN = -1;
    }

    public interface AS_STATE {
        int AS_STATE_NULL = 0;
        int AS_STATE_VIEW = 1;
        int AS_STATE_START = 2;
        int AS_STATE_PAUSE = 3;
    }

    public interface AS_SHARING_TYPE {
        int AS_SHARINGTYPE_DESKTOP = 0;
        int AS_SHARINGTYPE_APP = 1;
    }

    /**
     * These codes start at 2; this class defines no operation codes 0 or 1.
     */
    public interface TOKEN_OPER_MSG {
        int TOKEN_OWNER_IND_MSG = 2;  /* 占用令牌 */
        int TOKEN_RELEASE_IND_MSG = 3;  /* 释放令牌通知 */
    }

    /**
     * 数据会议状态：
     *  1-开始共享
     *  2-收到共享
     *  3-共享暂停
     *  4-共享停止
     */
    public interface SHARE_DATA_STATE {
        int SHARE_DATA_START = 1;
        int SHARE_DATA_RECV = 2;
        int SHARE_DATA_PAUSE = 3;
        int SHARE_DATA_STOP = 4;
    }

    /**
     * Codes 0–4 are local outcomes. The others, 102 to 136, are not contiguous and are not listed
     * in order (131 comes before 126), so don't treat them as a range.
     */
    public final class DATA_CONF_JOIN_RESULT {
        public static final int DEFAULT_ERR = 0;
        public static final int GET_CONF_PARAM_ERR = 1;
        public static final int PING_ERR = 2;
        public static final int CONF_LEAVE = 3;
        public static final int CONF_END = 4;
        public static final int AUTH_OUTTIME_ERR = 131;
        public static final int AUTH_ERR = 126;
        public static final int AUTH_LICENSE_OUTTIME_ERR = 136;
        public static final int CONNECT_SEVICE_ERR = 108;
        public static final int NETWORK_ERR = 102;
    }
}
