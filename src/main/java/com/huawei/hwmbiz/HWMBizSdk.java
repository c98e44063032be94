/*
 * Static entry point of the business layer: init wires the application context and a BizSdkConfig
 * into database, TUP, hook, conference and network components, and the accessors then hand out API
 * implementations built by ApiFactory from the stored application. State lives in three static
 * fields shared by all callers. init must run first, since before it the getters pass a null
 * application to ApiFactory and getBizSdkConfig returns null. Most methods synchronize on the
 * class, so init and the API getters do not interleave.
 */
package com.huawei.hwmbiz;

import android.app.Application;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.cloudlink.tup.TupManager;
import com.huawei.hwmbiz.contact.api.CorporateContactInfoApi;
import com.huawei.hwmbiz.contact.api.ExternalContactInfoApi;
import com.huawei.hwmbiz.contact.api.HeadPortraitInfoApi;
import com.huawei.hwmbiz.contact.api.MobilePhoneApi;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.MobilePhoneImpl;
import com.huawei.hwmbiz.ctd.api.CtdCallApi;
import com.huawei.hwmbiz.ctd.api.impl.CtdCallImpl;
import com.huawei.hwmbiz.feedback.FeedbackApi;
import com.huawei.hwmbiz.feedback.impl.FeedbackApiImpl;
import com.huawei.hwmbiz.im.KickOutPcApi;
import com.huawei.hwmbiz.im.impl.KickOutPcApiImpl;
import com.huawei.hwmbiz.impl.BizOpenApiImpl;
import com.huawei.hwmbiz.login.LoginInfoApi;
import com.huawei.hwmbiz.login.api.CtdConfigApi;
import com.huawei.hwmbiz.login.api.LoginApi;
import com.huawei.hwmbiz.login.api.impl.CtdConfigImpl;
import com.huawei.hwmbiz.login.api.impl.LoginLogicProxy;
import com.huawei.hwmbiz.login.impl.LoginInfoImpl;
import com.huawei.hwmbiz.setting.Setting;
import com.huawei.hwmbiz.setting.api.PrivateConfigApi;
import com.huawei.hwmbiz.setting.api.UsgConfigApi;
import com.huawei.hwmbiz.setting.api.impl.PrivateConfigImpl;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmbiz.setting.db.impl.DBPrivateConfigImpl;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.ApiHookDispatcher;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.uiHook.UiHookDispatcher;
import com.huawei.hwmfoundation.utils.AssertUtil;
import com.huawei.hwmfoundation.utils.network.NetworkChangeReceiver;

import io.reactivex.annotations.NonNull;

public class HWMBizSdk {
    /**
     * Set only by init; read without synchronization by getApplication.
     */
    private static Application sApplication;

    private static BizSdkConfig bizSdkConfig;

    /**
     * Snapshot of the config flag taken in init; setBizSdkConfig does not refresh it.
     */
    private static boolean sReloginWhileLaunchInConfMain;

