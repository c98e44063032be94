/*
 * Drives the conference participant screen. It listens to conference and call SDK events and
 * EventBus notifications, and turns participant, speaker, role and hand-raise data into view
 * updates. It also builds the popup and bottom-sheet menus whose item type strings confControl
 * dispatches to conference-control calls. The constructor registers the SDK listeners and the
 * EventBus subscriber; onDestroy removes them and nulls the view and interactor, so most handlers
 * first check those two references because asynchronous callbacks can land after teardown.
 * initDataWithIntent seeds the screen from the live conference or from a two-party call, and in a
 * call the add-attendee flow ends in transToConf, which creates a new conference with self as
 * chairman.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;

import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.conflogic.HwmAddAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.conflogic.HwmBasicNotifyInfo;
import com.huawei.conflogic.HwmCameraDeviceSet;
import com.huawei.conflogic.HwmConfRole;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmEncryptMode;
import com.huawei.conflogic.HwmExtraConfigInfo;
import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.conflogic.HwmLanguageType;
import com.huawei.conflogic.HwmMediaxConfType;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.eventbus.IsFreeUserState;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.AddOtherServerAttendeesHandle;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.eventbus.CallOrConfEndState;
import com.huawei.hwmconf.presentation.eventbus.LocalViewState;
import com.huawei.hwmconf.presentation.eventbus.ShareNameState;
import com.huawei.hwmconf.presentation.interactor.ParticipantInteractor;
import com.huawei.hwmconf.presentation.mapper.CkAttendeeMapper;
import com.huawei.hwmconf.presentation.mapper.ParticipantModelMapper;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.presentation.model.ConfDetailModel;
import com.huawei.hwmconf.presentation.model.OtherNumberModel;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.presentation.model.WatchInfoModel;
import com.huawei.hwmconf.presentation.model.jsmodel.FormatedData;
import com.huawei.hwmconf.presentation.model.jsmodel.RawData;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmconf.presentation.view.ParticipantView;
import com.huawei.hwmconf.presentation.view.component.ConfParticipant;
import com.huawei.hwmconf.sdk.CallListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleCallListener;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PageCutCacheUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.mapp.hcmobileframework.eventbus.SnoRequestEvent;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the lifecycle presenter for the participant screen and as the click listener of the
 * participant component, so user taps and SDK notifications converge on the same view and
 * interactor fields and the same ConfUIConfig state.
 */
public class ParticipantPresenter implements Presenter, ConfParticipant.Listener {
    static final String TAG = ParticipantPresenter.class.getSimpleName();

    /**
     * Package-visible view reference that onDestroy sets to null; callbacks from the SDK or from
     * Rx subscriptions that finish after that point must check it before touching the UI.
     */
    ParticipantView mParticipantView;

    /**
     * Source of the conference and call APIs used throughout; also nulled in onDestroy, which is
     * why handlers return early when it is null instead of failing.
     */
    private ParticipantInteractor mParticipantInteractor;

    /**
     * Filled by the sticky IsFreeUserState subscription, possibly during registration in the
     * constructor; when true, clickAddBtnInConf removes the contact entry from the add menu.
     */
    private boolean isFreeUser = false;

    /**
     * Debounce flag for participant taps: cleared when a tap starts a contact lookup and set again
     * before the bottom sheet is shown, so a second tap while the first lookup is pending is
     * dropped instead of opening two sheets.
     */
    private boolean isParticipantItemEnable = true;

