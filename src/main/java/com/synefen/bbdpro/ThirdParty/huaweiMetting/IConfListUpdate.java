package com.synefen.bbdpro.ThirdParty.huaweiMetting;

import com.huawei.conflogic.HwmConfListInfo;

import java.util.List;

/**
 * Told when the meeting SDK's conference list changes (BaseApplication keeps the registered ones).
 */
public interface IConfListUpdate {
    void onConfListUpdateNotify(List<HwmConfListInfo> confListInfoList);
}
