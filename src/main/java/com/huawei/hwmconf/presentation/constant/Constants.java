/*
 * Holds compile-time constants for the conference screens. They come in three kinds: int codes
 * grouped by topic in nested classes, string keys whose text matches their own field names, and
 * one enum that pairs a string name with an int code and a description. Nothing here holds
 * changing state, and the only behaviour is the enum's three getters. Static final primitives and
 * strings are inlined into callers when they compile, so after changing a value every class that
 * uses it must be recompiled.
 */
package com.huawei.hwmconf.presentation.constant;

/**
 * Each nested class is its own namespace, so one number can mean different things in different
 * groups. For example, 1 is CONF_VIDEO in CONF_TYPE but DATA in ViewType.
 */
public class Constants {

    public final static String NETWORK_NUMBER_PREFIX = "+99";

    public static final String CONF_IS_FIRST_USE = "conf_is_first_use";
    public static final String SELECT_FAILED_NUMBER = "M0T0";

    public static class CONF_TYPE {
        public static final int CONF_AUDIO = 0;
        public static final int CONF_VIDEO = 1;
    }

    /**
     * Large mode is 0, divide mode is 1 and secondary flow mode is 2. The lines are not in numeric
     * order, so go by the values, not their position.
     */
    public static final int MULTI_STREAM_DIVIDE_MODE = 1;
    public static final int MULTI_STREAM_SECONDARY_FLOW_MODE = 2;
    public static final int MULTI_STREAM_LARGE_MODE = 0;

    /**
     * These do not line up with CONF_FRAGMENT_TYPE: DATA is 1 here but 0 there, and BFCP is 2 here
     * but 1 there. Map between the two by name, never by passing one number on as the other.
     */
    public static class ViewType {
        public static final int VIDEO = 0;
        public static final int DATA = 1;
        public static final int BFCP = 2;
    }

    public static class CONF_FRAGMENT_TYPE {
        public static final int CONF_FRAGMENT_DATA = 0;
        public static final int CONF_FRAGMENT_BFCP = 1;
        public static final int CONF_FRAGMENT_LARGE = 2;
        public static final int CONF_FRAGMENT_GALLERY = 3;
    }

    public static class CONF_LIST_ITEM_TYPE {
        public static final int ITEM_TYPE_TITLE = 0;
        public static final int ITEM_TYPE_CONTENT = 1;
    }

    /**
     * Five distinct levels from 0 to 4. A new level needs a value not already used in this group.
     */
    public static class CONF_BOTTOM_TIPS_LEVEL {
        public static final int INIT_POP_LEVEL = 0;
        public static final int CALL_TIPS_LEVEL = 1;
        public static final int MIC_MUTE_LEVEL = 2;
        public static final int HAND_UP_LEVEL = 3;
        public static final int RECALL_LEVEL = 4;
    }

    public static class CONF_WATCH_MODE {
        public static final int WATCH_MODE_VOICE_CONTROL = 0;
        public static final int WATCH_MODE_WATCH = 1;
        public static final int WATCH_MODE_BROADCAST = 2;
    }

    /**
     * These codes start at 7, not 0. LEAVE_NORMAL is 7, and the three abnormal exits are 8, 9 and
     * 10.
     */
    public static class LEAVE_CONF_MODE {
        public static final int LEAVE_NORMAL = 7;
        public static final int LEAVE_OF_NOSTREAM = 8;
        public static final int LEAVE_OF_OUTNET = 9;
        public static final int LEAVE_OF_TLS_UNESTABLISH = 10;
    }

    //0:正常呼叫会议，1:重试因流量不够退出的会议，2:重试因外网退出的会议
    public static class INVITE_CONF_MODE {
        /**
         * Each retry code equals the matching LEAVE_CONF_MODE code minus 7: no stream 8 gives 1,
         * out net 9 gives 2, TLS unestablished 10 gives 3. INVITE_NORMAL 0 does not follow this,
         * since LEAVE_NORMAL is 7. Nothing in this file converts one set into the other.
         */
        public static final int INVITE_NORMAL = 0;
        public static final int INVITE_RETRY_OF_NOSTREAM = 1;
        public static final int INVITE_RETRY_OF_OUTNET = 2;
        public static final int INVITE_RETRY_OF_TLS_UNESTABLISH = 3;
    }

    /**
     * Two distinct codes, 115 and 116. A further code in this series needs a value neither of them
     * uses.
     */
    public final static int REQUEST_MEDIA_PROJECTION = 115;
    public final static int REQUEST_WELINK_CONTACT = 116;

    public final static String DOMAINIPPAIR = "domainippair";
    //清流会议
    public final static String SVC_LOCK_WATCH = "SVC_LOCK_WATCH";
    /**
     * Like SVC_LOCK_WATCH, each of these strings is its own field name, so the three values are
     * all different.
     */
    public final static String SVC_UNLOCK_WATCH = "SVC_UNLOCK_WATCH";
    public final static String SVC_BROAD_CAST = "SVC_BROAD_CAST";

