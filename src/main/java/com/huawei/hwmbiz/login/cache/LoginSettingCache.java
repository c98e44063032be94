/*
 * Caches the login settings read by LoginSettingImpl.queryAllLoginSetting and tells the rest of
 * the app about them through sticky EventBus events. When AbsCache is about to store new settings,
 * beforeSetNewCacheData compares them with the current ones. On first load it posts all four
 * states: CA check flag, CA cert path, server address and server port. After that it posts only
 * the ones that changed. updateLoginSetting writes new settings, releases the cache's sync lock
 * and reloads, which runs the same hook again.
 */
package com.huawei.hwmbiz.login.cache;

import android.app.Application;

import com.huawei.hwmbiz.eventbus.CaCertPathState;
import com.huawei.hwmbiz.eventbus.IsSupportCACertCheckState;
import com.huawei.hwmbiz.eventbus.ServerAddresState;
import com.huawei.hwmbiz.eventbus.ServerPortState;
import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class LoginSettingCache extends AbsCache<LoginSetting> {
    private static final String TAG = "LoginSettingCache";
    private static LoginSettingCache mInstance;
    private final Application application;

    public static synchronized LoginSettingCache getInstance(Application application){
        return ApiFactory.getInstance().getCacheInstane(LoginSettingCache.class, application);
    }

    public LoginSettingCache(Application application){
        super("loadLoginSetting");
        this.application = application;
    }

    @Override
    protected Observable<LoginSetting> forceLoad() {
        return LoginSettingImpl.getInstance(application).queryAllLoginSetting();
    }

    /**
     * Runs before the new value replaces the old one, so getCacheData() still returns the previous
     * settings for comparison. A null new value posts nothing.
     */
    @Override
    protected void beforeSetNewCacheData(LoginSetting cacheData) {
        if (cacheData == null) {
            return;
        }
        if (getCacheData() == null) {
            HCLog.e(TAG, "IsSupportCACertCheckState: " + cacheData.getIsSupportCACertCheck());
            EventBus.getDefault().postSticky(new IsSupportCACertCheckState(cacheData.getIsSupportCACertCheck()));
            EventBus.getDefault().postSticky(new CaCertPathState( cacheData.getCaCertPath()));
            EventBus.getDefault().postSticky(new ServerAddresState(cacheData.getServerAddress()));
            try {
                // The port is stored as a string. A non-numeric or null port throws
                // NumberFormatException, which is logged, and only the port event is skipped.
                EventBus.getDefault().postSticky(new ServerPortState(Integer.valueOf(cacheData.getServerPort())));
            } catch (NumberFormatException e) {
                HCLog.e(TAG, "setLoginSetting error : " + e.toString());
            }
        } else {
            // The cert path event rides on a change of the check flag; a path change alone with
            // the same flag posts nothing.
            if (cacheData.getIsSupportCACertCheck() != null &&
                    !cacheData.getIsSupportCACertCheck().equals(getCacheData().getIsSupportCACertCheck())) {
                HCLog.e(TAG, "IsSupportCACertCheckState: " + cacheData.getIsSupportCACertCheck());
                EventBus.getDefault().postSticky(new IsSupportCACertCheckState(cacheData.getIsSupportCACertCheck()));
                EventBus.getDefault().postSticky(new CaCertPathState(cacheData.getCaCertPath()));
            }
            // A null new address is ignored, so subscribers keep the last sticky address.
            if (cacheData.getServerAddress() != null
                    && !cacheData.getServerAddress().equals(getCacheData().getServerAddress())) {
                HCLog.e(TAG, "ServerAddresState: " + cacheData.getServerAddress());
                EventBus.getDefault().postSticky(new ServerAddresState(cacheData.getServerAddress()));
            }
            // Ports are compared as strings before parsing, so "443" and "0443" count as a change
            // and repost 443.
            if (cacheData.getServerPort() != null
                    && !cacheData.getServerPort().equals(getCacheData().getServerPort())) {
                try {
                    EventBus.getDefault().postSticky(new ServerPortState(Integer.valueOf(cacheData.getServerPort())));
                } catch (NumberFormatException e) {
                    HCLog.e(TAG, "setLoginSetting error : " + e.toString());
                }
            }
        }
    }

    /**
     * saveLoginSettings fails on a null or empty array, and that error reaches the caller without
     * reloading.
     */
    public Observable<LoginSetting> updateLoginSetting(JSONArray jsonArray) {
        return LoginSettingImpl.getInstance(application).saveLoginSettings(jsonArray)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(aBoolean -> {
                    // This runs on the main thread because of the observeOn above. The AbsCache
                    // sync lock is released twice before checkLoadData fetches the settings again.
                    getAtomicSyncLock().release();
                    getAtomicSyncLock().release();
                    return checkLoadData();
                });
    }
}
