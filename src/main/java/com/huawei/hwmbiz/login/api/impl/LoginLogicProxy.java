/*
 * Wraps the native login library (LoginLogic and LoginLogicPrivate) behind LoginApi, turning its
 * completion and global callbacks into HwmCallback results, cache updates and EventBus events.
 * Most entry points call init() first, which sets up logging and registers one GlobalCallback,
 * once per instance. Password and access-token logins go through loginV1, which first pushes the
 * cached backup domain and IP into the library. Token logins with a proxy go straight to
 * LoginLogicPrivate and save their parameters so relogin can replay them. Logout raises isInLogout
 * under the instance lock so status callbacks stop writing login info, then tears down auto-login
 * records, cached instances, the public database and sticky events.
 */
package com.huawei.hwmbiz.login.api.impl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.eventbus.IsPublicDbInitState;
import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.cloudlink.db.impl.PublicDB;
import com.huawei.cloudlink.security.impl.KmcManager;
import com.huawei.cloudlink.tup.TupManager;
import com.huawei.cloudlink.tup.impl.TupIm;
import com.huawei.cloudlink.tup.impl.TupLogin;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.eventbus.AccountState;
import com.huawei.hwmbiz.eventbus.AiMinutesState;
import com.huawei.hwmbiz.eventbus.ChangePasswordState;
import com.huawei.hwmbiz.eventbus.KickOutState;
import com.huawei.hwmbiz.eventbus.LoginFailState;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.eventbus.LogoutResult;
import com.huawei.hwmbiz.eventbus.QuickFeedbackState;
import com.huawei.hwmbiz.eventbus.RecordPermissionState;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.login.api.HuaweiAuthTokenParam;
import com.huawei.hwmbiz.login.api.LoginApi;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmbiz.setting.api.impl.PrivateConfigImpl;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import loginlogic.AccessTokenAuthorizeInfo;
import loginlogic.AuthorizeInfo;
import loginlogic.AuthorizeInfoEnhance;
import loginlogic.CompletedCallback;
import loginlogic.GlobalCallback;
import loginlogic.LOGINLOGIC_E_AUTH_TYPE;
import loginlogic.LOGINLOGIC_E_ERR_ID;
import loginlogic.LOGINLOGIC_E_HAS_IM;
import loginlogic.LOGINLOGIC_E_IM_STATUS;
import loginlogic.LOGINLOGIC_E_LOG_LEVEL;
import loginlogic.LoginCompletedResult;
import loginlogic.LoginCorpConfig;
import loginlogic.LoginDomainIpPair;
import loginlogic.LoginLogic;
import loginlogic.LoginLogicPrivate;
import loginlogic.LoginStatusInfo;
import loginlogic.ProxyInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogicProxy implements LoginApi {
    static final String TAG = LoginLogicProxy.class.getSimpleName();

    /**
     * Two-slot static array shared by all instances; logout swaps in a fresh empty array, and
     * getsStartWatchServerNotifyKey hands out whichever array is current.
     */
    static String[] sStartWatchServerNotifyKey = new String[2];

    static {
        // Runs once when the class is loaded, so TupManager is checked before any instance exists
        // or any native login call is made.
        TupManager.getInstance().checkInit();
    }

    /**
     * Context used for every cache, settings, database and preference lookup below; the
     * constructor sets it.
     */
    Application application;

    /**
     * Native login singleton taken in the constructor; volatile so threads other than the
     * constructing one see the assigned reference, including the lambda in loginV1.
     */
    private volatile LoginLogic loginLogic;

    /**
     * Guards init() so the library gets setLogPath and its GlobalCallback only on the first call;
     * nothing here resets it, not even logout.
     */
    private boolean hasInited = false;

    /**
     * Raised once the cached backup domain and IP have been handed to the library; later logins
     * then skip the settings read.
     */
    private boolean hasSetDomainIpPair = false;

    /**
     * Time in milliseconds of the last handlerAccessToken call that went through; 0 means none
     * yet, which lets the first call pass the 20-second throttle.
     */
    private long lastTime;

    /**
     * 是否用WelinkToken登录。
     * true：使用WelinkToken登录；false：不是使用WelinkToken登录。
     */
    private boolean isLoginByWelinkToken = false;

    /**
     * WelinkToken登录的时候，保存的登录参数
     */
    private AuthorizeInfoEnhance loginInfoWithToken = null;

    /**
     * WelinkToken登录的时候，保存的代理参数。
     */
    private ProxyInfo proxyInfo = null;

    /**
     * Private-extension singleton used for proxy-aware token login and terminal status updates,
     * while loginLogic handles everything else.
     */
    private LoginLogicPrivate loginLogicPrivate = LoginLogicPrivate.getInst();

    /**
     * 是否正在退出登录操作中。
     */
    boolean isInLogout;

    /**
     * 登录成功/失败的回调。
     */
    CompletedCallback loginCallback;

    /**
     * 注销成功/失败的回调。
     */
    CompletedCallback logoutCallback;

    /**
     * Single listener given to the library by init(). Its methods may be called from library
     * threads. onLoginStatusInfoChange, the one that reads isInLogout, takes the instance lock
     * first.
     */
    private GlobalCallback globalCallback = new GlobalCallback() {
        @Override
        public void onError(LOGINLOGIC_E_ERR_ID errorCode, String s) {
            // Every library error is logged and broadcast as LoginFailState before the login
            // records are consulted, so the UI hears of the failure even when no record exists.
            HCLog.i(TAG, "on loginlogic err errorCode: " + errorCode + ", s: " + s);
            // 广播通知UI登录失败
            EventBus.getDefault().post(new LoginFailState(errorCode));

            // Picks the record to judge the error by: the first one marked auto-login, otherwise
            // the last in the list. With a null or empty list nothing more happens.
            LoginSettingImpl.getInstance(application).queryAllLoginRecord().subscribe(listLoginRecord -> {
                LoginRecord lastLoginRecord = null;
                // 取出 lastLoginRecord
                if (listLoginRecord != null && listLoginRecord.size() > 0) {
                    for (int iTemp = 0; iTemp < listLoginRecord.size(); iTemp++) {
                        if (listLoginRecord.get(iTemp).isIsAutoLogin()) {
                            lastLoginRecord = listLoginRecord.get(iTemp);
                            break;
                        }
                    }
                    if (lastLoginRecord == null && listLoginRecord.size() >= 1) {
                        lastLoginRecord = listLoginRecord.get(listLoginRecord.size() - 1);
                    }
                }

                if (lastLoginRecord == null) {
                    return;
                }


                // Follow-up actions run only when the chosen record is an auto-login one. A demand
                // to change the password starts the decrypt-and-notify flow, and a deactivated
                // account posts AccountState("disable"). The three expected errors are dropped,
                // and any other error becomes a sticky QuickFeedbackState carrying the message.
                if (lastLoginRecord.isIsAutoLogin()) {
                    if (errorCode == LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_NEED_MODIFY_PASSWORD) {
                        firstLoginRequireModifyPassword();
                    } else if (errorCode == LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_CORP_OR_ACCOUNT_DIACTIVE) {
                        EventBus.getDefault().post(new AccountState("disable"));
                    } else if (errorCode == LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_ACCOUNT_OR_PASSWORD_ERROR
                            || errorCode == LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_ACCOUNT_LOCKED
                            || errorCode == LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_REQUEST_TIMEOUT) {
                        // 账号密码错误、账号被锁定或请求超时，不发送给feedback
                    } else {
                        //发送给feedback处理
                        EventBus.getDefault().postSticky(new QuickFeedbackState(s, "login", s));
                    }
                }
            });
        }

        @Override
        public void onKickout() {
            HCLog.i(TAG, "onKickout");

            // Kick-out is posted as sticky events so subscribers registered later still receive
            // it; SIP is marked down at the same moment.
            EventBus.getDefault().postSticky(new KickOutState("onKickOut"));
            EventBus.getDefault().postSticky(new SipState(false));
        }

        @Override
        public void onConfigChange(String s) {
            // A null payload is ignored and an empty one is skipped without parsing; anything else
            // must be a JSON object, or the JSONException is only logged.
            if (s == null) {
                return;
            }
            JSONObject jsonObject = null;
            try {
               if (s.length() > 0) {
                   jsonObject = new JSONObject(s);
                   HCLog.i(TAG, "onConfigChange start");
                   // The outcome of UsgConfigImpl's handling is discarded; only a failure is
                   // logged.
                   UsgConfigImpl.getInstance(application).dealWithUsgConfig(jsonObject)
                           .subscribe(aBoolean -> {
                               // ignore
                           }, throwable -> {
                               HCLog.e(TAG, "onConfigChange error=" + throwable.toString());
                           });
               }
            } catch (JSONException e) {
                HCLog.e(TAG, "onConfigChange error=" + e);
            }
        }

        @Override
        public void onCorpConfigChange(LoginCorpConfig loginCorpConfig) {
            // A flag counts as enabled only when it equals 1. For example, getHasRecordPerm() of 1
            // yields RecordPermissionState(true), while 0 or any other value yields false.
            if (loginCorpConfig == null) {
                return;
            }
            // 设置录制权限
            HCLog.i(TAG, " onCorpConfigChange " + loginCorpConfig.getHasRecordPerm());
            // Both permission states are posted sticky for late subscribers, and the record
            // permission is also persisted through PrivateConfigImpl.
            EventBus.getDefault().postSticky(new RecordPermissionState(loginCorpConfig.getHasRecordPerm() == 1));
            // 设置AI录制权限
            HCLog.i(TAG, " onCorpConfigChange " + loginCorpConfig.getEnableAiConfRecord());
            EventBus.getDefault().postSticky(new AiMinutesState(loginCorpConfig.getEnableAiConfRecord() == 1));
            PrivateConfigImpl.getInstance(application)
                    .setRecordPermission(loginCorpConfig.getHasRecordPerm() == 1)
                    .subscribe(aBoolean -> {
                        // ignore
                    }, throwable -> HCLog.e(TAG, "setRecordPermission error = " + throwable.toString()));

            // Sensitive-word config is written only when the server sent one; a null leaves
            // whatever was stored before untouched here.
            if (loginCorpConfig.getSensitiveWord() != null) {
                PrivateConfigImpl.getInstance(application)
                        .setSensitiveWordConfig(loginCorpConfig.getSensitiveWord())
                        .subscribe(aBoolean -> {
                            // ignore
                        }, throwable -> HCLog.e(TAG, "setSensitiveWordConfig error=" + throwable.toString()));
            }
        }

        @Override
        public void onDomainIpPairChange(LoginDomainIpPair loginDomainIpPair) {
            HCLog.i(TAG, " onDomainIpPairChange");
            // A null pair is ignored. Otherwise domain and IP are saved in the login setting cache
            // as two key/value entries, backupDomain and backupIp, and the update is started
            // without being awaited.
            if (null != loginDomainIpPair) {
                // Update to Login setting
                try {
                    JSONArray keyValues = new JSONArray()
                            .put(new JSONObject().put("key", "backupDomain").put("value", loginDomainIpPair.getDomain()))
                            .put(new JSONObject().put("key", "backupIp").put("value", loginDomainIpPair.getIp()));
                    LoginSettingCache.getInstance(application).updateLoginSetting(keyValues).subscribe();
                } catch (JSONException ex) {
                    HCLog.i(TAG, "get Exception " + ex.toString());
                }
            }
        }

        @Override
        public void onLoginStatusInfoChange(LoginStatusInfo loginStatusInfo) {
            // 可能被多线程回调，因此需要进行加锁（同步）
            if (loginStatusInfo == null) {
                return;
            }
            HCLog.i(TAG, "onLoginStatusInfoChange " + loginStatusInfo.getEnAccessStauts());

            // Shares the monitor with logout(), which sets isInLogout while holding it, so once
            // logout has begun no late status update can rewrite the login info cache.
            synchronized (LoginLogicProxy.this) {
                if (!isInLogout) {
                    LoginInfoCache.getInstance(application).updateLoginInfoV1(loginStatusInfo);
                }
            }

        }
    };

    /**
     * 构造方法。
     *
     * @param application 上下文对象
     */
    public LoginLogicProxy(Application application) {
        this.application = application;
        // Only takes the native singleton; the library itself is not initialized until init()
        // runs.
        this.loginLogic = LoginLogic.getInst();
    }

    public static synchronized LoginApi getInstance(Application application) {
        // Static and synchronized on the class, so concurrent first lookups through ApiFactory are
        // serialized.
        return ApiFactory.getInstance()
                .getApiInstance(LoginLogicProxy.class, application, true);
    }

    /**
     * 自动登录账号需要修改密码时，解密该账号密码并通知UI
     */
    @SuppressLint("CheckResult")
    final void firstLoginRequireModifyPassword() {
        HCLog.i(TAG, "first auto login need change pxxd");
        // The one-slot array lets the record found inside the flatMap lambda reach the final
        // subscriber, since lambdas can capture only effectively final locals.
        final LoginRecord[] lastLoginRecord = new LoginRecord[1];
        // Waits for the login settings to load before querying records, then continues on a new
        // thread; the settings value itself is not used.
        LoginSettingCache.getInstance(application).getCacheDataAsyncBlock()
                .observeOn(Schedulers.newThread())
                .flatMap((Function<LoginSetting, ObservableSource<List<LoginRecord>>>) loginSetting -> LoginSettingImpl.getInstance(
                        application).queryAllLoginRecord())
                .flatMap((Function<List<LoginRecord>, ObservableSource<Object>>) loginRecords -> {
                    if (loginRecords != null && loginRecords.size() > 0) {
                        for (int iTemp = 0; iTemp < loginRecords.size(); iTemp++) {
                            if (loginRecords.get(iTemp).isIsAutoLogin()) {
                                lastLoginRecord[0] = loginRecords.get(iTemp);
                                break;
                            }
                        }
                    }

                    // Without an auto-login record the chain completes empty, so no
                    // ChangePasswordState is posted.
                    if (lastLoginRecord[0] == null) {
                        return Observable.empty();
                    }
                    // The stored password is decrypted with the record's user random value; the
                    // plain text then travels with the account in ChangePasswordState.
                    return KmcManager.getInstance(application)
                            .decryptPassword(lastLoginRecord[0].getEncryptPassword(),
                                    lastLoginRecord[0].getStrUserRandom());
                })
                .subscribe(decryptedPassword -> {
                    String account = lastLoginRecord[0].getAccount();
                    String pwd = String.valueOf(decryptedPassword);

                    // An empty account or decrypted password ends the flow without posting
                    // anything.
                    if (StringUtil.isEmpty(account) || StringUtil.isEmpty(pwd)) {
                        return;
                    }
                    HCLog.i(TAG, "change pasxxd account  exist");
                    EventBus.getDefault()
                            .post(new ChangePasswordState(account, pwd));
                }, throwable -> HCLog.e(TAG, "[firstLoginRequireModifyPassword]: " + throwable.toString()));

    }


    /**
     * checkSetDomainIpPair
     *
     * @return Observable Boolean
     */
    private Observable<Boolean> checkSetDomainIpPair() {
        // Emits true once the library has the backup domain/IP pair. The first call reads the
        // cached login setting and pushes its pair; later calls emit at once.
        return Observable.create(emitter -> {
            if (!hasSetDomainIpPair) {
                LoginSettingCache.getInstance(application).getCacheDataAsyncBlock().subscribe(loginSetting -> {
                    HCLog.i(TAG, "setDomainIpPair"
                            + " domain: " + StringUtil.formatString(loginSetting.getBackupDomain())
                            + ", ip: " + StringUtil.formatString(loginSetting.getBackupIP()));
                    // The flag is raised before the library call, so the pair is pushed at most
                    // once per instance.
                    hasSetDomainIpPair = true;
                    setDomainIpPair(loginSetting.getBackupDomain(), loginSetting.getBackupIP());
                    emitter.onNext(true);
                }, throwable -> {
                    HCLog.e(TAG, "[checkSetDomainIpPair]: " + throwable.toString());
                });
            } else {
                emitter.onNext(true);
            }
        });
    }

    @Override
    public synchronized void init() {
        // Checked and set under the instance lock, so two threads racing into init() cannot both
        // initialize the library.
        if (!hasInited) {
            hasInited = true;
            // Logging is set up before the library is initialized. The arguments are the debug
            // level, a maximum size of 5 * 1024 = 5120 and a split count of 2, in whatever units
            // loginLogic.setLogPath uses.
            setLogPath(Foundation.getLogger().getLogPath(), LOGINLOGIC_E_LOG_LEVEL.LOGINLOGIC_E_LOG_DEBUG, 5 * 1024, 2);
            init(globalCallback);
        }
    }

    /**
     * setLogPath
     *
     * @param strLogPath String
     * @param enLogLevel LOGINLOGIC_E_LOG_LEVEL
     * @param dwMaxSize int
     * @param dwSplitCount int
     * @return int
     */
    @Override
    public synchronized int setLogPath(String strLogPath,
                                       final LOGINLOGIC_E_LOG_LEVEL enLogLevel,
                                       final int dwMaxSize,
                                       final int dwSplitCount) {
        HCLog.i(TAG, "setLogPath: " + strLogPath
                + ", level: " + enLogLevel
                + ", size: " + dwMaxSize
                + ", filecount: " + dwSplitCount);
        // Returns the library's result code unchanged.
        return loginLogic.setLogPath(strLogPath, enLogLevel, dwMaxSize, dwSplitCount);
    }

    /**
     * init
     *
     * @param globalCallback GlobalCallback
     * @return int
     */
    private synchronized int init(GlobalCallback globalCallback) {
        // Registers the listener with the library and returns its result code; only the public
        // init() calls this, behind the hasInited guard.
        return loginLogic.init(globalCallback);
    }

    /**
     * setDomainIpPair
     *
     * @param domain String
     * @param ip String
     * @return int
     */
    private synchronized int setDomainIpPair(final String domain, final String ip) {
        // Wraps the two strings in a LoginDomainIpPair; null or empty values are passed on as
        // given.
        LoginDomainIpPair loginDomainIpPair = new LoginDomainIpPair(domain, ip);
        return loginLogic.setDomainIpPair(loginDomainIpPair);
    }

    /**
     * login
     *
     * @param authorizeInfo AuthorizeInfo
     * @param callback HwmCallback<LoginResult>
     */
    @Override
    public synchronized void login(AuthorizeInfo authorizeInfo, HwmCallback<LoginResult> callback) {
        // 设置是否进行证书验证
        authorizeInfo.setIsVerify(Login.getServerCaHandle().isVerified() ? 1 : 0);
        // 设置证书路径，如果未设置，则使用空字符串
        authorizeInfo.setCaPath(Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath());
        // 缓存用户信息
        LoginStatusCache.setLoginAccountInfo(authorizeInfo);
        HCLog.i(TAG, "login, HwmCallback<LoginResult>: " + callback);
        // Plain logins clear token mode, so relogin rebuilds credentials from stored records.
        // Clearing isInLogout lets status callbacks write login info again.
        isLoginByWelinkToken = false;
        isInLogout = false;
        // init() runs before loginV1, so the library already has globalCallback when the login
        // call is made.
        init();
        loginV1(authorizeInfo, callback);
    }

    /**
     * loginV1
     *
     * @param authorizeInfo AuthorizeInfo
     * @param callback HwmCallback<LoginResult>
     */
    private synchronized void loginV1(AuthorizeInfo authorizeInfo, HwmCallback<LoginResult> callback) {
        // The login call waits until the backup domain/IP pair is in place. The subscriber may run
        // on another thread, after login() has already returned and released the lock.
        checkSetDomainIpPair().subscribe(aBoolean -> {
            if (aBoolean) {
                // The callback is kept in a field, so it stays referenced while the library may
                // still call it; onSuccess clears the field.
                loginCallback = new CompletedCallback() {
                    @Override
                    public void onSuccess(LoginCompletedResult result) {
                        HCLog.i(TAG, "<initPrivateDb> release");
                        // On success the PrivateDB and TupLogin instances are released from
                        // ApiFactory, and the status becomes LOGIN_SUCCESS even when result is
                        // null.
                        ApiFactory.getInstance().releaseApiInstance(PrivateDB.class);
                        LoginStatusCache.setLoginStatus(LoginInfoModel.LoginStatus.LOGIN_SUCCESS);
                        HCLog.i(TAG, "<registerServerCollectLog> release TupLogin.class");
                        ApiFactory.getInstance().releaseApiInstance(TupLogin.class);
                        if (null == result) {
                            return;
                        }
                        String uuid = result.getUuid();
                        LOGINLOGIC_E_HAS_IM enHasIm = result.getHasIm();
                        // uuid and IM flag are written to the login info cache without waiting.
                        // The caller then gets a LoginResult whose flag is true only for
                        // LOGINLOGIC_E_HAS_IM_YES.
                        LoginInfoCache.getInstance(application).updateLoginCompletedResult(uuid, enHasIm).subscribe();
                        if (null != callback) {
                            callback.onSuccess(new LoginResult(enHasIm == LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_YES, uuid));
                            // After the result is delivered, ReflectUtil clears the callback's
                            // fields so it holds no references afterwards.
                            ReflectUtil.setFieldsNull(callback);
                        }
                        loginCallback = null;
                    }

                    @Override
                    public void onFailure(LOGINLOGIC_E_ERR_ID errorCode, String s) {
                        HCLog.i(TAG, "login failed");
                        // A null error code drops the failure silently. Otherwise the caller
                        // receives the enum's ordinal as an int code; for example, the third
                        // constant yields 2.
                        if (null == errorCode) {
                            return;
                        }
                        if (null != callback) {
                            callback.onFailed(errorCode.ordinal(), s);
                        }
                    }
                };
                // Retakes the instance lock because this lambda runs outside the synchronized
                // loginV1 call.
                synchronized (LoginLogicProxy.this) {
                    loginLogic.login(authorizeInfo, loginCallback);
                }
            } else {
                HCLog.i(TAG, "failed to set domain in pairs.");
            }
        });
    }

    /**
     * login
     *
     * @param authorizeInfo AuthorizeInfoEnhance
     * @param proxyInfo ProxyInfo
     * @param callback HwmCallback<LoginCompletedResult>
     * @return int
     */
    @Override
    public synchronized int login(final AuthorizeInfoEnhance authorizeInfo,
                                  final ProxyInfo proxyInfo,
                                  HwmCallback<LoginCompletedResult> callback) {
        HCLog.i(TAG, "login, CompletedCallback1: " + callback);
        // 设置是否进行证书验证
        authorizeInfo.setIsVerify(Login.getServerCaHandle().isVerified() ? 1 : 0);
        // 设置证书路径，如果未设置，则使用空字符串
        authorizeInfo.setCaPath(Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath());
        // 缓存用户信息
        LoginStatusCache.setLoginAccountInfo(authorizeInfo);
        isInLogout = false; //退出过程中，不能保存登录信息。
        // Token mode keeps the parameters and proxy, so relogin can replay this exact call and
        // localIpChange can update the saved local IP.
        isLoginByWelinkToken = true;
        loginInfoWithToken = authorizeInfo;
        this.proxyInfo = proxyInfo;
        init();
        // This path uses LoginLogicPrivate directly and does not wait for the domain/IP pair as
        // loginV1 does.
        loginCallback = new CompletedCallback() {
            @Override
            public void onSuccess(LoginCompletedResult result) {
                HCLog.i(TAG, "<initPrivateDb> release");
                ApiFactory.getInstance().releaseApiInstance(PrivateDB.class);
                LoginStatusCache.setLoginStatus(LoginInfoModel.LoginStatus.LOGIN_SUCCESS);
                HCLog.i(TAG, "<registerServerCollectLog> release TupLogin.class");
                ApiFactory.getInstance().releaseApiInstance(TupLogin.class);
                // The uuid recorded is the username whenever one is set and non-empty. For
                // example, username "abc" replaces the result's uuid, while a null or empty
                // username keeps it.
                String uuid = result.getUuid();
                if (null != authorizeInfo.getUsername() && !authorizeInfo.getUsername().equals("")) {
                    uuid = authorizeInfo.getUsername();
                }

                // The IM flag cached for this path is always NO, and the caller receives the
                // library's result object unchanged.
                LOGINLOGIC_E_HAS_IM enHasIm = LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_NO;
                if (null != callback) {
                    callback.onSuccess(result);
                }
                HCLog.i(TAG, "login, CompletedCallback11: " + uuid);
                LoginInfoCache.getInstance(application).updateLoginCompletedResult(uuid, enHasIm).subscribe();
                loginCallback = null;
            }

            @Override
            public void onFailure(LOGINLOGIC_E_ERR_ID errorCode, String s) {
                // Both the callback and the error code must be non-null; the code passed up is the
                // enum ordinal.
                if (null != callback && null != errorCode) {
                    callback.onFailed(errorCode.ordinal(), s);
                }
            }
        };
        HCLog.i(TAG, "login, CompletedCallback2. ");
        // Returns the library's immediate code; the actual outcome arrives later through
        // loginCallback.
        return loginLogicPrivate.login(authorizeInfo, proxyInfo, loginCallback);
    }

    /**
     * 使用华为云登录
     *
     * @param param token恢复登录的参数{@link HuaweiAuthTokenParam}
     * @param callback 登录结果
     */
    @Override
    public void login(HuaweiAuthTokenParam param, HwmCallback<LoginResult> callback) {
        // 缓存用户信息
        LoginStatusCache.setLoginAccountInfo(param);
        HCLog.i(TAG, "login from huawei auth token");
        // Builds the token credentials with server type oauth2 and auth type AccessToken. The
        // client type, platform and other fixed numbers are passed to the library as given.
        AccessTokenAuthorizeInfo accessTokenAuthorizeInfo = new AccessTokenAuthorizeInfo();
        accessTokenAuthorizeInfo.setM_accessToken(param.getAccessToken());
        accessTokenAuthorizeInfo.setM_authServerType("oauth2");
        accessTokenAuthorizeInfo.setM_authType("AccessToken");
        accessTokenAuthorizeInfo.setM_clientType(27);
        accessTokenAuthorizeInfo.setM_domain(param.getDomain());
        accessTokenAuthorizeInfo.setM_nickName(param.getNickName());
        accessTokenAuthorizeInfo.setM_userID(param.getUserId());

        AuthorizeInfo authorizeInfo = new AuthorizeInfo();
        authorizeInfo.setAuthType(LOGINLOGIC_E_AUTH_TYPE.LOGINLOGIC_E_AUTH_TYPE_ACCESSTOKEN);
        // The local IP is read from the current network at call time.
        authorizeInfo.setLocalIp(NetworkUtils.getIpAddress(application));
        authorizeInfo.setLoginAddress(param.getUsgAddress());
        // The port arrives as a string and is parsed here; a non-numeric value throws
        // NumberFormatException before token mode or isInLogout are touched.
        authorizeInfo.setLoginPort(Integer.parseInt(param.getUsgPort()));
        authorizeInfo.setCaPath(Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath());
        authorizeInfo.setPlatform(200);
        // CA verification follows the same server CA handle as the other login paths.
        authorizeInfo.setIsVerify(Login.getServerCaHandle().isVerified() ? 1 : 0);
        authorizeInfo.setAccessTokenAuthInfo(accessTokenAuthorizeInfo);

        // Clears token mode so a later relogin rebuilds credentials from stored records, then
        // joins the plain login path through loginV1.
        isLoginByWelinkToken = false;
        isInLogout = false;
        init();
        loginV1(authorizeInfo, callback);
    }

    /**
     * Description: 重新登录
     * 如果有自动登录的账号则使用自动登录的账号进行登录，如果没有则使用最后一次登录的账号进行登录。
     */
    @Override
    public int relogin() {
        // In token mode relogin replays the saved AuthorizeInfoEnhance and ProxyInfo with no
        // caller callback and returns that call's code.
        if (isLoginByWelinkToken) {
            // 使用 WelinkToken 登录时，用保存的登录参数重新登录。
            HCLog.i(TAG, "relogin loginInfoWithToken");
            return login(loginInfoWithToken, proxyInfo, null);
        }
        HCLog.i(TAG, "relogin cloudlink");
        // Holders let the settings and the chosen record, found in earlier stages, reach the
        // lambdas of later stages.
        final LoginSetting[] loginSettingArray = new LoginSetting[1];
        final LoginRecord[] lastLoginRecord = new LoginRecord[1];
        HCLog.i(TAG, "<auto_login> step1");
        // The whole chain runs on the foundation's sub-thread scheduler. relogin returns 0 at
        // once, and any login happens later.
        LoginSettingCache.getInstance(application).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .flatMap(new Function<LoginSetting, ObservableSource<List<LoginRecord>>>() {
                    @Override
                    public ObservableSource<List<LoginRecord>> apply(LoginSetting loginSetting) throws Exception {
                        // A missing settings object ends the chain with no login attempt.
                        if (loginSetting == null) {
                            return Observable.empty();
                        }
                        HCLog.i(TAG, "<auto_login> step3");
                        loginSettingArray[0] = loginSetting;
                        return LoginSettingImpl.getInstance(application).queryAllLoginRecord();
                    }
                })
                .flatMap((Function<List<LoginRecord>, ObservableSource<Object>>) loginRecords -> {
                    // Chooses the first auto-login record, otherwise the last record; with no
                    // records the chain ends empty.
                    if (loginRecords != null && loginRecords.size() > 0) {
                        for (int iTemp = 0; iTemp < loginRecords.size(); iTemp++) {
                            if (loginRecords.get(iTemp).isIsAutoLogin()) {
                                lastLoginRecord[0] = loginRecords.get(iTemp);
                                break;
                            }
                        }

                        if (lastLoginRecord[0] == null) {
                            lastLoginRecord[0] = loginRecords.get(loginRecords.size() - 1);
                        }

                    }

                    if (lastLoginRecord[0] == null) {
                        return Observable.empty();
                    }
                    HCLog.i(TAG, "<auto_login> step4");
                    // The chosen record's stored password is decrypted with its user random value
                    // before credentials are built.
                    return KmcManager.getInstance(application)
                            .decryptPassword(lastLoginRecord[0].getEncryptPassword(),
                                    lastLoginRecord[0].getStrUserRandom());
                })
                .flatMap(new Function<Object, ObservableSource<AuthorizeInfo>>() {
                    @Override
                    public ObservableSource<AuthorizeInfo> apply(Object decryptedPassword) throws Exception {
                        HCLog.i(TAG, "<auto_login> step5");
                        // Only a non-empty decrypted password yields credentials.
                        if (!TextUtils.isEmpty(String.valueOf(decryptedPassword))) {
                            AuthorizeInfo authorizeInfo;
                            int platformType;
                            // Platform type is 5 on tablets and 2 otherwise, as decided by
                            // LayoutUtil.isTablet.
                            if (LayoutUtil.isTablet(application)) {
                                platformType = 5;
                            } else {
                                platformType = 2;
                            }
                            // Credentials combine the record's display account and decrypted
                            // password with the CA check flag, CA path, server address and port
                            // from the saved settings. A non-numeric port makes Integer.parseInt
                            // throw, and the error reaches the error handler below.
                            authorizeInfo = new AuthorizeInfo(platformType,
                                    lastLoginRecord[0].getDisplayAccount(),
                                    String.valueOf(decryptedPassword),
                                    Integer.valueOf(loginSettingArray[0].getIsSupportCACertCheck()).intValue(),
                                    loginSettingArray[0].getCaCertPath(),
                                    loginSettingArray[0].getServerAddress(),
                                    Integer.parseInt(loginSettingArray[0].getServerPort()),
                                    1, NetworkUtils.getIpAddress(
                                    application));
                            return Observable.just(authorizeInfo);
                        }
                        return null;
                    }
                })
                .subscribe(authorizeInfo -> {
                    HCLog.i(TAG, "<auto_login> step6");
                    if (authorizeInfo != null) {
                        // Replays through the plain login() with no callback, so that call clears
                        // token mode and isInLogout again, and no caller callback hears the
                        // outcome.
                        login(authorizeInfo, null);
                    }
                }, throwable -> {
                    HCLog.e(TAG, "[doAutoLogin]: " + throwable.toString());
                });
        // The value is fixed and says nothing about whether a login was attempted.
        return 0;
    }

    /**
     * updateTerminalState
     *
     * @param iState LOGINLOGIC_E_IM_STATUS
     * @param S16KeepTime int
     * @param S16ExtSize1 int
     * @param S16ExtSize2 int
     * @return int
     */
    @Override
    public synchronized int updateTerminalState(final LOGINLOGIC_E_IM_STATUS iState,
                                                final int S16KeepTime,
                                                int S16ExtSize1,
                                                int S16ExtSize2) {
        HCLog.i(TAG, "login, updateTerminalState .");
        // Makes sure the library is initialized, then forwards the IM status, keep time and both
        // extension sizes unchanged to LoginLogicPrivate.
        init();
        return loginLogicPrivate.welinkMobileEServerStatusChange(iState, S16KeepTime, S16ExtSize1, S16ExtSize2);
    }

    /**
     * logout
     *
     * @param callback HwmCallback<LoginCompletedResult>
     * @return int
     */
    @Override
    public synchronized int logout(HwmCallback<LoginCompletedResult> callback) {
        // Set first, under the same lock that onLoginStatusInfoChange uses, so status updates
        // arriving during logout are no longer written to the login info cache. Only the login
        // methods clear it again.
        isInLogout = true;
        HCLog.i(TAG, "<logout> ui do logout, CompletedCallback: " + callback);
        // Cached account info is dropped before the library is asked to log out.
        LoginStatusCache.setLoginAccountInfo(null);
        init();
        return logoutV1(callback);
    }

    /**
     * Registers a one-shot EventBus subscriber that runs the same teardown as logoutV1 when a
     * LogoutResult arrives. Because it subscribes sticky, a result posted before registration is
     * delivered at once.
     */
    private void setLogoutCallback(HwmCallback<LoginCompletedResult> callback) {
        // The one-slot array lets the anonymous subscriber refer to itself when it unregisters.
        Object[] os = new Object[1];
        os[0] = new Object() {
            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
            public void subscriberLogoutResult(LogoutResult logoutResult) {
                HCLog.i(TAG, "[subscriberLogoutResult]: parse LogoutResponse start.");
                // A null result returns early and the subscriber stays registered. A code of 0
                // counts as success, and any other value goes to callback.onFailed with the
                // result's text.
                if (null == logoutResult) {
                    return;
                }
                // logout成功
                if (logoutResult.getL() == 0L) {
                    PreferenceUtils.asyncSave("mjet_preferences",
                            "is_auto_login", false, application.getApplicationContext());

                    LoginSettingImpl.getInstance(application).queryAllLoginRecord()
                            .flatMap(loginRecords -> LoginSettingImpl.getInstance(application).cancelAutoLogin(loginRecords))
                            .map(aBoolean -> {
                                if (Login.getPushApi() != null) {
                                    Login.getPushApi().unRegisterW3Push();
                                }
                                ApiFactory.getInstance().releaseCacheInstance(); // 注销成功后释放缓存的实例
                                return true;
                            }).flatMap(aBoolean -> PublicDB.getInstance(application).uninitSQliteDB())
                            .subscribe(aBoolean -> {
                                HCLog.i(TAG, "<logout> uninitSQliteDB success");
                                // 清空所有Sticky
                                EventBus.getDefault().removeAllStickyEvents();
                                LoginStatusCache.resetLoginStatus();
                                EventBus.getDefault().postSticky(new IsPublicDbInitState(false));
                                if (null != callback) {
                                    callback.onSuccess(new LoginCompletedResult());
                                }
                                TupIm.getInstance().setdispatchmessage(0).subscribe();
                                if (null != callback) {
                                    // 注销成功后，释放callback持有的内存
                                    ReflectUtil.setFieldsNull(callback);
                                }
                                EventBus.getDefault().removeAllStickyEvents();
                                sStartWatchServerNotifyKey = new String[2];
                                logoutCallback = null;
                            }, throwable -> {
                                HCLog.e(TAG, throwable.toString());
                            });

                } else {
                    // logout失败
                    callback.onFailed((int) logoutResult.getL(), logoutResult.getS());
                }

                // Unregisters after handling one result, so later LogoutResult events reach no
                // stale subscriber.
                EventBus.getDefault().unregister(os[0]);

            }
        };
        EventBus.getDefault().register(os[0]);
    }

    /**
     * Builds the completion callback the library calls when logout ends; the returned int is the
     * library's immediate code.
     */
    private synchronized int logoutV1(final HwmCallback<LoginCompletedResult> callback) {
        logoutCallback = new CompletedCallback() {
            @Override
            public void onSuccess(LoginCompletedResult result) {
                HCLog.i(TAG, "<logout> sdk logout callback success, CompletedCallback: " + result);
                // On success auto-login is switched off in the preferences, and cancelAutoLogin is
                // applied to all stored records.
                PreferenceUtils.asyncSave("mjet_preferences", "is_auto_login", false, application.getApplicationContext());
                LoginSettingImpl.getInstance(application).queryAllLoginRecord()
                        .flatMap(loginRecords -> {
                            HCLog.i(TAG, "<logout> query loginrecord success, do cancel autologin.");
                            return LoginSettingImpl.getInstance(application).cancelAutoLogin(loginRecords);
                        })
                        .map(aBoolean -> {
                            HCLog.i(TAG, "<logout> cancel auto login success.");
                            if (Login.getPushApi() != null) {
                                Login.getPushApi().unRegisterW3Push();
                            }
                            // Cached ApiFactory instances are released only after auto-login is
                            // cancelled and push is unregistered, and before the public database
                            // is closed.
                            ApiFactory.getInstance().releaseCacheInstance(); // 注销成功后释放缓存的实例
                            return true;
                        }).flatMap(aBoolean -> {
                            HCLog.i(TAG, "<logout> uninitSQliteDB");
                            return PublicDB.getInstance(application).uninitSQliteDB();
                        })
                        .subscribe(aBoolean -> {
                            // The caller hears of success only after the public database is
                            // closed, sticky events are cleared and the login status is reset.
                            HCLog.i(TAG, "<logout> uninitSQliteDB success");
                            // 清空所有Sticky
                            EventBus.getDefault().removeAllStickyEvents();
                            LoginStatusCache.resetLoginStatus();
                            EventBus.getDefault().postSticky(new IsPublicDbInitState(false));
                            if (null != callback) {
                                callback.onSuccess(result);
                            }
                            // IM message dispatch is set to 0 after the caller is notified, and
                            // only then are the callback's fields cleared.
                            TupIm.getInstance().setdispatchmessage(0).subscribe();
                            if (null != callback) {
                                // 注销成功后，释放callback持有的内存
                                ReflectUtil.setFieldsNull(callback);
                            }
                            EventBus.getDefault().removeAllStickyEvents();
                            // A new array rather than emptied slots, so references handed out
                            // earlier by getsStartWatchServerNotifyKey keep their old contents.
                            sStartWatchServerNotifyKey = new String[2];
                            logoutCallback = null;
                        }, throwable -> {
                            HCLog.e(TAG, throwable.toString());
                        });
            }

            @Override
            public void onFailure(LOGINLOGIC_E_ERR_ID errorCode, String s) {
                HCLog.e(TAG, "<logout> sdk logout callback failure");
                // On library failure the caller gets the error ordinal, and the field is cleared
                // so the next logout builds a new callback.
                if (null != callback && null != errorCode) {
                    callback.onFailed(errorCode.ordinal(), s);
                }
                logoutCallback = null;
            }
        };
        return loginLogic.logout(logoutCallback);
    }

    /**
     * 当前手机的ip发生变化时，调用此函数来更新
     *
     * @param ip String
     * @return int
     */
    @Override
    public synchronized int localIpChange(String ip) {
        // Only the IPv4-processed form of the address is logged.
        HCLog.i(TAG, "localIpChange, ip: " + NetworkUtils.processIPV4Addr(ip));
        init();
        // In token mode the saved login parameters take the new address, so a later relogin sends
        // the current IP. An empty IP leaves the saved one as it was.
        if (loginInfoWithToken != null) {
            if (StringUtil.isNotEmpty(ip)) {
                loginInfoWithToken.setLocalIp(ip);
            }
        }
        // The library is told of the change even when the IP is empty.
        return loginLogic.networkChange(ip);
    }


    /**
     * 手机放在前台时，需要调用此函数
     *
     * @return int
     */
    @Override
    public synchronized int enterForeground() {
        HCLog.i(TAG, "enterForeground");
        init();
        // SIP is marked down as a sticky event before the library is told of the switch to
        // foreground.
        EventBus.getDefault().postSticky(new SipState(false));
        return loginLogic.enterForeground();
    }


    /**
     * 手机放在后台时，需要调用此函数
     *
     * @return int
     */
    @Override
    public synchronized int enterBackground() {
        HCLog.i(TAG, "enterBackground");
        init();
        // Ensures initialization, then returns the library's code for the switch to background.
        return loginLogic.enterBackground();
    }

    /**
     * 处理鉴权token过期问题
     *
     * @return 执行结果
     */
    @Override
    public synchronized boolean handlerAccessToken() {
        // Throttles to one call per 20 seconds. With lastTime at 100000, a call at 115000 (gap
        // 15000) returns false, and one at 120000 (gap 20000) goes through. A lastTime of 0 lets
        // the first call pass.
        if (System.currentTimeMillis() - lastTime < 20000 && lastTime != 0) {
            return false;
        }
        HCLog.i(TAG, "handlerAccessToken");
        init();
        loginLogic.handlerAccessToken();
        // The timestamp is taken after the library call returns, and later calls measure their
        // 20-second gap from it.
        lastTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 登录错误码转换，sdk to sdkwrapper
     *
     * @param errorCode int
     * @return Error
     */
    @Override
    public synchronized Error convertErrorCodeToUI(int errorCode) {
        // Builds a fresh map on every call, keyed 1 to 11. For example, 6 maps to
        // Login_ERR_ACCOUNT_OR_PASSWORD_ERROR and 11 to Login_ERR_NEED_MODIFY_PASSWORD.
        HashMap<Integer, Error> errorCodeHashMap = new HashMap<Integer, Error>() {{
            put(1, Error.Login_ERR_GENERAL);
            put(2, Error.Login_ERR_PARAM_ERROR);
            put(3, Error.Login_REQUEST_TIMEOUT);
            put(4, Error.Login_ERR_NETWORK_ERROR);
            put(5, Error.Login_ERR_CERTIFICATE_VERIFY_FAILED);
            put(6, Error.Login_ERR_ACCOUNT_OR_PASSWORD_ERROR);
            put(7, Error.Login_ERR_ACCOUNT_LOCKED);
            put(8, Error.Login_ERR_IP_OR_DEVICE_FORBIDDEN);
            put(9, Error.Login_ERR_CORP_OR_ACCOUNT_DIACTIVE);
            put(10, Error.Login_ERR_SERVER_UPGRADING);
            put(11, Error.Login_ERR_NEED_MODIFY_PASSWORD);
        }};
        if (errorCodeHashMap.containsKey(errorCode)) {
            return errorCodeHashMap.get(errorCode);
        }
        // Codes outside 1..11, such as 0 or 12, fall back to Login_ERR_GENERAL.
        return Error.Login_ERR_GENERAL;
    }

    public static String[] getsStartWatchServerNotifyKey() {
        // Returns the live static array rather than a copy, so callers can read and write its two
        // slots until logout replaces it.
        return sStartWatchServerNotifyKey;
    }
}
