/*
 * Builds a JSON description of the device for event reports. createDeviceInfo fills a
 * DeviceInfoEntry with the SDK version from the reporter config, the device model and the OS
 * level, and, when the reporter has a Context, the package name and a device identifier, then
 * serializes it with Gson. getDeviceImei picks that identifier by falling back through several
 * sources, and getLocalUUidCreate supplies a stored random id as the last source. The reporter's
 * config is read unconditionally, so the reporter must be configured before createDeviceInfo runs.
 */
package com.tencent.could.component.common.eventreport.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.could.component.common.eventreport.api.EventReportConfig;
import com.tencent.could.component.common.eventreport.api.EventReporter;
import com.tencent.could.component.common.eventreport.entry.DeviceInfoEntry;
import com.tencent.could.component.common.utils.PermissionUtils;
import com.tencent.could.component.common.utils.SharedPreferenceUtils;

import java.util.UUID;

/**
 * 用于创建安卓设备信息的工具
 */

public class DeviceInfoUtil
{

    public static final String DEVICE_ID_KEY = "deviceId";

    /**
     * This permission is checked through PermissionUtils before any telephony identifier is read.
     */
    public static final String[] GET_DEVICE_INFO = new String[]{"android.permission.READ_PHONE_STATE"};

    public static final int ANDROID_P = 28;

    public static String changeDeviceInfoToJson(DeviceInfoEntry deviceInfoEntry)
    {
        // A new Gson instance is made on each call, and every non-null field of the entry is
        // written.
        Gson gson = new Gson();
        return gson.toJson(deviceInfoEntry);
    }

    public static String createDeviceInfo()
    {
        DeviceInfoEntry deviceInfo = new DeviceInfoEntry();
        //获取上报sdk版本号
        deviceInfo.setSdkVersion(EventReporter.getInstance().getEventReportConfig().getSdkVersion());
        //获取设备型号
        deviceInfo.setDeviceModel(Build.MODEL);
        // For example, on API level 26 this gives "android-26".
        String osVersion = "android-" + Build.VERSION.SDK_INT;
        //获取系统版本
        deviceInfo.setOsVersion(osVersion);
        //获取包名
        Context context = EventReporter.getInstance().getContext();
        if (context == null)
        {
            // Without a Context, the JSON carries only the SDK version, model and OS version, with
            // no package name or identifier.
            return changeDeviceInfoToJson(deviceInfo);
        }
        deviceInfo.setPackageName(context.getPackageName());
        //获取设备的imei
        deviceInfo.setImei(getDeviceImei(context));
        return changeDeviceInfoToJson(deviceInfo);
    }

    /**
     * 获取设备的IMEI的方法
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceImei(Context context)
    {
        if (context == null)
        {

            // Every early exit returns EventReportConfig.STRING_INIT, the same value used as the
            // default further down.
            return EventReportConfig.STRING_INIT;
        }
        if (!PermissionUtils.checkPermissions(context, GET_DEVICE_INFO))
        {
            return EventReportConfig.STRING_INIT;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null)
        {
            return EventReportConfig.STRING_INIT;
        }

        // Before API 26, only getDeviceId is tried, and any exception yields STRING_INIT. The
        // Android ID and UUID fallbacks apply only from API 26 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            try
            {
                return telephonyManager.getDeviceId();
            } catch (Exception e)
            {
                return EventReportConfig.STRING_INIT;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            /**
             * （android 8以上）
             */
            String imei = EventReportConfig.STRING_INIT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                try
                {
                    imei = telephonyManager.getImei();
                } catch (SecurityException e)
                {
                    imei = EventReportConfig.STRING_INIT;
                }
                if (!TextUtils.isEmpty(imei))
                {
                    return imei;
                }
            }
            /**
             * IMEI 无法获取时使用 Android ID
             */
            String android_id = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            if (!TextUtils.isEmpty(android_id))
            {
                return android_id;
            }
            /**
             * 如果 IMEI Android ID 无法获取，则使用Uuid兜底
             * 此Uuid保存在本地
             */
            String uuid = getLocalUUidCreate(context);
            if (!TextUtils.isEmpty(uuid))
            {
                return uuid;
            }
        }
        return EventReportConfig.STRING_INIT;
    }

    /**
     * 创建uuid，保存到设备中
     */
    public static String getLocalUUidCreate(Context context)
    {
        // Only a non-empty stored value is reused; a missing or empty one leads to a new id.
        String oldUuid = SharedPreferenceUtils.getInstance().getString(context, DEVICE_ID_KEY);
        if (!TextUtils.isEmpty(oldUuid))
        {
            return oldUuid;
        } else
        {
            // A UUID string is 36 characters including 4 dashes, so the stored id is 32 hex
            // characters. Saving it under deviceId makes later calls return the same value.
            String deviceId = UUID.randomUUID().toString().replace("-", "");
            SharedPreferenceUtils.getInstance().setString(context, DEVICE_ID_KEY, deviceId);
            return deviceId;
        }
    }
}
