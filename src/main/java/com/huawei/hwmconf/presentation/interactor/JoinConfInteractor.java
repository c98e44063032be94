package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * 入会interactor层
 */
public interface JoinConfInteractor {
    ConfApi getConfApi();

    CallApi getCallApi();

    /**
     * 使用会议id入会
     *
     * @param joinConfModel 入会信息
     * @param callback 业务回调
     */
    void enterConfById(JoinConfModel joinConfModel, HwmCallback<Integer> callback);

    /**
     * 一键入会
     *
     * @param joinConfModel 入会信息
     * @param callback 业务回调
     */
    void enterConfOneKey(JoinConfModel joinConfModel, HwmCallback<Integer> callback);

    /**
     * 使用匿名会议id入会
     *
     * @param joinConfModel 入会信息
     * @param callback 业务回调
     */
    void enterAnonymousConf(JoinConfModel joinConfModel, HwmCallback<Integer> callback);
}
