/*
 * Singleton bridge between Java and the native hwm_sdk service. Commands go out through sendCMD,
 * and native notifications come back through one NotifyCallback into TupCallbackManager. Native
 * startup is lazy: the first command posted to the main thread runs checkInit. That loads the
 * remaining libraries, starts HwmService, sets up TupCallManager and configures the conference SDK
 * from preferences and device state. So setApplication must be called before the first command,
 * and setType too if a non-default terminal type is wanted.
 */
package com.huawei.cloudlink.tup;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.cloudlink.tup.callback.CallBackId;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.DomainIpPairModel;
import com.huawei.cloudlink.tup.model.DomainIpPairModelMapper;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.cloudlink.tup.model.TupParam;
import com.huawei.conflogic.HwmConfInitParam;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmDomainIpPair;
import com.huawei.conflogic.HwmNetworkTerminalInfo;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.WLAudioRouterManager;
import com.huawei.hwmlogger.HCLog;

import common.TupCallBackBaseNotify;

import hwmsdk.HwmService;
import hwmsdk.NotifyCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tupsdk.TupCallManager;

public class TupManager extends TupCallBackBaseNotify {

    static final String TAG = "TupManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TupManager instance;
    private static boolean hasLoadCommonUtil;
    /**
     * Set only in checkInit and never reset; sendCMD reaches it only from main-thread posts.
     */
    private boolean hasInited;
    private Application application;
    /**
     * Read in initConfSdk. "android" (or "android_matex" on a Matex device) and "android_smart"
     * set the terminal type; any other value leaves it unset unless the pc-freeform branch
     * applies.
     */
    private String type = "android";
    private Handler mainHandler;

    static {
        // Loads hwm_sdk when the class initialises, before getInstance can return, so HwmService
        // is ready for initialize.
        System.loadLibrary("hwm_sdk");

    }

    private HwmService hwmService;

    public static TupManager getInstance() {
        if (null == instance) {
            synchronized (TupManager.class) {
                if (null == instance) {
                    instance = new TupManager();
                }
            }
        }

        return instance;
    }

    /**
     * The flag makes repeat calls skip the load. initialize does not call this, so callers that
     * need hwm_utils must do it themselves.
     */
    public static void loadCommonUtil() {
        if (!hasLoadCommonUtil) {

            System.loadLibrary("hwm_utils");
            hasLoadCommonUtil = true;
        }
    }

    public boolean isHasInited() {
        return hasInited;
    }


    /**
     * Built lazily on the main looper, so every sendCMD body runs on the main thread in the order
     * it was posted.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (TupManager.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Passes the type and message of every native notification unchanged to TupCallbackManager.
     */
    private NotifyCallback notifyCallback = new NotifyCallback() {
        @Override
        public void onNotify(int type, String msg) {
            TupCallbackManager.getInstance().trigeCallback(type, msg);
        }
    };


    public void setType(String type) {
        this.type = type;
    }

