/*
 * Acts as a static registry of platform services that the rest of the library reads through static
 * getters: crash reporting, logging, thread pools, an API client, file access, permissions,
 * Java-side logging and foreground services. init must be called before use, since it fills every
 * field in one call. The getters for the thread pool, API client, file provider, permission and
 * foreground-service handles throw IllegalStateException while unset, whereas the crash-report and
 * logger getters simply return null. Both logger handles can be swapped later through their
 * setters.
 */
package com.huawei.hwmfoundation;

import com.huawei.hwmfoundation.depency.ICrashReportHandle;
import com.huawei.hwmfoundation.depency.IFileProvider;
import com.huawei.hwmfoundation.depency.IForegroundServiceHandle;
import com.huawei.hwmfoundation.depency.IHuaweiApiClientHandle;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.depency.IPermissionHandle;
import com.huawei.hwmfoundation.depency.IThreadpoolHandle;
import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;

/**
 * injection
 *
 */
public class Foundation {
    /**
     * These fields are package-private and static, so classes in this package can read them
     * directly without the null checks the getters apply.
     */
    static ICrashReportHandle crashReportHandle;
    static ILoggerHandle loggerHandle;
    static IThreadpoolHandle threadpoolHandle;
    static IHuaweiApiClientHandle huaweiApiClientHandle;
    static IFileProvider fileProvider;
    static IPermissionHandle permissionHandle;
    static IJavaLoggerHandler javaLoggerHandler;
    static IForegroundServiceHandle foregroundServiceHandle;

    /**
     * 初始化
     *
     * @param crashReportHandle       崩溃上报句柄
     * @param logHandle               打印日志句柄
     * @param threadpolHandle         线程池管理句柄
     * @param huaweiApiClientHandle   huawei api client句柄
     * @param fileProvider            文件提供
     * @param permissionHandle        权限检查
     * @param javaLoggerHandler       java侧日志句柄
     * @param foregroundServiceHandle service句柄
     */
    public static void init(ICrashReportHandle crashReportHandle,
                            ILoggerHandle logHandle,
                            IThreadpoolHandle threadpolHandle,
                            IHuaweiApiClientHandle huaweiApiClientHandle,
                            IFileProvider fileProvider,
                            IPermissionHandle permissionHandle,
                            IJavaLoggerHandler javaLoggerHandler,
                            IForegroundServiceHandle foregroundServiceHandle) {
        // No argument is checked here; passing null for a checked handle makes its getter throw
        // later rather than making init fail.
        Foundation.crashReportHandle = crashReportHandle;
        Foundation.loggerHandle = logHandle;
        Foundation.threadpoolHandle = threadpolHandle;
        Foundation.huaweiApiClientHandle = huaweiApiClientHandle;
        Foundation.fileProvider = fileProvider;
        Foundation.permissionHandle = permissionHandle;
        Foundation.javaLoggerHandler = javaLoggerHandler;
        // A null foreground-service handle falls back to the HWForegroundServiceManager singleton
        // instead of being stored as null.
        if (foregroundServiceHandle == null) {
            foregroundServiceHandle = HWForegroundServiceManager.getInstance();
        }
        Foundation.foregroundServiceHandle = foregroundServiceHandle;
    }

    /**
     * getCrashReporter
     *
     * @return ICrashReportHandle
     */
    public static ICrashReportHandle getCrashReporter() {
        // Returns null before init or when init was given null, so callers must check the result.
        return crashReportHandle;
    }

    /**
     * 获取日志模块指针
     */
    public static ILoggerHandle getLogger() {
        return loggerHandle;
    }

    /**
     * 获取线程池管理指针
     */
    public static IThreadpoolHandle getThreadHandle() {
        if (threadpoolHandle == null) {
            // Thrown both before init and when init was passed a null thread-pool handle.
            throw new IllegalStateException("you must call 'Injection.init' frist, to inject threadpoolHandle");
        }
        return threadpoolHandle;
    }

    /**
     * getHuaweiApiClientHandle
     *
     * @return IHuaweiApiClientHandle
     */
    public static IHuaweiApiClientHandle getHuaweiApiClientHandle() {
        if (huaweiApiClientHandle == null) {
            throw new IllegalStateException("you must call 'Injection.init' first, to inject huaweiApiClientHandle");
        }
        return huaweiApiClientHandle;
    }

    /**
     * get file provider
     *
     * @return IFileProvider
     */
    public static IFileProvider getFileProvider() {
        if (fileProvider == null) {
            throw new IllegalStateException("you must call 'Injection.init' first, to inject fileProvider");
        }
        return fileProvider;
    }

    /**
     * 获取权限处理句柄
     */
    public static IPermissionHandle getPermissionHandle() {
        if (permissionHandle == null) {
            throw new IllegalStateException("you must call 'Injection.init' first, to inject permissionHandle");
        }
        return permissionHandle;
    }

    /**
     * 获取java侧日志接口
     */
    public static IJavaLoggerHandler getJavaLoggerHandler() {
        // May be null; setJavaLoggerHandler can replace the value set by init at any time.
        return javaLoggerHandler;
    }

    /**
     * 设置java侧日志接口
     */
    public static void setJavaLoggerHandler(IJavaLoggerHandler handler) {
        javaLoggerHandler = handler;
    }

    /**
     * 获取service句柄
     */
    public static IForegroundServiceHandle getForegroundServiceHandle() {
        if (foregroundServiceHandle == null) {
            throw new IllegalStateException("you must call 'Injection.init' first, to inject foregroundServiceHandle");
        }
        return foregroundServiceHandle;
    }

    /**
     * 获取日志模块指针
     */
    public static ILoggerHandle getLoggerHandle() {
        // Reads the same field as getLogger, so both return whatever init or setLoggerHandle
        // stored last.
        return loggerHandle;
    }

    /**
     * 设置日志模块指针
     */
    public static void setLoggerHandle(ILoggerHandle handle) {
        // Replaces the logger for all later getLogger and getLoggerHandle calls, overriding what
        // init stored.
        loggerHandle = handle;
    }
}
