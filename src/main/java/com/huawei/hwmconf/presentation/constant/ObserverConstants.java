/*
 * Defines six-digit int event codes whose leading digit gives the group. 1xxxxx covers share start
 * and stop, 2xxxxx the DATA stream and its fragment, 3xxxxx the BFCP stream and its fragment,
 * 4xxxxx the video fragment, attendees and local or remote views, and 9xxxxx the toolbar and
 * orientation listener. Within a group the last digits count up from 1. Every value in the file is
 * distinct, so a single switch over them has no duplicate case labels.
 */
package com.huawei.hwmconf.presentation.constant;

/**
 * Holds only constants. A new code should take the next free number in its group; for example, the
 * next video code after 400012 is 400013.
 */
public class ObserverConstants {

    /** 共享开始 */
    public static final int CONF_START_SHARE = 100001;
    /** 共享结束 */
    public static final int CONF_STOP_SHARE = 100002;

    /** DATA码流开始 */
    public static final int CONF_START_DATA = 200001;
    /** DATA码流接收 */
    public static final int CONF_RECV_DATA = 200002;
    /** DATA码流结束 */
    public static final int CONF_STOP_DATA = 200003;
    /** CONF_DATA_FRAGMENT_SHOW_VIEW */
    public static final int CONF_DATA_FRAGMENT_SHOW_VIEW = 200004;
    /** CONF_DATA_FRAGMENT_HIDE_VIEW */
    public static final int CONF_DATA_FRAGMENT_HIDE_VIEW = 200005;
    /** CONF_DATA_FRAGMENT_REMOVE_VIEW */
    public static final int CONF_DATA_FRAGMENT_REMOVE_VIEW = 200006;
    /** CONF_DATA_ANNOT_STATE_CHANGE */
    public static final int CONF_DATA_ANNOT_STATE_CHANGE = 200007;
    /** CONF_DATA_PAGE_SIZE_CHANGE */
    public static final int CONF_DATA_PAGE_SIZE_CHANGE = 200008;
    /** CONF_DATA_AS_COMPONENT_LOADED */
    public static final int CONF_DATA_AS_COMPONENT_LOADED = 200009;

    /** BFCP码流开始 */
    public static final int CONF_START_BFCP = 300001;
    /** BFCP码流接收 */
    public static final int CONF_RECV_BFCP = 300002;
    /** BFCP码流结束 */
    public static final int CONF_STOP_BFCP = 300003;
    /** BFCP_FRAGMENT_SHOW_VIEW */
    public static final int CONF_BFCP_FRAGMENT_SHOW_VIEW = 300004;
    /** BFCP_FRAGMENT_HIDE_VIEW */
    public static final int CONF_BFCP_FRAGMENT_HIDE_VIEW = 300005;

    /** 视频Fragment完全隐藏 */
    public static final int CONF_VIDEO_FRAGMENT_REMOVE_VIEW = 400001;
    /** 更新视频Fragment主视频成员 */
    public static final int CONF_VIDEO_FRAGMENT_UPDATE_NAME = 400002;
    /** 更新视频Fragment发言人 */
    public static final int CONF_VIDEO_FRAGMENT_SPEAKER_CHANGED = 400003;
    /** 刷新本地视频View */
    public static final int CONF_REFRESH_LOCAL_VIEW = 400004;
    /** 刷新远端视频View */
    public static final int CONF_REFRESH_REMOTE_VIEW = 400005;
    /** 刷新与会人列表 */
    public static final int CONF_UPDATE_ONLINE_ATTENDEE = 400006;
    /** 更新视频Fragment出现的人员 */
    public static final int CONF_UPDATE_ATTENDEE = 400007;
    // on conference connected
    public static final int CONF_ON_CONF_CONNECTED = 400008;
    /** 1920/1080会议过程中清流会议设置为观看或广播 */
    public static final int CONF_SET_ATTENDEE = 400009;

    /** TOOLBAR STATE CHANGED */
    public static final int CONF_TOOLBAR_VISIBILITY_CHANGED = 900001;
    /** TOOLBAR SHOW OR HIDE */
    public static final int CONF_TOOLBAR_SHOW_OR_HIDE = 900002;
    /** CONF_ENABLE_ORIENTATION_LISTENER */
    public static final int CONF_ENABLE_ORIENTATION_LISTENER = 900003;

    /** SVC广播关闭、观看关闭 */
    public static final int CONF_SVC_WATCH_IND_NOTIFY = 400010;
    /**
     * These continue the 4xxxxx run after 400010, even though they are written after the 9xxxxx
     * group. The number, not the position, places them in the video group.
     */
    public static final int CONF_HANDLE_WATCH = 400011;
    public static final int CONF_SHOW_VIDEO_FRAME = 400012;
}
