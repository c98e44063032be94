package com.huawei.cloudlink.openapi.api.param;

/**
 * What a meeting login needs: an account and password, or a Huawei account access token with the
 * user's profile.
 */
public class LoginParam {
    private LoginAuthType loginAuthType = LoginAuthType.Account_And_Password;
    private String account;
    private String password;
    private String huaweiAccountAccessToken;
    private String headImg;
    private String nickName;
    private String domain;
    private String userId;

    public LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }

    public LoginParam setLoginAuthType(LoginAuthType loginAuthType) {
        this.loginAuthType = loginAuthType;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public LoginParam setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public LoginParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getHuaweiAccountAccessToken() {
        return huaweiAccountAccessToken;
    }

    public LoginParam setHuaweiAccountAccessToken(String huaweiAccountAccessToken) {
        this.huaweiAccountAccessToken = huaweiAccountAccessToken;
        return this;
    }

    public String getHeadImg() {
        return headImg;
    }

    public LoginParam setHeadImg(String headImg) {
        this.headImg = headImg;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public LoginParam setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getDomain() {
        return domain;
    }

    public LoginParam setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public LoginParam setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
