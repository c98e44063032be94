// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

public class HwmConfBigParamInfo {
    private String accessCode;
    private String bindNumber;
    private int callId;
    private String confId;
    private String cryptKey;
    private int dataCodecVer;
    private int encodeVerType;
    private String hostKey;
    private int maxEncBitRate;
    private int numberM;
    private int numberT;
    private String partSecureConfNum;
    private String sbcAddress;
    private String serverAddr;
    private String shortConfName;
    private String siteId;
    private String siteUrl;
    private String stgAddress;
    private String userId;
    private String userName;
    private int userRole;
    private String userUri;

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    public int getDataCodecVer() {
        return dataCodecVer;
    }

    public void setDataCodecVer(int dataCodecVer) {
        this.dataCodecVer = dataCodecVer;
    }

    public int getEncodeVerType() {
        return encodeVerType;
    }

    public void setEncodeVerType(int encodeVerType) {
        this.encodeVerType = encodeVerType;
    }

    public String getHostKey() {
        return hostKey;
    }

    public void setHostKey(String hostKey) {
        this.hostKey = hostKey;
    }

    public int getMaxEncBitRate() {
        return maxEncBitRate;
    }

    public void setMaxEncBitRate(int maxEncBitRate) {
        this.maxEncBitRate = maxEncBitRate;
    }

    public int getNumberM() {
        return numberM;
    }

    public void setNumberM(int numberM) {
        this.numberM = numberM;
    }

    public int getNumberT() {
        return numberT;
    }

    public void setNumberT(int numberT) {
        this.numberT = numberT;
    }

    public String getPartSecureConfNum() {
        return partSecureConfNum;
    }

    public void setPartSecureConfNum(String partSecureConfNum) {
        this.partSecureConfNum = partSecureConfNum;
    }

    public String getSbcAddress() {
        return sbcAddress;
    }

    public void setSbcAddress(String sbcAddress) {
        this.sbcAddress = sbcAddress;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public String getShortConfName() {
        return shortConfName;
    }

    public void setShortConfName(String shortConfName) {
        this.shortConfName = shortConfName;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getStgAddress() {
        return stgAddress;
    }

    public void setStgAddress(String stgAddress) {
        this.stgAddress = stgAddress;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserUri() {
        return userUri;
    }

    public void setUserUri(String userUri) {
        this.userUri = userUri;
    }
}
