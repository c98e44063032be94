/*
 * Mutable record of one conference participant: self, mute, hand-up, chairman, broadcast and
 * same-grade-MCU flags, a state code, number, display name, device type, user id, media type and
 * an opaque extension object. Identity rests on the number alone, because equals and hashCode
 * compare only that field. Two entries with the same number but different names or flags therefore
 * count as equal in collections. getPinin derives a lowercase pinyin string from the display name.
 */
package com.huawei.hwmconf.presentation.model;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.hwmfoundation.utils.StringUtil;

public class ParticipantModel {
    private boolean isSelf;
    private boolean isMute;
    private boolean isHandup;
    private boolean isChairMan;
    private int confState;
    private String number;
    private String displayName;
    private boolean isBroadcast;
    private boolean isSameGradeMcu;
    private int clientDeviceType;
    private int userId;
    private int mediaType;

    /**
     * Held as a plain Object with no type check, so callers must cast it back to whatever type
     * they stored.
     */
    private Object extension;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ParticipantModel that = (ParticipantModel) o;

        // All other fields are ignored. When this number is null the result is false even if the
        // other number is null too, so a participant without a number equals only itself.
        return number != null && number.equals(that.number);
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when number is null, which matches equals. Changing
        // number while the object is in a HashSet or is a HashMap key moves its hash, and the
        // entry can no longer be found.
        return number != null ? number.hashCode() : super.hashCode();
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        this.isMute = mute;
    }

    public boolean isHandup() {
        return isHandup;
    }

    public void setHandup(boolean handup) {
        this.isHandup = handup;
    }

    public boolean isChairMan() {
        return isChairMan;
    }

    public void setChairMan(boolean chairMan) {
        this.isChairMan = chairMan;
    }

    public boolean isSameGradeMcu() {
        return isSameGradeMcu;
    }

    public void setSameGradeMcu(boolean isSameGradeMcu) {
        this.isSameGradeMcu = isSameGradeMcu;
    }

    public int getConfState() {
        return confState;
    }

    public void setConfState(int confState) {
        this.confState = confState;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isBroadcast() {
        return isBroadcast;
    }

    public void setBroadcast(boolean broadcast) {
        isBroadcast = broadcast;
    }

    public String getPinin() {
        // Converts displayName with Pinyin.toPinyin using an empty separator, so syllables run
        // together, then lowercases the result with the default locale.
        return Pinyin.toPinyin(displayName, "").toLowerCase();
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setClientDeviceType(int clientDeviceType) {
        this.clientDeviceType = clientDeviceType;
    }

    public int getClientDeviceType() {
        return clientDeviceType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public Object getExtension() {
        return extension;
    }

    public void setExtension(Object extension) {
        this.extension = extension;
    }

    /**
     * number goes through StringUtil.formatString and displayName through StringUtil.formatName;
     * mediaType and extension are not printed.
     */
    @Override
    public String toString() {
        return "ParticipantModel{" +
                "isSelf=" + isSelf +
                ", isMute=" + isMute +
                ", isHandup=" + isHandup +
                ", isChairMan=" + isChairMan +
                ", confState=" + confState +
                ", number='" + StringUtil.formatString(number) + '\'' +
                ", displayName='" + StringUtil.formatName(displayName) + '\'' +
                ", isSameGradeMcu=" + isSameGradeMcu +
                ", isBroadcast=" + isBroadcast +
                ", clientDeviceType=" + clientDeviceType +
                ", userId=" + userId +
                '}';
    }
}
