/*
 * Keeps one shared registry of the meeting's overlay windows: an audio window, a video window, a
 * screen-share window, a 1x1 window that hosts the local hidden video surface, and an annotation
 * toolbar helper. Each create method builds its WindowManager.LayoutParams once, adds the view to
 * the window manager and keeps both in fields. The matching remove method detaches the view and
 * clears those fields, so creating again builds fresh params. Creating the video window also
 * starts a device orientation listener that reports rotation to the meeting SDK, and removing it
 * stops that listener. A separate group of methods checks and requests the draw-over-other-apps
 * permission, with branches for several vendor ROMs.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.rom.HuaweiUtils;
import com.huawei.hwmfoundation.utils.rom.MeizuUtils;
import com.huawei.hwmfoundation.utils.rom.MiuiUtils;
import com.huawei.hwmfoundation.utils.rom.OppoUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmfoundation.utils.rom.VivoUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatWindowsManager {

    /**
     * Log tag used by every HCLog call in this class.
     */
    private static final String TAG = "FloatWindowsManager";

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    private static volatile FloatWindowsManager mInstance = null;
    /**
     * Cached from the context passed on the first getWindowManager call. Screen-share methods do
     * not use it and look up the application context's window manager instead.
     */
    private WindowManager mWindowManager;

    private AudioFloatWindowView audioFloatWindow = null;
    private WindowManager.LayoutParams audioFloatWindowParams = null;
    private VideoFloatWindowView videoFloatWindow = null;
    private WindowManager.LayoutParams videoFloatWindowParams = null;
    private ScreenShareFloatWindowView screenShareFloatWindow = null;
    private WindowManager.LayoutParams screenShareFloatWindowParams = null;
    /**
     * Holds the SDK's local hidden SurfaceView inside a 1x1 overlay window. It is paired with
     * wmParams, and removeLocalHideView clears both together.
     */
    private ViewGroup localHideViewGroup = null;
    private WindowManager.LayoutParams wmParams = null;
    private AnnotationWinManager annotToolbarManager = null;
    /**
     * Created once on the first video window and reused afterwards. It keeps the context captured
     * at that first call.
     */
    private OrientationEventListener mOrientationEventListener;
    /**
     * Records the last prompt state requested, even when no audio window exists. This lets callers
     * read it back through hadAddVideoPrompt.
     */
    private boolean haveAddVideoPrompt = false;

    /**
     * Lazy singleton. The inner null check under the class lock stops two threads that both saw
     * null from creating two instances.
     */
    public static FloatWindowsManager getInstance() {
        if (mInstance == null) {
            synchronized (FloatWindowsManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatWindowsManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing if an audio window already exists, so repeated calls never add a second view.
     * endTimeInMiliis is passed straight to the view.
     */
    public void createAudioFloatWindow(Context context, long endTimeInMiliis) {
        HCLog.i(TAG, "create AudioFloatWindow start");
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = LayoutUtil.getScreenWidth(Utils.getApp());
        int windowMarginRight = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_10);
        int windowMarginTop = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_84);
        int statusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        if (audioFloatWindow == null) {
            audioFloatWindow = new AudioFloatWindowView(context, endTimeInMiliis);
            if (audioFloatWindowParams == null) {
                audioFloatWindowParams = new WindowManager.LayoutParams();
                audioFloatWindowParams.packageName = context.getPackageName();
                // Window type by API level: 26 and above uses the application overlay type, 24 and
                // 25 use TYPE_PHONE, and 23 or lower uses TYPE_TOAST. The next check then forces
                // TYPE_TOAST on non-MIUI ROMs below 25, so level 24 on such ROMs ends up as a
                // toast window.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    audioFloatWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    audioFloatWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    audioFloatWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                if (!RomUtils.checkIsMiuiRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    audioFloatWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                audioFloatWindowParams.format = PixelFormat.RGBA_8888;

                // The window never takes key focus, and touches outside it go to the windows
                // behind, so the meeting app underneath stays usable.
                audioFloatWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

                // With TOP|LEFT gravity, x and y are offsets from the top-left corner. For
                // example, screenWidth 1080, a right margin of 30 and a width of 300 give x = 750,
                // so the window's right edge sits 30 px from the screen edge. The top margin minus
                // the status bar height, such as 252 - 72 = 180, sets y.
                audioFloatWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
                audioFloatWindowParams.width = audioFloatWindow.getmViewWidth();
                audioFloatWindowParams.height = audioFloatWindow.getmViewHeight();
                // 设置悬浮窗口开始位置
                audioFloatWindowParams.x = screenWidth - windowMarginRight - audioFloatWindowParams.width;
                audioFloatWindowParams.y = windowMarginTop - statusBarHeight;
            }
            // The view gets the same params object that is added to the window manager, so it can
            // move the window by changing x and y.
            audioFloatWindow.setParams(audioFloatWindowParams);
            windowManager.addView(audioFloatWindow, audioFloatWindowParams);
            audioFloatWindow.setKeepScreenOn(true);
            HCLog.i(TAG, "create AudioFloatWindow end");
        }
    }

    /**
     * Always removes any existing screen-share window first. That removal nulls both fields in its
     * finally block, so the branch below always runs and builds fresh params. The window type
     * comes from LayoutUtil instead of the inline version checks used for the audio and video
     * windows.
     */
    public void createScreenShareFloatWindow(Context context) {
        HCLog.i(TAG, "create ScreenShareFloatWindow start");
        removeScreenShareFloatWindow(context);
        int screenHeight = LayoutUtil.getScreenHeight(Utils.getApp());
        int windowMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_15);
        int windowMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_162);
        if (screenShareFloatWindow == null) {
            screenShareFloatWindow = new ScreenShareFloatWindowView(context);
            if (screenShareFloatWindowParams == null) {
                screenShareFloatWindowParams = new WindowManager.LayoutParams();
                screenShareFloatWindowParams.packageName = context.getPackageName();
                screenShareFloatWindowParams.type = LayoutUtil.getFloatWinLayoutParamsType();
                screenShareFloatWindowParams.format = PixelFormat.RGBA_8888;
                screenShareFloatWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                screenShareFloatWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
                screenShareFloatWindowParams.width = screenShareFloatWindow.getmViewWidth();
                screenShareFloatWindowParams.height = screenShareFloatWindow.getmViewHeight();
                // 设置悬浮窗口开始位置
                screenShareFloatWindowParams.x = windowMarginLeft;
                screenShareFloatWindowParams.y = screenHeight - windowMarginBottom;
            }
            screenShareFloatWindow.setParams(screenShareFloatWindowParams);
            screenShareFloatWindow.setKeepScreenOn(true);
            WindowManager windowManager = (WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(screenShareFloatWindow, screenShareFloatWindowParams);
            HCLog.i(TAG, "create ScreenShareFloatWindow end");
        }
    }

    /**
     * Builds the listener only once, then enables it if the sensor can report orientation and
     * disables it otherwise. The only caller shown is createVideoFloatWindow.
     */
    void initOrientationEventListener(final Context context) {
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
                @Override
                public void onOrientationChanged(int orientation) {
                    final int currentActualOrientation = context.getResources().getConfiguration().orientation;
                    int currentOrientation;
                    if ((orientation <= 350) && (orientation >= 10)) {
                        if ((orientation > 85) && (orientation < 95)) { // 右横向（手机左边）
                            currentOrientation = 1;
                        } else if ((orientation > 170) && (orientation < 190)) { // 大头向下
                            currentOrientation = 2;
                        } else if ((orientation > 265) && (orientation < 275)) { //左横向（手机右边）
                            currentOrientation = 3;
                        } else {
                            return;
                        }
                    } else {
                        currentOrientation = 0;
                    }

                    // The mapped code is compared with the Configuration orientation value, where
                    // portrait is 1 and landscape is 2. For example, a reading of 90 maps to 1,
                    // and this returns early while the configuration is portrait.
                    if (currentOrientation == currentActualOrientation) {
                        return;
                    }
                    // This check runs after the mapping above, where -1 has already become code 0.
                    // It stops that unknown reading from being reported.
                    if (OrientationEventListener.ORIENTATION_UNKNOWN == orientation) {
                        return;
                    }

                    // 将设备旋转方向通知给 SDK
                    if (Configuration.ORIENTATION_LANDSCAPE == currentActualOrientation) {
                        if (currentOrientation == 2) {
                            return;
                        }
                        HWMConf.getInstance().getConfSdkApi().getDeviceApi()
                                .mobileOrientationChanged(currentOrientation);
                    } else if (Configuration.ORIENTATION_PORTRAIT == currentActualOrientation) {
                        if (LayoutUtil.isTablet(context)) {
                            HWMConf.getInstance().getConfSdkApi().getDeviceApi()
                                    .mobileOrientationChanged(currentOrientation);
                        } else {
                            HWMConf.getInstance().getConfSdkApi().getDeviceApi()
                                    .mobileOrientationChanged(0);
                        }

                    }
                }
            };
        }

        // A listener that cannot detect orientation is disabled, not left enabled, so it never
        // delivers callbacks.
        if (mOrientationEventListener.canDetectOrientation()) {
            HCLog.i(TAG, "Can detect orientation");
            mOrientationEventListener.enable();
        } else {
            HCLog.i(TAG, "Cannot detect orientation");
            mOrientationEventListener.disable();
        }
    }

    /**
     * Destroys any existing toolbar manager before making a new one, so only one is alive at a
     * time.
     */
    public void createAnnotToolbarManager() {
        HCLog.i(TAG, " enter createAnnotToolbarManager");
        removeAnnotToolbarManager();
        annotToolbarManager = new AnnotationWinManager();
        HCLog.i(TAG, " leave createAnnotToolbarManager");
    }

    /**
     * Does nothing until createAnnotToolbarManager has run.
     */
    public void showAnnotationToolbar() {
        HCLog.i(TAG, " enter showAnnotationToolbar ");
        if (annotToolbarManager != null) {
            annotToolbarManager.showAnnotationToolbar();
        }
        HCLog.i(TAG, " leave showAnnotationToolbar ");
    }

    public void removeAnnotToolbarManager() {
        HCLog.i(TAG, " enter removeAnnotToolbarManager ");
        if (annotToolbarManager != null) {
            annotToolbarManager.destroy();
            annotToolbarManager = null;
        }
        HCLog.i(TAG, " leave removeAnnotToolbarManager ");
    }

    public void refreshVideoFloatWinView() {
        if (videoFloatWindow != null) {
            videoFloatWindow.refreshView();
        }
    }

    public void updateAnnotDrawingView() {
        if (annotToolbarManager != null) {
            annotToolbarManager.updateAnnotationDrawingView();
        }
    }

    /**
     * clearData runs before the view is detached. The fields are nulled in finally, so the next
     * create starts clean even if removal throws. Failures are only logged.
     */
    public void removeScreenShareFloatWindow(Context context) {
        HCLog.i(TAG, "remove " + "ScreenShareFloatWindow" + " start " + screenShareFloatWindow);
        if (screenShareFloatWindow != null) {
            try {
                screenShareFloatWindow.clearData();
                WindowManager windowManager = (WindowManager) context.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                // Detaches synchronously, so the view is gone before this method returns.
                windowManager.removeViewImmediate(screenShareFloatWindow);
            } catch (Exception e) {
                HCLog.e(TAG, "removeScreenShareFloatWindow e: " + e.toString());
            } finally {
                screenShareFloatWindow = null;
                screenShareFloatWindowParams = null;
                HCLog.i(TAG, "remove " + "ScreenShareFloatWindow" + " end");
            }
        }
    }

    /**
     * Screen sharing uses both the floating window and the annotation toolbar, and this tears down
     * both.
     */
    public void removeAllScreenShareFloatWindow(Context context) {
        HCLog.i(TAG, "enter removeAllScreenShareFloatWindow ");
        removeScreenShareFloatWindow(context);
        removeAnnotToolbarManager();
        HCLog.i(TAG, "leave removeAllScreenShareFloatWindow ");
    }

    /**
     * Caches the window manager from whichever context comes first. Later contexts passed in are
     * ignored here.
     */
    private WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * The fields are cleared only after removeView succeeds. If the view was not attached, the
     * IllegalArgumentException is caught and logged, and the fields keep their current values.
     */
    public void removeAudioFloatWindow(Context context) {
        HCLog.i(TAG, "remove " + "AudioFloatWindow" + " start " + audioFloatWindow);
        if (audioFloatWindow != null) {
            try {
                WindowManager windowManager = getWindowManager(context);
                audioFloatWindow.clearData();
                windowManager.removeView(audioFloatWindow);
                audioFloatWindow = null;
                audioFloatWindowParams = null;
                HCLog.i(TAG, "remove " + "AudioFloatWindow" + " end ");
            } catch (IllegalArgumentException e) {
                HCLog.i(TAG, "catch not attached to window manager");
            }
        }
    }

    /**
     * Does nothing if a video window already exists. The two prompt flags and floatWindowType are
     * passed to the view. After adding the window, it registers the view's listener and starts
     * orientation tracking.
     */
    public void createVideoFloatWindow(Context context, boolean audioPromptShow, boolean videoPromptShow,
                                int floatWindowType) {
        HCLog.i(TAG, "create " + "VideoFloatWindow" + " start");
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = LayoutUtil.getScreenWidth(Utils.getApp());
        int windowMarginRight = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_10);
        int windowMarginTop = context.getResources().getDimensionPixelSize(R.dimen.conf_dp_78);
        int statusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        if (videoFloatWindow == null) {
            videoFloatWindow = new VideoFloatWindowView(context, audioPromptShow, videoPromptShow,
                    floatWindowType);
            if (videoFloatWindowParams == null) {
                videoFloatWindowParams = new WindowManager.LayoutParams();
                videoFloatWindowParams.packageName = context.getPackageName();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    videoFloatWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    videoFloatWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    videoFloatWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                if (!RomUtils.checkIsMiuiRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    videoFloatWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }

                videoFloatWindowParams.format = PixelFormat.RGBA_8888;
                videoFloatWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                videoFloatWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
                videoFloatWindowParams.width = videoFloatWindow.getmViewWidth();
                videoFloatWindowParams.height = videoFloatWindow.getmViewHeight();
                // 设置悬浮窗口开始位置
                videoFloatWindowParams.x = screenWidth - windowMarginRight - videoFloatWindowParams.width;
                videoFloatWindowParams.y = windowMarginTop - statusBarHeight;
            }
            videoFloatWindow.setParams(videoFloatWindowParams);
            windowManager.addView(videoFloatWindow, videoFloatWindowParams);
            videoFloatWindow.setKeepScreenOn(true);
            // Called after addView. removeVideoFloatWindow undoes this with removeListener before
            // it detaches the view.
            videoFloatWindow.addListener();
            HCLog.i(TAG, "create " + "VideoFloatWindow" + " end");
            initOrientationEventListener(context);
        }
    }

    /**
     * Mirrors createVideoFloatWindow: it clears data, removes the view's listener, detaches the
     * view, then disables orientation tracking. The listener object is kept, so a later create
     * enables it again.
     */
    public void removeVideoFloatWindow(Context context) {
        HCLog.i(TAG, "remove " + "VideoFloatWindow" + " start " + videoFloatWindow);
        if (videoFloatWindow != null) {
            try {
                WindowManager windowManager = getWindowManager(context);
                videoFloatWindow.clearData();
                videoFloatWindow.removeListener();
                windowManager.removeView(videoFloatWindow);
                videoFloatWindow = null;
                videoFloatWindowParams = null;
                HCLog.i(TAG, "remove " + "VideoFloatWindow" + " end ");
                if (mOrientationEventListener != null) {
                    mOrientationEventListener.disable();
                }
            } catch (IllegalArgumentException e) {
                HCLog.i(TAG, "catch not attached to window manager");
            }
        }
    }

    /**
     * Does not touch the screen-share window, the annotation toolbar or the local hidden view,
     * which have their own remove methods.
     */
    public void removeAllFloatWindow(Context context) {
        removeAudioFloatWindow(context);
        removeVideoFloatWindow(context);
    }

    /**
     * True while a video floating window is held, whether or not its data is showing.
     */
    public boolean isVideoFloatMode() {
        return (videoFloatWindow != null);
    }

    /**
     * False when no video window exists. Otherwise the view decides.
     */
    public boolean isShowDataInFloatWindow() {
        boolean isDataRunning = false;
        if (videoFloatWindow != null) {
            isDataRunning = videoFloatWindow.isShowDataInFloatWindow();
        }
        return isDataRunning;
    }

    public boolean isAudioFloatMode() {
        return (audioFloatWindow != null);
    }

    /**
     * Moves the SDK's local hidden SurfaceView into a tiny overlay window so the surface stays
     * attached to a window. Calling it again re-parents the current surface and re-adds the
     * window.
     */
    public void addLocalHideView(Context context) {
        HCLog.i(TAG, "addLocalHideView begin");
        WindowManager windowManager = getWindowManager(context);

        if (localHideViewGroup == null) {
            localHideViewGroup = new LinearLayout(context);
            if (wmParams == null) {
                wmParams = new WindowManager.LayoutParams();
                wmParams.packageName = context.getPackageName();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                // This check uses API 26 as the cutoff, while the audio and video windows use 25.
                // So non-MIUI ROMs at levels 24 and 25 get TYPE_TOAST here.
                if (!RomUtils.checkIsMiuiRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }

                wmParams.gravity = Gravity.TOP | Gravity.LEFT;
                // A 1x1 window at (-1, -1). FLAG_LAYOUT_NO_LIMITS allows a position outside the
                // screen, so it shows almost nothing.
                wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                wmParams.format = PixelFormat.RGBA_8888;
                wmParams.width = 1;
                wmParams.height = 1;
                wmParams.x = -1;
                wmParams.y = -1;
            }
        }

        SurfaceView localHideView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalHideView();
        // When the SDK has no surface, this returns before anything is added. The group and params
        // created above are kept for the next call.
        if (localHideView == null) {
            HCLog.e(TAG, "localHideVV is null ");
            return;
        }
        // A View can have only one parent. It must leave its current parent before the addView
        // below, or addView throws IllegalStateException.
        ViewParent viewParent = localHideView.getParent();
        if (viewParent != null) {
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(localHideView);
            }
        }
        localHideViewGroup.removeAllViews();

        // 已添加到窗口时先移除，再重新添加
        if (localHideViewGroup.getParent() != null) {
            // Adding a view that is already attached to the window manager would throw, so an
            // attached group is removed before it is re-added.
            windowManager.removeViewImmediate(localHideViewGroup);
        }

        localHideViewGroup.addView(localHideView);
        windowManager.addView(localHideViewGroup, wmParams);
        localHideViewGroup.setKeepScreenOn(true);
        HCLog.i(TAG, "addLocalHideView end");
    }

    /**
     * Detaches the group only if it is attached. It then drops both the group and its params, so
     * the next addLocalHideView builds them again.
     */
    public void removeLocalHideView(Context context) {
        HCLog.i(TAG, "removeLocalHideView begin");
        if (localHideViewGroup != null) {
            WindowManager windowManager = getWindowManager(context);

            if (localHideViewGroup.getParent() != null) {
                windowManager.removeViewImmediate(localHideViewGroup);
            }
            localHideViewGroup = null;
            wmParams = null;
        }
        HCLog.i(TAG, "removeLocalHideView begin");
    }

    /**
     * Below API 23, MIUI, Meizu, Huawei and Oppo ROMs use their vendor checks, tried in that
     * order. Every other case, including all levels from 23 up, goes through
     * commonROMPermissionCheck.
     */
    public boolean checkPermission(Context context) {
        boolean isPermissionGranted;

        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) && (RomUtils.checkIsMiuiRom())) { // 6.0以下小米
            isPermissionGranted = miuiPermissionCheck(context);
        } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) && (RomUtils.checkIsMeizuRom())) {
            isPermissionGranted = meizuPermissionCheck(context);
        } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) && (RomUtils.checkIsHuaweiRom())) {
            isPermissionGranted = huaweiPermissionCheck(context);
        } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) && (RomUtils.checkIsOppoRom())) {
            isPermissionGranted = oppoROMPermissionCheck(context);
        } else  {
            isPermissionGranted = commonROMPermissionCheck(context);
        }
        HCLog.i(TAG, "checkFloatWindowPermission: " + isPermissionGranted);
        return isPermissionGranted;
    }

    /**
     * Starts as true, so below API 23 any ROM not matched here counts as granted. Meizu uses its
     * own check at any level. Vivo ROMs below V4 try the vendor check first, then fall back to
     * Settings.canDrawOverlays on 23 and up.
     */
    private boolean commonROMPermissionCheck(Context context) {
        Boolean result = true;
        if (RomUtils.checkIsMeizuRom()) {
            return meizuPermissionCheck(context);
        } else if (RomUtils.checkIsVivoRomLowerThanV4()) {
            result = vivoPermissionCheck(context);
            if (!result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = Settings.canDrawOverlays(context);
            }
            return result;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Settings.class;
                // canDrawOverlays is looked up by reflection. A runtime exception is rethrown to
                // the caller. A checked reflection failure is only logged and leaves result as
                // true.
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (RuntimeException e) {
                throw e;
            }  catch (Exception e) {
                HCLog.e(TAG, "commonROMPermissionCheck error ");
            }
        }
        return result;
    }

    /**
     * Each of these one-line helpers forwards to its vendor utility class, so each vendor check
     * can be swapped in one place.
     */
    private boolean huaweiPermissionCheck(Context context) {
        return HuaweiUtils.checkFloatWindowPermission(context);
    }

    private boolean miuiPermissionCheck(Context context) {
        return MiuiUtils.checkFloatWindowPermission(context);
    }

    private boolean meizuPermissionCheck(Context context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }

    private boolean vivoPermissionCheck(Context context) {
        return VivoUtils.checkFloatWindowPermission(context);
    }

    private boolean oppoROMPermissionCheck(Context context){
        return OppoUtils.checkFloatWindowPermission(context);
    }

    /**
     * Below API 23, only MIUI, Meizu, Huawei and Oppo ROMs get a request, and other ROMs get
     * nothing. At 23 and up, every ROM goes through commonROMPermissionApply.
     */
    public void applyPermission(Context context) {
        HCLog.i(TAG, "enter apply floatwindow permission ");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.checkIsMiuiRom()) {
                miuiROMPermissionApply(context);
            } else if (RomUtils.checkIsMeizuRom()) {
                meizuROMPermissionApply(context);
            } else if (RomUtils.checkIsHuaweiRom()) {
                huaweiROMPermissionApply(context);
            } else if (RomUtils.checkIsOppoRom()) {
                oppoROMPermissionApply(context);
            }
        } else {
            commonROMPermissionApply(context);
        }
    }

    private void huaweiROMPermissionApply(Context context) {
        HuaweiUtils.applyPermission(context);
    }

    private void meizuROMPermissionApply(Context context) {
        MeizuUtils.applyPermission(context);
    }

    private void miuiROMPermissionApply(Context context) {
        MiuiUtils.applyMiuiPermission(context);
    }

    private void oppoROMPermissionApply(Context context){
        OppoUtils.applyOppoPermission(context);
    }

    /**
     * Meizu uses its own request at any level. Other ROMs get the system overlay settings screen
     * on 23 and up, and any exception while opening it is only logged.
     */
    private void commonROMPermissionApply(Context context) {
        if (RomUtils.checkIsMeizuRom()) {
            meizuROMPermissionApply(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                commonROMPermissionApplyInternal(context);
            } catch (Exception e) {
                HCLog.e(TAG, " commonROMPermissionApply Exception");
            }
        }
    }

    /**
     * Opens the system screen where the user grants this package the draw-over-other-apps
     * permission.
     */
    public static void commonROMPermissionApplyInternal(Context context)
            throws NoSuchFieldException,IllegalAccessException {
        // 通过反射读取 Settings.ACTION_MANAGE_OVERLAY_PERMISSION
        Class<?> clazz = Settings.class;
        // field.get(null) reads the static constant. Calling toString on it throws
        // NullPointerException if the value is null.
        Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

        Intent intent = new Intent(field.get(null).toString());
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A URI of the form "package:<name>" points the settings screen at this app's own entry.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Only 1 opens the prompt, and any other value closes it. The flag is stored before the null
     * check, so the state is kept even when no audio window exists, but only an existing audio
     * window gets the visibility change.
     */
    public void openOrCloseFloatingWindowPrompt(int promptType) {
        HCLog.i(TAG, " enter openOrCloseFloatWindowPrompt: " + promptType + ". (0 is close, 1 is open)");
        if (promptType == 1) {
            haveAddVideoPrompt = true;
        } else {
            haveAddVideoPrompt = false;
        }
        if (audioFloatWindow == null) {
            return;
        }
        audioFloatWindow.setWindowPromptVisibility(promptType);
    }

    /**
     * Returns the last state set by openOrCloseFloatingWindowPrompt. It starts as false.
     */
    public boolean hadAddVideoPrompt() {
        return haveAddVideoPrompt;
    }
}
