/*
 * Keeps the signed-in user's login details in a LoginInfoModel cache and spreads each update to
 * three places: sticky EventBus events, the cached model, and storage through LoginInfoImpl.
 * Status reports come in through updateLoginInfoV1. It packs each report into a LoginInfoData and
 * queues a cold update Observable. One worker thread, started by the constructor, subscribes the
 * queued updates one at a time. It waits for each one to complete, fail or time out before taking
 * the next. Each update then saves selected fields as a key/value JSON array and runs one-off side
 * tasks such as setting the crash-reporter id and root tracking. Readers use the get methods after
 * checkLoadData; the Block variants wait for the matching sticky event when the cached value is
 * empty.
 */
package com.huawei.hwmbiz.login.cache;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.cloudlink.tup.impl.TupLogin;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.eventbus.CorpIdState;
import com.huawei.hwmbiz.eventbus.CtdUrlState;
import com.huawei.hwmbiz.eventbus.ImState;
import com.huawei.hwmbiz.eventbus.IsFreeUserState;
import com.huawei.hwmbiz.eventbus.IsMultiDeviceLoginedState;
import com.huawei.hwmbiz.eventbus.LoginStatus;
import com.huawei.hwmbiz.eventbus.OneboxAddressState;
import com.huawei.hwmbiz.eventbus.PushUrlState;
import com.huawei.hwmbiz.eventbus.ServerCollectLogState;
import com.huawei.hwmbiz.eventbus.ServerPortState;
import com.huawei.hwmbiz.eventbus.ServerUportalAddresState;
import com.huawei.hwmbiz.eventbus.ServerUportalPortState;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.eventbus.TokenState;
import com.huawei.hwmbiz.eventbus.UuidState;
import com.huawei.hwmbiz.login.impl.LoginInfoImpl;
import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmbiz.login.model.LoginIntent;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import loginlogic.LOGINLOGIC_E_HAS_IM;
import loginlogic.LoginStatusInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * forceLoad gives the base AbsCache its data, and the methods below call the base class's
 * checkLoadData and getCacheData to reach the model.
 */
public class LoginInfoCache extends AbsCache<LoginInfoModel> {
    final static String TAG = LoginInfoCache.class.getSimpleName();

    private static LoginInfoCache mInstance = null;

    private final Application application;

    /**
     * Keeps the rooted-device report to at most once per instance; see addSystemBrokenUserTrack
     * for when it is set.
     */
    private boolean hasAddSystemBrokenUT;

    /**
     * Set after the first setCrashUserId call, even when no crash reporter exists, so later
     * updates never change the reporter's user id.
     */
    private boolean hasSetCrashUserId;

    /**
     * Pending update Observables from updateLoginInfoV1. They are cold, so nothing runs until the
     * worker thread takes and subscribes each one, in arrival order.
     */
    private LinkedBlockingQueue<Observable<Boolean>> actionQueue;

    /**
     * One Boolean circulates here as a permit. The worker takes it before starting an action, and
     * only that action's error or completion handler puts it back.
     */
    private LinkedBlockingQueue<Boolean> block;

    /**
     * True while a worker thread exists. executeQueue sets it, and only an interrupt of that
     * thread clears it, which lets checkExecuteQueue start a new worker.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Lock consulted by debugInfoPrint through tryLockWhenInAction and shouldDo. Each branch there
     * ends with tryUnlock, so the lock is not left held.
     */
    private AtomicSyncLock debugInfoPrintLock = new AtomicSyncLock("debugInfoPrintLock");

    /**
     * Plain holder that carries one login status report from updateLoginInfoV1 into the queued
     * updateInfoData call.
     */
    class LoginInfoData {
        String uuid;
        /**
         * Ordinal of the access status. It is used as an index into LoginInfoModel.LoginStatus and
         * compared with 2 to decide call permission.
         */
        int loginstatus;
        /**
         * The int flags here and below count as true only when equal to 1. For example, isFreeUser
         * 1 marks a free user, while 0 or any other value does not.
         */
        int isFreeUser;
        LOGINLOGIC_E_HAS_IM hasIm;
        int isImEnable;
        String token;
        String pushUrl;
        String oneboxAddress;
        String serverUri;
        int serverPort;
        String corpId;
        /**
         * Compared with "PC" to decide the multi-device flag. Any other value, including an empty
         * string, gives false.
         */
        String terminalLoginInfo;
        String sipNumber;
        String ctdUrl;
        int isBindPhone;
        int isCallEnable;
        int loginIntent;
    }

