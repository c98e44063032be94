package com.huawei.hwmconf.presentation.view;

import com.huawei.conflogic.HwmSvcWatchInd;

import java.util.List;

/**
 * Both callbacks only deliver notifications and return nothing to the caller.
 */
public interface GalleryVideoView {

    /**
     * svc观看加载
     *
     * @param updateWatchInds 结果
     */
    void handleSvcWatchNotify(List<HwmSvcWatchInd> updateWatchInds);

    /**
     * svc观看发言人Watch切换
     *
     * @param watchId watch id
     */
    void handleSvcSpeakerChanged(String watchId);
}
