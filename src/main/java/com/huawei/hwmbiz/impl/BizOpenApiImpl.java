/*
 * Gives IBizOpenApi callers the conference list by delegating straight to the conference SDK, with
 * instances handed out through ApiFactory.
 */
package com.huawei.hwmbiz.impl;

import android.app.Application;

import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.hwmbiz.IBizOpenApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import java.util.List;

/**
 * BizOpenApi impl.
 */
public class BizOpenApiImpl implements IBizOpenApi {
    private static final String TAG = BizOpenApiImpl.class.getSimpleName();

    private Application mApplication;

    public BizOpenApiImpl(Application application) {
        this.mApplication = application;
    }

    /**
     * 获取 BizOpenApiImpl 实例
     */
    public static synchronized IBizOpenApi getInstance(Application application) {
        // Callers get the instance through ApiFactory with the application rather than through the
        // constructor; synchronized serializes concurrent lookups.
        return ApiFactory.getInstance().getApiInstance(BizOpenApiImpl.class, application, true);
    }

    @Override
    public List<HwmConfListInfo> getConfList() {
        // Nothing is cached here; each call walks the SDK chain again.
        return HWMConf.getInstance().getConfSdkApi().getConfApi().getConfList();
    }
}
