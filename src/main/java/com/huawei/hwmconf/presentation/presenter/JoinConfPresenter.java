/*
 * Drives the join-meeting screen. It keeps the typed meeting id and the mic and camera choices,
 * switches the join, clear and history buttons as the id field changes, and loads or deletes the
 * saved meeting history. A join by id runs a network-type check, then the audio and camera
 * permission, then a SIP check, then the interactor's join. On success it leaves the screen and
 * routes into the meeting; on failure it posts a sticky CallState and shows an error. A conf
 * listener, registered in the constructor, answers password-required notices with a dialog whose
 * confirm retries as a one-key join carrying the typed password. Background results are moved to
 * the main thread before the view is touched, and onDestroy nulls the view and interactor, so most
 * paths check for null first.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.CallState;
import com.huawei.hwmbiz.eventbus.QuickFeedbackState;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.interactor.JoinConfInteractor;
import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.view.JoinConfView;
import com.huawei.hwmconf.presentation.view.component.ConfAdvancedSetting;
import com.huawei.hwmconf.presentation.view.component.ConfJoin;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.constant.ConfConstants;
import com.huawei.hwmconf.sdk.dao.impl.ConfUserDaoImpl;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JoinConfPresenter implements Presenter, ConfAdvancedSetting.Listener, ConfJoin.Listener {
    private static final String TAG = "JoinConfPresenter";

    private JoinConfInteractor mJoinConfInteractor;

    JoinConfView mJoinConfView;

    /**
     * Starts on and follows the camera switch. Every join request reads it at build time,
     * including the password retry.
     */
    boolean mIsCameraOn = true;

    /**
     * Starts on and follows the mic switch. It is read the same way as the camera flag.
     */
    boolean mIsMicOn = true;

    /**
     * Last id typed or submitted. Empty means no id yet, which keeps the join button disabled in
     * onResume.
     */
    private String mConfId = "";

    /**
     * True while the join page, not the advanced-setting page, is shown. Only
     * setJoinConfPageVisibility changes it, and onBackPressed uses it to choose between leaving
     * the screen and going back a page.
     */
    private boolean isJoinConfPage = true;

    /**
     * History entries handed to the view. After a non-empty load, one blank entry is added at the
     * end, so the size is one more than the number of stored meetings.
     */
    private List<ConfInfoDaoModel> mConfInfoDaoModels;

    public JoinConfPresenter(JoinConfView joinConfView, JoinConfInteractor joinConfInteractor) {
        this.mJoinConfView = joinConfView;
        this.mJoinConfInteractor = joinConfInteractor;
        mConfInfoDaoModels = new ArrayList<>();
        // The listener field is already set here, because field initializers run before the
        // constructor body even though the field is declared lower down. onDestroy removes the
        // listener again.
        this.mJoinConfInteractor.getConfApi().addListener(mSimpleConfListener);
    }

    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onJoinConfNeedPwdNotify(JoinConfResult result) {
            // The notice can arrive off the main thread, so it is moved to the main thread before
            // any dialog is built.
            Observable.just(result)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result1 -> handleJoinConfNeedPwdNotify(result1));
        }
    };

    /**
     * Replaces the loading dialog with a password prompt. Cancelling gives up the join. Confirming
     * builds a new request from the notice's access code and id, the current switches and the
     * typed password, then sends it through enterConfOneKey. Success and failure are handled the
     * same way as in enterConfById, except that success routes with the id from the notice.
     */
    final void handleJoinConfNeedPwdNotify(JoinConfResult result) {
        HCLog.i(TAG, " handleJoinConfNeedPwdNotify ");
        if (mJoinConfView == null || mJoinConfInteractor == null) {
            return;
        }

        String confPwdTitle = Utils.getApp().getString(R.string.conf_join_input_pwd_title);
        String confInputPwd = Utils.getApp().getString(R.string.conf_join_input_pwd_hint);

        mJoinConfView.hideLoadingDialog();
        mJoinConfView.showPwdEditDialog(confPwdTitle, confInputPwd,
                (dialog, button, which) -> {
                    // The first listener gives up the join. It re-enables the button and posts a
                    // sticky CallState(true) before closing the dialog.
                    mJoinConfView.setJoinConfBtnEnable(true);
                    EventBus.getDefault().postSticky(new CallState(true));
                    dialog.dismiss();
                }, (dialog, button, which) -> {
                    JoinConfModel joinConfModel = new JoinConfModel();
                    joinConfModel.setAccessCode(result.getAccessCode());
                    joinConfModel.setConfId(result.getConfId());
                    joinConfModel.setOpenCamera(mIsCameraOn);
                    joinConfModel.setOpenMic(mIsMicOn);
                    HCLog.i(TAG, " handleJoinConfNeedPwdNotify done input");
                    // The dialog passed in is cast to EditDialog to read the password, so the view
                    // must build the prompt as that type.
                    joinConfModel.setConfPwd(((EditDialog)dialog).getInput());
                    mJoinConfView.showLoadingDialog();

                    mJoinConfInteractor.enterConfOneKey(joinConfModel, new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer data) {
                            Observable.just(data)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(code -> {
                                        if (mJoinConfView != null) {
                                            mJoinConfView.hideLoadingDialog();
                                            mJoinConfView.leaveJoinConfActivity();
                                        }
                                        // Routing runs even when the view is already gone. It uses
                                        // the id from the notice and the current switch values.
                                        ConfRouter.actionJoinConfById(result.getConfId(), mIsCameraOn, mIsMicOn);
                                    });
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            Observable.just(errorCode)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(retCode -> {
                                        // CallState(true) is posted first. With no mapped message,
                                        // a generic tip goes out as a sticky QuickFeedbackState;
                                        // otherwise an alert is shown. In both cases the loading
                                        // dialog is then hidden and the button re-enabled.
                                        EventBus.getDefault().postSticky(new CallState(true));
                                        String errorMessage = ErrorMessageFactory.create(Utils.getApp(),
                                                retCode);
                                        if (TextUtils.isEmpty(errorMessage)) {
                                            String message = Utils.getApp().getString(R.string.conf_join_fail_tip);
                                            EventBus.getDefault().postSticky(new QuickFeedbackState(message,
                                                    "joinconf", message));
                                        } else if (mJoinConfView != null) {
                                            mJoinConfView.showAlertDialog(errorMessage);
                                        }
                                        if (mJoinConfView != null) {
                                            mJoinConfView.hideLoadingDialog();
                                            mJoinConfView.setJoinConfBtnEnable(true);
                                        }
                                    });
                        }
                    });

                    // Runs right after the request is sent, so the dialog closes without waiting
                    // for the result.
                    dialog.dismiss();
                });
    }

    /**
     * The intent is not read. Sets the first state of the page: local settings shown, meeting
     * settings hidden, and switches matching the fields. The join button stays off until an id is
     * typed, and the history button stays hidden until the onResume load finds entries. Tablets
     * follow the sensor orientation.
     */
    public void initDataWithIntent(Intent intent) {
        if (mJoinConfView != null) {
            mJoinConfView.setLocalSettingVisibility(View.VISIBLE);

            mJoinConfView.setConfSettingVisibility(View.GONE);

            mJoinConfView.setCameraSwitchChecked(mIsCameraOn);

            mJoinConfView.setMicSwitchChecked(mIsMicOn);

            mJoinConfView.setJoinConfBtnEnable(false);

            mJoinConfView.setConfHistoryBtnVisibility(View.GONE);

            if (LayoutUtil.isTablet(Utils.getApp())) {
                mJoinConfView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        if (mJoinConfInteractor == null || mJoinConfView == null) {
            return;
        }
        // The button is enabled only when the status is CONF_IDLE and an id is already typed. Any
        // other status keeps it disabled.
        if (mJoinConfInteractor.getConfApi().getConfStatus() == ConfConstants.CONF_STATUS.CONF_IDLE) {
            if (TextUtils.isEmpty(mConfId)) {
                mJoinConfView.setJoinConfBtnEnable(false);
            } else {
                mJoinConfView.setJoinConfBtnEnable(true);
            }
        } else {
            mJoinConfView.setJoinConfBtnEnable(false);
        }

        //历史会议列表展示
        ConfUserDaoImpl.getInstance(Utils.getApp()).queryConfList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(confListDaoModel -> {
                    // Clearing before refilling keeps repeated onResume calls from stacking
                    // duplicate entries.
                    mConfInfoDaoModels.clear();
                    if (confListDaoModel.getConfInfoDaoModels() != null &&
                            confListDaoModel.getConfInfoDaoModels().size() > 0) {
                        mConfInfoDaoModels.addAll(confListDaoModel.getConfInfoDaoModels());
                        // The history button is shown only while the id field is empty, the same
                        // rule the text-change handler uses.
                        if ((TextUtils.isEmpty(mConfId)) && (mJoinConfView != null)) {
                            mJoinConfView.setConfHistoryBtnVisibility(View.VISIBLE);
                        }
                    }
                    if (mConfInfoDaoModels.size() > 0) {
                        // The blank trailing entry is added only when something is stored. For
                        // example, 3 stored meetings give the view a list of 4; with none stored,
                        // the list stays empty.
                        mConfInfoDaoModels.add(new ConfInfoDaoModel("", ""));
                    }
                    if (mJoinConfView != null) {
                        mJoinConfView.updateHistoryConfList(mConfInfoDaoModels);
                    }
                });
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // After this, callbacks still in flight find a null view and skip their UI work.
        mJoinConfInteractor.getConfApi().removeListener(mSimpleConfListener);
        mJoinConfView = null;
        mJoinConfInteractor = null;
    }

    /**
     * On the advanced-setting page, back returns to the join page instead of closing the screen.
     */
    public void onBackPressed() {
        if (mJoinConfView == null) {
            return;
        }
        if (isJoinConfPage) {
            mJoinConfView.leaveJoinConfActivity();
        } else {
            mJoinConfView.setAdvancedSettingPageVisibility(View.GONE);
            setJoinConfPageVisibility(View.VISIBLE);
        }
    }

    /**
     * The advanced-setting callbacks from here to onRecordSwitchCheckedChanged do nothing; only
     * the back click below acts.
     */
    @Override
    public void onClickSettingAllowIncomingUser() {

    }

    @Override
    public void onClickGuestPassword() {

    }

    @Override
    public void onSmsSwitchCheckedChanged(boolean isChecked) {

    }

    @Override
    public void onMailSwitchCheckedChanged(boolean isChecked) {

    }

    @Override
    public void onClickTimeZone() {

    }

    @Override
    public void onRecordSwitchCheckedChanged(boolean isChecked) {

    }

    @Override
    public void onClickAdvancedSettingBack() {
        if (mJoinConfView == null) {
            return;
        }
        mJoinConfView.setAdvancedSettingPageVisibility(View.GONE);
        setJoinConfPageVisibility(View.VISIBLE);
    }

    @Override
    public void onMicSwitchCheckedChanged(boolean isChecked) {
        mIsMicOn = isChecked;
    }

    @Override
    public void onCameraSwitchCheckedChanged(boolean isChecked) {
        mIsCameraOn = isChecked;
    }

    @Override
    public void onConfIdEditTextChanged(EditText confIdEditText) {
        if (mJoinConfView == null || confIdEditText == null) {
            return;
        }

        // Stored on every edit so onResume and checkSip see the latest id.
        mConfId = confIdEditText.getText().toString();
        // Empty text disables join and shows history if any exists. Non-empty text hides history
        // and shows the clear button. Join is then enabled only when neither a meeting nor a call
        // exists, a separate test from the CONF_IDLE check in onResume.
        if (confIdEditText.getText().length() == 0) {
            if (mConfInfoDaoModels != null && mConfInfoDaoModels.size() > 0) {
                mJoinConfView.setConfHistoryBtnVisibility(View.VISIBLE);
            }
            mJoinConfView.setClearConfIdBtnVisibility(View.GONE);
            mJoinConfView.setJoinConfBtnEnable(false);
        } else {
            mJoinConfView.setConfHistoryBtnVisibility(View.GONE);
            mJoinConfView.setClearConfIdBtnVisibility(View.VISIBLE);
            //呼叫中或会议中，加入会议按钮不可用
            if (mJoinConfInteractor.getConfApi().isConfExist() || mJoinConfInteractor.getCallApi().isCallExist()) {
                mJoinConfView.setJoinConfBtnEnable(false);
            } else {
                mJoinConfView.setJoinConfBtnEnable(true);
            }
        }
    }

    /**
     * Applies the same visibility rules as a text change, but the clear button shows only while
     * the field has focus. The join button is left unchanged.
     */
    @Override
    public void onConfIdEditTextFocusChangeListener(EditText confIdEditText, boolean hasFocus) {
        if (mJoinConfView == null || confIdEditText == null) {
            return;
        }

        if (confIdEditText.getText().length() == 0) {
            if (mConfInfoDaoModels != null && mConfInfoDaoModels.size() > 0) {
                mJoinConfView.setConfHistoryBtnVisibility(View.VISIBLE);
            }
            mJoinConfView.setClearConfIdBtnVisibility(View.GONE);
        } else {
            mJoinConfView.setConfHistoryBtnVisibility(View.GONE);
            if (hasFocus) {
                mJoinConfView.setClearConfIdBtnVisibility(View.VISIBLE);
            } else {
                mJoinConfView.setClearConfIdBtnVisibility(View.GONE);
            }
        }
        mJoinConfView.setConfIdUnderLineBackground(hasFocus);
    }

    @Override
    public void onClickClearConfId() {
        if (mJoinConfView == null) {
            return;
        }
        if (mConfInfoDaoModels != null && mConfInfoDaoModels.size() > 0) {
            mJoinConfView.setConfHistoryBtnVisibility(View.VISIBLE);
        }
        mJoinConfView.setClearConfIdBtnVisibility(View.GONE);
        mJoinConfView.clearConfIdText();
    }

    @Override
    public void onClickShowConfHistory() {
        if (mJoinConfView == null) {
            return;
        }
        mJoinConfView.showHistoryConfList();
    }

    @Override
    public void onClickClearConfHistory() {
        // The local list is cleared and the view updated only when the delete reports true. A
        // false result leaves the list and buttons as they were.
        ConfUserDaoImpl.getInstance(Utils.getApp()).
                deleteConfList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result) {
                        if (mConfInfoDaoModels != null) {
                            mConfInfoDaoModels.clear();
                        }
                        if (mJoinConfView != null) {
                            mJoinConfView.setConfHistoryBtnVisibility(View.GONE);
                            mJoinConfView.updateHistoryConfList(mConfInfoDaoModels);
                        }
                    }
                });
    }

    @Override
    public void onEnterAdvancedSettingPage() {
        if (mJoinConfView == null) {
            return;
        }
        setJoinConfPageVisibility(View.GONE);
        mJoinConfView.setAdvancedSettingPageVisibility(View.VISIBLE);
    }

    @Override
    public void onClickConfJoinPageBack() {
        if (mJoinConfView != null) {
            mJoinConfView.leaveJoinConfActivity();
        }
    }

    /**
     * An id with any non-digit character is dropped with only a log line. Otherwise the id is
     * stored, and the flow goes on only if the network-type check emits true. False, null or an
     * error stops it without changing the button or the loading dialog.
     */
    @Override
    public void onClickEnterConfById(String confId) {
        HCLog.i(TAG, " userClick enter conf by id confId: " + StringUtil.formatString(confId));
        if (!StringUtil.onlyContainNum(confId)) {
            HCLog.i(TAG, "confId contain other character");
            return;
        }
        mConfId = confId;

        PreMeetingCheck.getInstance().checkNetworkType(mJoinConfView.getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result) {
                        preCheck();
                    }
                }, throwable -> {
                    HCLog.e(TAG,"join conf failed: " + throwable.toString());
                });
    }

    /**
     * When audio and camera permission is missing, it is requested and checkSip runs from the
     * grant callback. Otherwise checkSip runs at once.
     */
    private void preCheck() {
        if (!PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
            mJoinConfView.requestPermission("AUDIO_AND_CAMERA_PERMISSION", 0, () -> {
                checkSip();
            });
        } else {
            checkSip();
        }
    }

    /**
     * Shows loading and disables the button before the check, so a second tap can't start another
     * join. On failure both are reversed and a network tip is shown for 2000. On success the join
     * uses the current mConfId and switches.
     */
    private void checkSip() {
        if (mJoinConfView != null) {
            mJoinConfView.showLoadingDialog();
            mJoinConfView.setJoinConfBtnEnable(false);
        }
        PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // The arguments follow enterConfById's order, mic before camera.
                enterConfById(mConfId, mIsMicOn, mIsCameraOn);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (mJoinConfView != null) {
                    mJoinConfView.setJoinConfBtnEnable(true);
                    mJoinConfView.hideLoadingDialog();
                    mJoinConfView.showToast(Utils.getApp().getString(R.string.conf_network_is_abnormal), 2000, -1);
                }
            }
        });
    }

    /**
     * Joins with an empty access code and an empty password. Success hides loading, leaves the
     * screen and routes into the meeting with the captured arguments. Failure logs the mapped
     * error, then posts CallState, shows a message and re-enables the button, as in the password
     * retry.
     */
    private void enterConfById(String confId, boolean isOpenMic, boolean isOpenCamera) {
        HCLog.i(TAG, "enter joinConfById ");
        if (mJoinConfInteractor != null) {
            JoinConfModel joinConfModel = new JoinConfModel();
            joinConfModel.setAccessCode("");
            joinConfModel.setConfId(confId);
            joinConfModel.setOpenCamera(isOpenCamera);
            joinConfModel.setOpenMic(isOpenMic);
            joinConfModel.setConfPwd("");
            mJoinConfInteractor.enterConfById(joinConfModel, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    Observable.just(data)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                if (mJoinConfView != null) {
                                    mJoinConfView.hideLoadingDialog();
                                    mJoinConfView.leaveJoinConfActivity();
                                }
                                ConfRouter.actionJoinConfById(confId, isOpenCamera, isOpenMic);
                            });
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    Observable.just(errorCode)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(retCode -> {
                                HCLog.i(TAG, " enterConfById onFailed retCode: " +
                                        ErrorMessageFactory.createErrorLog(retCode));
                                EventBus.getDefault().postSticky(new CallState(true));
                                String errorMessage = ErrorMessageFactory.create(Utils.getApp(), retCode);
                                if (TextUtils.isEmpty(errorMessage)) {
                                    String message = Utils.getApp().getString(R.string.conf_join_fail_tip);
                                    EventBus.getDefault().postSticky(new QuickFeedbackState(message,
                                            "joinconf", message));
                                } else if (mJoinConfView != null) {
                                    mJoinConfView.showAlertDialog(errorMessage);
                                }
                                if (mJoinConfView != null) {
                                    mJoinConfView.hideLoadingDialog();
                                    mJoinConfView.setJoinConfBtnEnable(true);
                                }
                            });
                }
            });

        }
    }

    /**
     * The flag changes only when the view exists. Any value other than VISIBLE, such as GONE or
     * INVISIBLE, counts as leaving the join page.
     */
    private void setJoinConfPageVisibility(int visibility) {
        if (mJoinConfView != null) {
            mJoinConfView.setJoinConfPageVisibility(visibility);
            if (visibility == View.VISIBLE) {
                isJoinConfPage = true;
            } else {
                isJoinConfPage = false;
            }
        }
    }
}