    /**
     * The order matters: the login and conference libraries load before HwmService starts, and
     * initConfSdk runs last, after TupCallManager has set its Android objects. initConfSdk reads
     * the application field, not this parameter, so setApplication is still required. If putting
     * log_path fails, an empty JSON object is sent.
     */
    public void initialize(Application application) {
        HCLog.i(TAG, "start initialize TupManager ");
        System.loadLibrary("hwm_login");
        System.loadLibrary("hwm_conf");

        if (TupConfig.isNeedScreenShare()) {
            System.loadLibrary("TupConf");
        }
        String logPath;
        logPath = Foundation.getLogger().getLogPath();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("log_path", logPath);
        } catch (JSONException e) {
            HCLog.e(TAG, "failed to set conf log path: " + e.toString());
        }
        hwmService = HwmService.getInstance();
        hwmService.startService(logPath, FileUtil.getFileDirPath(application), jsonObject.toString(), notifyCallback);
        TupCallManager xxx = new TupCallManager(this, application);
        xxx.loadLibForTE();
        xxx.setAndroidObjects();
        initConfSdk();
        HCLog.i(TAG, "end init TupManager ");
    }


    private void initConfSdk() {
        HCLog.i(TAG, " initConfSdk ");
        HwmConfInitParam hwmConfInitParam = new HwmConfInitParam();
        // An empty preference leaves the ip list and its length untouched, while stored JSON that
        // parses to null sets the length to 0.
        String domainIpPairJson = PreferenceUtils.read("mjet_preferences", "domainippair", "", application);
        if (!TextUtils.isEmpty(domainIpPairJson)) {
            DomainIpPairModel domainIpPairModel = new Gson().fromJson(domainIpPairJson, DomainIpPairModel.class);
            if (domainIpPairModel != null) {
                HCLog.i(TAG, " domainIpPairModel: " + domainIpPairModel.toString());
                List<HwmDomainIpPair> list = new DomainIpPairModelMapper().transform(domainIpPairModel);
                hwmConfInitParam.setIpList(list);
                hwmConfInitParam.setIpListLen(list.size());
            } else {
                hwmConfInitParam.setIpListLen(0);
            }
        }
        // The device id is the SHA-256 of the Android ID bytes, not the raw id.
        hwmConfInitParam.setDeviceId(FileUtil.encryptSHA256(DeviceUtil.getAndroidId(application).getBytes()));
        hwmConfInitParam.setConfName("test");
        hwmConfInitParam.setLogPath(Foundation.getLogger().getLogPath());
        hwmConfInitParam.setPicturePath(FileUtil.getFileDirPath(application) + "/default_camera.bmp");
        HwmNetworkTerminalInfo terminalInfo = new HwmNetworkTerminalInfo();
        HCLog.i(TAG, "Configuration : " + application.getResources().getConfiguration().toString());
        if (type.equals("android")) {
            if (LayoutUtil.isMatex()) {
                HCLog.i(TAG, "set android_matexx");
                terminalInfo.setType("android_matex");
            } else {
                terminalInfo.setType("android");
            }

        } else if (type.equals("android_smart")) {
            terminalInfo.setType("android_smart");
        }
        terminalInfo.setVersion("6.2.2");
        hwmConfInitParam.setTerminalInfo(terminalInfo);
        HwmConfInterface.getInstance().initParam(hwmConfInitParam);
        // A Matex device gets folded state 0 on a large screen and 1 otherwise. The tablet check
        // below runs afterwards, so a device that matches both ends with 2.
        if (LayoutUtil.isMatex()) {
            if (LayoutUtil.isMatexLargeScreen(application)) {
                HCLog.i(TAG, "initConfSdk setDevFoledState 0");

                HwmConfInterface.getInstance().setDevFoledState(0);
            } else {
                HCLog.i(TAG, "initConfSdk setDevFoledState 1");

                HwmConfInterface.getInstance().setDevFoledState(1);
            }
        }
        if (LayoutUtil.isTablet(application)) {
            HCLog.i(TAG, "initConfSdk setMatexInterfaceState 2");
            HwmConfInterface.getInstance().setDevFoledState(2);
        }
        // Re-types the terminalInfo already attached to hwmConfInitParam as android_pc_freeform,
        // then sends it in a separate param to setPlatformType, after initParam has already run.
        if (LayoutUtil.isUsePcfreeform(application)) {
            HwmConfInitParam paramCache = new HwmConfInitParam();
            terminalInfo.setType("android_pc_freeform");
            paramCache.setTerminalInfo(terminalInfo);
            HwmConfInterface.getInstance().setPlatformType(paramCache);
        }
        WLAudioRouterManager.AudioDeviceConnection audioDeviceConnection = WLAudioRouterManager.getInstance().isHeadSetOrBluetoothConnect(application);

        // Automatic routing is switched off. The SDK is told of another audio device (1) only when
        // a Bluetooth device or headset is connected; otherwise it gets 0.
        HwmConfInterface.getInstance().switchAudioAutoRouter(0);
        HwmConfInterface.getInstance().setHasOtherAudioDev(audioDeviceConnection == WLAudioRouterManager.AudioDeviceConnection.CONNECTION_BLUETOOTH
                || audioDeviceConnection == WLAudioRouterManager.AudioDeviceConnection.CONNECTION_HEADSET ? 1 : 0);

    }


    /**
     * Moves native logging to the logger's current path: it restarts the service log, updates the
     * conference SDK, and sends the sqlite log-path update. This calls hwmService directly rather
     * than sendCMD, so it never triggers lazy initialization, and its service steps do nothing
     * before that.
     */
    public void changeTupLog() {

        if (hwmService != null) {
            HCLog.i(TAG, " change log work: " + Foundation.getLogger().getLogPath());

            hwmService.startLog(Foundation.getLogger().getLogPath());
        }
        HwmConfInterface.getInstance().setLogPath(Foundation.getLogger().getLogPath());
        // send cmd 80: 90!
        if (hwmService != null) {
            String commdString = "{\"cmd\":" + 90 + ",\"sno\":" + Sno.buildSno() + ",\"description\":\"tup_sqlite_update_logpath\",\"param\":{\"_logpath\":\"" + Foundation.getLogger().getLogPath() + "\"}}";
            hwmService.sendMsg(80, commdString);
        }

    }

    /**
     * cmd to cpp
     */
    public void sendCmdForJs(final int responseType, final int eventId, final String methodName, final int cmd, final String json) {
        // Registers the callback id first and then sends. The send is deferred to the main thread,
        // so registration always comes before it.
        CallBackId.buildCallbackId(responseType, eventId, methodName);
        sendCMD(cmd, json);
    }

    public void sendCmdForNative(int cmd, TupParam tupParam) {
        // Maps the param's response key to "native" before sending; the JSON sent is
        // tupParam.toString().
        CallBackId.addCallbackId(tupParam.getRspKey(), "native");
        sendCMD(cmd, tupParam.toString());
    }

    public void sendCMD(final int cmd, final String json) {

        // Returns at once, and the message goes out later on the main thread after checkInit has
        // initialized the service on first use. If hwmService is still null, the message is
        // dropped without notice.
        getMainHandler().post(() -> {
            checkInit();
            if (hwmService != null) {
                HCLog.d(TAG, json);
                hwmService.sendMsg(cmd, json);
            }
        });

    }

    public void checkInit() {
        // The flag is set before initialize runs, so if initialize fails, later calls do not retry
        // it.
        if (!hasInited) {
            hasInited = true;
            initialize(application);
        }
    }

}
