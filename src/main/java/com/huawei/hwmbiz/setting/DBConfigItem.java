/*
 * Each constant ties a storage key string to a typed default, wrapped in DefaultDataModel, plus a
 * description. Callers fetch the key with getKey and the default with the typed getter that
 * matches how the default was built. The getter casts the stored value, so a mismatch fails at run
 * time. For example, IS_OPEN_SHOCK.getDefaultBoolean() returns false, while calling
 * getDefaultInt() on it raises ClassCastException.
 */
package com.huawei.hwmbiz.setting;

/**
 * 记录 DBConfig 的key 和 默认值
 */
public enum DBConfigItem {
    /**
     * These local device switches use boolean defaults and are read with getDefaultBoolean.
     */
    IS_OPEN_SHOCK("isOpenShock", new DefaultDataModel<>(false), "来电振动开关"),
    IS_CALL_COMMING_RING("isCallCommingRing", new DefaultDataModel<>(true), "来电铃声开关"),
    IS_AUTO_ACCEPT("isAutoAcceptConf", new DefaultDataModel<>(false), "自动接听开关"),
    IS_HOWL_AUTO_MUTE("enableDeviceHowlDetection", new DefaultDataModel<>(true), "啸叫自动静音开关"),
    IS_AUTO_COLLECTION_LOG("is_auto_collection_log", new DefaultDataModel<>(true),
            "自动收集日志授权（企业级）"),
    IS_AUTO_COLLECTION_LOG_USER("is_auto_collection_log_user", new DefaultDataModel<>(true),
            "自动收集日志授权（用户级）"),
    HAS_SERVER_COLLECTED_LOG("has_server_collected_log", new DefaultDataModel<>(true),
            "服务器是否收集过日志"),
    /**
     * Integer default 0, read with getDefaultInt.
     */
    AUTO_START_SKIP_TIMES("auto_start_skip_times", new DefaultDataModel<>(0), ""),
    HAS_AUTO_START_SET("has_auto_start_set", new DefaultDataModel<>(false), ""),
    IS_RECEIVE_MOBILE_MESSAGE("is_receive_mobile_message", new DefaultDataModel<>(true), "移动端收到新消息时是否推送提醒开关"),

