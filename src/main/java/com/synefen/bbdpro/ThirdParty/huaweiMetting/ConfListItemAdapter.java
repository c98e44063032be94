/*
 * Wraps the meeting SDK's conference list adapter with a listener of its own. Tapping a row routes
 * to the conference detail URL built from the row's conference id. The join button builds a join
 * request from the row and sends it through the SDK's open API, and shows a toast only when the
 * join fails.
 */
package com.synefen.bbdpro.ThirdParty.huaweiMetting;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.hwmconf.presentation.model.ConfItemContentModel;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.route.Router;
import com.synefen.bbdpro.common.BaseApplication;

/**
 * The meeting tab's conference list: the SDK's list adapter whose join button joins the
 * conference through the open API; a tapped conference opens its detail.
 */
public class ConfListItemAdapter extends com.huawei.hwmconf.presentation.adapter.ConfListItemAdapter {

    public ConfListItemAdapter() {
        super(new Listener() {
            @Override
            public void onItemClicked(ConfItemContentModel model) {
                Router.openUrl("cloudlink://hwmeeting/conf?action=confdetail&confid=" + model.getConfId());
            }

            @Override
            public void onJoinConfBtnClicked(ConfItemContentModel model) {
                // Uses the chairman password when the row has one and the general password
                // otherwise. The camera follows whether the conference is a video one, and the mic
                // is always on.
                JoinConfParam param = new JoinConfParam()
                        .setConfId(model.getConfId())
                        .setPassword(model.getChairmanPwd() != null ? model.getChairmanPwd() : model.getGeneralPwd())
                        .setCameraOn(model.isVideo())
                        .setMicOn(true);
                HWMSdk.getOpenApi(BaseApplication.getInstance()).joinConf(param, new HwmCallback<Void>() {
                    // Nothing is done here on success.
                    @Override
                    public void onSuccess(Void result) {
                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                        // showToast posts to the main looper, so it can be called from whatever
                        // thread runs this callback.
                        DemoUtil.showToast("加入会议失败 : " + retCode + "; " + desc);
                    }
                });
            }
        });
    }
}