    /**
     * The number 4, held in one place so that each use shares the same value.
     */
    public static final int MULTI_VEDIO_MAX_NUM = 4;

    public static class CONF_ID_TYPE {
        /**
         * Each value is the text of its own field name. Compare them with equals, since string
         * content is what tells them apart.
         */
        public static final String PRIVATE_CONF_ID = "PRIVATE_CONF_ID";
        public static final String PERSONAL_CONF_ID = "PERSONAL_CONF_ID";
        public static final String RANDOM_CONF_ID = "RANDOM_CONF_ID";
    }

    //加入会议 0:会议引导页面进会，1:一键入会，2:会议列表点击查看详情进入会议，3:会议ID入会, 4:匿名入会
    public static class JOIN_CONF_TYPE {
        public static final int JOIN_CONF_BY_CONF_INCOMING = 0;
        public static final int JOIN_CONF_BY_ONE_KEY = 1;
        public static final int JOIN_CONF_BY_CONFDETAIL = 2;
        public static final int JOIN_CONF_BY_ID = 3;
        public static final int JOIN_CONF_BY_ANONYMOUS = 4;
        public static final int JOIN_CONF_BY_CREATE = 5;
    }

    //电话状态
    public static class PHONE_STATE {
        /**
         * Four states numbered 0 to 3 in the order idle, ringing, off hook, outgoing.
         */
        public static final int PHONE_STATE_IDLE = 0; // 未调用状态
        public static final int PHONE_STATE_RINGING = 1; // 振铃状
        public static final int PHONE_STATE_OFFHOOK = 2; // 通话状
        public static final int PHONE_STATE_OUTGOING = 3;// 正在发送
    }

    //号码类型定义
    public static class OTHER_NUMBER_TYPE {
        /**
         * OTHER and OTHER_2 carry the same comment but have different values, 3 and 4, so the code
         * treats them as two separate types.
         */
        public static final int OTHER_NUMBER_TYPE_MOBILE = 0; // 电话
        public static final int OTHER_NUMBER_TYPE_HOME = 1;   // 家庭电话
        public static final int OTHER_NUMBER_TYPE_OFFICE = 2; // 单位电话
        public static final int OTHER_NUMBER_TYPE_OTHER = 3;  // 自定义电话
        public static final int OTHER_NUMBER_TYPE_OTHER_2 = 4;// 自定义电话
        public static final int OTHER_NUMBER_TYPE_SHORT = 5;  // 短号
        public static final int OTHER_NUMBER_TYPE_IP_PHONE = 6;  // IP电话
    }

    public static class ADD_TYPE {
        /**
         * The text of each value matches its field name, so CONTACT, SHARE and QRCODE are three
         * distinct strings.
         */
        public static final String CONTACT = "CONTACT";
        public static final String SHARE = "SHARE";
        public static final String QRCODE = "QRCODE";
    }

    public static class MORE_TYPE {
        /**
         * Edit, share and cancel keys, where each value is the text of its own field name.
         */
        public static final String EDIT_CONF = "EDIT_CONF";
        public static final String SHARE_CONF = "SHARE_CONF";
        public static final String CANCEL_CONF = "CANCEL_CONF";
    }

    public enum PERMIT_CALL_TYPE {
        /**
         * The codes are 0, 2 and 3, with no 1. Read them through getCallTypeCode(), because
         * ordinal() gives 0, 1 and 2 and differs for the last two constants.
         */
        PERMIT_EVERYONE("PERMIT_EVERYONE", 0, "允许所有人入会"), //PERMIT_EVERYONE 0
        PERMIT_ENTERPRISE_USER("PERMIT_ENTERPRISE_USER", 2, "仅允许企业内人员入会"), //PERMIT_ENTERPRISE_USER 2
        PERMIT_INVITED_USER("PERMIT_INVITED_USER", 3, "仅允许会议邀请人员入会"); //PERMIT_INVITED_USER 3

        /**
         * Set once by the constructor. In each constant callType holds the same text as name();
         * for example, PERMIT_EVERYONE.getCallType() returns "PERMIT_EVERYONE".
         */
        String callType;
        int callTypeCode;
        String desc;

        /**
         * Enum constructors are implicitly private, so only the three constants above ever exist.
         */
        PERMIT_CALL_TYPE(String callType, int callTypeCode, String desc) {
            this.callType = callType;
            this.callTypeCode = callTypeCode;
            this.desc = desc;
        }

        public String getCallType() {
            return callType;
        }

        public int getCallTypeCode() {
            return callTypeCode;
        }

        public String getDesc() {
            return desc;
        }
    }

