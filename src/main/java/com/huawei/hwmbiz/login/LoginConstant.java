/*
 * Defines string keys for login state and account attributes, such as the server address and port,
 * the token, the user UUID, the corporation ID, and the IM and call feature flags. Each value is
 * the key string itself, so editing one changes the key that every user of the constant works
 * with.
 */
package com.huawei.hwmbiz.login;

/**
 * login cons
 */
public class LoginConstant {

    public static final String LOGIN_CONSTANT_LOGIN_STATUS = "loginStatus";

    public static final String LOGIN_CONSTANT_HEAD_PATH = "huaweiHeadportraitPath";

    public static final String LOGIN_CONSTANT_SERVER_URI = "serverUri";

    public static final String LOGIN_CONSTANT_SERVER_PORT = "serverPort";

    public static final String LOGIN_CONSTANT_IS_AS_MEETING = "isAsMeeting";

    public static final String LOGIN_CONSTANT_TOKERN = "token";

    public static final String LOGIN_CONSTANT_USER_UUID = "userUuid";

    public static final String LOGIN_CONSTANT_IS_BIND_MOBILE = "isBindPhone";

    public static final String LOGIN_CONSTANT_IS_FREE_USER = "isFreeUser";

    public static final String LOGIN_CONSTANT_HAS_IM = "hasIM";

    public static final String LOGIN_CONSTANT_IS_IM_ENABLE = "isImEnable";

    public static final String LOGIN_CONSTANT_IS_CALL_ENABLE = "isCallEnable";

    public static final String LOGIN_CONSTANT_CORP_ID = "corpId";

    /**
     * Unlike the camelCase keys above, this value is snake_case.
     */
    public static final String IS_AUTO_LOGIN = "is_auto_login";

}
