/*
 * Carries one attendee's identity (name, number, user ID), a role code and live states for
 * speaking, mute and hand raised. It can be built empty and filled through setters, or filled at
 * once through the seven-argument constructor.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * 点击与会者列表的用户展示的用户信息
 *
 */
public class ConfAttendeeEntity {

    /**
     * 与会者类型
     */
    public static class ConfAttendeeType {
        public static final int CONF_ATTENDEE_TYPE_OWNER = 0;               // 组织者

        public static final int CONF_ATTENDEE_TYPE_ORIDINARY_MEMBER = 1;    // 普通成员
    }

    /**
     * 与会者姓名
     */
    private String confAttendeeName;

    /**
     * 与会者号码
     */
    private String confAttendeeNumber;

    /**
     * 与会者类型
     */
    private int confAttendeeType;

    /**
     * 是否正在发言
     */
    private boolean isSpeaking;

    /**
     * 是否静音
     */
    private boolean isMute;

    /**
     * 是否举手
     */
    private boolean isHandUp;
    /**
     * No constructor takes this value, so it stays false until setSameGradeMcu is called.
     */
    private boolean isSameGradeMcu;

    private int confAttendeeUserId;

    /**
     * Leaves strings null, flags false and the user ID 0. The type also starts at 0, which equals
     * CONF_ATTENDEE_TYPE_OWNER, so an unfilled entity reads as an owner.
     */
    public ConfAttendeeEntity() {

    }

    /**
     * Sets every field except isSameGradeMcu, which keeps its default of false.
     */
    public ConfAttendeeEntity(String confAttendeeName, String confAttendeeNumber, int confAttendeeType,
                              boolean isSpeaking, boolean isMute, boolean isHandUp, int confAttendeeUserId) {
        this.confAttendeeName = confAttendeeName;
        this.confAttendeeNumber = confAttendeeNumber;
        this.confAttendeeType = confAttendeeType;
        this.isSpeaking = isSpeaking;
        this.isMute = isMute;
        this.isHandUp = isHandUp;
        this.confAttendeeUserId = confAttendeeUserId;
    }

    public String getConfAttendeeNumber() {
        return confAttendeeNumber;
    }

    public void setConfAttendeeNumber(String confAttendeeNumber) {
        this.confAttendeeNumber = confAttendeeNumber;
    }

    public int getConfAttendeeType() {
        return confAttendeeType;
    }

    public void setConfAttendeeType(int confAttendeeType) {
        this.confAttendeeType = confAttendeeType;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isHandUp() {
        return isHandUp;
    }

    public void setHandUp(boolean handUp) {
        isHandUp = handUp;
    }

    public String getConfAttendeeName() {
        return confAttendeeName;
    }

    public void setConfAttendeeName(String confAttendeeName) {
        this.confAttendeeName = confAttendeeName;
    }

    public boolean isSameGradeMcu() {
        return isSameGradeMcu;
    }

    public void setSameGradeMcu(boolean sameGradeMcu) {
        isSameGradeMcu = sameGradeMcu;
    }

    public int getConfAttendeeUserId() {
        return confAttendeeUserId;
    }

    public void setConfAttendeeUserId(int confAttendeeUserId) {
        this.confAttendeeUserId = confAttendeeUserId;
    }

    @Override
    public String toString() {
        // Reports only name, number and user ID. The int user ID is wrapped in quotes like the
        // strings, e.g. confAttendeeUserId='42'.
        return "ConfAttendeeEntity{" +
                "confAttendeeName='" + confAttendeeName + '\'' +
                ", confAttendeeNumber='" + confAttendeeNumber + '\'' +
                ", confAttendeeUserId='" + confAttendeeUserId + '\'' +
                '}';
    }
}
