/*
 * Builds and caches one API object per requested class, keyed by the class's full name, so every
 * later request for that class returns the stored object instead of constructing another.
 * Construction uses a constructor that takes an Application. The result can optionally be wrapped
 * in a dynamic proxy over the object's interfaces with a HookHandler, and in that case the proxy
 * is what gets cached and returned.
 */
package com.huawei.cloudlink.openapi.api;

import android.app.Application;

import com.huawei.hwmfoundation.hook.api.HookHandler;
import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UiSdkApiFactory {
    private static final String TAG = UiSdkApiFactory.class.getSimpleName();

    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to reach it.
     */
    private static UiSdkApiFactory sApiFactory = new UiSdkApiFactory();
    private Map<String, Object> uiApiInstances = new ConcurrentHashMap<String, Object>();

    private UiSdkApiFactory() {

    }

    public static UiSdkApiFactory getInstance() {
        return sApiFactory;
    }

    /**
     * 获取UI类的api
     * @param clazz
     * @param application
     * @param <T>
     * @return
     */
    public synchronized <T> T getApiInstance(Class<T> clazz, Application application, boolean isNeedProxy) {
        return getApiInstance(clazz, application, isNeedProxy, uiApiInstances);
    }

    /**
     * The isNeedProxy flag only matters on the first request for a class; once an object is
     * cached, later calls get whatever was stored first, proxied or not.
     */
    private synchronized <T> T getApiInstance(Class<T> clazz, Application application,
                                             boolean isNeedProxy,
                                             Map<String, Object> instances) {
        String className = clazz.getName();
        Object applicationInstance = instances.get(className);

        if (applicationInstance != null) {
            return (T)applicationInstance;
        }
        T instance = newInstance(clazz, application);

        if (isNeedProxy) {
            // The proxy implements only the interfaces the concrete class declares directly, so
            // when proxying, the caller must ask for an interface type rather than the
            // implementation class.
            T instanceProxy = (T) Proxy.newProxyInstance(instance.getClass().getClassLoader(),
                    instance.getClass().getInterfaces(), new HookHandler(instance));
            instances.put(className, instanceProxy);
            return instanceProxy;
        }

        instances.put(className, instance);

        return instance;
    }

    private synchronized <T> T newInstance(Class<T> clazz, Application application) {

        T instance = null;

        if (application != null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor(Application.class);
                constructor.setAccessible(true);
                instance = constructor.newInstance(application);
            } catch (Exception e) {
                HCLog.e(TAG, " Failed to create api instance serviceName = " + clazz.getName() + ", " + e.toString());
                // Any reflection failure, including the lack of an Application constructor, is
                // logged and rethrown as IllegalArgumentException.
                throw new IllegalArgumentException
                        ("can not create uisdk instance from application : " + application);
            }
        }
        return clazz.cast(instance);
    }
}