    /**
     * bizSdkConfig must be non-null: its flags are read at once, so a null config throws
     * NullPointerException after the application has already been stored. The hook listeners, push
     * API and network observer are taken from the config and handed on as they are, nulls
     * included.
     */
    public static synchronized void init(@NonNull Application application, BizSdkConfig bizSdkConfig) {
        sApplication = application;
        DBConfig.setApplication(application);
        HWMBizSdk.bizSdkConfig = bizSdkConfig;
        // The flags go into TupConfig before TupManager is given the application and checked for
        // init further down.
        TupConfig.setNeedIm(bizSdkConfig.isNeedIm());
        TupConfig.setNeedScreenShare(bizSdkConfig.isNeedScreenShare());
        sReloginWhileLaunchInConfMain = HWMBizSdk.bizSdkConfig.isReloginWhileLaunchInConfMain();
        AssertUtil.copyAssertFiles(sApplication);
        // The crash reporter is optional; when Foundation has none, this step is skipped.
        if (Foundation.getCrashReporter() != null) {
            Foundation.getCrashReporter().initCrashReport();
        }
        UiHookDispatcher.addHookListener(HWMBizSdk.bizSdkConfig.getUiHookListener());
        ApiHookDispatcher.addHookListener(HWMBizSdk.bizSdkConfig.getApiHookListener());
        TupManager.getInstance().setApplication(sApplication);
        Login.setPushApi(HWMBizSdk.bizSdkConfig.getPushApi());
        // The private-config database accessor is built from the application passed in.
        Setting.setDbPrivateConfigApi(DBPrivateConfigImpl.getInstance(application));
        HWMConf.getInstance().initialize(application);
        // The config's network observer is registered first, and the receiver itself is registered
        // with the application as the very last step.
        NetworkChangeReceiver.registerObserver(HWMBizSdk.bizSdkConfig.getNetWorkChangeHandle());
        TupManager.getInstance().checkInit();
        NetworkChangeReceiver.registerReceiver(application);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public synchronized static BizSdkConfig getBizSdkConfig() {
        return bizSdkConfig;
    }

    /**
     * Replaces only the config seen by later getBizSdkConfig calls, such as those in
     * BizConfListener; TupConfig and the relogin snapshot keep the values copied in init.
     */
    public synchronized static void setBizSdkConfig(BizSdkConfig bizSdkConfig) {
        HWMBizSdk.bizSdkConfig = bizSdkConfig;
    }

    /**
     * Each getter asks ApiFactory for an instance of the named implementation class with the
     * stored application; PrivateConfigImpl, UsgConfigImpl and BizOpenApiImpl are requested with
     * false as the third argument, all others with true.
     */
    public static synchronized PrivateConfigApi getPrivateConfigApi() {
        return ApiFactory.getInstance().getApiInstance(PrivateConfigImpl.class, sApplication, false);
    }

    public static synchronized LoginInfoApi getLoginInfoApi() {
        return ApiFactory.getInstance().getApiInstance(LoginInfoImpl.class, sApplication, true);
    }

    public static synchronized LoginApi getLoginApi() {
        return ApiFactory.getInstance().getApiInstance(LoginLogicProxy.class, sApplication, true);
    }

    public static synchronized CtdCallApi getCtdCallApi() {
        return ApiFactory.getInstance().getApiInstance(CtdCallImpl.class, sApplication, true);
    }

    public static synchronized CtdConfigApi getCtdConfigApi() {
        return ApiFactory.getInstance().getApiInstance(CtdConfigImpl.class, sApplication, true);
    }

    public static synchronized CorporateContactInfoApi getCorporateContactInfoApi() {
        return ApiFactory.getInstance().getApiInstance(CorporateContactInfoImpl.class, sApplication, true);
    }

    public static synchronized ExternalContactInfoApi getExternalContactInfoApi() {
        return ApiFactory.getInstance().getApiInstance(ExternalContactInfoImpl.class, sApplication, true);
    }

    public static synchronized MobilePhoneApi getMobilePhoneApi() {
        return ApiFactory.getInstance().getApiInstance(MobilePhoneImpl.class, sApplication, true);
    }

    public static synchronized HeadPortraitInfoApi getHeadPortraitInfoApi() {
        return ApiFactory.getInstance().getApiInstance(HeadPortraitInfoImpl.class, sApplication, true);
    }

    public static synchronized FeedbackApi getFeedbackApi() {
        return ApiFactory.getInstance().getApiInstance(FeedbackApiImpl.class, sApplication, true);
    }

    /**
     * Unlike the other getters, this one casts the result explicitly to KickOutPcApi.
     */
    public static synchronized KickOutPcApi getKickOutApi() {
        return (KickOutPcApi) ApiFactory.getInstance().getApiInstance(KickOutPcApiImpl.class, sApplication, true);
    }

    public static synchronized UsgConfigApi getUsgConfigApi() {
        return ApiFactory.getInstance().getApiInstance(UsgConfigImpl.class, sApplication, false);
    }

    public static synchronized IBizOpenApi getBizOpenApi() {
        return ApiFactory.getInstance().getApiInstance(BizOpenApiImpl.class, sApplication, false);
    }

    /**
     * Returns the value copied in init, and false before init runs.
     */
    public static boolean isReloginWhileLaunchInConfMain() {
        return sReloginWhileLaunchInConfMain;
    }
}