    /**
     * Wires the presenter into both SDK listener lists and the event bus; every registration here
     * is undone in onDestroy, so a presenter that is never destroyed keeps receiving conference
     * and call events.
     */
    public ParticipantPresenter(ParticipantView participantView,
                                ParticipantInteractor participantInteractor) {
        mParticipantView = participantView;
        mParticipantInteractor = participantInteractor;

        mParticipantInteractor.getConfApi().addListener(mSimpleConfListener);
        mParticipantInteractor.getCallApi().addListener(mCallListener);
        // Registration comes after both fields are set because EventBus can deliver the last
        // sticky IsFreeUserState, LocalViewState or ShareNameState to the subscriber methods as
        // part of register, and those methods read the view and interactor.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        HCLog.i(TAG, "start onResume");

        if (mParticipantInteractor == null) {
            return;
        }

        // Closes the screen when both the call and the conference ended while it was in the
        // background, since no listener event would arrive afterwards to close it.
        if (!mParticipantInteractor.getCallApi().isCallExist() && !mParticipantInteractor.getConfApi().isConfExist()) {
            mParticipantView.finishParticipantActivity();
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
        // Listeners are removed before the interactor is nulled, because removal needs the
        // interactor to reach the APIs; after this block the presenter no longer receives SDK
        // events.
        if (null != mParticipantInteractor) {
            mParticipantInteractor.getConfApi().removeListener(mSimpleConfListener);
            mParticipantInteractor.getCallApi().removeListener(mCallListener);
        }

        mParticipantView = null;
        mParticipantInteractor = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Leaves without the flag or group URI that broadcast, watch and chat navigation pass; the
     * incoming-call listener also reuses this path to get out of the way of the new call.
     */
    public void onBackPressed() {
        if (mParticipantView != null) {
            mParticipantView.leaveParticipantActivity(false, "");
        }
    }

    @Override
    public void onClickConfParticipantBack() {
        if (mParticipantView != null) {
            mParticipantView.leaveParticipantActivity(false, "");
        }
    }

    @Override
    public void onClickAddBtn(View view) {
        // In a two-party call the add button starts turning the call into a conference, while
        // inside a conference it opens the add menu instead.
        if (null == mParticipantInteractor) {
            return;
        }

        if (mParticipantInteractor.getCallApi().isCallExist()) {
            goRouteAddAttendeesPageInCall();
        } else {
            clickAddBtnInConf(view);
        }
    }

    @Override
    public void onClickBottomMore(View view) {
        if (null == mParticipantView || null == mParticipantInteractor) {
            HCLog.e(TAG, " showMoreMenu mParticipantView or mParticipantInteractor is null ");
            return;
        }

        // The more menu acts on the conference as a whole: release chairman, lock or unlock, and
        // allow or forbid unmute, none of which read the user id, so the model only carries the
        // self number.
        mParticipantView.showMorePopupWindow(view, getParticipantMoreItemList(),
            (item, position) -> {

            String selfNumber = mParticipantInteractor.getConfApi().getSelfNumber();

            ParticipantModel participantModel = new ParticipantModel();
            participantModel.setNumber(selfNumber);
            confControl(item.getPopWindowItemType(), participantModel);
        });
    }

    @Override
    public void onClickMessage() {
        goMessage();
    }

    @Override
    public void onClickAllMute() {
        muteConf();
    }

    @Override
    public void onClickCancelAllMute() {
        cancelMuteConf();
    }

    @Override
    public void onClickHandsUp() {
        putHandsUp();
    }

    @Override
    public void onClickHandsDown() {
        putHandsDown();
    }

    @Override
    public void onClickRequestChairman() {
        if (mParticipantInteractor != null) {
            handleRequestChairman();
        }
    }

    /**
     * Taps are ignored during a plain call because the per-participant menu only applies to
     * conference participants.
     */
    @Override
    public void onParticipantItemClick(ParticipantModel participantModel) {
        if (null == mParticipantView || null == mParticipantInteractor) {
            return;
        }

        if (mParticipantInteractor.getCallApi().isCallExist()) {
            return;
        }

        // A tap is accepted only while the flag is set; clickParticipantItemInConf restores it on
        // every outcome of the contact lookup, so the next tap is accepted again.
        if (isParticipantItemEnable) {
            isParticipantItemEnable = false;
            clickParticipantItemInConf(participantModel);
        }
    }

    /**
     * Decides whether the call-other-number entry can be offered, then shows the participant sheet
     * through the two-argument overload.
     */
    private void clickParticipantItemInConf(ParticipantModel participantModel) {

        String number = participantModel.getNumber();

        // Anonymous joiners skip the corporate directory lookup and get no call-other-number
        // option for other participants.
        if (ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")) {
            isParticipantItemEnable = true;
            clickParticipantItemInConf(participantModel, false);
        } else {
            // The directory answer only matters through whether the contact has a mobile; for
            // example an empty mobile yields canCallOther false. The result is observed on the
            // main thread because it leads straight into showing a sheet.
            HWMBizSdk.getCorporateContactInfoApi()
                .queryUserDetailByNumber(number)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoModel -> {
                    HCLog.i(TAG, " handleCallOtherNumber corporateContactInfoModel "
                        + corporateContactInfoModel.toString());

                    isParticipantItemEnable = true;

                    clickParticipantItemInConf(participantModel, !TextUtils.isEmpty(corporateContactInfoModel.getMobile()));
                }, throwable -> {
                    HCLog.e(TAG, " handleCallOtherNumber queryUserDetailByNumber error ");

                    isParticipantItemEnable = true;
                    clickParticipantItemInConf(participantModel, false);
                });
        }
    }

    /**
     * Builds the menu for the tapped participant from the current role and state, and when the
     * resulting list is empty shows nothing at all, leaving the tap without visible effect.
     */
    private void clickParticipantItemInConf(ParticipantModel participantModel, boolean canCallOther) {

        List<PopWindowItem> popWindowItemList = getParticipantItemList(participantModel, canCallOther);

        if (popWindowItemList == null || popWindowItemList.size() == 0) {
            return;
        }

        if (null != mParticipantView) {

            // The sheet is titled with the participant's display name, and the chosen item's type
            // string plus the tapped model go to confControl, which picks the control action.
            mParticipantView.showParticipantBottomSheet(popWindowItemList, participantModel.getDisplayName(),
                (item, position) -> {
                    HCLog.i(TAG, " onItemClicked type: " + item.getPopWindowItemType());
                    confControl(item.getPopWindowItemType(), participantModel);
                });
        }
    }

    /**
     * Converts a host-supplied menu description into a popup item by resolving its text,
     * checked-text and unchecked-text string resources; the id is kept so clicks can be routed
     * back by id.
     */
    private PopWindowItem buildPopWindowItem(IConfMenu menuItem) {
        PopWindowItem popWindowItem = new PopWindowItem(
            Utils.getApp().getString(menuItem.getText()));
        popWindowItem.setId(menuItem.getId());
        popWindowItem.setItemImageRes(menuItem.getImage());
        popWindowItem.setItemCheckedName(Utils.getApp().getString(menuItem.getCheckedText()));
        popWindowItem.setItemUnCheckedName(Utils.getApp().getString(menuItem.getUnCheckedText()));
        return popWindowItem;
    }

    /**
     * Builds the add menu from the host's menu handle, drops entries that cannot work now, and
     * routes clicks either to built-in actions or back to the handle; without a handle the popup
     * is shown with an empty list.
     */
    private void clickAddBtnInConf(View view) {
        if (null == mParticipantView || null == mParticipantInteractor) {
            return;
        }

        List<PopWindowItem> popWindowItemList = new ArrayList<>();
        if (ConfUI.getConfMenuHandle() != null) {
            List<IConfMenu> menuList = ConfUI.getConfMenuHandle().buildParticipantMoreMenuItems();
            if (menuList != null && menuList.size() > 0) {
                for (IConfMenu menuItem : menuList) {
                    popWindowItemList.add(buildPopWindowItem(menuItem));
                }
            }
        }

        // Drop menu entries that cannot be used: contacts for free users, QR code and share without a guest link
        Iterator<PopWindowItem> iterator = popWindowItemList.iterator();
        while (iterator.hasNext()) {
            PopWindowItem popWindowItem = iterator.next();
            if (popWindowItem.getId() == R.id.conf_menu_contact && isFreeUser) {
                iterator.remove();
            }

            // Computed again for each item from the current conference info; a missing ConfInfo
            // counts the same as an empty guest URI.
            boolean noGuestUri = mParticipantInteractor.getConfApi().getConfInfo() == null
                || TextUtils.isEmpty(mParticipantInteractor.getConfApi().getConfInfo().getConfGuestUri());

            if (popWindowItem.getId() == R.id.conf_menu_qrcode && noGuestUri) {
                iterator.remove();
            }

            // Sharing needs both a guest link and a host share handle; without either, the share
            // entry is removed.
            if (popWindowItem.getId() == R.id.conf_menu_participant_share
                && (noGuestUri || ConfUI.getShareHandle() == null)) {
                iterator.remove();
            }
        }

        // The contact, QR code and share ids are handled here; any other id is treated as a custom
        // host entry and handed back with the current ConfInfo read from the SDK singleton.
        mParticipantView.showMorePopupWindow(view, popWindowItemList, (item, position) -> {
            if (item.getId() == R.id.conf_menu_contact) {
                goRouteAddAttendeesPage();
            } else if (item.getId() == R.id.conf_menu_qrcode) {
                goRouteQRCodeActivity();
            } else if (item.getId() == R.id.conf_menu_participant_share) {
                shareConf();
            } else if (ConfUI.getConfMenuHandle() != null) {
                ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
                ConfUI.getConfMenuHandle().onClickCustomMenu(item.getId(), confInfo);
            }
        });
    }

    /**
     * Call events: an incoming call leaves this screen and an ended call closes it, so the
     * participant list does not outlive the call.
     */
    private CallListener mCallListener = new SimpleCallListener() {
        @Override
        public void onCallIncoming(HwmBasicNotifyInfo callInfo) {
            HCLog.i(TAG, " onCallIncoming ");
            onBackPressed();
        }

        @Override
        public void onCallEnded(CallInfo callInfo) {
            handleCallEnded(callInfo);
        }
    };

    /**
     * Conference events; each callback forwards to a handler that can also be called directly, as
     * initDataWithIntent does to replay current state.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onAttendeeListUpdate(List<HwmParticipantInfo> attendeeList) {
            processAllAttendee(attendeeList);
        }

        @Override
        public void onConfEnded(int reason) {
            handleConfEnded(reason);
        }

        @Override
        public void onBroadcastChangeNotify(boolean isBeginBroadcast, int userId, String name) {
            handleBroadcastChangeNotify(isBeginBroadcast, userId, name);
        }

        @Override
        public void onSpeakersListNotify(List<HwmSpeakerInfo> speakerList) {
            handleSpeakersListNotify(speakerList);
        }

        @Override
        public void onSelfHandsStatusChanged(boolean isHandsUp) {
            handleSelfHandsStatusChanged(isHandsUp);
        }

        @Override
        public void onSelfRoleChanged(boolean isChairMan, boolean hasChairMan) {
            handleSelfRoleChanged(isChairMan, hasChairMan);
        }

        @Override
        public void onCallTransToConfNotify() {
            handleCallTransToConf();
        }
    };

    /**
     * Reveals the speaker, bottom and operation areas that initDataWithIntent hides in call mode,
     * once the call has become a conference.
     */
    final void handleCallTransToConf() {
        if (null == mParticipantView) {
            return;
        }
        mParticipantView.setSpeakerAreaVisibility(View.VISIBLE);
        mParticipantView.setBottomAreaVisibility(View.VISIBLE);
        mParticipantView.setParticipantOperAreaVisibility(View.VISIBLE);
    }

    public void initDataWithIntent(Intent intent) {
        if (null == mParticipantView || null == mParticipantInteractor) {
            return;
        }

        // For video calls or conferences, the SDK's local hidden SurfaceView is placed inside this
        // view's container when the SDK provides one.
        if (mParticipantInteractor.getConfApi().isVideoConf() || mParticipantInteractor.getCallApi().isVideoCall()) {
            SurfaceView localHideView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalHideView();
            if (null != localHideView) {
                LayoutUtil.addViewToContain(localHideView, mParticipantView.getLocalVideoHideView());
            }
        }

        // Conference mode seeds the list, speakers, role buttons and hand state from current SDK
        // values, by the same handlers the event listeners use, so the first frame matches what
        // later events would produce.
        if (mParticipantInteractor.getConfApi().isConfExist()) {
            List<HwmParticipantInfo> allParticipants = mParticipantInteractor.getConfApi().getAllParticipants();
            mParticipantView.updateParticipant(new ParticipantModelMapper().transform(allParticipants));
            handleSpeakersListNotify(mParticipantInteractor.getConfApi().getSpeakers());

            boolean isChairMan = mParticipantInteractor.getConfApi().isChairMan();
            boolean hasChairMan = mParticipantInteractor.getConfApi().hasChairMan();
            handleSelfRoleChanged(isChairMan, hasChairMan);

            boolean isHandsUp = mParticipantInteractor.getConfApi().isHandsUp();
            handleSelfHandsStatusChanged(isHandsUp);

            ConfInfo confInfo = mParticipantInteractor.getConfApi().getConfInfo();
            if (confInfo != null) {
                String confId = confInfo.getConfId();

                // The conference detail is fetched by conference id, but only success or failure
                // is logged; nothing on this screen reads the result.
                mParticipantInteractor.getConfApi().getConfDetail(confId, new HwmCallback<HwmGetConfInfoResult>() {
                    @Override
                    public void onSuccess(HwmGetConfInfoResult hwmGetConfInfoResult) {
                        HCLog.i(TAG, " getConfDetailById success");
                    }

                    @Override
                    public void onFailed(int error, String desc) {
                        HCLog.i(TAG, " getConfDetailById failed");
                    }
                });
            }

        } else {
            // Call mode: only the add button stays, since speaker and bottom areas belong to
            // conferences; the list is built asynchronously from the cached own profile and the
            // call record.
            mParticipantView.setAddBtnVisibility(View.VISIBLE);
            mParticipantView.setSpeakerAreaVisibility(View.GONE);
            mParticipantView.setBottomAreaVisibility(View.GONE);

            MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myInfoModel -> {
                    List<ParticipantModel> list = new ArrayList<>();

                    ParticipantModel participantMyself = new ParticipantModel();
                    participantMyself.setNumber(myInfoModel.getBind_no());
                    participantMyself.setDisplayName(myInfoModel.getName());
                    participantMyself.setMute(ConfUIConfig.getInstance().isLocalMute());
                    list.add(participantMyself);

                    ParticipantModel participantOther = new ParticipantModel();
                    participantOther.setNumber(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
                    participantOther.setDisplayName(ConfUIConfig.getInstance().getCallRecordModel().getName());
                    list.add(participantOther);

                    if (mParticipantView != null) {
                        mParticipantView.updateParticipant(list);
                    }
                }, throwable -> HCLog.e(TAG, " updateParticipant error: " + throwable.toString()));

            // The operation area is hidden in a call; handleCallTransToConf shows it again once
            // the call turns into a conference.
            if (mParticipantInteractor.getCallApi().isCallExist()) {
                mParticipantView.setParticipantOperAreaVisibility(View.GONE);
            }
        }
    }

    /**
     * Converts the SDK attendee list into view models and replaces the displayed list; a null list
     * is ignored rather than clearing the screen.
     */
    final void processAllAttendee(List<HwmParticipantInfo> attendeeList) {
        if (null == mParticipantInteractor || null == mParticipantView || null == attendeeList) {
            return;
        }

        List<ParticipantModel> participantList =
            new ParticipantModelMapper().transform(attendeeList);
        // Logs the full list only for fewer than 20 entries and otherwise just the count, so a
        // 25-person conference logs "25" instead of every entry.
        HCLog.i(TAG, " CONFCTRL_E_EVT_ATTENDEE_LIST_UPDATE_IND: "
            + (participantList.size() < 20 ? participantList.toString() : participantList.size()));

        if (mParticipantView != null) {
            mParticipantView.updateParticipant(participantList);
        }
    }

    final void handleConfEnded(int endReason) {
        if (mParticipantView != null) {
            mParticipantView.finishParticipantActivity();
        }
    }

    final void handleCallEnded(CallInfo callInfo) {
        if (mParticipantView != null) {
            mParticipantView.finishParticipantActivity();
        }
    }

    /**
     * On broadcast start, shows a toast and leaves the screen, passing true when another
     * participant is broadcast and false when it is self; on broadcast end only a toast is shown.
     */
    final void handleBroadcastChangeNotify(boolean isBeginBroadcast, int broadcastUserId, String broadcastName) {
        HCLog.i(TAG, " handleBroadcastChangeNotify isBroadcast: " + isBeginBroadcast
            + " broadcastUserId: " + broadcastUserId + " broadcastName: " + StringUtil.formatString(broadcastName));
        if (isBeginBroadcast) {
            if (null != mParticipantView && null != mParticipantInteractor) {
                mParticipantView.showToast(String.format(Utils.getApp().getString(R.string.conf_broadcasting_tips),
                    broadcastName),
                    2000, -1);
                if (mParticipantInteractor.getConfApi().getSelfUserId() != broadcastUserId) {
                    mParticipantView.leaveParticipantActivity(true, "");
                } else {
                    mParticipantView.leaveParticipantActivity(false, "");
                }
            }
        } else {
            mParticipantView.showToast(String.format(Utils.getApp().getString(R.string.conf_cancel_broadcast_tips_fixed),
                broadcastName),
                2000, -1);
        }

        // Clears the broadcast-scan flag in both cases, so a scan set by handleWatchModeLock
        // during an earlier broadcast does not carry over.
        ConfUIConfig.getInstance().setScanAfterBroadcast(false);
    }

    final void handleSpeakersListNotify(List<HwmSpeakerInfo> speakerList) {
        if (null == mParticipantView || null == mParticipantInteractor) {
            return;
        }

        // Logs a masked summary, then hands the raw speaker list to the view to mark who is
        // talking.
        printSpeakers(speakerList);
        mParticipantView.updateParticipantSpeaker(speakerList);
    }

    /**
     * Each speaker's name and number go through the StringUtil formatters before logging; an empty
     * or null list logs nothing.
     */
    private void printSpeakers(List<HwmSpeakerInfo> speakerInfos) {
        if (speakerInfos == null || speakerInfos.size() == 0) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (HwmSpeakerInfo info : speakerInfos) {
            builder.append(" name: " + StringUtil.formatName(info.getName()));
            builder.append(" number: " + StringUtil.formatString(info.getNumber()));
        }
        HCLog.i(TAG, " printSpeakers:" + builder);
    }

    final void handleSelfHandsStatusChanged(boolean isHandsUp) {
        if (null == mParticipantView || null == mParticipantInteractor) {
            return;
        }

        // A chairman never sees hand buttons (handleSelfRoleChanged hides them), so hand state
        // changes are ignored for the chair.
        if (mParticipantInteractor.getConfApi().isChairMan()) {
            return;
        }

        HCLog.i(TAG, " handleSelfHandsStatusChanged " + isHandsUp);
        // With the hand raised, hands-up is swapped for hands-down; with it lowered, hands-up
        // shows again unless the host menu handle asks for its special participant items, which
        // hide hands-up.
        if (isHandsUp) {
            mParticipantView.setHandsUpBtnVisibility(View.GONE);
            mParticipantView.setHandsDownBtnVisibility(View.VISIBLE);
        } else {
            if (ConfUI.getConfMenuHandle() != null && ConfUI.getConfMenuHandle().isBuildSpecialParticipantItems()) {
                mParticipantView.setHandsUpBtnVisibility(View.GONE);
            } else {
                mParticipantView.setHandsUpBtnVisibility(View.VISIBLE);
            }

            mParticipantView.setHandsDownBtnVisibility(View.GONE);
        }
    }

    /**
     * Toggles the whole control button set by role: a chairman gets more, mute-all and cancel-mute
     * and loses request-chairman and hand buttons; other participants get the reverse.
     */
    final void handleSelfRoleChanged(boolean isChairMan, boolean hasChairMan) {
        if (null == mParticipantView || null == mParticipantInteractor) {
            return;
        }

        HCLog.i(TAG, " handleSelfRoleChanged isChairMan: " + isChairMan + " hasChairMan: " + hasChairMan);

        if (isChairMan) {
            mParticipantView.setMoreBtnVisibility(View.VISIBLE);
            mParticipantView.setAllMuteBtnVisibility(View.VISIBLE);
            mParticipantView.setCancelMuteBtnVisibility(View.VISIBLE);
            mParticipantView.setRequestChairmanBtnVisibility(View.GONE);
            mParticipantView.setHandsUpBtnVisibility(View.GONE);
            mParticipantView.setHandsDownBtnVisibility(View.GONE);

            // An anonymous chairman gets no add button, matching the menus that skip
            // directory-based features for anonymous joins.
            if (!ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")) {
                mParticipantView.setAddBtnVisibility(View.VISIBLE);
            }
        } else {
            mParticipantView.setAddBtnVisibility(View.GONE);
            mParticipantView.setMoreBtnVisibility(View.GONE);
            mParticipantView.setAllMuteBtnVisibility(View.GONE);
            mParticipantView.setCancelMuteBtnVisibility(View.GONE);

            // Requesting the chair is offered only when nobody holds it, as reported by the role
            // event.
            if (hasChairMan) {
                mParticipantView.setRequestChairmanBtnVisibility(View.GONE);
            } else {
                mParticipantView.setRequestChairmanBtnVisibility(View.VISIBLE);
            }

            // Order of precedence: the host's special-items mode hides hands-up first, then a
            // raised hand hides it; only otherwise is it visible.
            if (ConfUI.getConfMenuHandle() != null && ConfUI.getConfMenuHandle().isBuildSpecialParticipantItems()) {
                mParticipantView.setHandsUpBtnVisibility(View.GONE);
            } else if (mParticipantInteractor.getConfApi().isHandsUp()) {
                mParticipantView.setHandsUpBtnVisibility(View.GONE);
            } else {
                mParticipantView.setHandsUpBtnVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true when the participant's number appears in the online list, for example when the
     * same account is connected from another terminal; getParticipantItemList uses it to avoid
     * offering recall for someone already online.
     */
    private boolean existMultiTerminal(ParticipantModel participantModel) {
        List<HwmParticipantInfo> onlineList = mParticipantInteractor.getConfApi().getOnlineParticipants();
        if (onlineList == null || onlineList.size() == 0) {
            return false;
        }

        for (int i = 0; i < onlineList.size(); i++) {
            HwmParticipantInfo participantInfo = onlineList.get(i);
            if (participantInfo != null && participantInfo.getNumber().equals(participantModel.getNumber())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the menu for one participant. Every candidate item is created up front, and the
     * choice depends on whether self is chairman, whether the row is self, the row's conference
     * state, the host special-items mode, video and watch conditions, the number prefix and
     * canCallOther.
     */
    private List<PopWindowItem> getParticipantItemList(ParticipantModel participantModel, boolean canCallOther) {
        PopWindowItem reclaimChairMan = new PopWindowItem
            (Utils.getApp().getString(R.string.conf_release_chairman));
        reclaimChairMan.setPopWindowItemType("CONF_CONTROL_RELEASE_CHAIRMAN");

        PopWindowItem requestChairMan = new PopWindowItem
            (Utils.getApp().getString(R.string.conf_request_chairman));
        requestChairMan.setPopWindowItemType("CONF_CONTROL_REQUEST_CHAIRMAN");

        PopWindowItem broadcast = new PopWindowItem(Utils.getApp().getString(R.string.conf_broadcast));
        broadcast.setPopWindowItemType("CONF_CONTROL_BROADCAST");

        PopWindowItem cancelBroadcast = new PopWindowItem(Utils.getApp().getString(R.string.conf_stop_broadcast));
        cancelBroadcast.setPopWindowItemType("CONF_CONTROL_CANCEL_BROADCAST");

        PopWindowItem unmute = new PopWindowItem(Utils.getApp().getString(R.string.conf_unmute));
        unmute.setPopWindowItemType("CONF_CONTROL_UNMUTE");

        PopWindowItem mute = new PopWindowItem(Utils.getApp().getString(R.string.conf_toolbar_btn_mic_str));
        mute.setPopWindowItemType("CONF_CONTROL_MUTE");

        PopWindowItem callOtherNumber = new PopWindowItem(
            Utils.getApp().getString(R.string.conf_call_another_number_fixed));
        callOtherNumber.setPopWindowItemType("CONF_CONTROL_CALL_OTHER_NUMBER");

        PopWindowItem changeNickMame = new PopWindowItem(
            Utils.getApp().getString(R.string.conf_change_nick_name));
        changeNickMame.setPopWindowItemType("CONF_CONTROL_CHANGE_NICK_NAME");

        PopWindowItem hangUp = new PopWindowItem(Utils.getApp().getString(R.string.conf_hang_up));
        hangUp.setPopWindowItemType("CONF_CONTROL_HANG_UP");

        PopWindowItem transfer = new PopWindowItem(Utils.getApp().getString(R.string.conf_set_chairman));
        transfer.setPopWindowItemType("CONF_CONTROL_TRANSFER_CHAIRMAN");

        PopWindowItem lockViewItem = new PopWindowItem(
            Utils.getApp().getString(R.string.conf_select_watch));
        lockViewItem.setPopWindowItemType("CONF_CONTROL_WATCH");

        PopWindowItem cancelLockViewItem = new PopWindowItem(
            Utils.getApp().getString(R.string.conf_cancel_select_watch));
        cancelLockViewItem.setPopWindowItemType("CONF_CONTROL_CANCEL_WATCH");

        PopWindowItem raiseVideo = new PopWindowItem(Utils.getApp().getString(R.string.conf_handup));
        raiseVideo.setPopWindowItemType("CONF_CONTROL_RAISE_HANDS");

        PopWindowItem putDownVideo = new PopWindowItem(Utils.getApp().getString(R.string.conf_put_hands_down));
        putDownVideo.setPopWindowItemType("CONF_CONTROL_PUT_DOWN_HANDS");

        PopWindowItem recall = new PopWindowItem(Utils.getApp().getString(R.string.conf_recall));
        recall.setPopWindowItemType("CONF_CONTROL_RECALL");

        List<PopWindowItem> itemList = new ArrayList<>();

        // Returns the empty list after teardown, which makes clickParticipantItemInConf show
        // nothing.
        if (mParticipantInteractor == null) {
            return itemList;
        }

        // With no menu handle, special mode is off and all standard items may appear.
        boolean isSpecial = ConfUI.getConfMenuHandle() != null
                ? ConfUI.getConfMenuHandle().isBuildSpecialParticipantItems() : false;
        // The entry counts as call media when bit 4 or bit 2 of its media type is set; for example
        // 6 gives true and 1 gives false. Watch entries require this.
        boolean isCallMedia = (participantModel.getMediaType() & 4) != 0
                || (participantModel.getMediaType() & 2) != 0;

        // Numbers starting with "+99" enable chairman transfer and call-other-number; the same
        // prefix is what containPstnNumber treats as not PSTN.
        boolean existHw = false;
        if (participantModel.getNumber().startsWith("+99")) {
            existHw = true;
        }

        for (PopWindowItem item : itemList) {
            String type = item.getPopWindowItemType();
        }

        // Chairman branch: for self, chair release, broadcast toggle, watch toggle, mute toggle,
        // call-other and nickname change; for others, the choice depends on their conference
        // state.
        if (mParticipantInteractor.getConfApi().isChairMan()) {
            if (participantModel.isSelf()) {
                if (!isSpecial) {
                    itemList.add(reclaimChairMan);
                }

                if (mParticipantInteractor.getConfApi().isVideoConf()) {
                    if (participantModel.isBroadcast()) {
                        itemList.add(cancelBroadcast);
                    } else {
                        itemList.add(broadcast);
                    }
                }

                if (isAddWatchItem() && isCallMedia) {
                    // Cancel-watch replaces watch only when this participant is the locked user
                    // and large mode status is 1, e.g. lock id 12, row id 12, status 1; any other
                    // combination offers watch.
                    if (ConfUIConfig.getInstance().getWatchLockUserId() == participantModel.getUserId()
                            && ConfUIConfig.getInstance().getLargeModeStatus() == 1) {
                        itemList.add(cancelLockViewItem);
                    } else {
                        itemList.add(lockViewItem);
                    }
                }

                if (participantModel.isMute()) {
                    itemList.add(unmute);
                } else {
                    itemList.add(mute);
                }

                // For the self row the call-other condition does not consult canCallOther; it
                // needs a non-anonymous join, corporate PSTN and a "+99" number.
                if (!ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")
                    && mParticipantInteractor.getConfApi().hasCorpPstn() && existHw) {

                    if (!isSpecial) {
                        itemList.add(callOtherNumber);
                    }
                }

                if (!isSpecial) {
                    itemList.add(changeNickMame);
                }
            } else {
                // Conference state 0: mute toggle, put-down hands when raised, broadcast toggle in
                // video conferences, watch, transfer, call-other and hang-up, with host special
                // mode removing some of them.
                if (participantModel.getConfState() == 0) {
                    if (participantModel.isMute()) {
                        itemList.add(unmute);
                    } else {
                        itemList.add(mute);
                    }

                    if (participantModel.isHandup()) {
                        if (!isSpecial) {
                            itemList.add(putDownVideo);
                        }
                    }

                    if (mParticipantInteractor.getConfApi().isVideoConf()) {
                        // Cancel-broadcast applies to whoever is broadcast, but starting a
                        // broadcast is offered only for "+99" numbers.
                        if (participantModel.isBroadcast()) {
                            itemList.add(cancelBroadcast);
                        } else if (participantModel.getNumber().startsWith("+99")) {
                            itemList.add(broadcast);
                        }
                    }

                    if (isAddWatchItem() && isCallMedia) {
                        if (ConfUIConfig.getInstance().getWatchLockUserId() == participantModel.getUserId()
                                && ConfUIConfig.getInstance().getLargeModeStatus() == 1) {
                            itemList.add(cancelLockViewItem);
                        } else {
                            itemList.add(lockViewItem);
                        }
                    }

                    if (existHw && !isSpecial) {
                        itemList.add(transfer);
                    }

                    if (!ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF") && canCallOther
                        && mParticipantInteractor.getConfApi().hasCorpPstn() && existHw) {
                        if (!isSpecial) {
                            itemList.add(callOtherNumber);
                        }
                    }

                    itemList.add(hangUp);
                } else if (participantModel.getConfState() == 3) {
                    if (!existMultiTerminal(participantModel)) {
                        itemList.add(recall);
                    }

                    if (!ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF") && canCallOther
                        && mParticipantInteractor.getConfApi().hasCorpPstn() && existHw) {

                        if (!isSpecial) {
                            itemList.add(callOtherNumber);
                        }
                    }
                } else if (participantModel.getConfState() == 1) {
                    itemList.add(hangUp);
                }
            }
        } else {
            // Non-chairman branch: self may request the chair when none exists and gets watch,
            // mute, hand and profile entries; other participants get only the watch entries, and
            // only in conference state 0.
            if (participantModel.isSelf()) {
                if (!mParticipantInteractor.getConfApi().hasChairMan()) {
                    if (!isSpecial) {
                        itemList.add(requestChairMan);
                    }
                }

                if (isAddWatchItem() && isCallMedia) {
                    if (ConfUIConfig.getInstance().getWatchLockUserId() == participantModel.getUserId()
                            && ConfUIConfig.getInstance().getLargeModeStatus() == 1) {
                        itemList.add(cancelLockViewItem);
                    } else {
                        itemList.add(lockViewItem);
                    }
                }

                if (participantModel.isMute()) {
                    itemList.add(unmute);
                } else {
                    itemList.add(mute);
                }

                // Hand raise and put-down are offered as a pair toggled by the current hand state,
                // and only outside host special mode.
                if (!isSpecial) {
                    if (participantModel.isHandup()) {
                        itemList.add(putDownVideo);
                    } else {
                        itemList.add(raiseVideo);
                    }
                }

                if (!ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")
                    && mParticipantInteractor.getConfApi().hasCorpPstn() && existHw) {

                    if (!isSpecial) {
                        itemList.add(callOtherNumber);
                    }
                }

                if (!isSpecial) {
                    itemList.add(changeNickMame);
                }
            } else {
                if (participantModel.getConfState() == 0) {
                    if (isAddWatchItem() && isCallMedia) {
                        if (ConfUIConfig.getInstance().getWatchLockUserId() == participantModel.getUserId()
                                && ConfUIConfig.getInstance().getLargeModeStatus() == 1) {
                            itemList.add(cancelLockViewItem);
                        } else {
                            itemList.add(lockViewItem);
                        }
                    }
                }
            }
        }

        return itemList;
    }

    /**
     * Watch entries need a video conference with more than two online participants; with exactly
     * two online, for example, no watch option appears.
     */
    private boolean isAddWatchItem() {
        return mParticipantInteractor != null
                && mParticipantInteractor.getConfApi().getOnlineParticipantCount() > 2
                && mParticipantInteractor.getConfApi().isVideoConf();
    }

    /**
     * Maps the menu type strings set by the two item-list builders to their handlers; unknown
     * types and a null model are ignored. The user id comes from the model and is unset for
     * more-menu clicks, whose handlers do not need it.
     */
    private void confControl(String type, ParticipantModel model) {
        if (model == null) {
            return;
        }

        int userId = model.getUserId();

        if ("CONF_CONTROL_REQUEST_CHAIRMAN".equals(type)) {
            handleRequestChairman();
        } else if ("CONF_CONTROL_RELEASE_CHAIRMAN".equals(type)) {
            handleReleaseChairman();
        } else if ("CONF_CONTROL_TRANSFER_CHAIRMAN".equals(type)) {
            handleTransferChairman(model);
        } else if ("CONF_CONTROL_RAISE_HANDS".equals(type)) {
            handleRaiseHandsUp(userId, true);
        } else if ("CONF_CONTROL_PUT_DOWN_HANDS".equals(type)) {
            handleRaiseHandsUp(userId, false);
        } else if ("CONF_CONTROL_BROADCAST".equals(type)) {
            handleBroadcastAttendee(userId, true);
        } else if ("CONF_CONTROL_CANCEL_BROADCAST".equals(type)) {
            handleBroadcastAttendee(userId, false);
        } else if ("CONF_CONTROL_MUTE".equals(type)) {
            handleMuteAttendee(userId, true);
        } else if ("CONF_CONTROL_UNMUTE".equals(type)) {
            handleMuteAttendee(userId, false);
        } else if ("CONF_CONTROL_CALL_OTHER_NUMBER".equals(type)) {
            handleCallOtherNumber(model);
        } else if ("CONF_CONTROL_CHANGE_NICK_NAME".equals(type)) {
            handleChangeAttendeeNickName();
        } else if ("CONF_CONTROL_HANG_UP".equals(type)) {
            handleHangupAttendee(userId);
        } else if ("CONF_CONTROL_RECALL".equals(type)) {
            handleCallAttendee(model);
        } else if ("CONF_CONTROL_WATCH".equals(type)) {
            // Mode 1 in the watch model selects locking onto this user in handleWatch, and mode 0
            // below selects cancelling.
            handleWatch(new WatchInfoModel(userId, 1));
        } else if ("CONF_CONTROL_CANCEL_WATCH".equals(type)) {
            handleWatch(new WatchInfoModel(userId, 0));
        } else if ("CONF_CONTROL_FORBID_ATTENDEE_UNMUTE".equals(type)) {
            handleAllowAttendeeUnMute(false);
        } else if ("CONF_CONTROL_ALLOW_ATTENDEE_UNMUTE".equals(type)) {
            handleAllowAttendeeUnMute(true);
        } else if ("CONF_CONTROL_LOCK".equals(type)) {
            handleLockConf(true);
        } else if ("CONF_CONTROL_UNLOCK".equals(type)) {
            handleLockConf(false);
        }
    }

    /**
     * Sends 1 to lock or 0 to unlock, and reports the outcome with a centred toast.
     */
    private void handleLockConf(boolean isLock) {
        if (mParticipantView == null || mParticipantInteractor == null) {
            return;
        }

        mParticipantInteractor.getConfApi().lockConf(isLock ? 1 : 0, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                handleLockConfSuccess(isLock);
            }

            @Override
            public void onFailed(int error, String desc) {
                handleLockConfFailed(isLock);
            }
        });
    }

    private void handleLockConfFailed(boolean isLock) {
        if (mParticipantView != null) {
            mParticipantView.showToast(isLock ? Utils.getApp().getString(R.string.conf_lock_failed)
                    : Utils.getApp().getString(R.string.conf_unlock_failed), 2000, Gravity.CENTER);
        }
    }

    /**
     * Stores the new lock state in ConfUIConfig only when the view still exists;
     * getParticipantMoreItemList reads it to offer lock or unlock.
     */
    private void handleLockConfSuccess(boolean isLock) {
        if (mParticipantView != null) {
            mParticipantView.showToast(isLock ? Utils.getApp().getString(R.string.conf_lock_success)
                    : Utils.getApp().getString(R.string.conf_unlock_success), 2000, Gravity.CENTER);
            ConfUIConfig.getInstance().setConfLocked(isLock);
        }
    }

    /**
     * Scans the list currently shown rather than asking the SDK, so it reflects the last update
     * the view received; false when the view or its list is absent.
     */
    private boolean hasChairman() {
        if (mParticipantView != null && mParticipantView.getCurrentParticipantList() != null) {
            for (ParticipantModel participantModel : mParticipantView.getCurrentParticipantList()) {
                if (participantModel.isChairMan()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refuses with a toast when the shown list already has a chairman; otherwise asks for the
     * chair password and sends the entered text to requestChairman, closing the dialog right after
     * sending.
     */
    private void handleRequestChairman() {
        if (null == mParticipantView || null == mParticipantInteractor) {
            return;
        }

        if (hasChairman()) {
            if (mParticipantView != null) {
                mParticipantView.showToast(Utils.getApp()
                    .getString(R.string.conf_request_chairman_fail_already_has_one), 2000, -1);
            }

            return;
        }

        mParticipantView.showPwdEditDialog(Utils.getApp().getString(R.string.conf_request_chairman_pwd_title),
            Utils.getApp().getString(R.string.conf_request_chairman_pwd_hint), (dialog, which, pos) -> {
                mParticipantInteractor.getConfApi().requestChairman(((EditDialog) dialog).getInput(),
                    new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            HCLog.i(TAG, " onRequestChairman onSuccess");
                        }

                        @Override
                        public void onFailed(int error, String desc) {
                            HCLog.i(TAG, " onRequestChairman onFailed error: " + error + " desc: " + desc);
                            // Failure moves to handleRequestChairmanFailed, whose confirm button
                            // calls this method again, so the user can retry until it succeeds, a
                            // chairman appears or the dialog is left.
                            handleRequestChairmanFailed();
                        }
                    });

                dialog.dismiss();
            });
    }

    final void handleRequestChairmanFailed() {
        if (null == mParticipantView) {
            return;
        }

        // A chairman may have appeared while the request was pending; then a toast replaces the
        // retry dialog.
        if (hasChairman()) {
            mParticipantView.showToast(Utils.getApp()
                .getString(R.string.conf_request_chairman_fail_already_has_one), 2000, -1);
            return;
        }

        mParticipantView.showBaseDialog(Utils.getApp().getString(R.string.conf_request_chairman_fail_tip),
            Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str), (dialog, which, pos) -> {
                handleRequestChairman();
                dialog.dismiss();
            });
    }

    /**
     * Releasing the chair needs a confirmation first; only a failure is shown to the user, since
     * success arrives as a role-change event.
     */
    private void handleReleaseChairman() {
        if (null == mParticipantView || null == mParticipantInteractor) {
            return;
        }

        mParticipantView.showBaseDialog(Utils.getApp().getString(R.string.conf_release_chairman_tip),
            Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str), (dialog, which, pos) -> {
                mParticipantInteractor.getConfApi().releaseChairman(new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        HCLog.i(TAG, "releaseChairman onSuccess");
                    }

                    @Override
                    public void onFailed(int error, String desc) {
                        HCLog.i(TAG, "releaseChairman onFailed error: " + error + " desc: " + desc);
                        if (null != mParticipantView) {
                            mParticipantView.showToast(Utils.getApp()
                                .getString(R.string.conf_release_chairman_failed), 2000, -1);
                        }
                    }
                });

                dialog.dismiss();
            });
    }

    private void handleTransferChairman(ParticipantModel participantModel) {
        if (null == mParticipantView || null == mParticipantInteractor) {
            return;
        }

        // The confirmation text embeds the target's display name through the format string.
        String showInfo = String.format(Utils.getApp().getString(R.string.conf_trans_chairman_tip),
            participantModel.getDisplayName());

        mParticipantView.showBaseDialog(showInfo, Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str),
            (dialog, which, pos) -> {
                mParticipantInteractor.getConfApi().transferChairman(participantModel.getUserId(), new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        HCLog.i(TAG, "raiseHand onSuccess");
                    }

                    @Override
                    public void onFailed(int error, String desc) {
                        HCLog.i(TAG, "raiseHand onFailed retCode: " + error + " desc: " + desc);
                        if (null != mParticipantView) {
                            mParticipantView.showToast(Utils.getApp()
                                .getString(R.string.conf_trans_chairman_failed), 2000, -1);
                        }
                    }
                });

                dialog.dismiss();
            });
    }

