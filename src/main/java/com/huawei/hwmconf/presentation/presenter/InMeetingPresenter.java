/*
 * Drives the in-meeting screen: it turns user actions from the toolbar, incoming-call panel,
 * quality panel and bottom tips into calls on the call, conference, share, device, data-conference
 * and common helpers that InMeetingHelper exposes. The constructor registers listeners on every
 * helper, creates the observer singletons and syncs the speaker and bluetooth state in
 * ConfUIConfig with the current audio route. initDataWithIntent then sends the launching Intent to
 * the matching helper setup method. Most actions first check whether a point-to-point call exists
 * and fall back to the conference helper. onDestroy removes the listeners, destroys the helpers
 * and clears both references, so the null checks elsewhere turn later callbacks into no-ops.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.hwmbiz.Login;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.interactor.InMeetingHelper;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.component.BottomTips;
import com.huawei.hwmconf.presentation.view.component.ConfIncoming;
import com.huawei.hwmconf.presentation.view.component.ConfQos;
import com.huawei.hwmconf.presentation.view.component.ConfToolbarListener;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.PageCutCacheUtil;
import com.huawei.hwmfoundation.utils.WLAudioRouterManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the listener for several view components at once, so every callback here runs against
 * the same view and helper pair until onDestroy clears them.
 */
