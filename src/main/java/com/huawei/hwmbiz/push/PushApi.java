package com.huawei.hwmbiz.push;

/**
 * W3推送操作
 */
public interface PushApi {

    /**
     * 注册W3推送
     */
    void registerW3Push(String payload);

    /**
     * 注册W3推送
     */
    void registerW3Push();

    /**
     * 解注册W3推送
     */
    void unRegisterW3Push();

    /**
     * 设置是否已注册推送成功
     */
    void setPushSuccess(boolean isPushSuccess);

    /**
     * @return 是否已注册推送成功
     */
    boolean isPushSuccess();

    /**
     * 推送开始时间
     */
    long getPushStartTime();

}
