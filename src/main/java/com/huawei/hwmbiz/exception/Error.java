/*
 * Pairs each error with a fixed int code and a message string. BizException wraps one of these
 * constants and uses its message as the exception text. CtdCallImpl raises two of the contact
 * entries, and LoginApi.convertErrorCodeToUI maps engine error codes onto these constants. The
 * constants hold no state besides their two final fields, so they can be shared freely across
 * threads.
 */
package com.huawei.hwmbiz.exception;

/**
 * Error codes of the biz layer with the message shown for each. Codes are grouped by area:
 * 1xxxx common, 2xxxx login, 3xxxx contact, 4xxxx feedback, 5xxxx setting, 6xxxx upgrade.
 */
public enum Error {
    /**
     * Codes within each area run consecutively from 01. Common spans 10001 to 10002, login 20001
     * to 20013, contact 30001 to 30008, feedback 40001 to 40016, setting 50001 to 50002 and
     * upgrade 60001 to 60003. Nothing in the enum checks that codes are unique.
     */
    Common_Api_ArgsError(10001, "Invalid arguments"),
    Common_Network_Disconnected(10002, "Network disconnected"),

    Login_ERR_GENERAL(20001, "Login failed"),
    Login_ERR_PARAM_ERROR(20002, "Invalid login parameters"),
    Login_REQUEST_TIMEOUT(20003, "Login request timed out"),
    Login_ERR_NETWORK_ERROR(20004, "Network error"),
    Login_ERR_CERTIFICATE_VERIFY_FAILED(20005, "Certificate verification failed"),
    Login_ERR_ACCOUNT_OR_PASSWORD_ERROR(20006, "Incorrect account or password"),
    Login_ERR_ACCOUNT_LOCKED(20007, "Account locked"),
    Login_ERR_IP_OR_DEVICE_FORBIDDEN(20008, "IP address or device forbidden"),
    Login_ERR_CORP_OR_ACCOUNT_DIACTIVE(20009, "Enterprise or account deactivated"),
    Login_ERR_SERVER_UPGRADING(20010, "Server upgrading"),
    Login_ERR_NEED_MODIFY_PASSWORD(20011, "Password must be changed"),
    Login_ERR_Sip_TimeOut(20012, "Call service registration timed out"),
    /**
     * Although its name starts with Logout, this entry sits in the login block and takes the next
     * login code, 20013.
     */
    Logout_ERR_HasNotLogin(20013, "Not logged in"),

    /**
     * Contact and setting each have a missing-return-code entry with the same message text but
     * different codes, 30001 and 50001, so only getCode or the constant tells them apart.
     */
    Contact_BASIC_MissingReturnCode(30001, "Server reply has no return code"),
    Contact_BASIC_UnknownError(30002, "Contact request failed"),
    Contact_EXTERNAL_CONTACT_ADD_FAILED(30003, "Failed to add external contact"),
    Contact_EXTERNAL_CONTACT_NO_ID(30004, "External contact has no id"),
    Contact_EXTERNAL_CONTACT_QUERY_NO_DATA(30005, "No external contact found"),
    Contact_PHONE_NUM_Empty(30006, "Phone number is empty"),
    Contact_PHONE_NUM_FormatError(30007, "Invalid phone number"),
    Contact_PHONE_NUM_VerifyCodeError(30008, "Invalid verification code"),

    /**
     * Feedback names join a step and a failure: 40001 to 40005 belong to CreateFeedbackZip, 40006
     * to 40012 to GetUploadInfo, and 40013 to 40016 to UploadFeedbackZip.
     */
    Feedback_CreateFeedbackZip_ContentEmpty(40001, "Feedback content is empty"),
    Feedback_CreateFeedbackZip_FeedbackModelEmpty(40002, "Feedback is empty"),
    Feedback_CreateFeedbackZip_FeedbackFileCreateFailed(40003, "Failed to create feedback file"),
    Feedback_CreateFeedbackZip_FeedbackFileCompressFailed(40004, "Failed to compress feedback"),
    Feedback_CreateFeedbackZip_HandleLogFailed(40005, "Failed to collect logs"),
    Feedback_GetUploadInfo_TupResultEmpty(40006, "No upload info"),
    Feedback_GetUploadInfo_TupResultError(40007, "Upload info request failed"),
    Feedback_GetUploadInfo_TupParamEmpty(40008, "Upload info is empty"),
    Feedback_GetUploadInfo_TupParamResultEmpty(40009, "Upload info has no result"),
    Feedback_GetUploadInfo_TupParamResultError(40010, "Upload info result is an error"),
    Feedback_GetUploadInfo_TupParamRedirectUrlEmpty(40011, "Upload info has no redirect address"),
    Feedback_GetUploadInfo_TupParamUploadInfoResultEmpty(40012, "Upload info has no upload address"),
    Feedback_UploadFeedbackZip_ZipPathEmpty(40013, "Feedback file path is empty"),
    Feedback_UploadFeedbackZip_ZipNotValid(40014, "Feedback file is not valid"),
    Feedback_UploadFeedbackZip_ZipSizeExceedLimit(40015, "Feedback file is too large"),
    Feedback_UploadFeedbackZip_FeedbackZipUploadFailed(40016, "Failed to upload feedback"),

    Setting_BASIC_MissingReturnCode(50001, "Server reply has no return code"),
    Setting_BASIC_UnknownError(50002, "Setting request failed"),

    Upgrade_Query_Error(60001, "Failed to query the new version"),
    Upgrade_Download_Error(60002, "Failed to download the new version"),
    Upgrade_Download_Illegal_Argument(60003, "Invalid download address or path");

    private final int code;
    private final String message;

    /**
     * Enum constructors are implicitly private, so these constants are the only Error values that
     * can exist.
     */
    Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * BizException passes this text to its super constructor, so it also becomes that exception's
     * getMessage.
     */
    public String getMessage() {
        return message;
    }
}
