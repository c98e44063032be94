/*
 * Drives the anonymous join-by-ID screen. It keeps the typed conference ID, the nickname and the
 * mic and camera switch states, and it updates the view's clear, history, scan and join controls
 * as those change. On join it checks the network and then the permissions before handing off to
 * ConfRouter. Stored nickname and history come from ConfSysDaoImpl and are delivered on the main
 * thread, and a QR scan result arrives later as a QrCodeState event. The constructor registers
 * with the default EventBus, and onDestroy unregisters and nulls the view and interactor, which is
 * why callbacks check the view first.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.interactor.AnonymousJoinConfInteractor;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.view.AnonymousJoinConfView;
import com.huawei.hwmconf.presentation.view.component.ConfAnonymousJoin;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.eventbus.QrCodeState;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnonymousJoinConfPresenter implements Presenter,
        ConfAnonymousJoin.Listener {
    private static final String TAG = AnonymousJoinConfPresenter.class.getSimpleName();
    /**
     * Both switches start on, so they show checked on first display; later toggles are what the
     * join passes along.
     */
    private boolean mIsCameraOn = true;
    private boolean mIsMicOn = true;
    /**
     * Holds the stored history entries plus one trailing blank entry whenever any exist; it is
     * emptied when the history is deleted.
     */
    private List<ConfInfoDaoModel> mConfInfoDaoModels;
    private String mNickName = "";

    /**
     * Holds the "meetingDomain" intent extra, which is null when the extra is absent; the value is
     * passed to ConfRouter unchanged.
     */
    private String meetingServer = "";

    private AnonymousJoinConfView mAnonymousJoinConfView;
    private AnonymousJoinConfInteractor mAnonymousJoinConfInteractor;
    /**
     * Holds the current ID field text, which decides whether onResume enables join and whether the
     * history button may appear.
     */
    private String mConfId = "";

    /**
     * 匿名加入会议presenter
     * @param anonymousJoinConfView 匿名加入会议View
     * @param anonymousJoinConfInteractor 匿名加入会议interactor
     */
    public AnonymousJoinConfPresenter(AnonymousJoinConfView anonymousJoinConfView,
                                      AnonymousJoinConfInteractor anonymousJoinConfInteractor) {
        mAnonymousJoinConfView = anonymousJoinConfView;
        mAnonymousJoinConfInteractor = anonymousJoinConfInteractor;
        mConfInfoDaoModels = new ArrayList<>();
        // Registration lets subscriberQrState receive scan results; onDestroy must undo it, or the
        // bus keeps a reference to this presenter.
        EventBus.getDefault().register(this);
    }

    /**
     * 更新view的UI显示
     * @param intent intent by refer
     */
    public void initDataWithIntent(Intent intent) {
        if (mAnonymousJoinConfView != null) {
            mAnonymousJoinConfView.setCameraSwitchChecked(mIsCameraOn);
            mAnonymousJoinConfView.setMicSwitchChecked(mIsMicOn);
            // The intent must be non-null here, because it is dereferenced without a check.
            meetingServer = intent.getStringExtra("meetingDomain");
            initNickName();
            // Join starts disabled because no ID has been typed yet; onConfIdEditTextChanged
            // enables it once text appears.
            mAnonymousJoinConfView.setJoinConfBtnEnable(false);
            mAnonymousJoinConfView.setConfHistoryBtnVisibility(View.GONE);
            // A preset meeting domain hides the QR scan entry; with a null or empty domain the
            // scan button keeps its default visibility.
            if (meetingServer != null && !meetingServer.isEmpty()) {
                mAnonymousJoinConfView.setScanBtnVisibility(View.GONE);
            }
        }
    }

    private void initNickName() {
        ConfSysDaoImpl.getInstance(Utils.getApp()).getNickName()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(nickName -> {
            // The nickname query completes asynchronously, so the presenter may have been
            // destroyed by the time it returns.
            if (mAnonymousJoinConfView == null) {
                return;
            }
            // If no nickname is stored, the Bluetooth adapter name, when an adapter exists, is used as the default.
            if (TextUtils.isEmpty(nickName)) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                mNickName = adapter != null ? adapter.getName() : "";
                mAnonymousJoinConfView.setConfNickName(mNickName);
            } else {
                mNickName = nickName;
                mAnonymousJoinConfView.setConfNickName(mNickName);
            }
        });
    }

    @Override
    public void onResume() {
        if (mAnonymousJoinConfInteractor != null && mAnonymousJoinConfView != null) {
            // This reloads the nickname on each resume, so a name saved by an earlier join attempt
            // is shown again.
            initNickName();

            int confStatus = mAnonymousJoinConfInteractor.getConfController().getConfStatus();
            // Join is enabled only when the status equals 0xFF and an ID is present. Example:
            // status 0xFF with ID "123" enables it, status 0xFF with an empty ID disables it, and
            // any other status disables it.
            if (confStatus == 0xFF) {
                if (TextUtils.isEmpty(mConfId)) {
                    mAnonymousJoinConfView.setJoinConfBtnEnable(false);
                } else {
                    mAnonymousJoinConfView.setJoinConfBtnEnable(true);
                }
            } else {
                mAnonymousJoinConfView.setJoinConfBtnEnable(false);
            }
            ConfSysDaoImpl.getInstance(Utils.getApp()).queryConfList()
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(confListDaoModel -> {
                if (mAnonymousJoinConfView == null) {
                    return;
                }
                // Clearing first keeps repeated resumes from piling up duplicate entries.
                mConfInfoDaoModels.clear();
                if (confListDaoModel.getConfInfoDaoModels() != null && confListDaoModel
                        .getConfInfoDaoModels().size() > 0) {
                    mConfInfoDaoModels.addAll(confListDaoModel.getConfInfoDaoModels());
                    // The history button appears only while the ID field is empty, which matches
                    // the rule used by the text and focus handlers.
                    if (TextUtils.isEmpty(mConfId)) {
                        mAnonymousJoinConfView.setConfHistoryBtnVisibility(View.VISIBLE);
                    }
                }
                // A blank entry is appended only after non-empty history. With three stored
                // conferences the view gets four rows; with none it gets an empty list.
                if (mConfInfoDaoModels.size() > 0) {
                    mConfInfoDaoModels.add(new ConfInfoDaoModel("", ""));
                }
                mAnonymousJoinConfView.updateHistoryConfList(mConfInfoDaoModels);
            }, throwable -> HCLog.e(TAG, " queryConfList error "));
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mAnonymousJoinConfView = null;
        mAnonymousJoinConfInteractor = null;
    }

    /**
     * 开关打开状态的记录
     * @param isChecked 设置麦克风是否打开
     */
    @Override
    public void onMicSwitchCheckedChanged(boolean isChecked) {
        mIsMicOn = isChecked;
    }

    @Override
    public void onCameraSwitchCheckedChanged(boolean isChecked) {
        mIsCameraOn = isChecked;
    }

    /**
     * 点击二维码扫描的回调
     */
    @Override
    public void onClickQrScan() {
        Activity currentActivity = HCActivityManager.getInstance().getCurActivity();
        // With camera permission the scanner opens at once. Otherwise permission is requested, the
        // grant is checked again, and the scanner opens only if it passes; cancelling does
        // nothing.
        if (CLPermissionHelper.hasPermissionWithType(currentActivity, "CAMERA_PERMISSION")) {
            Router.openUrl("cloudlink://hwmeeting/qrcode");
        } else {
            String[] perms = CLPermissionHelper.convertPermissionType2Perm("CAMERA_PERMISSION");
            CLEasyPermission.with(currentActivity).addPermissions(perms).request(
                    new CLPermissionRequestListener() {
                        @Override
                        public void onGrant(Map<String, CLGrantResult> grantResults, int requestCode) {
                            if (CLPermissionHelper
                                    .hasPermissionWithType(currentActivity, "CAMERA_PERMISSION")) {
                                Router.openUrl("cloudlink://hwmeeting/qrcode");
                            }
                        }

                        @Override
                        public void onCancel(String permission) {

                        }
                    });
        }
    }

    @Override
    public void onConfIdEditTextChanged(EditText et) {
        if (mAnonymousJoinConfView != null && et != null) {
            mConfId = et.getText().toString();
            // Empty text hides the clear button, disables join, and shows history if entries
            // exist; any text does the reverse. Example: typing "1" hides history, shows clear and
            // enables join.
            if (et.getText().length() == 0) {
                if (mConfInfoDaoModels != null && mConfInfoDaoModels.size() > 0) {
                    mAnonymousJoinConfView.setConfHistoryBtnVisibility(View.VISIBLE);
                }
                mAnonymousJoinConfView.setClearConfIdBtnVisibility(View.GONE);
                mAnonymousJoinConfView.setJoinConfBtnEnable(false);
            } else {
                mAnonymousJoinConfView.setConfHistoryBtnVisibility(View.GONE);
                mAnonymousJoinConfView.setClearConfIdBtnVisibility(View.VISIBLE);
                mAnonymousJoinConfView.setJoinConfBtnEnable(true);
            }
            mConfId = et.getText().toString();
        }
    }

    @Override
    public void onConfIdEditTextFocusChangeListener(EditText et, boolean hasFocus) {
        if (mAnonymousJoinConfView != null && et != null) {
            // Focus changes leave the join button untouched; the clear button shows only while the
            // field is both focused and non-empty.
            if (et.getText().length() == 0) {
                if (mConfInfoDaoModels != null && mConfInfoDaoModels.size() > 0) {
                    mAnonymousJoinConfView.setConfHistoryBtnVisibility(View.VISIBLE);
                }
                mAnonymousJoinConfView.setClearConfIdBtnVisibility(View.GONE);
            } else {
                mAnonymousJoinConfView.setConfHistoryBtnVisibility(View.GONE);
                if (hasFocus) {
                    mAnonymousJoinConfView.setClearConfIdBtnVisibility(View.VISIBLE);
                } else {
                    mAnonymousJoinConfView.setClearConfIdBtnVisibility(View.GONE);
                }
            }
            // The underline follows focus in every branch, whatever the text.
            mAnonymousJoinConfView.setConfIdUnderLineBackground(hasFocus);
        }
    }

    /**
     * 用户填写昵称回调
     * @param et EditText
     */
    @Override
    public void onConfNickNameEditTextChanged(EditText et) {
        if (mAnonymousJoinConfView != null && et != null) {
            // The typed name replaces the stored or Bluetooth default and is the value a later
            // join uses.
            mNickName = et.getText().toString();
            if (et.getText().length() == 0) {
                mAnonymousJoinConfView.setClearConfNickNameBtnVisibility(View.GONE);
            } else {
                mAnonymousJoinConfView.setClearConfNickNameBtnVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConfNickNameEditTextFocusChangeListener(EditText et, boolean hasFocus) {
        if (mAnonymousJoinConfView != null && et != null) {
            // This follows the same rule as the ID field: clear is visible only when the text is
            // non-empty and the field has focus.
            if (et.getText().length() == 0) {
                mAnonymousJoinConfView.setClearConfNickNameBtnVisibility(View.GONE);
            } else {
                if (hasFocus) {
                    mAnonymousJoinConfView.setClearConfNickNameBtnVisibility(View.VISIBLE);
                } else {
                    mAnonymousJoinConfView.setClearConfNickNameBtnVisibility(View.GONE);
                }
            }
            mAnonymousJoinConfView.setConfNickNameUnderLineBackground(hasFocus);
        }
    }

    @Override
    public void onClickClearConfId() {
        if (mAnonymousJoinConfView != null) {
            // History reappears only if entries exist; the join button state is not changed
            // directly here.
            if (mConfInfoDaoModels != null && mConfInfoDaoModels.size() > 0) {
                mAnonymousJoinConfView.setConfHistoryBtnVisibility(View.VISIBLE);
            }
            mAnonymousJoinConfView.setClearConfIdBtnVisibility(View.GONE);
            mAnonymousJoinConfView.clearConfIdText();
        }

    }

    @Override
    public void onClickClearConfNickName() {
        if (mAnonymousJoinConfView != null) {
            mAnonymousJoinConfView.setClearConfNickNameBtnVisibility(View.GONE);
            mAnonymousJoinConfView.clearConfNickNameText();
        }
    }

    @Override
    public void onClickShowConfHistory() {
        if (mAnonymousJoinConfView != null) {
            mAnonymousJoinConfView.showHistoryConfList();
        }
    }

    @Override
    public void onClickClearConfHistory() {
        // The list and the view are reset only when the delete emits true; a false result leaves
        // both unchanged.
        ConfSysDaoImpl.getInstance(Utils.getApp()).deleteConfList()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
            if (aBoolean) {
                if (mConfInfoDaoModels != null) {
                    mConfInfoDaoModels.clear();
                }
                if (mAnonymousJoinConfView != null) {
                    mAnonymousJoinConfView.setConfHistoryBtnVisibility(View.GONE);
                    mAnonymousJoinConfView.updateHistoryConfList(mConfInfoDaoModels);
                }
            }
        });
    }

    @Override
    public void onClickConfAnonymousJoinPageBack() {
        if (mAnonymousJoinConfView != null) {
            mAnonymousJoinConfView.leaveAnonymousJoinConfActivity();
            ConfUI.getInstance();
            ConfUI.getInMeetingDifferenceHandle().doLeaveFromAnonymouse();
        }
    }

    @Override
    public void onClickAnonymousJoinConfConfById(String confId) {
        HCLog.i(TAG, " userClick enter conf by id confId: " + StringUtil.formatString(confId));
        // An ID rejected by StringUtil.onlyContainNum is dropped after a log line, before any
        // network check and without feedback to the user.
        if (!StringUtil.onlyContainNum(confId)) {
            HCLog.i(TAG, "confId contain other character");
            return;
        }
        // The ID is recorded before the asynchronous check so that onResume can re-enable join if
        // the user returns.
        mConfId = confId;
        // The flow continues only when the network check emits true; a false result stops
        // silently, and an error is only logged.
        PreMeetingCheck.getInstance()
                .checkNetworkType(mAnonymousJoinConfView.getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSuccess -> {
                    if (isSuccess) {
                        anonymousJoinConfCheck(confId);
                    }
                }, throwable -> {
                    HCLog.e(TAG, "anonymous join conf failed: " + throwable.toString());
                });
    }

    private void anonymousJoinConfCheck(String confId) {
        // Without audio and camera permission, the join is deferred to the view's permission
        // callback. That lambda reads mNickName and the switch fields only when it runs, so edits
        // made during the prompt are used.
        if (!PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
            mAnonymousJoinConfView.requestPermission("AUDIO_AND_CAMERA_PERMISSION", 0,
                    () -> anonymousJoinConfConfById(confId, mNickName, mIsMicOn, mIsCameraOn));
        } else {
            anonymousJoinConfConfById(confId, mNickName, mIsMicOn, mIsCameraOn);
        }
    }

    private void anonymousJoinConfConfById(String confId, String nickName, boolean isMicOn, boolean isCameraOn) {
        HCLog.i(TAG, "enter anonymousJoinConfConfById ");
        // An empty ID returns without any dialog.
        if (TextUtils.isEmpty(confId)) {
            return;
        }
        // An empty nickname shows an alert whose dismissal re-enables the join button.
        if (TextUtils.isEmpty(nickName)) {
            mAnonymousJoinConfView.showAlertDialog(Utils.getApp().getString(
                    R.string.conf_nick_name_cannot_empty), (dialog, which, index) -> {
                dialog.dismiss();
                mAnonymousJoinConfView.setJoinConfBtnEnable(true);
            });
            return;
        }
        // A name longer than 64 characters is refused and 64 exactly passes; unlike the empty
        // case, this dialog does not re-enable join.
        if (nickName.length() > 64) {
            mAnonymousJoinConfView.showAlertDialog(Utils.getApp().getString(
                    R.string.conf_nick_name_too_long), (dialog, which, index) -> {
                dialog.dismiss();
            });
            return;
        }
        // The nickname is saved without waiting for the result before routing; initNickName reads
        // it on the next resume.
        ConfSysDaoImpl.getInstance(Utils.getApp()).saveNickName(nickName).subscribe();
        ConfRouter.actionAnonymousJoinConf(confId, nickName, isMicOn, isCameraOn, meetingServer);
    }

    /**
     * The event is delivered on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberQrState(QrCodeState state) {
        HCLog.i(TAG, state.getContent());
        if (TextUtils.isEmpty(state.getContent())) {
            return;
        }
        String content = state.getContent();
        // Only content containing "portal/j/" or "/#/j/" is forwarded, URL-encoded as the
        // requestUrl value; any other non-empty content is just logged.
        if (content.contains("portal/j/") || content.contains("/#/j/")) {
            Router.openUrl(String.format("cloudlink://hwmeeting/galaxy?requestUrl=%s",
                    Uri.encode(content)));
        }
    }
}