    // ------ 呼叫相关 ------
    CALL_TYPE("callType", new DefaultDataModel<>(0), "呼叫类型"),
    /**
     * String defaults such as "" are read with getDefaultString.
     */
    CALLBACK_NUMBER("callBackNum", new DefaultDataModel<>(""), "回呼号码"),
    CALLBACK_COUNTRY("country", new DefaultDataModel<>(""), "回呼号码所属国家"),
    CALLBACK_NUMBER_LIST("callBackNumList", new DefaultDataModel<>(""), "回呼号码列表"),
    /**
     * Keys from here on use the dotted "Device..." form. Defaults mix booleans, ints and strings,
     * so check each constant's type before choosing a getter.
     */
    IS_SECURITY_HINTS_SHOW("Device.UICfg.IM.enableISH", new DefaultDataModel<>(false), "安全提示开关"),
    SECURITY_CHINESE_HINTS("Device.UICfg.IM.chineseISH", new DefaultDataModel<>(""), "安全提示中文信息"),
    SECURITY_ENGLISH_HINTS("Device.UICfg.IM.englishISH", new DefaultDataModel<>(""), "安全提示英文信息"),
    IS_ENABLE_SET_FONT("Device.UICfg.IM.setFont", new DefaultDataModel<>(true), "设置字体开关"),
    /**
     * Although it is a flag, this uses int 1, not a boolean, so it must be read with
     * getDefaultInt, as must the other 0/1 flags below.
     */
    IS_STG_DISABLE_SEND_FILE("Device.UICfg.IM.stgDisableSendFile", new DefaultDataModel<>(1), "STG下禁止发送文件"),
    CONF_REFRESH_INTERVAL_TIME("Device.UICfg.Call.ConfRefreshTime", new DefaultDataModel<>(15), "会议信息刷新间隔"),
    IS_MULTI_STREAM("Device.UICfg.Call.isMultiStream", new DefaultDataModel<>(1), "是否多流会议"),
    IS_ENABLE_DOC_SHARE("Device.UICfg.Conf.EnableDocShare", new DefaultDataModel<>(0), "是否支持文档共享"),
    IS_PERSONAL_MANAGEMENT_PLATFORM_SHOW("Device.UICfg.FunctionConfig.PersonalManagementPlatform", new DefaultDataModel<>(1), "是否显示个人管理平台入口"),
    /**
     * Default is a non-empty URL string, while the other-languages entry defaults to "".
     */
    CHINESE_HELP_URL("Device.UICfg.FunctionConfig.ChineseHelpUrl", new DefaultDataModel<>(
            "http://support.huawei.com/onlinetoolweb/cninfo_enterprise/zh/helpcenter/index.html"), "中文帮助地址"),
    OTHER_LANGUAGES_HELP_URL("Device.UICfg.FunctionConfig.OtherLanguagesHelpUrl", new DefaultDataModel<>(""), "其他语言帮助地址"),
    CREAT_MEETING_PASSWORD_TYPE("Device.UICfg.Conf.CreateMeetingPassword", new DefaultDataModel<>(1), ""),
    IS_ENABLE_CTD_CALL("Device.UICfg.PC.CTD.callback.flag", new DefaultDataModel<>(1), "CTD回呼设置入口开关"),
    BOARD_QR_MODE("Device.UICfg.Conf.BoardQRMode", new DefaultDataModel<>(0), "大屏二维码模式"),
    BOARD_QR_SCHEME("Device.UICfg.Conf.BoardQRScheme", new DefaultDataModel<>(""), "大屏二维码scheme"),
    GROUP_NUMBER_LIMIT("Device.UICfg.IM.groupNumberLimit", new DefaultDataModel<>(200), "最大群组个数"),
    MEETING_NUMBER_LIMIT("Device.UICfg.Conf.meetingNumberLimit", new DefaultDataModel<>(500), "最大会议人数"),
    IS_COLLECT_MEDIA_LOG("Device.UICfg.Conf.MeidaLogCollect", new DefaultDataModel<>(0), "会议日志上传开关"),
    START_SHARE_BFCP("Device.ComCfg.Conf.Svc.StartShareBfcp", new DefaultDataModel<>(0), "移动端是否开启共享"),
    IS_ENABLE_EXPERIENCE_CONF("Device.ComCfg.Conf.Svc.IsEnableExperieceConf", new DefaultDataModel<>(0), "体验会议开关"),
    /**
     * Although the default is made of digits, it is a String, so getDefaultInt would fail and
     * getDefaultString is required.
     */
    EXPERIENCE_CONF_ID("Device.ComCfg.Conf.Svc.Conf.ExperienceConfID", new DefaultDataModel<>("918918918")
            ,"体验会议ID"),
    SCREAM_DETECTION("Device.ComCfg.Conf.Svc.ScreamDetection", new DefaultDataModel<>(1), "是否开启啸叫检测"),
    /**
     * Integer default 2. According to its description, -1 means no limit.
     */
    EXPERIENCE_CONF_IIMES("Device.ComCfg.Conf.Svc.Conf.ExperienceConfTimes", new DefaultDataModel<>(2), "体验会议次数(不限次数填-1)"),
    IS_ENABLE_HISTORY_CONF_LIST("Device.ComCfg.Conf.Svc.IsEnableHistoryConfList", new DefaultDataModel<>(0), "历史会议记录开关"),
    /**
     * Boolean, unlike the neighbouring int flags, so it needs getDefaultBoolean.
     */
    IS_ENABLE_MULTI_LANGUAGE("Device.UICfg.IM.mutiLanguage", new DefaultDataModel<>(false), "多语言俄西葡"),
    IS_ENABLE_UT("Device.UICfg.infoUpload.uploadSwitch", new DefaultDataModel<>(1), "打点开关"),
    EXPERIENCE_CONF_INFO("experienceConfInfo", new DefaultDataModel<>(1), "客服中心会议ID"),
    SENSITIVE_WORD_LIST("sensitiveWordList", new DefaultDataModel<>(""), "敏感词列表"),
    IS_OPEN_VMR_PWD("is_open_vmr_pwd", new DefaultDataModel<>(true), "VMR会议是否开启密码"),
    VMR_PWD("vmrPwd", new DefaultDataModel<>(""), "VMR会议密码"),
    /**
     * Last constant. The semicolon ends the list, so new constants go before it.
     */
    HAS_OPEN_RECORD_CONF_PERMISSION("has_open_record_conf_permission", new DefaultDataModel<>(true),
            "帐号是否开启了录制权限");

    private String key;

    /**
     * Raw type, so getDefaultValue is typed loosely and the getters below cast its result.
     */
    private DefaultDataModel defaultData;

    private String description;

    /**
     * Each constant is built once with fixed values, and nothing here changes them afterwards.
     */
    DBConfigItem(String key, DefaultDataModel defaultData, String description) {
        this.key = key;
        this.defaultData = defaultData;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    /**
     * Unboxes to int, valid only for defaults built from an integer.
     */
    public int getDefaultInt() {
        return (int) defaultData.getDefaultValue();
    }

    /**
     * Valid only for defaults built from a boolean.
     */
    public boolean getDefaultBoolean() {
        return (boolean) defaultData.getDefaultValue();
    }

    /**
     * Valid only for defaults built from a String.
     */
    public String getDefaultString() {
        return (String) defaultData.getDefaultValue();
    }
}
