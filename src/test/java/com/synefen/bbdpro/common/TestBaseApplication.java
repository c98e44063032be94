package com.synefen.bbdpro.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.huawei.hwmconf.presentation.presenter.CallObserver;
import com.huawei.hwmconf.presentation.presenter.ConfObserver;
import com.huawei.hwmconf.presentation.presenter.DataConfObserver;
import com.huawei.hwmconf.presentation.presenter.DeviceObserver;
import com.huawei.cloudlink.openapi.api.UiSdkApiFactory;
import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;
import com.huawei.hwmfoundation.foregroundservice.HWNotificationManager;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import cn.jzvd.JZMediaInterface;
import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as Robolectric runs it (Robolectric picks "Test" + the manifest's Application class):
 * first what a real device has and Robolectric's lacks (an ANDROID_ID, a signing certificate of
 * the package, a named Wi-Fi connection, cameras and media playback: HostPhone), and what a new process has (fresh SDK instances and event bus), then
 * the app's own start.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        ScreenCapturePrompt.install(this);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5c1f0e2d9a7b3c41");
        PackageInfo packageInfo = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        if (packageInfo != null) {
            packageInfo.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        }
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ReflectionHelpers.setField(wifi, "mSubtypeName", "");
        shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ShadowPhoneApps.install(this); // its storage folders, media store, gallery and camera app
        HostPhone.install();
        // A new process: the SDK's per-process API and cache instances, the event bus, the video player's surface and the file provider's
        // cached folders (this run's own) start anew, as they would.
        ReflectionHelpers.setStaticField(ApiFactory.class, "sApiFactory", ReflectionHelpers.callConstructor(ApiFactory.class));
        ReflectionHelpers.setStaticField(UiSdkApiFactory.class, "sApiFactory", ReflectionHelpers.callConstructor(UiSdkApiFactory.class));
        for (Class<?> observer : new Class<?>[]{CallObserver.class, ConfObserver.class, DataConfObserver.class, DeviceObserver.class}) {
            ReflectionHelpers.setStaticField(observer, "instance", null); // they listen to those API instances
        }
        // the foreground service and its notification channels, set up once a process by the SDK's start
        ReflectionHelpers.setStaticField(HWForegroundServiceManager.class, "mHWForegroundServiceManager", null);
        ReflectionHelpers.setStaticField(HWNotificationManager.class, "mHWNotificationManager", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(JZMediaInterface.class, "SAVED_SURFACE", null);
        registerActivityLifecycleCallbacks(new PhoneSurfaces());
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // the process ends, and its requests in flight with it: none answers into the next run's main thread
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        for (long end = System.currentTimeMillis() + 5000; dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
        ShadowPhoneApps.uninstall();
        super.onTerminate();
    }
}
