/*
 * A single shared object sets up the conference SDK for an Application and turns audio-route
 * changes into device flags. initialize stores the Application, calls getConfSdkApi, initializes
 * Utils and the ConfMsgHandler UI resources, and then registers a router listener with
 * HWAudioManager. When the route changes, HWAudioManager calls dealAudioRouteData. That method
 * asks WLAudioRouterManager whether a headset or Bluetooth device is connected and passes three
 * booleans to TupConfSDKManager. The link handle and the CLM notify handler are static fields, so
 * they are shared by every caller whether or not getInstance has run. getConfSdkApi passes
 * mApplication, which stays null until initialize has been called.
 */
package com.huawei.hwmconf.sdk;

import android.app.Application;

import com.huawei.AudioDeviceAndroid;
import com.huawei.hwmconf.sdk.dependency.CLMNotifyHandler;
import com.huawei.hwmconf.sdk.dependency.IConfLinkHandle;
import com.huawei.hwmconf.sdk.impl.ConfSdkApiImpl;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.WLAudioRouterManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwrouter.audiorouter.AudioRouterChangeReceiver;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

public class HWMConf {

    private static final String TAG = "HWMConf";

    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    private static HWMConf mInstance;

    private Application mApplication;
    /**
     * Static and read without a null check, so getConfLinkHandle returns null until
     * setConfLinkHandle has been called.
     */
    private static IConfLinkHandle confLinkHandle;
    private static CLMNotifyHandler clmNotifyHandler;
    private AudioDeviceAndroid audioDeviceAndroid;
    private HWMConf(){
        HCLog.i(TAG, " enter HWMConf init " + this);
    }

    /**
     * The method is synchronized, so two threads that call it first at the same time still get one
     * shared instance.
     */
    public static synchronized HWMConf getInstance() {
        if (mInstance == null) {
            mInstance = new HWMConf();
        }
        return mInstance;

    }

    /**
     * A null context throws before any field changes. mApplication must be set before
     * getConfSdkApi runs because that call passes it to ApiFactory, and the call's return value is
     * discarded here. Calling initialize again repeats every step, including a second
     * addRouterChangeListener with a new listener.
     */
    public void initialize(Application context) {
        if (context == null) {
            throw new NullPointerException("context cannot be null");
        }
        this.mApplication = context;
        getConfSdkApi();
        Utils.init(context);
        ConfMsgHandler.getInstance().initUiRes();
        initAudioManager(context);
    }

    private void initAudioManager(Application application) {
        HCLog.i(TAG, "init hwAudioManager");
        // Any exception from init or listener registration is only logged. initialize still
        // finishes, but no route-change callbacks will arrive.
        try {
            HWAudioManager.getInstance().init(application, 0);
            HWAudioManager.getInstance().addRouterChangeListener(new AudioRouterChangeReceiver() {
                @Override
                public void onAudioRouterChanged(int audioOutDeviceType) {
                    // 音频路由发生改变
                    dealAudioRouteData(audioOutDeviceType);
                }
            });

        } catch (Exception e) {
            HCLog.e(TAG, "initAudioManager : " + e.toString());
        }
    }

    /**
     * hasOtherAudioOut is true for any connection other than CONNECTION_NULL, and hasBluetCon is
     * true only for CONNECTION_BLUETOOTH. For example, a wired headset gives audioRoute
     * CONNECTION_HEADSET, so hasOtherAudioOut is true and hasBluetCon is false.
     */
    private void dealAudioRouteData(int audioOutDeviceType) {
        HCLog.i(TAG, "notify audio router changer : " + audioOutDeviceType);
        boolean hasOtherAudioOut = false;
        boolean hasBluetCon = false;
        WLAudioRouterManager.AudioDeviceConnection audioRoute;
        audioRoute = WLAudioRouterManager.getInstance().isHeadSetOrBluetoothConnect(Utils.getApp());
        if (audioRoute != WLAudioRouterManager.AudioDeviceConnection.CONNECTION_NULL) {
            hasOtherAudioOut = true;
        }
        if (audioRoute == WLAudioRouterManager.AudioDeviceConnection.CONNECTION_BLUETOOTH) {
            hasBluetCon = true;
        }
        HCLog.i(TAG, "hasOtherAudioOut " + hasOtherAudioOut + "curRoute " + audioOutDeviceType);
        // 路由类型：0 默认，1/2 扬声器或听筒，3 耳机
        switch (audioOutDeviceType) {
            case 0:
                TupConfSDKManager.getInstance().onAudioRouteChange(hasOtherAudioOut, hasBluetCon, true);
                break;
            case 1:
            case 2:
                TupConfSDKManager.getInstance().onAudioRouteChange(hasOtherAudioOut, false, false);
                break;
            // Here the second flag is true whatever hasBluetCon holds. Type 3 with no device
            // connected gives (false, true, false).
            case 3:
                TupConfSDKManager.getInstance().onAudioRouteChange(hasOtherAudioOut, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Each call asks ApiFactory for ConfSdkApiImpl with the current mApplication, which is null
     * before initialize.
     */
    public ConfSdkApi getConfSdkApi() {
        return ApiFactory.getInstance().getApiInstance(ConfSdkApiImpl.class, mApplication, false);
    }

    public static IConfLinkHandle getConfLinkHandle() {
        return confLinkHandle;
    }

    public static void setConfLinkHandle(IConfLinkHandle confLinkHandle) {
        HWMConf.confLinkHandle = confLinkHandle;
    }

    public static CLMNotifyHandler getClmNotifyHandler() {
        return clmNotifyHandler;
    }

    public static void setClmNotifyHandler(CLMNotifyHandler clmNotifyHandler) {
        HWMConf.clmNotifyHandler = clmNotifyHandler;
    }

    private WLAudioRouterManager.AudioRouterNotify mAudioRouterNotify = curRoute -> {
        if (WLAudioRouterManager.getInstance().isHeadSetOrBluetoothConnect(Utils.getApp())
                != WLAudioRouterManager.AudioDeviceConnection.CONNECTION_BLUETOOTH) {
            WLAudioRouterManager.AudioDeviceConnection connection = WLAudioRouterManager.AudioDeviceConnection.CONNECTION_HEADSET;
        }
    };
}
