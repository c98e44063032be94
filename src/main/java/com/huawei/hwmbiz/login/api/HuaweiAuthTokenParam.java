/*
 * Mutable bag of strings for the token-based LoginApi.login overload. Every field starts as an
 * empty string rather than null, so a getter returns null only after its setter has been given
 * null.
 */
package com.huawei.hwmbiz.login.api;

public class HuaweiAuthTokenParam {
    private String accessToken = "";
    private String headImg = "";
    private String nickName = "";
    private String domain = "";
    private String userId = "";
    /**
     * The address and port below are kept as separate fields rather than as one combined string.
     */
    private String usgAddress = "";
    /**
     * The port is a String here, unlike the int serverPort of LoginInfoModel, so callers must
     * convert it themselves before using it as a number.
     */
    private String usgPort = "";

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Setters store values as given, with no trimming or checks.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsgAddress() {
        return usgAddress;
    }

    public void setUsgAddress(String usgAddress) {
        this.usgAddress = usgAddress;
    }

    public String getUsgPort() {
        return usgPort;
    }

    public void setUsgPort(String usgPort) {
        this.usgPort = usgPort;
    }
}
