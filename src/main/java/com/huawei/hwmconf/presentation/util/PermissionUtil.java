/*
 * Requests runtime permissions through CLEasyPermission and turns the result into either the
 * caller's grant callback or follow-up UI. requestPermission gets the request code and permission
 * list from a type name, and its onGrant handler rechecks the type's permissions before calling
 * the listener. If they are still missing, handlePermissionReject takes the first denied
 * permission and then shows a rationale dialog, posts a sticky PermissionCancel event, or offers
 * the app's system settings page. Cancelling the request also posts PermissionCancel, so
 * subscribers hear of refusals through EventBus.
 */
package com.huawei.hwmconf.presentation.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmconf.presentation.eventbus.PermissionCancel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    /**
     * Passed to startActivityForResult when the app settings screen is opened.
     */
    private static final int REQUEST_APP_SETTINGS_RC = 7534;

    /**
     * 请求权限，授予后回调监听
     *
     * @param activity 需要请求权限的Activity,不可以为空
     * @param type 请求权限类型
     * @param requestCode 请求码，为0时使用该类型的默认请求码
     * @param clpPermissionGrentListener 权限授予回调，不可以为空
     */
    public static void requestPermission(Activity activity, String type, int requestCode,
            CLPPermissionGrentListener clpPermissionGrentListener) {
        HCLog.i(TAG, "call requestPermissions. type: " + type);
        try {
            if (activity == null || clpPermissionGrentListener == null) {
                HCLog.e(TAG, " requestPermission activity or clpPermissionGrentListener is null ");
                return;
            }

            int finalRequestCode = requestCode;
            // A requestCode of 0 is replaced by the type's default code from CLPermissionHelper;
            // any other value is used as given.
            if (requestCode == 0) {
                finalRequestCode = CLPermissionHelper.getDefaultRequestCodeFromType(type);
            }
            String[] perms = CLPermissionHelper.convertPermissionType2Perm(type);

            CLEasyPermission.with(activity).addPermissions(perms).setRequestCode(finalRequestCode)
                    .request(new CLPermissionRequestListener() {
                        @Override
                        public void onGrant(Map<String, CLGrantResult> permissions, int requestCode) {
                            HCLog.i(TAG, "request permission on grant:" + permissions.toString());
                            HCLog.i(TAG, "on grant requestCode" + requestCode);
                            // onGrant alone does not mean everything was granted. Codes 102, 101
                            // and 105 are tied here to the audio, camera, and audio-and-camera
                            // types, and each calls the listener only when hasPermission confirms
                            // that type. Any other code, including a custom nonzero one from the
                            // caller, is only logged, and the listener is not called.
                            if (requestCode == 102) {
                                if (!PermissionUtil.hasPermission("AUDIO_PERMISSION")) {
                                    // false means a soft denial posts PermissionCancel instead of
                                    // showing the rationale dialog.
                                    handlePermissionReject(activity, permissions, requestCode, false);
                                } else {
                                    clpPermissionGrentListener.onGrant();
                                }
                            } else if (requestCode == 101) {
                                if (!PermissionUtil.hasPermission("CAMERA_PERMISSION")) {
                                    handlePermissionReject(activity, permissions, requestCode, false);
                                } else {
                                    clpPermissionGrentListener.onGrant();
                                }
                            } else if (requestCode == 105) {
                                if (!PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
                                    handlePermissionReject(activity, permissions, requestCode, false);
                                } else {
                                    clpPermissionGrentListener.onGrant();
                                }
                            } else {
                                HCLog.i(TAG, "unknown request code");
                            }
                        }

                        @Override
                        public void onCancel(String requestPermActivity) {
                            // 发送权限被取消事件
                            EventBus.getDefault().postSticky(new PermissionCancel(true));
                        }
                    });
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException is only logged, and the listener is not called.
            HCLog.e(TAG, e.toString());
        }
    }

    public static boolean hasPermission(String permTypeName) {
        return CLPermissionHelper.hasPermissionWithType(Utils.getApp(), permTypeName);
    }

    public static void handlePermissionReject(Activity activity, Map<String, CLGrantResult> permissions,
            int requestCode, boolean isShowRationalDialog) {
        if (activity == null) {
            return;
        }
        // Granted or null results are skipped, and only the first denied permission in the map's
        // iteration order is handled before the loop breaks; if nothing is denied, nothing
        // happens. A permission that can still show a rationale was denied without "don't ask
        // again"; otherwise only the settings page can grant it.
        for (String perm : permissions.keySet()) {
            CLGrantResult grantResult = permissions.get(perm);
            if (null == grantResult || grantResult.getValue() != CLGrantResult.DENIED.getValue()) {
                continue;
            }

            if (CLEasyPermission.shouldShowRationalDialog(activity, perm)) { // 拒绝但没有勾选“不再提醒”
                if (isShowRationalDialog) {
                    showPermissionRationaleDialog(activity, perm, requestCode);
                }else {
                    // 仅仅发送权限被拒绝事件
                    EventBus.getDefault().postSticky(new PermissionCancel(true));
                }
            } else { // 拒绝并勾选“不再提醒”
                showPermissionSettingDialog(activity, perm, requestCode);
            }
            break;
        }
    }

    private static void showPermissionRationaleDialog(Activity activity, String permission, int requestCode) {
        if (activity == null) {
            return;
        }

        String messsage = Utils.getApp().getResources().getString(R.string.conf_permission_rationale);

        // Only audio and camera fill the rationale template; any other permission sets the message
        // to null, and no dialog is shown.
        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                messsage = String.format(Locale.getDefault(), messsage,
                        activity.getResources().getString(R.string.conf_permission_audio));
                break;
            case Manifest.permission.CAMERA:
                messsage = String.format(Locale.getDefault(), messsage,
                        activity.getResources().getString(R.string.conf_permission_camera));
                break;
            default:
                messsage = null;
                break;
        }

        if (messsage != null) {
            CLPermissionHelper.showRequestPermissionRationale(activity, messsage,
                    activity.getResources().getString(R.string.conf_permission_dialog_confirm_string),
                    activity.getResources().getString(R.string.conf_permission_dialog_cancel_string),
                    R.style.conf_PermissionTheme, requestCode, permission);
        }
    }



    private static void showPermissionSettingDialog(Activity activity, String perm, int requestCode) {
        HCLog.i(TAG, "showPermissionSettingDialog ENTER");

        if (activity == null) {
            return;
        }

        // Rechecks the rationale state, so the settings dialog appears only for a permanent
        // denial, and then only for audio or camera.
        if (CLEasyPermission.shouldShowRationalDialog(activity, perm)) {
            HCLog.i(TAG, "not should setting alert");
            return;
        }

        String messsage = "";
        String settingMessage = activity.getResources().getString(R.string.conf_permission_go_setting);
        if (Manifest.permission.RECORD_AUDIO.equals(perm)) {
            messsage = String.format(Locale.getDefault(), settingMessage,
                    activity.getResources().getString(R.string.conf_permission_audio));

        } else if (Manifest.permission.CAMERA.equals(perm)) {
            messsage = String.format(Locale.getDefault(), settingMessage,
                    activity.getResources().getString(R.string.conf_permission_camera));
        } else {
            HCLog.e(TAG, "perm error");
            return;
        }

        // Back and outside touches do not close the dialog, so the user must pick one of the two
        // actions.
        new BaseDialogBuilder(activity)
                .setTitle(activity.getString(R.string.foundation_title_settings_dialog))
                .setMessage(messsage)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction(activity.getString(R.string.cancel_text),
                        R.style.ClBtnBlueNoBg,
                        (dialog, which, identify) -> {
                            dialog.dismiss();
                            // 仅仅发送权限被拒绝事件
                            EventBus.getDefault().postSticky(new PermissionCancel(true));
                        })
                .addAction(activity.getString(R.string.conf_permission_go_setting2),
                            R.style.ClBtnBlueNoBg,
                        (dialog, which, identify) -> {
                            // Opens the details page for this app's package. PermissionCancel is
                            // posted here too, so subscribers treat going to settings as a refusal
                            // for now.
                            activity.startActivityForResult(
                                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            .setData(Uri.fromParts("package", activity.getPackageName(), null)),
                                    REQUEST_APP_SETTINGS_RC);

                            EventBus.getDefault().postSticky(new PermissionCancel(true));

                            dialog.dismiss();

                        }).show();
    }
}