    /**
     * Used for self and for other participants; success only toasts when lowering a hand, while
     * failure toasts the text matching the requested direction.
     */
    private void handleRaiseHandsUp(int userId, boolean handsValue) {
        if (null == mParticipantInteractor) {
            return;
        }

        mParticipantInteractor.getConfApi().raiseHand(userId, handsValue, new HwmCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                HCLog.i(TAG, " handleRaiseHandsUp onSuccess");
                if (null != mParticipantView && !handsValue) {
                    mParticipantView.showToast(Utils.getApp().getString(R.string.conf_put_down_hands_succ), 2000, -1);
                }
            }

            @Override
            public void onFailed(int error, String desc) {
                HCLog.i(TAG, " handleRaiseHandsUp onFailed retCode: " + error + " desc: " + desc);
                if (null != mParticipantView) {
                    mParticipantView.showToast(handsValue
                        ? Utils.getApp().getString(R.string.conf_hands_up_failed)
                        : Utils.getApp().getString(R.string.conf_put_down_hands_failed), 2000, -1);
                }
            }
        });
    }

    /**
     * Only logs the result; the screen reacts to the later broadcast-change notification instead.
     */
    private void handleBroadcastAttendee(int userId, boolean isBroadcast) {
        if (null == mParticipantView || null == mParticipantInteractor) {
            return;
        }

        mParticipantInteractor.getConfApi().broadcastAttendee(userId, isBroadcast, new HwmCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean broadcast) {
                HCLog.i(TAG, " handleBroadcastAttendee onSuccess ");
            }

            @Override
            public void onFailed(int error, String desc) {
                HCLog.i(TAG, " handleBroadcastAttendee onFailed retCode: " + error + " desc: " + desc);
            }
        });
    }

    private void handleMuteAttendee(int userId, boolean isMute) {
        if (null == mParticipantView || null == mParticipantInteractor) {
            HCLog.e(TAG, " handleMuteAttendee mInMeetingView is null or mParticipantInteractor is null ");
            return;
        }

        // Muting is always sent; unmuting is sent only by a chairman or when the conference allows
        // self-unmute. Otherwise a dialog offers raising the hand.
        if (isMute || mParticipantInteractor.getConfApi().isChairMan()
            || mParticipantInteractor.getConfApi().isAllowUnMute()) {
            mParticipantInteractor.getConfApi().muteAttendee(userId, isMute, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                }

                @Override
                public void onFailed(int error, String desc) {
                    HCLog.e(TAG, " handleMuteAttendee onFailed retCode: " + error + " desc: " + desc);
                }
            });
        } else {
            mParticipantView.showBaseDialog(Utils.getApp().getString(R.string.conf_not_allow_unmute_tip),
                Utils.getApp().getString(R.string.conf_handup),
                (dialog, itemView, position) -> {
                    // The offered raise-hand action uses the self user id, not the target of the
                    // unmute.
                    handleRaiseHandsUp(mParticipantInteractor.getConfApi().getSelfUserId(), true);
                    dialog.dismiss();
                });
        }
    }

    /**
     * Looks up the participant's directory entry and builds the alternate-number sheet from it; a
     * lookup error is only logged and nothing is shown.
     */
    private void handleCallOtherNumber(ParticipantModel participantModel) {
        HWMBizSdk.getCorporateContactInfoApi()
            .queryUserDetailByNumber(participantModel.getNumber())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(corporateContactInfoModel -> {
                HCLog.i(TAG, " handleCallOtherNumber corporateContactInfoModel "
                    + corporateContactInfoModel.toString());
                processOtherNumber(corporateContactInfoModel, participantModel.getNumber(),
                    participantModel.getDisplayName());
            }, throwable -> {
                HCLog.e(TAG, " handleCallOtherNumber queryUserDetailByNumber error ");
            });
    }

    /**
     * Whether any attendee number lies outside the internal "+99" number range.
     */
    public boolean containPstnNumber(List<HwmAttendeeInfo> attendeeList) {
        // Null or empty lists and entries with null numbers count as having no PSTN number.
        boolean res = false;
        if (attendeeList != null) {
            for (HwmAttendeeInfo info : attendeeList) {
                if (info.getNumber() != null) {
                    // Matches an optional plus then 99 at the start, so "+99123" and "99123" are
                    // not PSTN while "12345" is, and the loop stops at the first such number.
                    final String pstnNumberPattern = "^\\+?99.*$";
                    if (!info.getNumber().matches(pstnNumberPattern)) {
                        res = true;
                        break;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Warns and returns false when PSTN numbers are present but the corporation has no PSTN access.
     */
    final boolean checkPstnAccess(List<HwmAttendeeInfo> attendeeList) {
        if (containPstnNumber(attendeeList)) {
            // The PSTN right is checked only when a PSTN number exists; the warning uses a global
            // toast on the application context rather than the view, so it shows even after this
            // screen has gone.
            if (!mParticipantInteractor.getConfApi().hasCorpPstn()) {
                ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                        .setmText(Utils.getApp().getString(R.string.conf_corp_pstn_warn))
                        .setmDuration(3000).setmGravity(-1).showToast();
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the contact's mobile, short and office numbers into a sheet, leaving out the number
     * the participant is using now; choosing one invites that number for the same person.
     */
    private void processOtherNumber(CorporateContactInfoModel corporateContactInfoModel,
        String number, String displayName) {
        if (corporateContactInfoModel == null) {
            return;
        }

        List<OtherNumberModel> otherNumberList = new ArrayList<>();

        if (!TextUtils.isEmpty(corporateContactInfoModel.getMobile())) {

            // A mobile field may hold several numbers joined by "/"; for a field "111/222" and
            // current number "111", only "222" is offered, and empty pieces are skipped.
            if (!corporateContactInfoModel.getMobile().contains("/")) {

                if (!corporateContactInfoModel.getMobile().equals(number)) {
                    OtherNumberModel otherNumberModel
                        = new OtherNumberModel(corporateContactInfoModel.getMobile(), 0);
                    otherNumberList.add(otherNumberModel);
                }

            } else {
                String[] list = corporateContactInfoModel.getMobile().split("/");
                for (String tempNumber : list) {
                    if (!TextUtils.isEmpty(tempNumber) && !tempNumber.equals(number)) {
                        OtherNumberModel otherNumberModel =
                            new OtherNumberModel(tempNumber, 0);
                        otherNumberList.add(otherNumberModel);
                    }
                }
            }

        }

        // The short and office numbers are added after the mobiles with their own type codes, each
        // only when present and different from the current number.
        if (!TextUtils.isEmpty(corporateContactInfoModel.getShort_phone())
            && !corporateContactInfoModel.getShort_phone().equals(number)) {
            OtherNumberModel otherNumberModel =
                new OtherNumberModel(corporateContactInfoModel.getShort_phone(), 5);
            otherNumberList.add(otherNumberModel);
        }

        if (!TextUtils.isEmpty(corporateContactInfoModel.getOffice_phone2())
            && !corporateContactInfoModel.getOffice_phone2().equals(number)) {
            OtherNumberModel otherNumberModel =
                new OtherNumberModel(corporateContactInfoModel.getOffice_phone2(), 2);
            otherNumberList.add(otherNumberModel);
        }

        if (null != mParticipantView) {

            List<PopWindowItem> popWindowItemList = new ArrayList<>();

            for (OtherNumberModel otherNumberModel : otherNumberList) {
                PopWindowItem inviteType =
                    new PopWindowItem(otherNumberModel.getDesc());
                popWindowItemList.add(inviteType);
            }

            mParticipantView.showParticipantBottomSheet(popWindowItemList,
                Utils.getApp().getString(R.string.conf_call_another_number_fixed),
                (item, position) -> {
                    // The sheet items were added in the same order as otherNumberList, so the
                    // clicked position indexes the matching number directly.
                    String info = otherNumberList.get(position).getNumber();

                    String name;
                    // Falls back to the directory name when the participant has no display name.
                    if (TextUtils.isEmpty(displayName)) {
                        name = corporateContactInfoModel.getName();
                    } else {
                        name = displayName;
                    }

                    HwmAttendeeInfo hwmAttendeeInfo = new HwmAttendeeInfo();
                    // The SMS field receives the whole mobile string, which can contain several
                    // "/"-joined numbers.
                    hwmAttendeeInfo.setSms(corporateContactInfoModel.getMobile());
                    hwmAttendeeInfo.setNumber(info);
                    hwmAttendeeInfo.setRole(HwmConfRole.CONF_ROLE_ATTENDEE);
                    hwmAttendeeInfo.setEmail(corporateContactInfoModel.getEmail());
                    hwmAttendeeInfo.setName(name);
                    hwmAttendeeInfo.setIsAutoInvite(1);
                    HCLog.i(TAG, "number: " + StringUtil.formatString(info) + "isAutoInvite: "
                                                       + hwmAttendeeInfo.getIsAutoInvite());

                    hwmAttendeeInfo.setAcountId(corporateContactInfoModel.getAccount());

                    List<HwmAttendeeInfo> attendeeList = new ArrayList<>();
                    attendeeList.add(hwmAttendeeInfo);

                    HwmAddAttendeeInfo addAttendeeInfo = new HwmAddAttendeeInfo();
                    addAttendeeInfo.setNumOfAttendee(1);
                    addAttendeeInfo.setAttendeeInfo(attendeeList);

                    // Aborts with a warning before contacting the SDK when the chosen number is
                    // PSTN and the corporation lacks PSTN access.
                    if (!checkPstnAccess(addAttendeeInfo.getAttendeeInfo())) {
                        return;
                    }

                    if(mParticipantInteractor!=null) {
                        mParticipantInteractor.getConfApi().addAttendee(addAttendeeInfo, new HwmCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                HCLog.i(TAG, " handleCallAttendee onSuccess ");
                                if (null != mParticipantInteractor) {
                                    // On success the list is re-read from the SDK and redrawn at
                                    // once.
                                    processAllAttendee(mParticipantInteractor.getConfApi().getAllParticipants());
                                }
                            }

                            @Override
                            public void onFailed(int error, String desc) {
                                HCLog.i(TAG, " handleCallAttendee onFailed retCode: " + error + " desc: " + desc);
                            }
                        });
                    }
                });
        }
    }

    /**
     * Opens the nickname dialog, in its anonymous form for anonymous joins. The name always
     * changes in the conference; the profile is also updated when the dialog checkbox is ticked
     * and the join is not anonymous.
     */
    private void handleChangeAttendeeNickName() {
        if (null == mParticipantView || null == mParticipantInteractor) {
            return;
        }

        boolean isAnonymous =
            ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF");

        mParticipantView.showChangeNickNameDialog((dialog, which, pos) -> {
            EditDialog editDialog = (EditDialog) dialog;
            final String nickName = editDialog.getInput();
            boolean needUpdateNickName = editDialog.isChecked();

            mParticipantInteractor.getConfApi().changeAttendeeNickName(nickName, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    HCLog.i(TAG, "changeAttendeeNickName onSuccess");
                    if (needUpdateNickName && !isAnonymous) {
                        // Copies each field of the cached profile into a fresh model with only the
                        // name replaced, then saves and re-caches it; the outcome is only logged.
                        MyInfoModel cacheModel = MyInfoCache.getInstance(Utils.getApp()).getCacheData();
                        MyInfoModel postModel = new MyInfoModel();
                        postModel.setThumb_url(cacheModel.getThumb_url());
                        postModel.setPhoto_url(cacheModel.getPhoto_url());
                        postModel.setId(cacheModel.getId());
                        postModel.setName(nickName);
                        postModel.setDept_code(cacheModel.getDept_code());
                        postModel.setTenantCode(cacheModel.getTenantCode());
                        postModel.setBind_no(cacheModel.getBind_no());
                        postModel.setPhone(cacheModel.getPhone());
                        postModel.setMobile(cacheModel.getMobile());
                        postModel.setSex(cacheModel.getSex());
                        postModel.setTel(cacheModel.getTel());
                        postModel.setEmail(cacheModel.getEmail());
                        postModel.setPosition(cacheModel.getPosition());
                        postModel.setAddress(cacheModel.getAddress());
                        postModel.setTenant_type(cacheModel.getTenant_type());
                        postModel.setState(cacheModel.getState());
                        postModel.setIsGuest(cacheModel.getIsGuest());
                        postModel.setUid(cacheModel.getUid());
                        postModel.setEmployeeId(cacheModel.getEmployeeId());
                        postModel.setDeptCode(cacheModel.getDeptCode());
                        postModel.setOpenId(cacheModel.getOpenId());
                        postModel.setUnionId(cacheModel.getUnionId());
                        postModel.setOpenId(cacheModel.getOpenId());

                        MyInfoCache.getInstance(Utils.getApp()).
                            updateAndCacheData(postModel).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(model -> {
                                HCLog.i(TAG, "changeAttendeeNickName refresh name " +
                                    StringUtil.formatString(model.getName()));
                            }, throwable -> HCLog.e(TAG, "changeAttendeeNickName refresh name error"));
                    }
                }

                @Override
                public void onFailed(int error, String desc) {
                    HCLog.i(TAG, "changeAttendeeNickName onFailed");
                }
            });

            dialog.dismiss();
        }, isAnonymous);

    }

    /**
     * Removes the participant from the conference.
     */
    private void handleHangupAttendee(int userId) {
        if (null == mParticipantInteractor) {
            return;
        }

        mParticipantInteractor.getConfApi().hangupAttendee(userId, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {

            }

            @Override
            public void onFailed(int error, String desc) {

            }
        });
    }

    /**
     * Re-invites a participant who has dropped out (the recall entry), using the display name and
     * number, with auto-invite set and mute off.
     */
    private void handleCallAttendee(ParticipantModel participantModel) {
        HwmAddAttendeeInfo addAttendeeInfo = new HwmAddAttendeeInfo();

        List<HwmAttendeeInfo> attendeeList = new ArrayList<>();

        HwmAttendeeInfo attendee = new HwmAttendeeInfo();

        attendee.setName(participantModel.getDisplayName());
        attendee.setRole(HwmConfRole.CONF_ROLE_ATTENDEE);
        attendee.setNumber(participantModel.getNumber());
        attendee.setIsAutoInvite(1);
        HCLog.i(TAG, "callAttendee number: " + StringUtil.formatString(participantModel.getNumber()) + "isAutoInvite: " + attendee.getIsAutoInvite());
        attendee.setIsMute(0);
        attendeeList.add(attendee);

        addAttendeeInfo.setNumOfAttendee(1);
        addAttendeeInfo.setAttendeeInfo(attendeeList);

        // Stops with a warning when the number is PSTN and the corporation has no PSTN access.
        if (!checkPstnAccess(addAttendeeInfo.getAttendeeInfo())) {
            return;
        }

        if (null != mParticipantInteractor) {
            mParticipantInteractor.getConfApi().addAttendee(addAttendeeInfo, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    HCLog.i(TAG, "addAttendee onSuccess");
                }

                @Override
                public void onFailed(int error, String desc) {
                    HCLog.i(TAG, "addAttendee onFailed");
                }
            });
        }
    }

    /**
     * Mode 1 locks the view onto the user, mode 0 cancels watching, and any other mode is ignored
     * after logging.
     */
    private void handleWatch(WatchInfoModel watchInfoModel) {
        if (watchInfoModel == null) {
            HCLog.e(TAG, " handleWatch watchInfoModel is null ");
            return;
        }

        int mode = watchInfoModel.getMode();
        int watchUserId = watchInfoModel.getUserId();

        HCLog.i(TAG, " handleWatch mode: " + mode);
        if (mode == 1) {
            handleWatchModeLock(watchUserId);
        } else if (mode == 0) {
            handleCancelWatch();
        }
    }

    /**
     * Records the watched user; during a broadcast it only marks a scan-after-broadcast state,
     * otherwise it switches large mode status to 1, which makes the participant menu offer
     * cancel-watch for this user.
     */
    private void handleWatchModeLock(int userId) {
        ConfUIConfig.getInstance().setWatchLockUserId(userId);
        if (mParticipantInteractor.getConfApi() != null) {
            if (mParticipantInteractor.getConfApi().isBroadcast()) {
                ConfUIConfig.getInstance().setScanAfterBroadcast(true);
            }

            if (!mParticipantInteractor.getConfApi().isBroadcast()) {
                ConfUIConfig.getInstance().setLargeModeStatus(1);
            }
        }

        if (mParticipantView != null) {
            mParticipantView.showToast(Utils.getApp().getString(R.string.conf_watch_tip), 2000, -1);
            // Leaves with true, the same flag used when another participant's broadcast begins.
            mParticipantView.leaveParticipantActivity(true, "");
        }
    }

    private void handleCancelWatch() {

        // In a broadcast, cancelling only acts if a scan was marked by handleWatchModeLock, and
        // then asks the SDK to return to the broadcast user's stream.
        if (mParticipantInteractor.getConfApi().isBroadcast()) {
            if (ConfUIConfig.getInstance().isScanAfterBroadcast()) {
                ConfUIConfig.getInstance().setScanAfterBroadcast(false);

                mParticipantInteractor.getConfApi().multiStreamPageInfoChangeNotify(0, -1, 2, mParticipantInteractor.getConfApi().getBroadcastUserId(), 1);

                if (mParticipantView != null) {
                    mParticipantView.showToast(Utils.getApp().getString(R.string.conf_cancel_watch_tip), 2000, -1);
                    mParticipantView.leaveParticipantActivity(false, "");
                }
            }
        } else {
            // Outside a broadcast, cancelling acts only in large mode 1: it clears the lock id and
            // mode and sends a page change with zero user and mode values; otherwise nothing
            // happens and no toast appears.
            if (ConfUIConfig.getInstance().getLargeModeStatus() == 1) {
                ConfUIConfig.getInstance().setWatchLockUserId(0);
                ConfUIConfig.getInstance().setLargeModeStatus(0);

                mParticipantInteractor.getConfApi().multiStreamPageInfoChangeNotify(0, -1,
                        0, 0, 0);

                if (mParticipantView != null) {
                    mParticipantView.showToast(Utils.getApp().getString(R.string.conf_cancel_watch_tip), 2000, -1);
                    mParticipantView.leaveParticipantActivity(false, "");
                }
            }
        }
    }

    /**
     * Switches whether attendees may unmute themselves; handleMuteAttendee and
     * getParticipantMoreItemList read the resulting isAllowUnMute state.
     */
    private void handleAllowAttendeeUnMute(boolean isAllow) {
        mParticipantInteractor.getConfApi().allowAttendeeUnMute(isAllow, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
            }

            @Override
            public void onFailed(int error, String desc) {
            }
        });
    }

    /**
     * Chairman more-menu: release and lock or unlock are hidden in host special mode, while the
     * allow or forbid unmute toggle is always present as long as the interactor exists.
     */
    private List<PopWindowItem> getParticipantMoreItemList() {
        PopWindowItem reclaimChairMan
                = new PopWindowItem(Utils.getApp().getString(R.string.conf_release_chairman));
        reclaimChairMan.setPopWindowItemType("CONF_CONTROL_RELEASE_CHAIRMAN");

        PopWindowItem forbidAttendeeUnMute
                = new PopWindowItem(Utils.getApp().getString(R.string.conf_not_allow_unmute));
        forbidAttendeeUnMute.setPopWindowItemType("CONF_CONTROL_FORBID_ATTENDEE_UNMUTE");

        PopWindowItem allowAttendeeUnMute = new PopWindowItem(
                Utils.getApp().getString(R.string.conf_allow_unmute_fixed));
        allowAttendeeUnMute.setPopWindowItemType("CONF_CONTROL_ALLOW_ATTENDEE_UNMUTE");

        PopWindowItem lock = new PopWindowItem(Utils.getApp().getString(R.string.conf_lock));
        lock.setPopWindowItemType("CONF_CONTROL_LOCK");

        PopWindowItem unlock = new PopWindowItem(Utils.getApp().getString(R.string.conf_unlock));
        unlock.setPopWindowItemType("CONF_CONTROL_UNLOCK");

        List<PopWindowItem> itemList = new ArrayList<>();

        boolean isSpecial = ConfUI.getConfMenuHandle() != null
                ? ConfUI.getConfMenuHandle().isBuildSpecialParticipantItems() : false;

        if (mParticipantInteractor == null) {
            return itemList;
        }

        if (!isSpecial) {
            itemList.add(reclaimChairMan);
            // The lock label follows the lock state recorded by handleLockConfSuccess, so it shows
            // unlock after a successful lock.
            if (ConfUIConfig.getInstance().isConfLocked()) {
                itemList.add(unlock);
            } else {
                itemList.add(lock);
            }
        }
        if (mParticipantInteractor.getConfApi().isAllowUnMute()) {
            itemList.add(forbidAttendeeUnMute);
        } else {
            itemList.add(allowAttendeeUnMute);
        }

        return itemList;
    }

    /**
     * Lifts the conference-wide mute with attendee self-unmute allowed; only a failure is logged.
     */
    private void cancelMuteConf() {
        if (null == mParticipantView || null == mParticipantInteractor) {
            HCLog.e(TAG, " cancelMuteConf mInMeetingView or mParticipantInteractor is null ");
            return;
        }

        mParticipantInteractor.getConfApi().muteConf(false, true, new HwmCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isMute) {
            }

            @Override
            public void onFailed(int error, String desc) {
                HCLog.e(TAG, " cancelMuteConf onFailed retCode: " + error + " desc: " + desc);
            }
        });
    }

    /**
     * Asks for confirmation with a checkbox, ticked by default, that decides whether attendees may
     * unmute themselves after the mute-all.
     */
    public void muteConf() {
        if (mParticipantView != null && mParticipantInteractor != null) {
            mParticipantView.showCheckboxDialog(Utils.getApp().getString(R.string.conf_all_mute_tip),
                Utils.getApp().getString(R.string.conf_allow_unmute_fixed),
                true, (dialog, v, position) -> {
                    boolean enableUnMute = ((CheckboxDialog) dialog).isChecked();

                    mParticipantInteractor.getConfApi().muteConf(true, enableUnMute, new HwmCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isMute) {
                            HCLog.i(TAG, " onClickAllMute onSuccess ");
                            if (null != mParticipantView) {
                                mParticipantView.showToast(Utils.getApp().getString(R.string.conf_mute_all_success), 2000, -1);
                            }
                        }

                        @Override
                        public void onFailed(int error, String desc) {
                            HCLog.i(TAG, " onClickAllMute onFailed retCode: " + error + " desc: " + desc);
                            if (null != mParticipantView) {
                                mParticipantView.showToast(Utils.getApp().getString(R.string.conf_mute_all_failed), 2000, -1);
                            }
                        }
                    });

                    dialog.dismiss();
                });

        } else {
            HCLog.e(TAG, " onClickAllMute mInMeetingView is null ");
        }
    }

    private void putHandsUp() {
        if (null == mParticipantInteractor) {
            return;
        }

        handleRaiseHandsUp(mParticipantInteractor.getConfApi().getSelfUserId(), true);
    }

    public void putHandsDown() {
        if (null == mParticipantInteractor) {
            return;
        }

        handleRaiseHandsUp(mParticipantInteractor.getConfApi().getSelfUserId(), false);
    }

    /**
     * From a two-party call, opens the add-attendee picker with the call peer preselected; picked
     * attendees then go to transToConf to create a conference.
     */
    private void goRouteAddAttendeesPageInCall() {
        RawData rawData = new RawData();
        // Without a call record, the RawData stays empty and its null number goes into the
        // directory query.
        if (ConfUIConfig.getInstance().getCallRecordModel() != null) {
            rawData.setNumber(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
            rawData.setBind_no(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
            rawData.setName(ConfUIConfig.getInstance().getCallRecordModel().getName());
        }

        List<RawData> list = new ArrayList<>();

        HWMBizSdk.getCorporateContactInfoApi()
            .queryUserDetailByNumber(rawData.getNumber())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(corporateContactInfoModel -> {
                rawData.setAccount(corporateContactInfoModel.getAccount());
                list.add(rawData);
                return MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock();
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(myInfoModel -> {

                // The preselected peer is written to the page cache under "contactSelected" as
                // JSON before the picker opens.
                String phonesStr = GsonUtil.toJson(list);
                try {
                    JSONArray array = new JSONArray(phonesStr);
                    PageCutCacheUtil.getInstance().writeAll
                        ("contactSelected", array);
                } catch (JSONException e) {
                    HCLog.e(TAG, "[goRouteAddAttendeesPageInCall]: " + e.toString());
                }

                List<FormatedData> contactList = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    FormatedData formatData = new FormatedData();
                    formatData.setAccount("");
                    formatData.setNumber(list.get(index).getNumber());
                    contactList.add(formatData);
                }

                List<AttendeeModel> attendeeModelList = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    AttendeeModel attendeeModel = new AttendeeModel();
                    attendeeModel.setAccountId("");
                    attendeeModel.setNumber(list.get(index).getNumber());
                    attendeeModelList.add(attendeeModel);
                }

                // The picker is called with a different access point value than the one
                // goRouteAddAttendeesPage passes; attendee account ids are left empty and only the
                // peer number is set.
                ConfUI.getInstance().getAddAttendees()
                        .doAddAttendees(mParticipantView.getParticipantActivity(),
                                attendeeModelList, "{\"type\":2,\"accessPoint\":2}", true,
                                new HwmCallback<List<AttendeeModel>>() {
                        @Override
                        public void onSuccess(List<AttendeeModel> attendeeModels) {
                            HCLog.i(TAG, "addAttendee onSuccess");

                            if (attendeeModels != null) {
                                // Picked attendees are mapped to SDK attendee records and extended
                                // with the peer and self in transToConf.
                                List<HwmAttendeeInfo> hwmAttendeeInfos = new CkAttendeeMapper().transformAttendeeModel(attendeeModels);
                                transToConf(hwmAttendeeInfos);
                            }
                        }

                        @Override
                        public void onFailed(int error, String desc) {
                            HCLog.i(TAG, "addAttendee onFailed");
                        }
                    });
            }, throwable -> HCLog.e(TAG, "[goRouteAddAttendeesPageInCall]: query error"));
    }

    /**
     * Turns the current call into a conference: adds the peer from the directory, prepends self as
     * chairman, fills creation options, passes the list through the host's beforeTransToConf hook,
     * then calls createConf. The list passed in is modified in place.
     */
    final void transToConf(@NonNull List<HwmAttendeeInfo> attendeeInfos) {
        HwmAttendeeInfo hwmAttendeeInfo = new HwmAttendeeInfo();
        // The peer's number and name come from the call first; when the directory finds the peer,
        // those are overwritten and the peer is appended, while a null directory result leaves the
        // peer out.
        hwmAttendeeInfo.setNumber(mParticipantInteractor.getCallApi().getCallInfo().getPeerInfo().getPeerNumber());
        hwmAttendeeInfo.setName(mParticipantInteractor.getCallApi().getCallInfo().getPeerInfo().getPeerName());
        HWMBizSdk.getCorporateContactInfoApi()
                .queryUserDetailByNumber(hwmAttendeeInfo.getNumber())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(corporateContactInfoModel -> {
                    if (null != corporateContactInfoModel) {
                        HCLog.i(TAG, "transToConf number: "
                                + StringUtil.formatString(corporateContactInfoModel.getBind_no()));
                        hwmAttendeeInfo.setAcountId(corporateContactInfoModel.getAccount());
                        hwmAttendeeInfo.setEmail(corporateContactInfoModel.getEmail());
                        hwmAttendeeInfo.setIsAutoInvite(0);
                        hwmAttendeeInfo.setIsMute(0);
                        hwmAttendeeInfo.setName(corporateContactInfoModel.getName());
                        hwmAttendeeInfo.setNumber(corporateContactInfoModel.getBind_no());
                        hwmAttendeeInfo.setRole(HwmConfRole.CONF_ROLE_ATTENDEE);
                        hwmAttendeeInfo.setSms(corporateContactInfoModel.getMobile() == null ? "" : corporateContactInfoModel.getMobile());
                        hwmAttendeeInfo.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
                        attendeeInfos.add(hwmAttendeeInfo);
                    }

                    return MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myInfoModel -> {
                    HwmAttendeeInfo myInfoMode = new HwmAttendeeInfo();
                    myInfoMode.setAcountId(myInfoModel.getAccount());
                    myInfoMode.setEmail(myInfoModel.getEmail());
                    myInfoMode.setIsAutoInvite(0);
                    myInfoMode.setIsMute(0);
                    myInfoMode.setName(myInfoModel.getName());
                    myInfoMode.setNumber(myInfoModel.getBind_no());
                    myInfoMode.setRole(HwmConfRole.CONF_ROLE_CHAIRMAN);
                    myInfoMode.setSms(myInfoModel.getMobile() == null ? "" : myInfoModel.getMobile());
                    myInfoMode.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
                    // Self is inserted at index 0 as chairman, so with two picked attendees and a
                    // found peer the list ends as self, the two picks, then the peer: four
                    // entries.
                    attendeeInfos.add(0, myInfoMode);

                    HwmCreateConfInfo confInfo = new HwmCreateConfInfo();
                    HwmExtraConfigInfo hwmExtraConfigInfo = new HwmExtraConfigInfo();
                    // Notifications and SMS are turned off, guests join without a password and the
                    // camera and microphone start open.
                    hwmExtraConfigInfo.setIsSendNotify(0);
                    hwmExtraConfigInfo.setIsSendSms(0);
                    hwmExtraConfigInfo.setIsGuestFreePwd(1);

                    HwmCameraDeviceSet hwmCameraDeviceSet = new HwmCameraDeviceSet();
                    hwmCameraDeviceSet.setIsCamClose(0);

                    confInfo.setAttendee(attendeeInfos);
                    confInfo.setExConfigInfo(hwmExtraConfigInfo);
                    confInfo.setCamDeviceSet(hwmCameraDeviceSet);
                    confInfo.setConfEncryptMode(HwmEncryptMode.ENCRYPT_MODE_AUTO);
                    confInfo.setIsMicClose(0);

                    String language = LanguageUtil.getLanguage(Utils.getApp());
                    // A device language beginning with "zh" in any case picks simplified Chinese;
                    // every other language picks US English.
                    if (language.toLowerCase().startsWith("zh")) {
                        confInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_ZH_CN);
                    } else {
                        confInfo.setLanguage(HwmLanguageType.LANGUAGE_TYPE_EN_US);
                    }
                    // The media type value depends only on whether the current call is a video
                    // call.
                    confInfo.setMediaType(mParticipantInteractor.getCallApi().isVideoCall() ? 21 : 17);
                    confInfo.setNoPassword(1);
                    confInfo.setMultiStreamFlag(1);
                    confInfo.setRecordType(0);
                    // The count is taken from the list as it stands here, before the host hook
                    // runs.
                    confInfo.setNumOfAttendee(attendeeInfos.size());
                    confInfo.setMediaxConfType(HwmMediaxConfType.MEDIAX_CONF_TYPE_PERSONAL_VMR);
                    confInfo.setRecordAuxStream(1);

                    String subject = String.format(Utils.getApp().getString(R.string.conf_default_subject),
                            myInfoModel.getName());
                    confInfo.setSubject(subject);

                    HwmCallback<Integer> callback = new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            HCLog.i(TAG, "actionCreateConf onSuccess result: " + result);
                            if (null != mParticipantView) {
                                mParticipantView.showToast(Utils.getApp().getString(R.string.conf_trans_to_confing_success), 3000, -1);
                            }
                        }

                        @Override
                        public void onFailed(int error, String desc) {
                            // If creating the conference fails, the screen closes and a failure
                            // toast follows.
                            HCLog.i(TAG, "actionCreateConf onFailed error: " + error + " desc: " + desc);
                            if (null != mParticipantView) {
                                mParticipantView.finishParticipantActivity();
                                mParticipantView.showToast(Utils.getApp().getString(R.string.conf_trans_to_conf_failed), 3000, -1);
                            }
                        }
                    };

                    // The host hook may change the attendee list; its result replaces the list on
                    // the creation info before createConf, and a hook failure stops creation with
                    // a toast.
                    ConfUI.getInstance().getInMeetingDifferenceHandle().beforeTransToConf(attendeeInfos, new HwmCallback<List<HwmAttendeeInfo>>() {
                        @Override
                        public void onSuccess(List<HwmAttendeeInfo> hwmAttendeeInfos) {
                            confInfo.setAttendee(hwmAttendeeInfos);
                            HWMConf.getInstance().getConfSdkApi().getConfApi().createConf(confInfo, callback);
                        }

                        @Override
                        public void onFailed(int error, String desc) {
                            HCLog.i(TAG, "iInMeetingDifferenceHandle onFailed");
                            if (null != mParticipantView) {
                                mParticipantView.showToast(Utils.getApp().getString(R.string.conf_trans_to_conf_failed), 3000, -1);
                            }
                        }
                    });
                }, throwable -> HCLog.i(TAG, " actionCreateConf getMyInfo error "));
    }

    /**
     * From a conference, opens the add-attendee picker preloaded with everyone on the shown list,
     * then adds only the newly picked people, mirrors them into the group chat if there is one,
     * and lets another-server handles re-check attendees.
     */
    private void goRouteAddAttendeesPage() {
        List<HwmParticipantInfo> selectedAttendeeInfos = new ArrayList<>();

        // All SDK participants are serialized into the page cache under "contactSelected", and the
        // same list is used later to drop duplicates from the picker result.
        selectedAttendeeInfos.addAll(mParticipantInteractor.getConfApi().getAllParticipants());

        String phonesStr = GsonUtil.toJson(selectedAttendeeInfos);
        try {
            JSONArray array = new JSONArray(phonesStr);
            PageCutCacheUtil.getInstance().writeAll("contactSelected", array);
        } catch (JSONException e) {
            HCLog.e(TAG, "[goRouteAddAttendeesPage]: " + e.toString());
        }

        List<FormatedData> contactList = new ArrayList<>();
        for (int index = 0; index < selectedAttendeeInfos.size(); index++) {
            FormatedData formatedData = new FormatedData();
            formatedData.setAccount("");
            formatedData.setNumber(selectedAttendeeInfos.get(index).getNumber());
            contactList.add(formatedData);
        }

        if (null == mParticipantView) {
            return;
        }

        // The picker's preselection comes from the list the view shows, with number and extension,
        // not from the SDK list used for the cache.
        List<ParticipantModel> attendeeList = mParticipantView.getCurrentParticipantList();

        List<AttendeeModel> attendeeModelList = new ArrayList<>();
        for (int index = 0; attendeeList != null && index < attendeeList.size(); index++) {
            AttendeeModel attendeeModel = new AttendeeModel();
            ParticipantModel atdModel = attendeeList.get(index);
            attendeeModel.setNumber(atdModel.getNumber());
            attendeeModel.setExtension(atdModel.getExtension());

            attendeeModelList.add(attendeeModel);
        }

        ConfUI.getInstance().getAddAttendees().doAddAttendees(mParticipantView.getParticipantActivity(), attendeeModelList,
                "{\"type\":2,\"accessPoint\":1}", true,
                new HwmCallback<List<AttendeeModel>>() {
            @Override
            public void onSuccess(List<AttendeeModel> data) {
                List<HwmAttendeeInfo> attendeeList = new CkAttendeeMapper().transformAttendeeModel(data);

                // Skip attendees that are already in the conference, matched by number or account
                for (int index = 0; index < selectedAttendeeInfos.size(); index++) {
                    for (int atdIndex = 0; atdIndex < attendeeList.size(); atdIndex++) {
                        if (selectedAttendeeInfos.get(index).getNumber().equals(attendeeList.get(atdIndex).getNumber())
                                || (!TextUtils.isEmpty(attendeeList.get(atdIndex).getAcountId()) && attendeeList.get(atdIndex).getAcountId().equals(selectedAttendeeInfos.get(index).getUserId()))) {
                            // Each existing participant removes at most one matching pick; for
                            // example, with the picks A, B and A and A already in the conference,
                            // only the first A is dropped.
                            attendeeList.remove(atdIndex);
                            break;
                        }
                    }
                }

                if (mParticipantInteractor == null) {
                    return;
                }

                addAttendees(attendeeList);

                // When the conference has a chat group, the new attendees are also added to that
                // group through the event bus.
                String groupUri = mParticipantInteractor.getConfApi().getGroupUri();
                if (!TextUtils.isEmpty(groupUri)) {
                    addGroupMembersFromConf(groupUri, attendeeList);
                }

                if (ConfUI.getInstance().getAddAttendees() instanceof AddOtherServerAttendeesHandle) {
                    AddOtherServerAttendeesHandle addAttendeesHandle =
                            (AddOtherServerAttendeesHandle) ConfUI.getInstance().getAddAttendees();
                    if (mParticipantInteractor != null) {
                        addAttendeesHandle.checkAttendees();
                    }
                }
            }

            @Override
            public void onFailed(int error, String desc) {

            }
        });
    }

    /**
     * Sends the whole list in one add request, with the count taken from its size; the PSTN check
     * can reject the entire batch.
     */
    private void addAttendees(List<HwmAttendeeInfo> attendeeList) {
        HwmAddAttendeeInfo addAttendeeInfo = new HwmAddAttendeeInfo();
        addAttendeeInfo.setAttendeeInfo(attendeeList);
        addAttendeeInfo.setNumOfAttendee(attendeeList.size());

        if (!checkPstnAccess(addAttendeeInfo.getAttendeeInfo())) {
            return;
        }

        HWMConf.getInstance().getConfSdkApi().getConfApi().addAttendee(addAttendeeInfo, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                HCLog.i(TAG, "addAttendee onSuccess");
            }

            @Override
            public void onFailed(int error, String desc) {
                HCLog.i(TAG, "addAttendee onFailed");
            }
        });
    }

    private void goRouteQRCodeActivity() {
        if (mParticipantView == null || mParticipantInteractor == null) {
            return;
        }

        // The QR code encodes the guest join URI; clickAddBtnInConf only offers this entry when
        // that URI is present.
        mParticipantView.goRouteQRCodeActivity(mParticipantInteractor.getConfApi().getConfInfo().getConfGuestUri());
    }

    /**
     * Collects conference details for the share popup.
     */
    private void shareConf() {
        ConfInfo confInfo = mParticipantInteractor.getConfApi().getConfInfo();
        if (null == mParticipantView || null == mParticipantInteractor || null == confInfo) {
            return;
        }

        String confSubject = confInfo.getConfSubject();
        String confGuestUri = confInfo.getConfGuestUri();

        // Start and end times are converted from GMT to the device time zone and formatted as
        // "yyyy-MM-dd HH:mm".
        String startTime = DateUtil.transTimeZone(confInfo.getConfStartTime(),
            TimeZone.getTimeZone("GMT+00:00"), TimeZone.getDefault(), "yyyy-MM-dd HH:mm");
        String endTime = DateUtil.transTimeZone(confInfo.getConfEndTime(),
            TimeZone.getTimeZone("GMT+00:00"), TimeZone.getDefault(), "yyyy-MM-dd HH:mm");
        String confScheduserName = confInfo.getConfScheduserName();
        String confId = confInfo.getConfId();
        String confPwd = confInfo.getConfPwd();

        // An empty password is replaced by the localized no-password text so the share text always
        // shows a value.
        if (TextUtils.isEmpty(confPwd)) {
            confPwd = Utils.getApp().getString(R.string.conf_no_pwd);
        }

        ConfDetailModel confDetailModel = new ConfDetailModel();

        confDetailModel.setConfSubject(confSubject);
        confDetailModel.setGuestJoinUri(confGuestUri);
        confDetailModel.setStartTime(startTime);
        confDetailModel.setEndTime(endTime);
        confDetailModel.setScheduserName(confScheduserName);
        confDetailModel.setConfId(confId);
        confDetailModel.setGeneralPwd(confPwd);

        if (null != mParticipantView) {
            mParticipantView.showSharePopWindow(confDetailModel);
        }
    }

    public void goMessage() {
        if (mParticipantView == null || mParticipantInteractor == null) {
            HCLog.e(TAG, " goMessage mParticipantView or mParticipantInteractor is null ");
            return;
        }

        HCLog.i(TAG, "userClick go to chat page");

        // Passing the group URI to leaveParticipantActivity hands the chat target to the caller;
        // without a group nothing happens.
        String groupUri = mParticipantInteractor.getConfApi().getGroupUri();
        if (!TextUtils.isEmpty(groupUri)) {
            mParticipantView.leaveParticipantActivity(false, groupUri);
        }
    }

    /**
     * Asks another module over the event bus to create a chat from attendees; the request and its
     * response are paired by a generated sequence number, and the callback receives the new id or
     * a failure.
     */
    public static void createChatFromConf(List<HwmAttendeeInfo> attendeesList, final HwmCallback callback) {
        HCLog.i(TAG, "createChatFromConf start");

        try {
            // An empty or null list fails at once with code -1 and sends no request.
            if (attendeesList == null || attendeesList.isEmpty()) {
                callback.onFailed(-1, "list is empty");
                return;
            }
            HCLog.i(TAG, "createChatFromConf attendeesList size=" + attendeesList.size());

            final int sno = Sno.buildSno();
            // The one-shot subscriber ignores responses with other sequence numbers and
            // unregisters itself after its own; the id is the "resultData" field or empty when the
            // field is absent.
            Object subscriber = new Object() {
                @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
                public void subscriberSnoEvent(SnoResponseEvent event) {
                    if (sno == event.getSno()) {
                        HCLog.i(TAG, "createChatFromConf get result success");
                        try {
                            JSONObject resultJson = new JSONObject(event.getData().toString());
                            String id = "";
                            if (resultJson.has("resultData")) {
                                id = resultJson.getString("resultData");
                            }
                            callback.onSuccess(id);
                        } catch (JSONException e) {
                            callback.onFailed(-1, "JSONException");
                        }
                        EventBus.getDefault().unregister(this);
                    }
                }
            };
            // The subscriber is registered before the request is posted, so even a synchronous
            // main-thread response finds it registered.
            EventBus.getDefault().register(subscriber);

            JSONArray contactList = new JSONArray();
            for (HwmAttendeeInfo attendee : attendeesList) {
                String account = "";
                // The account is the attendee's account id when non-empty, otherwise the user
                // account; createChatFromConf and addGroupMembersFromConf share this rule.
                if (attendee.getAcountId() != null && !attendee.getAcountId().isEmpty()) {
                    account = attendee.getAcountId();
                } else {
                    account = attendee.getUserAccount();
                }
                HCLog.i(TAG, "createChatFromConf attendee uuid=" + account);
                JSONObject con = new JSONObject();
                con.put("name", attendee.getName());
                con.put("account", account);
                contactList.put(con);
            }
            JSONObject body = new JSONObject();
            body.put("contactList", contactList);
            EventBus.getDefault().post(new SnoRequestEvent("createChatFromConf", sno, body));
        } catch (JSONException e) {
            callback.onFailed(-1, "JSONException");
            HCLog.e(TAG, "[createChatFromConf]: " + e.toString());
        }
    }

    /**
     * Posts a request to add attendees to an existing chat group; unlike createChatFromConf it
     * does not wait for any response, and an empty list sends nothing.
     */
    public static void addGroupMembersFromConf(String groupId, List<HwmAttendeeInfo> attendeesList) {
        HCLog.i(TAG, "addGroupMembersFromConf start, groupUri= " + groupId);

        try {
            if (attendeesList == null || attendeesList.isEmpty()) {
                return;
            }
            HCLog.i(TAG, "addGroupMembersFromConf list size= " + attendeesList.size());

            int sno = Sno.buildSno();
            JSONArray attendeeList = new JSONArray();
            for (HwmAttendeeInfo attendee : attendeesList) {
                String account = "";
                if (attendee.getAcountId() != null && !attendee.getAcountId().isEmpty()) {
                    account = attendee.getAcountId();
                } else {
                    account = attendee.getUserAccount();
                }
                HCLog.i(TAG, "addGroupMembersFromConf attendee uuid=" + account);
                JSONObject con = new JSONObject().put("account", account);
                attendeeList.put(con);
            }
            JSONObject body = new JSONObject();
            body.put("groupId", groupId);
            body.put("list", attendeeList);

            EventBus.getDefault().post(
                    new SnoRequestEvent("addGroupMembersFromConf", sno, body));
        } catch (JSONException e) {
            HCLog.e(TAG, "[addGroupMembersFromConf]: " + e.toString());
        }
    }

    /**
     * Only adding the local view is handled; a false flag just logs, and nothing is removed from
     * the container.
     */
    private void handleRefreshLocalView(boolean isAdd) {
        HCLog.i(TAG, " call handleRefreshLocalView isAdd: " + isAdd);

        if (null == mParticipantView) {
            HCLog.e(TAG, " mInMeetingView or mInMeetingHelper is null ");
            return;
        }

        SurfaceView localHideVV = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalHideView();
        if (null == localHideVV) {
            HCLog.e(TAG, " localHideVV is null ");
            return;
        }

        if (isAdd) {
            LayoutUtil.addViewToContain(localHideVV, mParticipantView.getLocalVideoHideView());
        }
    }

    /**
     * Sticky delivery means the latest free-user state arrives at registration, before any add
     * menu is built.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberIsFreeUserState(IsFreeUserState freeUserState) {
        this.isFreeUser = freeUserState.isFreeUser();
    }

    /**
     * The sticky event is removed after being handled so that later registrations are not given
     * the same local view change again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeLocalVideoState(LocalViewState localViewState) {
        HCLog.i(TAG, " subscribeLocalVideoState isAdd: " + localViewState.isAdd());
        handleRefreshLocalView(localViewState.isAdd());
        EventBus.getDefault().removeStickyEvent(localViewState);
    }

    /**
     * A changed share name is shown by re-reading every participant from the SDK and redrawing the
     * list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberShareNameChanged(ShareNameState shareNameState) {
        HCLog.i(TAG, " subscriberShareNameChanged name: " + StringUtil.formatString(shareNameState.getName()));

        List<HwmParticipantInfo> allParticipants = mParticipantInteractor.getConfApi().getAllParticipants();
        mParticipantView.updateParticipant(new ParticipantModelMapper().transform(allParticipants));
    }

    /**
     * Not sticky, so only end events posted while this presenter is registered close the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberCallorConfEnd(CallOrConfEndState callOrConfEndState) {
        HCLog.i(TAG, " callorconfend receive. ");
        mParticipantView.leaveParticipantActivity(false, "");
    }
}
