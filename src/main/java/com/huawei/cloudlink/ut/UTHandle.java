/*
 * Collects user-tracking events for UI actions, API call timing, upgrades, crashes and launcher
 * lifecycle, and passes them to the native CommonUtil library. Building the handle loads and
 * initializes that library with log and database paths, then registers device, network and
 * language public parameters; networkChange and languageChage register them again. Every event
 * goes through checkDBInit: until setIsPublicDbInit(true) it is queued in utList, then the queue
 * is flushed once and later events are sent straight away. The queue and the flag are shared
 * state, read and changed inside synchronized instance methods.
 */
package com.huawei.cloudlink.ut;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.cloudlink.tup.TupManager;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.hook.model.Api;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmlogger.HCLog;

import commonutil.CommonUtil;
import commonutil.HwmUtilInitParam;
import commonutil.HwmUtilPublicParam;
import commonutil.HwmUtilSpecialParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UTHandle {

    private static final String TAG = UTHandle.class.getSimpleName();
    private ILoggerHandle loggerHandle;
    private Application application;
    /**
     * Set once by getInstance under the class lock; later calls return it and ignore their
     * arguments.
     */
    static volatile UTHandle instance;
    /**
     * Holds events recorded before the public database is ready; becomes null after a flush.
     */
    public List<HwmUtilSpecialParam> utList;
    /**
     * Starts false, so events are queued until setIsPublicDbInit(true) is called.
     */
    public boolean isPublicDbInit;

    public static synchronized UTHandle getInstance(Application application, ILoggerHandle loggerHandle) {
        if (instance == null) {
            instance = new UTHandle(application, loggerHandle);
        }
        return instance;
    }

    public UTHandle(Application application, ILoggerHandle loggerHandle) {
        this.application = application;
        this.loggerHandle = loggerHandle;
        utList = new ArrayList<>();
        // Runs inside the constructor, so the library is initialized and public parameters are set
        // before the handle can be used.
        initUT();
    }

    private UTHandle() {
    }

    private void initUT() {
        // The library is loaded before CommonUtil.getInst is first used.
        TupManager.loadCommonUtil();
        CommonUtil commonUtil = CommonUtil.getInst();
        HwmUtilInitParam hwmUtilInitParam = new HwmUtilInitParam();
        synchronized (UTHandle.class) {
            hwmUtilInitParam.setLogPath(this.loggerHandle.getLogPath());
            hwmUtilInitParam.setDbPath(FileUtil.getFileDirPath(this.application));
        }
        // Initialized first; addPublicParamsUserTrack then configures public parameters on the
        // same CommonUtil instance.
        commonUtil.InitCommonUtil(hwmUtilInitParam, null);
        addPublicParamsUserTrack();
    }

    /**
     * With true, each queued event is sent in order and failures are only logged. With false, the
     * queue is replaced by an empty list, so any events still waiting in it are dropped.
     */
    public synchronized void setIsPublicDbInit(boolean isInit) {
        isPublicDbInit = isInit;
        if (isPublicDbInit) {
            // 一次性将集合内的特殊参数都设置完
            if (utList != null && !utList.isEmpty()) {
                for (HwmUtilSpecialParam utParam : utList) {
                    checkTrackResult(CommonUtil.getInst().UTAddUserTrack(utParam));
                }
            }
            // With the queue gone, checkDBInit only takes its direct-send branch while the flag
            // stays true.
            utList = null;
        } else {
            utList = new ArrayList<HwmUtilSpecialParam>();
        }
    }

    public void networkChange() {
        addPublicParamsUserTrack();
    }

    public void languageChage() {
        addPublicParamsUserTrack();
    }

    /**
     * Synchronized, so the construction-time call and later network or language refreshes run one
     * at a time.
     */
    private synchronized void addPublicParamsUserTrack() {
        String deviceId = DeviceUtil.getDeviceId(application);
        String brand = Build.BRAND;
        String deviceModel = Build.MODEL;
        String device = Build.DEVICE;
        String manufactory = Build.MANUFACTURER;
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        // For example, a 1080 by 2340 screen gives "1080*2340".
        String resolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
        int dpi = displayMetrics.densityDpi;
        String language = LanguageUtil.getLanguage(application);
        String osVersion = Build.VERSION.RELEASE;
        // Index 0 is carrier, 1 is access type and 2 is access subtype; a null result leaves all
        // three empty.
        String[] curNetInfo = DeviceUtil.getCurrentNetInfo(application);
        String carrier = "";
        String access = "";
        String accessSubtype = "";
        if (curNetInfo != null) {
            carrier = curNetInfo[0];
            access = curNetInfo[1];
            accessSubtype = curNetInfo[2];
        }

        HwmUtilPublicParam hwmUtilPublicParam = new HwmUtilPublicParam();
        hwmUtilPublicParam.setVersion("1.0");
        hwmUtilPublicParam.setDeviceId(deviceId);
        hwmUtilPublicParam.setBrand(brand);
        hwmUtilPublicParam.setDeviceModel(deviceModel);
        hwmUtilPublicParam.setCpu("arm");
        hwmUtilPublicParam.setResolution(resolution);
        hwmUtilPublicParam.setAppId("Huawei Meeting");
        hwmUtilPublicParam.setLanguage(language);
        hwmUtilPublicParam.setOsName("android");
        hwmUtilPublicParam.setOsVersion(osVersion);
        hwmUtilPublicParam.setCarrier(carrier);
        hwmUtilPublicParam.setAccess(access);
        hwmUtilPublicParam.setAccessSubtype(accessSubtype);
        CommonUtil.getInst().UTConfigPublicParam(hwmUtilPublicParam);

        HCLog.i(TAG, "------------public param------------");
        HCLog.i(TAG, "CloudLink version:" + "1.0");
        HCLog.i(TAG, "OS:" + "android");
        HCLog.i(TAG, "OSVersion:" + osVersion);
        HCLog.i(TAG, "cpu:" + "arm");
        HCLog.i(TAG, "deviceId:" + deviceId);
        HCLog.i(TAG, "brand:" + brand);
        HCLog.i(TAG, "deviceModel:" + deviceModel);
        HCLog.i(TAG, "resolution:" + resolution);
        HCLog.i(TAG, "dpi:" + dpi);
        HCLog.i(TAG, "language:" + language);
        HCLog.i(TAG, "buildTime:2020-04-28 15:10:31");
        HCLog.i(TAG, "device:" + device);
        HCLog.i(TAG, "manufactory:" + manufactory);
        HCLog.i(TAG, "------------public param------------");
    }

    /**
     * Holding the instance lock means an event cannot slip between the flag check and a concurrent
     * flush.
     */
    private synchronized void checkDBInit(HwmUtilSpecialParam utParam) {
        if (isPublicDbInit) {
            checkTrackResult(CommonUtil.getInst().UTAddUserTrack(utParam));
        } else {
            utList.add(utParam);
        }
    }

    /**
     * A nonzero code counts as failure; the event is not retried.
     */
    private void checkTrackResult(int result) {
        if (result != 0) {
            HCLog.e(TAG, "userTrack failed.");
        }
    }

    /**
     * The old version is always reported as "1.0", whatever was installed before.
     */
    public void addUpgradeTrack(String newVersion) {
        HwmUtilSpecialParam utParam = new HwmUtilSpecialParam();
        utParam.setEventId(UTEventIdEnum.UT_UI.getEventId());
        utParam.setArg1("ut_event_common_upgrade");
        JSONObject json = new JSONObject();
        try {
            json.put("oldVersion", "1.0");
            json.put("currentVersion", newVersion);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addUpgradeTrack]: " + e.toString());
        }
        utParam.setArgs(json.toString());
        checkDBInit(utParam);
    }

    public void addApiUserTack(Api api, long spentTime, String result) {
        HwmUtilSpecialParam utParam = new HwmUtilSpecialParam();
        utParam.setEventId(UTEventIdEnum.UT_API.getEventId());
        String apiName = api.getApiName();
        // Keeps the text after the first underscore, so "api_joinConf" gives "joinConf"; a name
        // without "_" gives indexOf -1, so substring(0) keeps the whole name.
        String apiStr = apiName.substring(apiName.indexOf("_") + 1);
        utParam.setArg1("ut_event_android_api");
        utParam.setArg2(apiStr);
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            // The duration is stored as a string, not a JSON number.
            json.put("spendTime", Long.toString(spentTime));
        } catch (JSONException e) {
            HCLog.e(TAG, "[addApiUserTack]: " + e.toString());
        }
        utParam.setArgs(json.toString());
        checkDBInit(utParam);
    }

    public void addUiUserTack(String eventName, String currentPage, String nextActivity) {
        HwmUtilSpecialParam utParam = new HwmUtilSpecialParam();
        utParam.setEventId(UTEventIdEnum.UT_UI.getEventId());
        utParam.setArg1(eventName);
        utParam.setArg2(currentPage);
        // arg3 is left unset when there is no next activity.
        if (!TextUtils.isEmpty(nextActivity)) {
            utParam.setArg3(nextActivity);
        }
        checkDBInit(utParam);
        // When the launcher page closes, nextActivity holds the launcher's spent time, as the log
        // line shows. Two further events are then recorded: a launcher event carrying that value
        // and a lifecycle event marked isCrash 0, isLauncher 1.
        if (currentPage.equals("com.huawei.cloudlink.launcher.LauncherActivity") &&
            eventName.equals("ut_event_common_page_close")) {
            HCLog.d("UT_LAUNCHER", "launcher spend time:" + nextActivity);

            HwmUtilSpecialParam launcherParam = new HwmUtilSpecialParam();
            launcherParam.setEventId(UTEventIdEnum.UT_UI.getEventId());
            launcherParam.setArg1("ut_event_common_launcher");
            launcherParam.setArg2(nextActivity);
            checkDBInit(launcherParam);

            HwmUtilSpecialParam utLifecycle = new HwmUtilSpecialParam();
            utLifecycle.setEventId(UTEventIdEnum.UT_UI.getEventId());
            utLifecycle.setArg1("ut_event_common_lifecycle");
            JSONObject json = new JSONObject();
            try {
                json.put("isCrash", 0);
                json.put("isLauncher", 1);
            } catch (JSONException e) {
                HCLog.e(TAG, "[addUiUserTack]: " + e.toString());
            }
            utLifecycle.setArgs(json.toString());
            checkDBInit(utLifecycle);
        }
    }

    /**
     * Uses the same lifecycle arg1 as the launcher branch; the flags isCrash 1 and isLauncher 0
     * set it apart, along with the error type, message and stack.
     */
    public void addCrashUserTack(String crashType, String errorMsg, String errorStr) {
        HwmUtilSpecialParam utParam = new HwmUtilSpecialParam();
        utParam.setEventId(UTEventIdEnum.UT_UI.getEventId());
        utParam.setArg1("ut_event_common_lifecycle");
        JSONObject json = new JSONObject();
        try {
            json.put("isCrash", 1);
            json.put("isLauncher", 0);
            json.put("errorType", crashType);
            json.put("errorMessage", errorMsg);
            json.put("errorStack", errorStr);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addCrashUserTack]: " + e.toString());
        }
        utParam.setArgs(json.toString());
        checkDBInit(utParam);
    }

}