    /** 会控操作 */
    public static class CONF_CONTROL_TYPE {
        //语音激励、观看、广播
        public static final String CONF_CONTROL_BROADCAST = "CONF_CONTROL_BROADCAST";
        /**
         * Most actions come as a pair of strings, such as broadcast and cancel or watch and
         * cancel. The text of every value matches its field name, so the values stay unique as
         * long as the field names do.
         */
        public static final String CONF_CONTROL_CANCEL_BROADCAST = "CONF_CONTROL_CANCEL_BROADCAST";
        public static final String CONF_CONTROL_WATCH = "CONF_CONTROL_WATCH";
        public static final String CONF_CONTROL_CANCEL_WATCH = "CONF_CONTROL_CANCEL_WATCH";

        //静音、取消静音
        public static final String CONF_CONTROL_MUTE = "CONF_CONTROL_MUTE";
        public static final String CONF_CONTROL_UNMUTE = "CONF_CONTROL_UNMUTE";

        /**
         * These act on the whole conference, while CONF_CONTROL_MUTE and CONF_CONTROL_UNMUTE above
         * are separate keys.
         */
        public static final String CONF_CONTROL_ALL_MUTE = "CONF_CONTROL_ALL_MUTE";
        public static final String CONF_CONTROL_CANCEL_ALL_MUTE = "CONF_CONTROL_CANCEL_ALL_MUTE";

        public static final String CONF_CONTROL_OPEN_HOWL_DITECT = "CONF_CONTROL_OPEN_HOWL_DITECT";
        public static final String CONF_CONTROL_CLOSE_HOWL_DITECT = "CONF_CONTROL_CLOSE_HOWL_DITECT";

        //录制
        public static final String CONF_CONTROL_OPEN_RECORD = "CONF_CONTROL_OPEN_RECORD";
        public static final String CONF_CONTROL_CLOSE_RECORD = "CONF_CONTROL_CLOSE_RECORD";

        //锁会议、解锁
        public static final String CONF_CONTROL_LOCK = "CONF_CONTROL_LOCK";
        public static final String CONF_CONTROL_UNLOCK = "CONF_CONTROL_UNLOCK";

        public static final String CONF_CONTROL_REQUEST_CHAIRMAN = "CONF_CONTROL_REQUEST_CHAIRMAN";
        public static final String CONF_CONTROL_RELEASE_CHAIRMAN = "CONF_CONTROL_RELEASE_CHAIRMAN";

        public static final String CONF_CONTROL_CALL_OTHER_NUMBER = "CONF_CONTROL_CALL_OTHER_NUMBER";
        public static final String CONF_CONTROL_CHANGE_NICK_NAME = "CONF_CONTROL_CHANGE_NICK_NAME";
        //会议呼入默认召回自己
        public static final String CONF_CONTROL_RECALL = "CONF_CONTROL_RECALL";
        //传递主持人
        public static final String CONF_CONTROL_TRANSFER_CHAIRMAN = "CONF_CONTROL_TRANSFER_CHAIRMAN";

        //禁止、恢复人员麦克风静音
        public static final String CONF_CONTROL_FORBID_ATTENDEE_UNMUTE = "CONF_CONTROL_FORBID_ATTENDEE_UNMUTE";
        public static final String CONF_CONTROL_ALLOW_ATTENDEE_UNMUTE = "CONF_CONTROL_ALLOW_ATTENDEE_UNMUTE";
        //会议反馈
        public static final String CONF_FEEDBACK = "CONF_FEEDBACK";
        //举手
        public static final String CONF_CONTROL_RAISE_HANDS = "CONF_CONTROL_RAISE_HANDS";
        public static final String CONF_CONTROL_PUT_DOWN_HANDS = "CONF_CONTROL_PUT_DOWN_HANDS";

        /**
         * Stands alone with no paired key, unlike most actions in this class.
         */
        public static final String CONF_CONTROL_HANG_UP = "CONF_CONTROL_HANG_UP";
    }

    public static class CALL_CONTROL_TYPE {
        //美颜，人像框
        public static final String CALL_CONTROL_OPEN_BEAUTY = "CALL_CONTROL_OPEN_BEAUTY";
        public static final String CALL_CONTROL_CLOSE_BEAUTY = "CALL_CONTROL_CLOSE_BEAUTY";

        public static final String CALL_CONTROL_OPEN_PIP = "CALL_CONTROL_OPEN_PIP";
        public static final String CALL_CONTROL_CLOSE_PIP = "CALL_CONTROL_CLOSE_PIP";

        public static final String CALL_CONTROL_VIDEO_TO_AUDIO = "CALL_CONTROL_VIDEO_TO_AUDIO";
        public static final String CALL_CONTROL_AUDIO_TO_VIDEO = "CALL_CONTROL_AUDIO_TO_VIDEO";

        public static final String CALL_SWITCH_CAMERA = "CALL_SWITCH_CAMERA";

        public static final String CALL_OPEN_DIALPAD  = "CALL_OPEN_DIALPAD";
    }

}