    /**
     * Passes the cache name to AbsCache and creates both queues before starting the worker,
     * because the worker thread uses them as soon as it runs.
     */
    public LoginInfoCache(Application application) {
        super("loadLoginInfo");
        this.application = application;
        actionQueue = new LinkedBlockingQueue<>();
        block = new LinkedBlockingQueue<>();
        checkExecuteQueue();
    }

    /**
     * Synchronized, so concurrent first calls reach ApiFactory one at a time. The result is
     * whatever ApiFactory.getCacheInstane returns for this class and application; the mInstance
     * field plays no part.
     */
    public static synchronized LoginInfoCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(LoginInfoCache.class, application);
    }

    /**
     * Fresh load for the base cache: asks LoginInfoImpl for all stored login info of this
     * application.
     */
    @Override
    protected Observable<LoginInfoModel> forceLoad() {
        LoginInfoImpl loginInfo = LoginInfoImpl.getInstance(application);
        return loginInfo.queryAllLoginInfo();
    }

    /**
     * No-op hook; new cache data is taken without adjustment.
     */
    @Override
    protected void beforeSetNewCacheData(LoginInfoModel newData) {

    }

    /**
     * Synchronized so the one-shot flag is read and written by one caller at a time. Example: on a
     * rooted device with three entries under <external files>/<uuid>/ReceiveFiles, a
     * UT_SYSTEM_BROKEN user track is added with arg1 "system_broken" and arg2 "3".
     */
    private synchronized void addSystemBrokenUserTrack(String uuid) {
        if (!hasAddSystemBrokenUT) {
            if (DeviceUtil.isSystemRoot()) {
                HCLog.e(TAG, "system broken.");

                String localUuidPath = FileUtil.getExternalFilesDir(application) + "/" + uuid;
                String circleFilePath = localUuidPath + "/ReceiveFiles";

                File circleFile = new File(circleFilePath);
                if (circleFile.exists()) {
                    int fileNumber = circleFile.listFiles().length;
                    HwmUtilSpecialParam hwmUtilSpecialParam = new HwmUtilSpecialParam();
                    hwmUtilSpecialParam.setEventId(UTEventIdEnum.UT_SYSTEM_BROKEN.getEventId());
                    hwmUtilSpecialParam.setArg1("system_broken");
                    hwmUtilSpecialParam.setArg2(fileNumber + "");
                    CommonUtil.getInst().UTAddUserTrack(hwmUtilSpecialParam);
                    HCLog.i(TAG, "addSystemBrokenUserTrack success");
                }

                // Set even when the ReceiveFiles folder is absent, so a rooted device is checked
                // only once. On an unrooted device the flag stays false, so the root check runs
                // again on each update.
                hasAddSystemBrokenUT = true;
            }
        } else {
            HCLog.i(TAG, "addSystemBrokenUserTrack has been done");
        }
    }

    /**
     * Listens to TupLogin's server-collect-log results. Only a param with type 1 posts a sticky
     * ServerCollectLogState(true). Every other type is ignored, including a missing type, which
     * optInt reads as 0.
     */
    private void registerServerCollectLog() {
        TupLogin.getInstance().registerServerCollectLog()
                .subscribe(tupResult -> {
                    switch (tupResult.getParam().optInt("type")) {
                        case 1:
                            EventBus.getDefault().postSticky(new ServerCollectLogState(true));
                            break;
                        default:
                            break;
                    }
                });
    }

    /**
     * Records the uuid and IM availability when login completes. An empty uuid returns an empty
     * Observable that completes without emitting. Otherwise, after checkLoadData, the uuid is
     * posted as a sticky UuidState and put into the model. A known hasIm is stored in the model
     * and added as a hasIM entry to the array passed to saveLoginInfo. The save result is
     * forwarded as the next item, and a failure as the error.
     */
    public Observable<Boolean> updateLoginCompletedResult(String uuid, LOGINLOGIC_E_HAS_IM hasIm) {
        if (TextUtils.isEmpty(uuid)) {
            return Observable.empty();
        }
        return Observable.create(emitter -> checkLoadData()
                .map(model -> {
                    JSONArray value = new JSONArray();
                    try {
                        HCLog.i(TAG, "[updateLoginCompletedResult] hasIm: " + hasIm + ",  uuid : " + StringUtil.formatString(uuid));
                        if (!TextUtils.isEmpty(uuid)) {
                            EventBus.getDefault().postSticky(new UuidState(uuid));
                            getCacheData().setUserUuid(uuid);
                        }
                        // UNKNOWN leaves the stored hasIM as it was. In that case the saved array
                        // can be empty: a uuid with hasIm UNKNOWN saves [].
                        if (hasIm != LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_UNKNOWN) {
                            JSONObject jsonObject = new JSONObject().put("key", "hasIM").put("value", hasIm);
                            value.put(jsonObject);
                            getCacheData().setHasIM(hasIm == LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_YES);
                        }
                    } catch (JSONException e) {
                        HCLog.i(TAG, "get Exception " + e.toString());
                    }
                    return value;
                })
                .flatMap(objects -> LoginInfoImpl.getInstance(application).saveLoginInfo(uuid, objects))
                .subscribe(result -> {
                    HCLog.i(TAG, "saveLoginInfo success" + result);
                    emitter.onNext(result);
                }, error -> {
                    HCLog.i(TAG, "updateLoginCompletedResult failed: " + error.toString());
                    emitter.onError(error);
                }));
    }

    /**
     * Starts a worker only when none is flagged as running. It is called from the constructor and
     * before each enqueue, so a worker that stopped after an interrupt is restarted.
     */
    private void checkExecuteQueue() {
        HCLog.i(TAG, "executeQueue, checkExecuteQueue isRunning: " + isRunning);
        if (!isRunning.get()) {
            executeQueue();
        }
    }

    /**
     * Flags the worker as running before starting the thread, so a checkExecuteQueue call made
     * meanwhile does not start a second worker. The loop itself runs on the thread started through
     * Foundation's thread handle.
     */
    private void executeQueue() {
        HCLog.i(TAG, "executeQueue enter");
        isRunning.set(true);
        Foundation.getThreadHandle().start(() -> {
            HCLog.i(TAG, "executeQueue thread in");
            try {
                // block 作为许可，保证队列中的动作逐个执行
                block.put(true);
                while (true) {
                    HCLog.i(TAG, "executeQueue, wait lock");
                    Boolean fetchTask = block.take();
                    HCLog.i(TAG, "executeQueue, wait action finish");
                    // take() blocks the worker while no update is queued. The hash code only ties
                    // together the log lines of one action.
                    Observable<Boolean> actionItem = actionQueue.take();
                    int hashCode = actionItem.hashCode();
                    // The 10 000 ms timeout turns an action that falls silent into a
                    // TimeoutException. The error handler then still returns the permit, so one
                    // stuck action stalls the queue for at most that long. An onNext alone returns
                    // no permit; only an error or a completion does.
                    actionItem.timeout(10 * 1000, TimeUnit.MILLISECONDS).subscribe(
                            result -> HCLog.i(TAG, "executeQueue, subscribe action finished :" + hashCode),
                            error -> {
                                HCLog.i(TAG, "executeQueue, throwable action finished :" + hashCode + " , exception: " + error.toString());
                                block.put(true);
                            }, () -> {
                                HCLog.i(TAG, "executeQueue, finish tasks :" + hashCode);
                                block.put(true);
                            });
                }
            } catch (InterruptedException e) {
                HCLog.e(TAG, "executeQueue exceptuon: " + e.toString() + " , " + e.toString());
                isRunning.set(false);
                block.clear();
                actionQueue.clear();
                HCLog.i(TAG, "executeQueue thread out");
            }
        });
        HCLog.i(TAG, "executeQueue out");
    }

    /**
     * Builds the cold Observable that the worker runs for one report. It first awaits
     * checkLoadData, then updates LoginStatusCache, posts sticky events, writes the model and
     * collects the fields to save. Next it saves them for the uuid, waits for the private database
     * check, and runs the one-off tasks. It emits true and completes when every step succeeds; any
     * failure becomes onError.
     */
    private Observable<Boolean> updateInfoData(LoginInfoData loginInfoData) {
        return Observable.create(emitter -> {
            boolean isTokenRefresh[] = {false};
            HCLog.i(TAG, " updateInfoData enter");
            checkLoadData()
                    .map(model -> {
                        HCLog.i(TAG, " updateInfoData checkLoadData finished");
                        JSONArray value = new JSONArray();
                        // loginstatus indexes LoginStatus by ordinal, so the status cache changes
                        // before any event in this step is posted.
                        LoginStatusCache.setLoginStatus(LoginInfoModel.LoginStatus.values()[loginInfoData.loginstatus]);

                        HCLog.i(TAG, "[updateInfoData] hasIm: " + loginInfoData.hasIm + ",  isImEnable : " + loginInfoData.isImEnable);

                        // ImState carries both availability and enablement, and is posted only
                        // when hasIm is known. For example, hasIm YES with isImEnable 0 posts
                        // (true, false).
                        if (loginInfoData.hasIm != LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_UNKNOWN) {
                            EventBus.getDefault().postSticky(new ImState(loginInfoData.hasIm == LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_YES, loginInfoData.isImEnable == 1));
                        }

                        HCLog.i(TAG, "getLoginToken: " + StringUtil.formatString(loginInfoData.token));
                        // Sticky posts here and below are kept by EventBus for later subscribers;
                        // the Block getters rely on this when the cached value is still empty.
                        if (!TextUtils.isEmpty(loginInfoData.token)) {
                            EventBus.getDefault().postSticky(new TokenState(loginInfoData.token));
                        }

                        if (!TextUtils.isEmpty(loginInfoData.pushUrl)) {
                            HCLog.i(TAG, "event post sticky pushUrl: " + StringUtil.formatString(loginInfoData.pushUrl));
                            EventBus.getDefault().postSticky(new PushUrlState(loginInfoData.pushUrl));
                        }

                        if (!TextUtils.isEmpty(loginInfoData.oneboxAddress)) {
                            EventBus.getDefault().postSticky(new OneboxAddressState(loginInfoData.oneboxAddress));
                        }

                        HCLog.i(TAG, "post uuid: " + StringUtil.formatString(loginInfoData.uuid));
                        if (!TextUtils.isEmpty(loginInfoData.uuid)) {
                            EventBus.getDefault().postSticky(new UuidState(loginInfoData.uuid));
                        }

                        if (!TextUtils.isEmpty(loginInfoData.serverUri)) {
                            EventBus.getDefault().postSticky(new ServerUportalAddresState(loginInfoData.serverUri));
                        }

                        // A port of zero or below counts as absent and is neither posted nor
                        // saved.
                        if (loginInfoData.serverPort > 0) {
                            EventBus.getDefault().postSticky(new ServerUportalPortState(loginInfoData.serverPort));
                        }

                        if (!TextUtils.isEmpty(loginInfoData.corpId)) {
                            EventBus.getDefault().postSticky(new CorpIdState(loginInfoData.corpId));
                        }

                        HCLog.i(TAG, "get terminalLoginInfo:" + loginInfoData.terminalLoginInfo);
                        // Only the exact string "PC" marks a multi-device login. The model flag
                        // and the posted IsMultiDeviceLoginedState always carry the same value.
                        getCacheData().setMultiDeviceLogined(loginInfoData.terminalLoginInfo.equals("PC"));
                        if (loginInfoData.terminalLoginInfo.equals("PC")) {
                            EventBus.getDefault().postSticky(new IsMultiDeviceLoginedState(true));
                        } else {
                            EventBus.getDefault().postSticky(new IsMultiDeviceLoginedState(false));
                        }

                        HCLog.i(TAG, "isFreeUser:" + (loginInfoData.isFreeUser == 1));
                        // isFreeUser is always saved and published, unlike the optional fields. It
                        // is also stored as a boolean under isFreeUser in the mjet_preferences
                        // preferences.
                        value.put(new JSONObject().put("key", "isFreeUser").put("value", loginInfoData.isFreeUser));
                        getCacheData().setFreeUser(loginInfoData.isFreeUser == 1);
                        EventBus.getDefault().postSticky(new IsFreeUserState(loginInfoData.isFreeUser == 1));
                        PreferenceUtils.save("mjet_preferences", "isFreeUser", loginInfoData.isFreeUser == 1, application);

                        if (loginInfoData.hasIm != LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_UNKNOWN) {
                            JSONObject jsonObject = new JSONObject().put("key", "hasIM").put("value", loginInfoData.hasIm);
                            value.put(jsonObject);
                            getCacheData().setHasIM(loginInfoData.hasIm == LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_YES);
                        }

                        HCLog.i(TAG, "getLoginToken: " + StringUtil.formatString(loginInfoData.token));
                        // A non-empty token replaces the cached one. It is first compared with the
                        // previous value, and a change is logged as a refresh. The token goes only
                        // into the model, not into the saved array.
                        if (!TextUtils.isEmpty(loginInfoData.token)) {
                            String oldToken = getCacheData().getToken();
                            if (!TextUtils.isEmpty(oldToken) && !oldToken.equals(loginInfoData.token)) {
                                isTokenRefresh[0] = true;
                                HCLog.i(TAG, "token Refreshed. old token:" + StringUtil.formatString(oldToken));
                            }
                            getCacheData().setToken(loginInfoData.token);
                        }

                        // sipNumber and ctdUrl also go only into the model, and empty values leave
                        // the earlier ones in place.
                        if (!TextUtils.isEmpty(loginInfoData.sipNumber)) {
                            getCacheData().setSipNumber(loginInfoData.sipNumber);
                        }

                        if (!TextUtils.isEmpty(loginInfoData.ctdUrl)) {
                            EventBus.getDefault().postSticky(new CtdUrlState(loginInfoData.ctdUrl));
                            getCacheData().setCtdUrl(loginInfoData.ctdUrl);
                        }

                        // Written unconditionally, so a report with 0 clears an earlier enabled
                        // state.
                        getCacheData().setImEnable(loginInfoData.isImEnable == 1);

                        //仅在登录状态为2且有呼叫权限时才允许呼叫
                        boolean isCallEnable = (loginInfoData.loginstatus == 2 && loginInfoData.isCallEnable == 1);
                        // Example: loginstatus 2 with isCallEnable 1 gives true. loginstatus 1
                        // with isCallEnable 1 gives false, and SipState(false) is still posted.
                        getCacheData().setCallEnable(isCallEnable);
                        EventBus.getDefault().postSticky(new SipState(isCallEnable));
                        HCLog.i(TAG, " updateLoginInfo isCallEnable： " + loginInfoData.isCallEnable);

                        // Saved entries: serverUri, serverPort and corpId only when present,
                        // isBindPhone always. For example, an empty corpId with port 443 adds a
                        // serverPort entry but no corpId entry.
                        if (!TextUtils.isEmpty(loginInfoData.serverUri)) {
                            JSONObject jsonObject = new JSONObject().put("key", "serverUri").put("value", loginInfoData.serverUri);
                            value.put(jsonObject);
                            getCacheData().setServerUri(loginInfoData.serverUri);
                        }

                        if (loginInfoData.serverPort > 0) {
                            JSONObject jsonObject = new JSONObject().put("key", "serverPort").put("value", loginInfoData.serverPort);
                            value.put(jsonObject);
                            getCacheData().setServerPort(loginInfoData.serverPort);
                        }

                        if (!TextUtils.isEmpty(loginInfoData.corpId)) {
                            JSONObject jsonObject = new JSONObject().put("key", "corpId").put("value", loginInfoData.corpId);
                            value.put(jsonObject);
                            getCacheData().setCorpId(loginInfoData.corpId);
                        }

                        value.put(new JSONObject().put("key", "isBindPhone").put("value", loginInfoData.isBindPhone));
                        getCacheData().setBindPhone(loginInfoData.isBindPhone == 1);

                        // Copied as is; getLoginIntent later reads it from the model.
                        getCacheData().setLoginIntent(loginInfoData.loginIntent);

                        return value;
                    })
                    .flatMap(objects -> {
                        HCLog.i(TAG, " updateInfoData buildLoadData finished");
                        return LoginInfoImpl.getInstance(application).saveLoginInfo(loginInfoData.uuid, objects);
                    })
                    .flatMap(objects -> {
                        HCLog.i(TAG, " updateInfoData saveLoginInfo finished");
                        return PrivateDB.getInstance(application, loginInfoData.uuid).isPrivateDBInit();
                    })
                    .map(s -> {
                        HCLog.i(TAG, " updateInfoData checkinitPrivateDb finished");
                        // Push registration needs both a push API and a Huawei device; otherwise
                        // it is skipped without a log.
                        if (Login.getPushApi() != null && DeviceUtil.isHuawei()) {
                            Login.getPushApi().registerW3Push();
                        }
                        HCLog.i(TAG, " updateInfoData initHuawePush finished");
                        registerServerCollectLog();
                        HCLog.i(TAG, " updateInfoData registerServerCollectLog finished");
                        // addSystemBrokenUserTrack and setCrashUserId act once per instance
                        // through their flags; debugInfoPrint is gated by its lock.
                        addSystemBrokenUserTrack(loginInfoData.uuid);
                        HCLog.i(TAG, " updateInfoData addSystemBrokenUserTrack finished");
                        setCrashUserId(loginInfoData.uuid);
                        HCLog.i(TAG, " updateInfoData setCrashUserId finished");
                        debugInfoPrint(loginInfoData.uuid);
                        HCLog.i(TAG, " updateInfoData debugInfoPrint finished");
                        return "";
                    }).subscribe(result -> {
                HCLog.i(TAG, " updateInfoData total finished");
                emitter.onNext(true);
                emitter.onComplete();
            }, error -> {
                HCLog.e(TAG, " updateInfoData total failed " + error.toString());
                emitter.onError(error);
            }, () -> {
                HCLog.e(TAG, " updateInfoData total comlete ");
            });
        });
    }

    /**
     * Entry point for login status reports. A null report is ignored. The status is published at
     * once as a sticky LoginStatus, while the rest of the update is queued and applied later by
     * the worker.
     */
    public void updateLoginInfoV1(LoginStatusInfo loginStatusInfo) {
        if (loginStatusInfo == null) {
            return;
        }

        // Example: a status enum with ordinal 2 gives loginstatus 2. A null status reuses the
        // value already held by LoginStatusCache.
        int loginstatus = loginStatusInfo.getEnAccessStauts() != null
                ? loginStatusInfo.getEnAccessStauts().ordinal() : LoginStatusCache.getLoginStatus();
        EventBus.getDefault().postSticky(new LoginStatus(loginstatus));

        String uuid = loginStatusInfo.getUuid();
        // Without a uuid nothing is queued. Only the status cache is updated, and only when the
        // report carried a status.
        if (TextUtils.isEmpty(uuid)) {
            HCLog.e(TAG, "uuid is empty");
            if (loginStatusInfo.getEnAccessStauts() != null) {
                LoginStatusCache.setLoginStatus(LoginInfoModel.LoginStatus.values()[loginStatusInfo.getEnAccessStauts().ordinal()]);
            }
            return;
        }

        HCLog.i(TAG,
                "<loginstatus>: " + loginstatus + ", "
                        + "isCallEnable: " + loginStatusInfo.getIsCallEnable() + ", "
                        + "isImEnable: " + loginStatusInfo.getIsImEnable());

        LoginInfoData loginInfoData = new LoginInfoData();
        loginInfoData.uuid = uuid;
        loginInfoData.loginstatus = loginstatus;
        loginInfoData.isFreeUser = loginStatusInfo.getIsFreeUser();
        loginInfoData.hasIm = loginStatusInfo.getHasIm();
        loginInfoData.isImEnable = loginStatusInfo.getIsImEnable();
        loginInfoData.token = loginStatusInfo.getLoginToken();
        loginInfoData.pushUrl = loginStatusInfo.getPushUrl();
        loginInfoData.isCallEnable = loginStatusInfo.getIsCallEnable();
        loginInfoData.oneboxAddress = loginStatusInfo.getOneboxAddress();
        loginInfoData.serverUri = loginStatusInfo.getServerUri();
        loginInfoData.serverPort = loginStatusInfo.getServerPort();
        loginInfoData.corpId = loginStatusInfo.getCorpId();
        loginInfoData.terminalLoginInfo = loginStatusInfo.getTerminalLoginInfo();
        loginInfoData.sipNumber = loginStatusInfo.getSipNumber();
        loginInfoData.ctdUrl = loginStatusInfo.getCtdUrl();
        loginInfoData.isBindPhone = loginStatusInfo.getIsBindPhone();
        loginInfoData.loginIntent = loginStatusInfo.getLoginIntent();

        // The worker is checked before enqueuing. Building the Observable does no work; it runs
        // only when the worker subscribes it.
        checkExecuteQueue();
        Observable<Boolean> itemData = updateInfoData(loginInfoData);
        HCLog.i(TAG, "executeQueue, add to queue :" + itemData.hashCode());
        actionQueue.add(itemData);
    }

    /**
     * Synchronized and lock-gated. When shouldDo allows it, the debug info is printed with the
     * display account of the first stored login record and the given uuid.
     */
    private synchronized void debugInfoPrint(String uuid) {
        debugInfoPrintLock.tryLockWhenInAction();
        if (debugInfoPrintLock.shouldDo()) {
            // Only a logged-in user leads to a record query; otherwise the chain ends empty and
            // nothing is printed. With no records the account is an empty string, and FileUtil
            // still prints.
            isUserLogin()
                    .flatMap(isLogin -> {
                        HCLog.i(TAG, " debugInfoPrint isUserLogin: " + String.valueOf(isLogin));
                        if (isLogin) {
                            return LoginSettingImpl.getInstance(application).queryAllLoginRecord();
                        } else {
                            HCLog.e(TAG, "print debugInfo isUserLogin: " + String.valueOf(isLogin));
                            debugInfoPrintLock.tryUnlock();
                            return Observable.empty();
                        }
                    })
                    .map(loginRecords -> {
                        if (loginRecords.isEmpty()) {
                            HCLog.e(TAG, "loginRecords isEmpty");
                            return "";
                        }
                        return loginRecords.get(0).getDisplayAccount();
                    })
                    .subscribe(account -> {
                        FileUtil.debugInfoPrint(application, account, uuid);
                        debugInfoPrintLock.tryUnlock();
                    }, error -> {
                        HCLog.e(TAG, "print debugInfo failed: " + error.toString());
                        debugInfoPrintLock.tryUnlock();
                    }, () -> {
                        HCLog.i(TAG, "print debugInfo completed");
                        debugInfoPrintLock.tryUnlock();
                    });
        } else {
            HCLog.i(TAG, "debugInfoPrint has done");
            debugInfoPrintLock.tryUnlock();
        }
    }

    /**
     * Gives the crash reporter the first ten characters of the uuid, so "0123456789abcdef" becomes
     * "0123456789". The flag is set even when no reporter is installed.
     */
    private synchronized void setCrashUserId(String uuid) {
        if (!hasSetCrashUserId) {

            if (Foundation.getCrashReporter() != null) {
                Foundation.getCrashReporter().setUserId(uuid.substring(0, 10));
            }
            HCLog.i(TAG, "after login set bugly user id: " + StringUtil.formatString(uuid));
            hasSetCrashUserId = true;
        } else {
            HCLog.i(TAG, "crash user id has been set.");
        }

    }

    /**
     * Emits the cached uuid after checkLoadData, or an empty string when the model or its uuid is
     * missing. Load errors are passed on.
     */
    public Observable<String> getUUid() {
        return Observable.create(emitter -> checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel == null || TextUtils.isEmpty(loginInfoModel.getUserUuid())) {
                        emitter.onNext("");
                    } else {
                        emitter.onNext(loginInfoModel.getUserUuid());
                    }
                }, emitter::onError));
    }


    /**
     * Same pattern as getUUid, for the token: an empty string stands for no token.
     */
    public Observable<String> getToken() {
        return Observable.create(emitter -> checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel == null || TextUtils.isEmpty(loginInfoModel.getToken())) {
                        emitter.onNext("");
                    } else {
                        emitter.onNext(loginInfoModel.getToken());
                    }
                }, emitter::onError));
    }

    /**
     * Emits the cached token at once if there is one. Otherwise it registers a one-off sticky
     * subscriber for TokenState; EventBus delivers it on the main thread, including a state posted
     * before registration. The subscriber emits the first non-null state and then unregisters. The
     * mapped empty string is discarded, so only load errors reach the caller.
     */
    public Observable<String> getTokenBlock() {
        return Observable.create(emitter -> checkLoadData()
                .map(loginInfoModel -> {
                    if (!TextUtils.isEmpty(loginInfoModel.getToken())) {
                        emitter.onNext(loginInfoModel.getToken());
                    } else {
                        Object receicerSubscriber = new Object() {
                            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                            public void subscriberTokenState(TokenState tokenState) {
                                if (tokenState == null) {
                                    return;
                                } else {
                                    emitter.onNext(tokenState.getToken());
                                    EventBus.getDefault().unregister(this);
                                }
                            }
                        };
                        EventBus.getDefault().register(receicerSubscriber);
                    }
                    return "";
                })
                .subscribe(result -> { }, emitter::onError));
    }


    /**
     * Same wait-or-return scheme as getTokenBlock, for the server address. The fallback is the
     * sticky ServerUportalAddresState, which updateInfoData posts for a non-empty serverUri.
     */
    public Observable<String> getServerUriBlock() {
        return Observable.create(emitter -> checkLoadData()
                .map(loginInfoModel -> {
                    if (!TextUtils.isEmpty(loginInfoModel.getServerUri())) {
                        emitter.onNext(loginInfoModel.getServerUri());
                    } else {
                        Object receicerSubscriber = new Object() {
                            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                            public void subscribeServerUportalAddresState(ServerUportalAddresState serverAddress) {
                                if (serverAddress == null) {
                                    return;
                                } else {
                                    emitter.onNext(serverAddress.getServerAddress());
                                    EventBus.getDefault().unregister(this);
                                }
                            }
                        };
                        EventBus.getDefault().register(receicerSubscriber);
                    }
                    return "";
                })
                .subscribe(result -> { }, emitter::onError));
    }

    /**
     * Like getServerUriBlock, but for the port, where only a value above zero counts as cached.
     * The fallback listens for ServerPortState; if emitting throws, it logs the error and still
     * unregisters.
     */
    public Observable<Integer> getServerPortBlock() {
        return Observable.create(emitter -> checkLoadData()
                .map(loginInfoModel -> {
                    if (loginInfoModel.getServerPort() > 0) {
                        emitter.onNext(loginInfoModel.getServerPort());
                    } else {
                        Object receicerSubscriber = new Object() {
                            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                            public void subscriberServerPortState(ServerPortState serverPort) {
                                if (serverPort == null) {
                                    return;
                                } else {
                                    try {
                                        emitter.onNext(serverPort.getServerPort());
                                    } catch (Exception e) {
                                        HCLog.e(TAG, "getServerPort, not valide port");
                                    }
                                    EventBus.getDefault().unregister(this);
                                }
                            }
                        };
                        EventBus.getDefault().register(receicerSubscriber);
                    }
                    return "";
                })
                .subscribe(result -> { }, emitter::onError));
    }

    /**
     * Returns the cached push URL or waits for a sticky PushUrlState, such as the one
     * updateInfoData posts for a non-empty pushUrl. A RuntimeException while emitting is logged,
     * and the subscriber still unregisters.
     */
    public Observable<String> getPushUrlBlock() {
        return Observable.create(emitter -> checkLoadData()
                .map(loginInfoModel -> {
                    if (!TextUtils.isEmpty(loginInfoModel.getPushUrl())) {
                        emitter.onNext(loginInfoModel.getPushUrl());
                    } else {
                        Object receicerSubscriber = new Object() {
                            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                            public void subscriberPushUrl(PushUrlState pushUrlState) {
                                if (pushUrlState == null) {
                                    return;
                                }
                                try {
                                    emitter.onNext(pushUrlState.getPushUrl());
                                } catch (RuntimeException e) {
                                    HCLog.e(TAG, "getPushUrl, not valid pushUrl");
                                }
                                EventBus.getDefault().unregister(this);
                            }
                        };
                        EventBus.getDefault().register(receicerSubscriber);
                    }
                    return "";
                })
                .subscribe(result -> { }, emitter::onError));
    }

    /**
     * Returns the cached uuid or waits for a sticky UuidState, which updateInfoData and
     * updateLoginCompletedResult both post for a non-empty uuid.
     */
    public Observable<String> getUserUuidBlock() {
        return Observable.create(emitter -> checkLoadData()
                .map(loginInfoModel -> {
                    if (!TextUtils.isEmpty(loginInfoModel.getUserUuid())) {
                        emitter.onNext(loginInfoModel.getUserUuid());
                    } else {
                        Object receicerSubscriber = new Object() {
                            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                            public void subscriberUserUuid(UuidState uuidState) {
                                if (uuidState == null) {
                                    return;
                                } else {
                                    emitter.onNext(uuidState.getUuid());
                                    EventBus.getDefault().unregister(this);
                                }
                            }
                        };
                        EventBus.getDefault().register(receicerSubscriber);
                    }
                    return "";
                })
                .subscribe(result -> { }, emitter::onError));
    }

    /**
     * False when no model is loaded. Otherwise the answer comes from LoginStatusCache, which
     * updateLoginInfoV1 and updateInfoData keep current, not from the model.
     */
    public Observable<Boolean> isUserLogin() {
        return Observable.create(emitter -> checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel == null) {
                        emitter.onNext(false);
                    } else {
                        emitter.onNext(LoginStatusCache.isLogin());
                    }
                }, emitter::onError));
    }

    /**
     * 0 when no model is loaded; otherwise the current status value held by LoginStatusCache.
     */
    public Observable<Integer> getUserLoginStatus() {
        return Observable.create(emitter -> checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel == null) {
                        emitter.onNext(0);
                    } else {
                        emitter.onNext(LoginStatusCache.getLoginStatus());
                    }
                }, emitter::onError));
    }

    /**
     * The model's stored intent, or the value of LoginIntent.LOGIN_DISABLE when no model is
     * loaded.
     */
    public Observable<Integer> getLoginIntent() {
        return Observable.create(emitter -> checkLoadData()
                .subscribe(loginInfoModel -> {
                    if (loginInfoModel != null) {
                        emitter.onNext(loginInfoModel.getLoginIntent());
                    } else {
                        emitter.onNext(LoginIntent.LOGIN_DISABLE.getValue());
                    }
                }, emitter::onError));
    }


}
