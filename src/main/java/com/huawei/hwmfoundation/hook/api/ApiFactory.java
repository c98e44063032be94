package com.huawei.hwmfoundation.hook.api;

import android.app.Application;
import android.os.Process;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton that builds service objects by reflection and caches them by class name
 * in two separate maps.
 */
public class ApiFactory {

    private static final String TAG = ApiFactory.class.getSimpleName();

    /**
     * apiInstances backs getApiInstance and may hold hook proxies; cacheInstances backs
     * getCacheInstane and never holds proxies.
     */
    private Map<String, Object> apiInstances = new ConcurrentHashMap<>();
    private Map<String, Object> cacheInstances = new ConcurrentHashMap<>();
    private static ApiFactory sApiFactory = new ApiFactory();

    private ApiFactory() {

    }

    public static ApiFactory getInstance() {
        return sApiFactory;
    }

    /**
     * 首先使用{@link T getApiInstance(Class, Application, String, boolean, Map)}查找缓存的Api实例，如果不存在，
     * 反射创建Api对象并将其缓存。
     *
     * @param clazz  服务类实例
     * @param isHook 是否是hook流程，true, 将被hook过，false, 无需hook过滤
     * @param <T>    服务类
     * @return 返回服务对象
     */
    public synchronized <T> T getApiInstance(Class<T> clazz, boolean isHook) {
        return getApiInstance(clazz, null, null, isHook, apiInstances);
    }

    public synchronized <T> T getApiInstance(Class<T> clazz, Application application, boolean isHook) {
        return getApiInstance(clazz, application, null, isHook, apiInstances);
    }

    /**
     * 获取服务类
     *
     * @param clazz       服务类实例
     * @param application Application实例对象
     * @param isHook      是否是hook流程，true, 将被hook过，false, 无需hook过滤
     * @param domainUrl   domain 地址
     * @param <T>         服务类
     * @return 服务实例对象
     */
    public synchronized <T> T getApiInstance(Class<T> clazz, Application application, String domainUrl, boolean isHook) {
        return getApiInstance(clazz, application, domainUrl, isHook, apiInstances);
    }

    /**
     * 存放单例对象，如果不存在创建后立即缓存, 不支持动态代理
     *
     * @param clazz       服务类实例
     * @param application Application实例对象
     * @param <T>         服务类
     * @return 基础服务实例对象
     */
    public synchronized <T> T getCacheInstane(Class<T> clazz, Application application) {
        // isHook is always false here, so the cached object is the plain instance.
        return getApiInstance(clazz, application, null, false, cacheInstances);
    }

    /**
     * 存放单例对象，如果不存在创建后立即缓存, 不支持动态代理
     *
     * @param clazz       服务类实例
     * @param application Application实例对象
     * @param baseUrl     baseUrl
     * @param <T>         服务类
     * @return 基础服务实例对象
     */
    public synchronized <T> T getCacheInstane(Class<T> clazz, Application application, String baseUrl) {
        return getApiInstance(clazz, application, baseUrl, false, cacheInstances);
    }

    /**
     * 释放所有服务实例缓存
     */
    public synchronized void releaseCacheInstance() {
        // Clears only cacheInstances; apiInstances entries stay until releaseApiInstance removes
        // them.
        cacheInstances.clear();
    }

    /**
     * 释放单个服务实例缓存
     *
     * @param clazz 服务类实例
     */
    public synchronized void releaseCacheInstance(Class clazz) {
        if (clazz == null) {
            return;
        }
        cacheInstances.remove(clazz.getName());
    }

    /**
     * 释放单个 API 实例缓存
     *
     * @param clazz 服务类实例
     */
    public synchronized void releaseApiInstance(Class clazz) {
        if (clazz == null) {
            return;
        }
        apiInstances.remove(clazz.getName());
    }

    /**
     * 获取或创建单例服务实例，创建失败时结束进程
     *
     * @param clazz       服务类实例
     * @param application Application实例对象
     * @param domainUrl   domain 地址
     * @param isHook      是否hook
     * @param instances   缓存map
     * @param <T>         服务类
     * @return 返回服务类对象
     */
    public synchronized <T> T getApiInstance(Class<T> clazz, Application application, String domainUrl,
                                             boolean isHook, Map<String, Object> instances) {
        // Returns null only for a null class or map; a failed construction ends the process
        // instead.
        if (clazz == null || instances == null) {
            return null;
        }

        // The key is the class name alone, so a later call with another application or domainUrl
        // gets the object built by the first call.
        String serviceName = clazz.getName();
        Object obj = instances.get(serviceName);

        // 不存在创建并缓存
        if (obj == null) {
            obj = newInstance(clazz, application, domainUrl);

            // The proxy implements only the interfaces declared directly on the concrete class,
            // not inherited ones, so callers must request one of those interface types. Objects
            // whose class has no class loader are cached unwrapped.
            if (isHook && obj != null && obj.getClass() != null && obj.getClass().getClassLoader() != null) {
                obj = Proxy.newProxyInstance(obj.getClass().getClassLoader(),
                        obj.getClass().getInterfaces(),
                        new HookHandler(obj));
                instances.put(serviceName, obj);
                return (T) obj;
            }

            if (obj != null) {
                instances.put(serviceName, obj);
                return (T) obj;
            } else {
                HCLog.e(TAG, " Failed to create api instance service api = null");
                // Creation failure kills the process; callers never receive null for a missing or
                // throwing constructor.
                Process.killProcess(Process.myPid());
                System.exit(0);
                return null;
            }
        }

        return (T) obj;
    }

    /**
     * 创建新的类实例
     *
     * @param clazz       服务类实例
     * @param application Application实例对象
     * @param domainUrl   domain 地址
     * @return 返回实例对象
     */
    private synchronized <T> T newInstance(Class<T> clazz, Application application, String domainUrl) {
        Object ins;
        try {
            // Application without domainUrl picks the (Application) constructor, application with
            // domainUrl picks (Application, String), and no application picks the no-arg
            // constructor even if domainUrl is set.
            if (application != null && domainUrl == null) {
                Constructor constructor = clazz.getDeclaredConstructor(Application.class);
                // Allows non-public constructors to be called.
                constructor.setAccessible(true);
                ins = constructor.newInstance(application);
            } else if (application != null) {
                Constructor constructor = clazz.getDeclaredConstructor(Application.class, String.class);
                constructor.setAccessible(true);
                ins = constructor.newInstance(application, domainUrl);
            } else {
                Constructor constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                ins = constructor.newInstance();
            }
        } catch (IllegalAccessException | IllegalArgumentException | InstantiationException
                | NoSuchMethodException | SecurityException | InvocationTargetException e) {
            // Each reflective failure, including an exception thrown by the constructor itself, is
            // logged and mapped to null.
            HCLog.e(TAG, " Failed to create api instance serviceName = " + clazz.getName() + ", " + e.toString());
            return null;
        }

        return clazz.cast(ins);
    }
}