public class InMeetingPresenter implements Presenter, ConfQos.Listener, ConfToolbarListener,
    ConfIncoming.Listener, BottomTips.Listener {

    private static final String TAG = InMeetingPresenter.class.getSimpleName();
    /**
     * Set from the launching Intent's "isPush" extra; onStart only reports push timing when it is
     * true.
     */
    private boolean isPush;
    /**
     * Per-instance guard so the push timing event is sent at most once from this presenter, even
     * if onStart runs again.
     */
    private boolean pushSuccess;

    /**
     * Package-private and set to null in onDestroy; methods that may run after destruction check
     * it for null first.
     */
    InMeetingView mInMeetingView;

    private InMeetingHelper mInMeetingHelper;

    /**
     * The view must not be null because the audio-route switch below calls updateSpeakerBtn on it
     * without a check, while a null helper only skips listener registration.
     */
    public InMeetingPresenter(InMeetingView view, InMeetingHelper helper) {
        mInMeetingView = view;
        mInMeetingHelper = helper;
        // Each helper gets addListener here and the matching removeListener in onDestroy, so the
        // two lists must change together.
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getConfHelper().addListener();
            mInMeetingHelper.getCallHelper().addListener();
            mInMeetingHelper.getShareHelper().addListener();
            mInMeetingHelper.getDeviceHelper().addListener();
            mInMeetingHelper.getDataConfHelper().addListener();
            mInMeetingHelper.getCommonHelper().addListener();
        }
        // The getInstance calls discard their results and only make sure each observer singleton
        // exists before meeting events arrive.
        DataConfObserver.getInstance();
        CallObserver.getInstance();
        ConfObserver.getInstance();
        ShareObserver.getInstance();
        DeviceObserver.getInstance();

        // Clears any attendee list stored by an earlier session so the new screen does not show
        // stale participants.
        ConfUIConfig.getInstance().setAttendeeList(null);

        WLAudioRouterManager.AudioDeviceConnection audioDeviceConnection = WLAudioRouterManager.getInstance().isHeadSetOrBluetoothConnect(
            Utils.getApp());
        // Any connected headset or bluetooth device counts as another output, for example a wired
        // headset gives hasOtherAudioOut true and isBluetooth false.
        boolean hasOtherAudioOut = audioDeviceConnection != WLAudioRouterManager.AudioDeviceConnection.CONNECTION_NULL;
        boolean isBluetooth = audioDeviceConnection == WLAudioRouterManager.AudioDeviceConnection.CONNECTION_BLUETOOTH;
        int route = HWAudioManager.getInstance().getAudioRouter();

        HCLog.i(TAG, " current audio route:" + route + " hasOtherAudioOut:" + hasOtherAudioOut + " isBluetooth:"
            + isBluetooth);
        // route 0 is the speaker, 3 is bluetooth
        switch (route) {
            // Speaker route: the bluetooth flag still follows the connected device, so a bluetooth
            // headset that is connected while audio plays on the speaker gives setSpeaker(true),
            // setBluetooth(true) and updateSpeakerBtn(true, true).
            case 0:
                ConfUIConfig.getInstance().setSpeaker(true);
                ConfUIConfig.getInstance().setBluetooth(isBluetooth);
                ConfUIConfig.getInstance().setHasOtherOutput(hasOtherAudioOut);
                mInMeetingView.updateSpeakerBtn(true, isBluetooth);
                break;
            case 3:
                ConfUIConfig.getInstance().setSpeaker(false);
                ConfUIConfig.getInstance().setBluetooth(true);
                ConfUIConfig.getInstance().setHasOtherOutput(hasOtherAudioOut);
                mInMeetingView.updateSpeakerBtn(false, true);
                break;
            // Routes 1 and 2 are treated the same: neither speaker nor bluetooth, but
            // hasOtherOutput still records whether a headset is attached.
            case 1:
            case 2:
                ConfUIConfig.getInstance().setSpeaker(false);
                ConfUIConfig.getInstance().setBluetooth(false);
                ConfUIConfig.getInstance().setHasOtherOutput(hasOtherAudioOut);
                mInMeetingView.updateSpeakerBtn(false, false);
                break;
            // Any other route leaves ConfUIConfig and the speaker button as they were.
            default:
                break;
        }
    }

    /**
     * Handles the call and device items of the more menu; any id it does not match goes to the
     * custom menu handler, if one is registered, together with the current conference info.
     */
    private void handleCallControl(PopWindowItem item) {
        if (item.getId() == R.id.conf_more_menu_audio_to_video) {
            mInMeetingHelper.getCallHelper().switchToVideo();
        } else if (item.getId() == R.id.conf_more_menu_video_to_audio) {
            mInMeetingHelper.getCallHelper().switchToAudio();
        } else if (item.getId() == R.id.conf_more_menu_open_or_close_beauty) {
            // The helper is sent the inverse of the item's checked state and the item is then
            // flipped, so an unchecked beauty item turns beauty on and the next tap turns it off.
            mInMeetingHelper.getDeviceHelper().openBeauty(!item.isChecked());
            item.setChecked(!item.isChecked());
        } else if (item.getId() == R.id.conf_more_menu_open_or_close_pip) {
            mInMeetingHelper.getDeviceHelper().openPip(!item.isChecked());
            item.setChecked(!item.isChecked());
        } else if (item.getId() == R.id.conf_more_menu_switch_camera) {
            mInMeetingHelper.getDeviceHelper().switchCamera();
        } else {
            if (ConfUI.getConfMenuHandle() != null) {
                ConfInfo confInfoModel =
                        HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
                ConfUI.getConfMenuHandle().onClickCustomMenu(item.getId(), confInfoModel);
            }
        }
    }

    private void enableOrientationListener(boolean enable) {
        if (mInMeetingView != null) {
            mInMeetingView.enableOrientationListener(enable);
        }
    }

    /**
     * Picks the setup path from the Intent action; a null intent, missing action, missing helper
     * or unknown action falls through to the generic return logic at the end.
     */
    private void initViews(Intent intent) {
        if (null != intent && null != intent.getAction() && null != mInMeetingHelper) {
            String action = intent.getAction();
            if (action.equals("ConfRouter.action.ACTION_NEW_INCOMING_CONF")) {
                // Several actions check for an existing connection first, so relaunching the
                // screen with the same action returns to the running conference instead of
                // starting another one.
                if (mInMeetingHelper.getConfHelper().getConfApi().isConfConnected()) {
                    mInMeetingHelper.getConfHelper().returnConfInitData(intent);
                } else {
                    mInMeetingHelper.getConfHelper().incomingConfInitData(intent);
                }
                return;
            } else if (action.equals("ConfRouter.action.ACTION_NEW_INCOMING_CALL")) {
                if (mInMeetingHelper.getCallHelper().getCallApi().isCallConnected()) {
                    mInMeetingHelper.getCallHelper().returnCallInitData(intent);
                } else {
                    mInMeetingHelper.getCallHelper().incomingCallInitData(intent);
                }
                return;
            } else if (action.equals("ConfRouter.action.ACTION_JOIN_BY_VMR")) {
                // Joining by meeting room and joining by id both use the same conference helper
                // method.
                mInMeetingHelper.getConfHelper().joinConfByIdInitData(intent);
                return;
            } else if (action.equals("ConfRouter.action.JOIN_BY_ID")) {
                mInMeetingHelper.getConfHelper().joinConfByIdInitData(intent);
                return;
            } else if (action.equals("ConfRouter.action.RETURN_TO_CONF")) {
                // Returning prefers an existing call over the conference, the same order the
                // fallback below uses.
                if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
                    mInMeetingHelper.getCallHelper().returnCallInitData(intent);
                } else {
                    mInMeetingHelper.getConfHelper().returnConfInitData(intent);
                }
                return;
            } else if (action.equals("ConfRouter.action.ACTION_START_CONF")) {
                if (mInMeetingHelper.getConfHelper().getConfApi().isConfConnected()) {
                    mInMeetingHelper.getConfHelper().returnConfInitData(intent);
                } else {
                    mInMeetingHelper.getConfHelper().startConfInitData(intent);
                }
                return;
            } else if (action.equals("ConfRouter.action.ACTION_JOIN_CONF_ONE_KEY")) {
                if (mInMeetingHelper.getConfHelper().getConfApi().isConfConnected()) {
                    mInMeetingHelper.getConfHelper().returnConfInitData(intent);
                } else {
                    mInMeetingHelper.getConfHelper().joinConfOneKeyInitData(intent);
                }
                return;
            } else if (action.equals("ConfRouter.action.ACTION_START_CALL")) {
                if (mInMeetingHelper.getCallHelper().getCallApi().isCallConnected()) {
                    mInMeetingHelper.getCallHelper().returnCallInitData(intent);
                } else {
                    mInMeetingHelper.getCallHelper().startCallInitData(intent);
                }
                return;
            } else if (action.equals("ConfRouter.action.ACTION_START_CTD")) {
                // Click-to-dial setup runs without a connected check, unlike the other start
                // actions.
                mInMeetingHelper.getCallHelper().startCTDCallInitData(intent);
                return;
            } else if (action.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")) {
                if (mInMeetingHelper.getConfHelper().getConfApi().isConfConnected()) {
                    mInMeetingHelper.getConfHelper().returnConfInitData(intent);
                } else {
                    mInMeetingHelper.getConfHelper().anonymousJoinConfInitData(intent);
                }
                return;
            }
        }
        // Fallback for any intent not handled above: resume the existing call if there is one,
        // otherwise resume the conference.
        if (null != mInMeetingHelper) {
            if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
                mInMeetingHelper.getCallHelper().returnCallInitData(intent);
            } else {
                mInMeetingHelper.getConfHelper().returnConfInitData(intent);
            }
        }
    }

    /**
     * Asks the conference helper to restore the meeting after the floating window is closed; this
     * line assumes the helper has not been cleared by onDestroy.
     */
    public void floatWindowReturnConf() {
        mInMeetingHelper.getConfHelper().floatWindowReturnConf();
    }

    /**
     * initDataWithIntent
     * @param intent Intent
     */
    public void initDataWithIntent(Intent intent) {
        // The intent must not be null here, because getBooleanExtra runs before the null checks in
        // initViews.
        isPush = intent.getBooleanExtra("isPush", false);
        initViews(intent);
    }

    /**
     * The Intent is passed on unchanged to the share helper, which starts screen sharing from it.
     */
    public void startShareScreen(Intent data) {
        if (null != mInMeetingHelper) {
            mInMeetingHelper.getShareHelper().startShareScreen(data);
        }
    }

    public void onStart() {
        // Reports only when this launch came from a push, a push API exists and neither it nor
        // this presenter has already recorded success.
        if (isPush && Login.getPushApi() != null && !Login.getPushApi().isPushSuccess() && !pushSuccess) {
            // Marks the push as successful on the shared push API before building the event, so
            // later checks of isPushSuccess also skip reporting.
            Login.getPushApi().setPushSuccess(true);
            HwmUtilSpecialParam utEntity = new HwmUtilSpecialParam();
            // Elapsed time since the push started, in milliseconds; a start time of 1000 and a
            // current time of 2500 give "1500".
            String timeConsuming = Long.toString(System.currentTimeMillis() - Login.getPushApi().getPushStartTime());
            utEntity.setEventId(UTEventIdEnum.UT_BIZ_API.getEventId());
            utEntity.setArg1("ut_event_android_push");
            utEntity.setArg2("success");
            utEntity.setArg3(timeConsuming);
            CommonUtil.getInst().UTFinishEvent("0", "0".length(), utEntity);
            pushSuccess = true;
        }
    }

    @Override
    public void onResume() {
        // When both a call and a conference exist, the conference text set next wins because it is
        // applied last.
        if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
            mInMeetingView.setParticipantBtnText(Utils.getApp().getString(R.string.conf_toolbar_btn_invite_str));
        }
        if (mInMeetingHelper.getConfHelper().getConfApi().isConfExist()) {
            mInMeetingView.setParticipantBtnText(Utils.getApp().getString(R.string.conf_toolbar_btn_participant_str));
        }
        // Shows the accept or reject dialog for a pending request to add video, if one was
        // recorded while the floating window was shown.
        if (FloatWindowsManager.getInstance().hadAddVideoPrompt() && mInMeetingView != null) {
            mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.conf_switch_to_video_tips),
                Utils.getApp().getString(R.string.conf_reject), (dialog, v, which) -> {
                    mInMeetingHelper.getCallHelper().getCallApi().replyAddVideo(false, new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer data) {

                        }

                        @Override
                        public void onFailed(int code, String description) {
                        }
                    });
                    FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(0);
                    dialog.dismiss();
                },
                Utils.getApp().getString(R.string.conf_accept), (dialog, v, which) -> {
                    // Accept: replies true, and only after a successful reply asks for camera and
                    // audio permission if it is not already granted.
                    mInMeetingHelper.getCallHelper().getCallApi().replyAddVideo(true, new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer data) {
                            if (!PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
                                mInMeetingView.requestPermission("AUDIO_AND_CAMERA_PERMISSION",
                                    0, null);
                            }
                        }

                        @Override
                        public void onFailed(int code, String description) {
                        }
                    });
                    dialog.dismiss();
                    FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(0);
                });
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
        // Each helper's listener is removed before that helper is destroyed, undoing the
        // constructor's registrations one by one.
        if (null != mInMeetingHelper) {
            mInMeetingHelper.getConfHelper().removeListener();
            mInMeetingHelper.getConfHelper().destroy();
            mInMeetingHelper.getCallHelper().removeListener();
            mInMeetingHelper.getCallHelper().destroy();
            mInMeetingHelper.getShareHelper().removeListener();
            mInMeetingHelper.getShareHelper().destroy();
            mInMeetingHelper.getDeviceHelper().removeListener();
            mInMeetingHelper.getDeviceHelper().destroy();
            mInMeetingHelper.getDataConfHelper().removeListener();
            mInMeetingHelper.getDataConfHelper().destroy();
            mInMeetingHelper.getCommonHelper().removeListener();
            mInMeetingHelper.getCommonHelper().destroy();
        }
        if (mInMeetingView != null) {
            // Hides the toolbar before the view reference is dropped, because after the next line
            // this presenter can no longer reach the view.
            mInMeetingView.setToolbarVisibility(View.GONE);
            mInMeetingView = null;
        }
        enableOrientationListener(false);
        mInMeetingHelper = null;
        // Clears the cached contact selection kept under the "contactSelected" key so it does not
        // carry over to a later meeting.
        PageCutCacheUtil.getInstance().clear("contactSelected");
    }

    /**
     * called when back is pressed
     */
    public void onBackPressed() {
        HCLog.i(TAG, " onBackPressed ");
        // Back presses are ignored while the join type is an anonymous join; otherwise the call
        // helper handles them if a call exists, else the conference helper does.
        if(ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")){
            HCLog.i(TAG, " now is anonymous not deal ");
            return;
        }
        if (null != mInMeetingHelper) {
            if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
                mInMeetingHelper.getCallHelper().onBackPressed();
            } else {
                mInMeetingHelper.getConfHelper().onBackPressed();
            }
        }
    }

    @Override
    public void onCloseQosLayout() {
        if (null != mInMeetingHelper) {
            mInMeetingHelper.getCommonHelper().closeQos();
        }
    }

    @Override
    public void onClickMic() {
        HCLog.i(TAG, " userClick mic ");
        // The mic button does nothing during a cellular call.
        if (DeviceUtil.isInSIMCall(Utils.getApp())) {
            HCLog.w(TAG, " onClickMic now is in sim call ");
            return;
        }
        if (null != mInMeetingHelper) {
            // In a conference the new mute state is the inverse of the conference API's own mute
            // flag; without a conference the local mic flag kept in ConfUIConfig is inverted
            // instead.
            if (mInMeetingHelper.getConfHelper().getConfApi().isConfExist()) {
                boolean isMute = mInMeetingHelper.getConfHelper().getConfApi().isSelfConfMute();
                mInMeetingHelper.getConfHelper().muteSelf(!isMute);
            } else {
                mInMeetingHelper.getDeviceHelper().setLocalMicMute(!ConfUIConfig.getInstance().isLocalMute());
            }
        }
    }

    @Override
    public void onClickCamera() {
        if (null != mInMeetingHelper) {
            // Sends the inverse of the camera state stored in ConfUIConfig, so each tap toggles
            // the camera.
            mInMeetingHelper.getDeviceHelper().openCamera(!ConfUIConfig.getInstance().isOpenCamera());
        }
    }

    @Override
    public void onClickShare() {
        if (null != mInMeetingHelper) {
            mInMeetingHelper.getShareHelper().onClickShare();
        }
    }

    @Override
    public void onClickParticipant() {
        if (null != mInMeetingView) {
            // Stores the current page index before opening the participant screen so the same page
            // can be restored on return.
            ConfUIConfig.getInstance().setRestorePageIndex(mInMeetingView.getViewPageCurrentItem());
            mInMeetingView.goRouteParticipantActivity();
        }
    }

    @Override
    public void showMoreMenu(View anchor) {
        // Both references are needed below, so a destroyed presenter shows no menu.
        if (mInMeetingView == null || mInMeetingHelper == null) {
            HCLog.e(TAG, " showMoreMenu mInMeetingView or mInMeetingHelper is null ");
            return;
        }

        List<PopWindowItem> list = null;
        // The item list comes from the call helper when a call exists, otherwise from the
        // conference helper; a null or empty list shows no popup.
        if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
            list = mInMeetingHelper.getCallHelper().getMoreItemList();
        } else {
            list = mInMeetingHelper.getConfHelper().getMoreItemList();
        }

        if (list == null || list.size() == 0) {
            return;
        }

        mInMeetingView.showMorePopupWindow(anchor, list, (popWindowItem, position) -> {
            // The popup can be clicked after onDestroy has cleared the helper, so the helper is
            // checked again inside the callback.
            if (mInMeetingHelper == null || mInMeetingHelper.getConfHelper() == null) {
                return;
            }
            String myAccount = mInMeetingHelper.getConfHelper().getConfApi().getSelfNumber();
            int myUserId = mInMeetingHelper.getConfHelper().getConfApi().getSelfUserId();

            // The target passed to conference control is the local user, built from the conference
            // API's own number and user id.
            ParticipantModel targetParticipant = new ParticipantModel();
            targetParticipant.setNumber(myAccount);
            targetParticipant.setUserId(myUserId);

            // Each chosen item goes first to conference control and then to handleCallControl,
            // which sends ids it does not match to the custom menu handler.
            mInMeetingHelper.getConfHelper()
                .confControl(popWindowItem, targetParticipant);

            handleCallControl(popWindowItem);
        });
    }

    @Override
    public void onClickTransVideo() {
        if (null != mInMeetingHelper) {
            // Switches at once when camera and audio permission are granted; otherwise the switch
            // is passed to the permission request as the follow-up action.
            if (PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
                mInMeetingHelper.getCallHelper().switchToVideo();
            } else {
                mInMeetingView.requestPermission("AUDIO_AND_CAMERA_PERMISSION",
                    0,
                    () -> mInMeetingHelper.getCallHelper().switchToVideo());
            }
        }
    }

    @Override
    public void onClickSpeaker() {
        // Like the mic, the speaker button does nothing during a cellular call.
        if (DeviceUtil.isInSIMCall(Utils.getApp())) {
            HCLog.w(TAG, " onClickSpeaker now is in sim call ");
            return;
        }
        if (null != mInMeetingHelper) {
            boolean isOpenSpeaker = ConfUIConfig.getInstance().isSpeaker();
            HCLog.i("", "onClickSpeaker isSpeaker : " + isOpenSpeaker);
            // Sends route 0 when ConfUIConfig reports the speaker as on and route 1 when it is
            // off.
            mInMeetingHelper.getDeviceHelper().setMobileAudioRouter(isOpenSpeaker ? 0 : 1);
        }
    }

    @Override
    public void onClickLeave() {
        HCLog.i(TAG, " userClick leave ");
        if (null == mInMeetingHelper) {
            HCLog.e(TAG, " onClickLeave mInMeetingHelper is null ");
            return;
        }

        // An existing call is ended; a conference is left only when it is connected, and otherwise
        // the click is only logged.
        if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
            mInMeetingHelper.getCallHelper().endCall();
        } else {
            if (mInMeetingHelper.getConfHelper().getConfApi().isConfConnected()) {
                mInMeetingHelper.getConfHelper().leaveOrEndConf(7);
            } else {
                HCLog.i(TAG, "failed to leave, not in conf.");
            }
        }
    }

    @Override
    public void onClickSwitchCamera() {
        if (null != mInMeetingHelper) {
            mInMeetingHelper.getDeviceHelper().switchCamera();
        }
    }

    @Override
    public void onClickExit() {
        if (null == mInMeetingHelper) {
            return;
        }

        // Exit goes to the call helper when a call exists, otherwise to the conference helper.
        if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
            mInMeetingHelper.getCallHelper().exit();
        } else {
            mInMeetingHelper.getConfHelper().exit();
        }
    }

    public void onShowFloatWindow() {
        if (null == mInMeetingHelper) {
            return;
        }
        // Unlike most actions here, this checks the conference before the call, so a conference
        // takes priority when both exist.
        if (mInMeetingHelper.getConfHelper().getConfApi().isConfExist()) {
            mInMeetingHelper.getConfHelper().showFloatWindow();
        } else if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
            mInMeetingHelper.getCallHelper().showFloatWindow();
        }
    }

    @Override
    public void onToolbarVisibilityChanged(boolean isVisibility) {
        // Posted as a sticky event so subscribers that register later still receive the latest
        // toolbar state.
        EventBus.getDefault().postSticky(new ToolbarState(isVisibility));

        if (mInMeetingView != null) {
            // The page index shows only while the toolbar is hidden, so the two never appear
            // together.
            mInMeetingView.setPageIndexVisibility(isVisibility ? View.GONE : View.VISIBLE);
            mInMeetingView.updateBottomTipsLayout(isVisibility);
            //在有工具栏的情况下不显示正在录制的tip
            if (ConfUIConfig.getInstance().isRecording() && !isVisibility) {
                mInMeetingView.setRecordingTipVisibility(View.VISIBLE);
            } else {
                mInMeetingView.setRecordingTipVisibility(View.GONE);
            }
            if (mInMeetingHelper.getCallHelper().getCallApi().isVideoCall()
                    || mInMeetingHelper.getConfHelper().getConfApi().isVideoConf()) {
                HCLog.i(TAG, "codeX");
            }

            // Called on every toolbar change while the view is alive, whatever the new visibility.
            mInMeetingView.enableScreenShot();

        }
    }

    @Override
    public void onClickQos() {
        if (null != mInMeetingHelper) {
            mInMeetingHelper.getCommonHelper().showQos();
        }
    }

    @Override
    public void onClickConfDetail() {
        if (null != mInMeetingView) {
            // Toggles the toolbar and then makes the detail page visible.
            mInMeetingView.showOrHideToolbar();
            mInMeetingView.setDetailPageVisibility(View.VISIBLE);
        }
    }

    /**
     * Page scroll and selection events are forwarded unchanged to the common helper.
     */
    public void onPageScrollStateChanged(int state) {
        if (null != mInMeetingHelper) {
            mInMeetingHelper.getCommonHelper().onPageScrollStateChanged(state);
        }
    }

    public void onPageSelected(int position) {
        if (null != mInMeetingHelper) {
            mInMeetingHelper.getCommonHelper().onPageSelected(position);
        }
    }

    public void handleOrientationChanged(int orientation) {
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getDeviceHelper().orientationChanged(orientation);
        }
    }

    /**
     * The new configuration is not read; the device helper is only asked to check the rotation
     * again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getDeviceHelper().checkRotation();
        }
    }

    @Override
    public boolean isMorePopupWindowShow() {
        // Reports false once the view has been cleared, so a destroyed presenter never claims the
        // menu is open.
        return mInMeetingView != null && mInMeetingView.isMorePopupWindowShow();
    }

    @Override
    public void onClickAccept(final boolean isVideo) {
        HCLog.i(TAG, " userClick Accept btn isVideo: " + isVideo);
        if (null == mInMeetingHelper) {
            HCLog.i(TAG, " onClickAccept mInMeetingHelper is null ");
            return;
        }

        // Accepting and rejecting follow the same rule: the call helper when a call exists,
        // otherwise the conference helper; isVideo is passed through unchanged.
        if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
            mInMeetingHelper.getCallHelper().acceptCall(isVideo);
        } else {
            mInMeetingHelper.getConfHelper().acceptConf(isVideo);
        }
    }

    @Override
    public void onClickReject() {
        HCLog.i(TAG, " onClickReject ");
        if (null == mInMeetingHelper) {
            HCLog.e(TAG, " onClickReject mInMeetingHelper is null ");
            return;
        }

        if (mInMeetingHelper.getCallHelper().getCallApi().isCallExist()) {
            mInMeetingHelper.getCallHelper().rejectCall();
        } else {
            mInMeetingHelper.getConfHelper().rejectConf();
        }
    }

    @Override
    public void onClickBottomTips() {
        // Same as the participant button: stores the current page index and then opens the
        // participant screen.
        if (null != mInMeetingView) {
            ConfUIConfig.getInstance().setRestorePageIndex(mInMeetingView.getViewPageCurrentItem());
            mInMeetingView.goRouteParticipantActivity();
        }
    }

    @Override
    public void onClickBottomButton() {
        HCLog.i(TAG, "howling mute.");
        if (null != mInMeetingHelper && mInMeetingView != null) {
            // Clears the bottom tip by setting empty text at the mic-mute level and turns off
            // howling detection in ConfUIConfig.
            mInMeetingView.setBottomTipsParams("", Constants.CONF_BOTTOM_TIPS_LEVEL.MIC_MUTE_LEVEL);
            ConfUIConfig.getInstance().setOpenHowlingDetection(false);
            // Unmutes through the conference when one is connected, otherwise through the local
            // mic; this uses the connected check rather than the exist check used in onClickMic.
            if (mInMeetingHelper.getConfHelper().getConfApi().isConfConnected()) {
                mInMeetingHelper.getConfHelper().muteSelf(false);
            } else {
                mInMeetingHelper.getDeviceHelper().setLocalMicMute(false);
            }
        } else {
            HCLog.i(TAG, "mInMeetingHelper is null");
        }
    }
}
