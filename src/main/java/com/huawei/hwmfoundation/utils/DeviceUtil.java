/*
 * Static helpers that read device and app state through Android system services and launch system
 * screens. They classify the network, report screen and status bar sizes, call state, app version
 * and a signing-certificate digest, and probe for root. They also open screens for SMS, app
 * settings, startup management and APK installs. getCurrentNetInfo builds on getConnectionInfo,
 * which in turn relies on getType for the network generation. The one piece of shared state is the
 * static wake lock, which only setKeepScreenOn and releaseWakeLock touch, both synchronized on the
 * class.
 */
package com.huawei.hwmfoundation.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    /**
     * Values that getType returns; TYPE_ETHERNET_SHORT is not a result but a prefix matched
     * against the type name.
     */
    public static final String TYPE_WIFI = "wifi";
    public static final String TYPE_NONE = "none";
    public static final String TYPE_UNKNOWN = "unknown";
    public static final String TYPE_ETHERNET = "ethernet";
    public static final String TYPE_ETHERNET_SHORT = "eth";
    public static final String TYPE_2G = "2g";
    public static final String TYPE_3G = "3g";
    public static final String TYPE_4G = "4g";
    public static final String TYPE_5G = "5g";

    /**
     * Lower-cased NetworkInfo type names that getType compares against.
     */
    public static final String WIFI = "wifi";
    public static final String MOBILE = "mobile";

    public static final String CELLULAR = "cellular";
    public static final String TWO_G = "2g";
    public static final String THREE_G = "3g";
    public static final String FOUR_G = "4g";
    public static final String FIVE_G = "5g";

    /**
     * Lower-cased subtype names that getType maps to a generation; CDMA is matched as a prefix,
     * the others by exact equality.
     */
    public static final String GSM = "gsm";
    public static final String GPRS = "gprs";
    public static final String EDGE = "edge";
    public static final String CDMA = "cdma";
    public static final String UMTS = "umts";
    public static final String ONEXRTT = "1xrtt";
    public static final String EHRPD = "ehrpd";
    public static final String HSUPA = "hsupa";
    public static final String HSDPA = "hsdpa";
    public static final String HSPA = "hspa";
    public static final String HSPA_PLUS = "hspa+";
    public static final String LTE = "lte";
    public static final String UMB = "umb";
    public static final String NR = "nr";

    // 网络类型
    public static final int NETWORK_NONE = -1;
    /**
     * Results of getNetWorkType; a connected network of any other type, such as ethernet, also
     * yields NETWORK_NONE.
     */
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    /**
     * Non-null only between setKeepScreenOn and releaseWakeLock, and read or written only inside
     * those synchronized methods.
     */
    private static PowerManager.WakeLock wakeLock = null;

    // 系统状态栏的高度
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        int result = 0;
        // The platform dimension is looked up by name at runtime; an identifier of 0 means it was
        // not found, so the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    // 获取网络类型
    public static int getNetWorkType(Context context) {
        if (null == context) {
            return NETWORK_NONE;
        }

        int mNetWorkType = NETWORK_NONE;
        ConnectivityManager manager;
        NetworkInfo networkInfo;
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network and a network that is not connected both leave the result at
        // NETWORK_NONE.
        networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                mNetWorkType = NETWORK_WIFI;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                mNetWorkType = NETWORK_MOBILE;
            }
        }

        return mNetWorkType;
    }

    // 发送短信
    public static void sendMsg(Context context, String phoneNumber, String content) {
        if (context == null || phoneNumber == null || content == null) {
            return;
        }

        // ACTION_SENDTO with an smsto: URI opens a composer prefilled through the sms_body extra
        // rather than sending the message.
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }

    public static void hideInputKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the focused view's window token, so with no focused view
        // nothing happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static Point getPhonePixel(Context context) {
        if (context == null) {
            return null;
        }

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Point p = new Point();
        // Fills the point with the default display's width and height in pixels; null is returned
        // only for a null context.
        windowManager.getDefaultDisplay().getSize(p);
        return p;
    }

    // 判断是否是华为手机
    public static boolean isHuawei() {
        // True when any one of three build strings matches: the manufacturer is checked for the
        // vendor name, and the device and fingerprint for "hw". All are lower-cased first, so case
        // does not matter.
        return (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("huawei")) ||
                (!TextUtils.isEmpty(Build.DEVICE) && Build.DEVICE.toLowerCase().contains("hw"))||
                (!TextUtils.isEmpty(Build.FINGERPRINT) && Build.FINGERPRINT.toLowerCase().contains("hw"));
    }

    // 获取华为手机系统版本
    public static String getEMUI() {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any reflective
            // failure is logged and yields null. Because get is static, the receiver passed to
            // invoke is ignored.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            String key = "ro.build.version.emui";
            return (String) method.invoke(clazz, key);
        } catch (ClassNotFoundException | IllegalAccessException
                | IllegalArgumentException | NoSuchMethodException | SecurityException
                | InvocationTargetException e) {
            HCLog.e(TAG, "getEMUI error" + e.toString());
            return null;
        }
    }

    public static void showInstalledAppDetails(Context context, String packageName) {
        if (context == null) {
            return;
        }

        // The app details screen is opened only on Lollipop and above; on older SDKs the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // 跳转自启动界面
    public static void showAutoStartSetting(Context context, String emuiString) {
        if (context == null) {
            return;
        }

        try {
            Intent intent = new Intent();
            // NEW_TASK is needed because the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName componentName;
            if (isHuawei()) {
                // emuiString is read only on matching devices, and a null value throws
                // NullPointerException, which the RuntimeException handler catches. A version
                // containing "8." selects the startup control screen; anything else selects the
                // normal startup app list.
                if (emuiString.contains("8.")) {
                    componentName = ComponentName
                            .unflattenFromString("com.huawei.systemmanager/"
                                    + ".appcontrol.activity.StartupAppControlActivity");
                } else {
                    // 需要跳转到正常app列表
                    componentName = ComponentName
                            .unflattenFromString("com.huawei.systemmanager/" + ".startupmgr.ui.StartupNormalAppListActivity");
                }
            } else {
                // An intent with neither component nor action cannot resolve, so startActivity
                // throws ActivityNotFoundException, which is caught and logged below.
                componentName = null;
            }
            intent.setComponent(componentName);
            context.startActivity(intent);

        } catch (RuntimeException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    @SuppressWarnings("deprecation")
    public static String[] getCurrentNetInfo(Context context) {
        if (context == null) {
            HCLog.e(TAG, "context is null ");
            return null;
        }
        NetworkInfo info =
                ((ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
        if (info == null) {
            HCLog.e(TAG, "NetworkInfo info is null ");
            return null;
        }
        JSONObject connectionInfo = DeviceUtil.getConnectionInfo(info);

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = tm.getSimOperatorName();

        String netType = "";
        try {
            // getConnectionInfo puts "type" unless its own put failed; in that case netType stays
            // "".
            netType = connectionInfo.getString("type");
        } catch (JSONException e) {
            HCLog.e(TAG,"JSONException: " + e.toString());
        }
        String netName = info.getTypeName().toLowerCase(Locale.US);

        return new String[]{operatorName, netType, netName};
    }

    private static JSONObject getConnectionInfo(NetworkInfo info) {
        String type = "";
        String extraInfo = "";
        if (info != null) {
            // A network that is not both connected and available reports "none" without consulting
            // getType.
            type =
                    (!info.isConnected()) || (!info.isAvailable()) ? "none" : DeviceUtil
                            .getType(info);
            // getExtraInfo can be null; org.json treats put with a null value as removing the key,
            // so "extraInfo" may be absent.
            extraInfo = info.getExtraInfo();
        } else {
            type = "none";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("extraInfo", extraInfo);
        } catch (JSONException e) {
            HCLog.i(TAG, "getConnectionInfo error" + e.toString());
        }
        return json;
    }

    /**
     * wifi、ethernet、2g、3g、4g、5g、unknown、none
     */
    public static String getType(NetworkInfo info) {
        String type = "none";
        // Trace: type "MOBILE" with subtype "HSPA+" lowers to "mobile" and "hspa+". The exact
        // "hspa" test in the 3G branch does not match, but HSPA_PLUS in the 4G branch does, giving
        // "4g". A null info returns "none".
        if (info != null) {
            String typeName = info.getTypeName().toLowerCase(Locale.US);
            HCLog.i(TAG, "toLower : " + typeName.toLowerCase());
            HCLog.i(TAG, "getSubtypeName toLower : " + info.getSubtypeName().toLowerCase(Locale.US));
            if (typeName.equals(WIFI)) {
                type = WIFI;
            } else if (typeName.toLowerCase(Locale.ENGLISH).equals(TYPE_ETHERNET)
                    || typeName.toLowerCase(Locale.ENGLISH).startsWith(TYPE_ETHERNET_SHORT)) {
                type = TYPE_ETHERNET;
            } else if (typeName.equals(MOBILE) || typeName.equals(CELLULAR)) {
                String subtypeName = info.getSubtypeName().toLowerCase(Locale.US);
                if (subtypeName.equals(GSM) || subtypeName.equals(GPRS)
                        || subtypeName.equals(EDGE) || subtypeName.equals(TWO_G)) {
                    type = TWO_G;
                } else if (subtypeName.startsWith(CDMA)
                        || subtypeName.equals(UMTS) || subtypeName.equals(ONEXRTT)
                        || subtypeName.equals(EHRPD) || subtypeName.equals(HSUPA)
                        || subtypeName.equals(HSDPA) || subtypeName.equals(HSPA)
                        || subtypeName.equals(THREE_G)) {
                    type = THREE_G;
                } else if (subtypeName.equals(LTE) || subtypeName.equals(UMB)
                        || subtypeName.equals(HSPA_PLUS) || subtypeName.equals(FOUR_G)) {
                    type = FOUR_G;
                } else if (subtypeName.equals(FIVE_G) || subtypeName.equals(NR)) {
                    type = FIVE_G;
                } else {
                    // Unlisted subtypes, including an empty name, end up as "unknown", as does any
                    // type that is neither wifi, ethernet nor mobile.
                    type = "unknown";
                }
            } else {
                type = "unknown";
            }
        }
        return type;
    }

    private static final String SCHEME = "package";

    /**
     * Spawns "su", writes a shell command followed by exit, and counts any exit code other than
     * 255 as root. If su cannot be started, the IOException yields false. The call blocks the
     * calling thread in waitFor until the shell ends.
     */
    public static boolean isSystemRoot() {
        DataOutputStream os = null;
        Process process = null;
        boolean root = false;
        try {
            HCLog.i(TAG, "Root: exec su");
            process = Runtime.getRuntime().exec("su");
            HCLog.i(TAG, "root: exec writeBytes");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("echo \"Do I have root?\" &gt;" + "/system/sd/temporary.txt\n");
            os.writeBytes("exit\n");
            // Flushing and then closing stdin delivers the commands and ends the shell's input, so
            // waitFor can return.
            os.flush();
            os.close();

            int i = process.waitFor();
            HCLog.i(TAG, "root: waitFor()#" + i);
            root = 255 != process.exitValue();
            HCLog.i(TAG, "root: exitValue()" + process.exitValue());
        } catch (IOException e) {
            root = false;
        } catch (InterruptedException e) {
            HCLog.e(TAG, "error is" + e.toString());
            HCLog.e(TAG, "root: InterruptedException");
            root = false;
        } finally {
            Closeables.closeCloseable(os);
            // The process is destroyed in finally, so no child shell is left behind on either the
            // success or the exception path.
            if (process != null) {
                process.destroy();
            }
        }
        HCLog.i(TAG, "root = " + root);
        return root;

    }

    public static boolean isInSIMCall(Context context) {
        if (context == null) {
            return false;
        }

        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any non-idle state, whether ringing or off-hook, counts as being in a call.
        return manager.getCallState() != TelephonyManager.CALL_STATE_IDLE; //非空闲返回true
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Read once at class load from the system resources rather than from a context, so per-context
     * configuration changes do not affect it.
     */
    static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static float getDensity() {
        return density;
    }

    /**
     * 保持屏幕常亮
     *
     * @param context
     */
    public synchronized static void setKeepScreenOn(Context context) {
        if (null == context) {
            return;
        }

        // Any earlier lock is released first, so wakeLock is null at the check below and each call
        // acquires one fresh lock; repeated calls do not stack.
        releaseWakeLock();
        if (wakeLock == null) {
            HCLog.i(TAG, "setKeepScreenOn() context = " + context);
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT keeps the screen on at full brightness and ACQUIRE_CAUSES_WAKEUP turns
            // it on when acquired. The tag is "<package>:ScreenOn", and acquire with no timeout
            // holds the lock until releaseWakeLock.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    new StringBuffer().append(context.getPackageName()).append(":").append("ScreenOn").toString());
            wakeLock.acquire();
        }
    }

    public synchronized static void releaseWakeLock() {
        HCLog.i(TAG, "releaseWakeLock " + wakeLock);
        if (wakeLock != null) {
            // With reference counting off, a single release drops the lock however many times it
            // was acquired.
            wakeLock.setReferenceCounted(false);
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    /**
     * 获取app版本号
     *
     * @param context
     * @return String
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return null;
        }

        String version = null;
        PackageManager pckManager = context.getPackageManager();
        try {
            // Flags of 0 are enough to read the app's own versionName, which can itself be null.
            PackageInfo packageInfo = pckManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException nnf) {
            Log.w("getVersionName", "getVersionName occur nnf excp");
        }

        return version;
    }

    /**
     * 判断app是否在前台
     */
    public static boolean isAppAlive(Context context) {
        if (context == null) {
            return false;
        }

        ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityMgr == null) {
            return false; // activitymgr是null
        }

        List<ActivityManager.RunningAppProcessInfo> processes = activityMgr.getRunningAppProcesses();
        String myPackageName = context.getPackageName();

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly after the package is compared; the answer is true
            // only for IMPORTANCE_FOREGROUND, so a visible or service importance gives false.
            if (process.processName.equals(myPackageName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }

        return false;
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return true-可用, false-不可用
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // isAvailable is used rather than isConnected, so a network that is available but
                // still connecting counts as usable.
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /***
     * 获取包体的签名校验码
     * @param context
     * @return
     */
    public static String getSignSHA1(Context context) {
        try {
            if (null == context) {
                return "";
            }

            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is digested.
            byte[] cert = pi.signatures[0].toByteArray();
            byte[] sha1 = null;
            try {
                MessageDigest md = MessageDigest.getInstance("SHA1");
                if (md != null) {
                    sha1 = md.digest(cert);
                    StringBuilder hexString = new StringBuilder();
                    for (byte aSha1 : sha1) {
                        // 补足两位十六进制
                        String appendString = Integer.toHexString((0xFF & aSha1) | 0x100);
                        hexString.append(appendString.substring(1, 3));
                    }

                    return hexString.toString();
                }
            } catch (NoSuchAlgorithmException e) {
                HCLog.e(TAG, "[getSignSHA1]: " + e.toString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            HCLog.e(TAG, "[getSignSHA1]: " + e.toString());
        }

        return "";
    }

    // 安装apk
    public static boolean installApk(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            HCLog.e(TAG, "installApk: param is null");
            return false;
        }

        File file = new File(filePath);
        // The path must exist and be a regular file; directories are rejected.
        if (!file.exists()) {
            HCLog.e(TAG, "installApk: file not exist");
            return false;
        }

        if (!file.isFile()) {
            HCLog.e(TAG, "installApk: file type is error");
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 兼容Android7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 需要Manifest文件中<provider>定义的authorities保持一致
            String authority = context.getPackageName() + ".fileprovider";
            Uri uri = Foundation.getFileProvider().getUriForFile(context, authority, file);
            //赋予临时访问权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            List<ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Every activity able to handle the install intent is granted read and write access to
            // the URI explicitly, in addition to the read flag on the intent.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                HCLog.i(TAG, "installApk: grantUri packageName: " + packageName);
                // 为可处理该Intent的应用授予URI读写权限
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            // Before N, a plain file URI is passed directly.
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);

        // 一加手机上不结束进程
        if (!Build.BRAND.toLowerCase().equals("oneplus")) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

        return true;
    }

	public static String getAndroidId(Context context) {
        // Reads the ANDROID_ID secure setting; the context must be non-null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        return "";
    }
}
