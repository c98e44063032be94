/*
 * Backs the screen that edits an already-booked conference. It loads the conference detail by id,
 * copies its fields into presenter state and pushes them to the view. User actions on the view
 * then change that state. On save it validates the state, builds an EditConfModel and sends it
 * with the attendee list through the interactor. Interactor callbacks are moved to the Android
 * main thread with RxJava before they touch the view, and the save button stays disabled until the
 * detail has loaded.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.conflogic.HwmConfRole;
import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.login.api.HuaweiAuthTokenParam;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.dependency.AddOtherServerAttendeesHandle;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.interactor.EditConfInteractor;
import com.huawei.hwmconf.presentation.mapper.AttendeeModelMapper;
import com.huawei.hwmconf.presentation.mapper.CkAttendeeMapper;
import com.huawei.hwmconf.presentation.mapper.ConfDetailModelMapper;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.presentation.model.ConfDetailModel;
import com.huawei.hwmconf.presentation.model.EditConfModel;
import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmconf.presentation.util.ParticipantCheck;
import com.huawei.hwmconf.presentation.util.TimeZoneUtil;
import com.huawei.hwmconf.presentation.view.EditConfView;
import com.huawei.hwmconf.presentation.view.component.ConfAttendee;
import com.huawei.hwmconf.presentation.view.component.ConfEdit;
import com.huawei.hwmconf.presentation.view.component.ConfTypeSetting;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.ConfInfoTransfer;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PageCutCacheUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * One presenter serves three pages of one view: the edit page, the conference-type page and the
 * attendee page. isEditConfPage records whether the edit page is showing, so that back navigation
 * either leaves the activity or returns to the edit page.
 */
public class EditConfPresenter implements Presenter, ConfEdit.Listener, ConfTypeSetting.Listener, ConfAttendee.Listener {

    private static final String TAG = EditConfPresenter.class.getSimpleName();

    /**
     * Set to null in onDestroy, which is why most methods check it before use; it is
     * package-private, not private.
     */
    EditConfView mEditConfView;

    private EditConfInteractor mEditConfInteractor;

    /**
     * Holds the start instant. It is parsed from the detail result and replaced whenever the time
     * picker returns. The save path reads it both for the past-time check and for the GMT string
     * sent to the server.
     */
    private Date mSelectedStartTimeDate; // 会议开始时间 Date

    /**
     * Restriction code sent on save. It starts from the detail result and is replaced by
     * handleSelectPermitUsers when the user picks an option.
     */
    private int mCallInRestrictionType; // 入会控制

    /**
     * Text form of the start time in "yyyy-MM-dd HH:mm". It is handed to the time picker as the
     * initial selection.
     */
    private String selectedTime;    // 会议开始时间 String

    /**
     * Duration in minutes. 60 is only a placeholder until the detail arrives, and save refuses any
     * value below 1.
     */
    private int mDuration = 60; // 会议时长

    /**
     * An index into TimeZoneUtil's zone list, not an offset. It is resolved with getTimeZoneByPos
     * when a picked time is parsed, and sent as-is on save.
     */
    private int mTimeZone; // 时区

    /**
     * Holds a Constants.CONF_TYPE value. It is sent on save and also decides in setConfSetting
     * whether the record switch is offered.
     */
    private int mConfType; // 会议类型

    private boolean mIsConfPwdOn; // 入会密码是否开启

    private boolean mIsSmsOn; // 短信邀请

    private boolean mIsMailOn; // 邮件邀请

    private boolean mIsRecordOn; // 是否录制

    /**
     * Defaults to true and is overwritten by the asynchronous permission query in
     * initDataWithIntent. It is only read when setConfSetting runs.
     */
    private boolean mIsShowRecord = true; // 显示录制开关

    private String vmrId;   // vmrid

    private int vmrFlag;    // 会议类型

    /**
     * Copied from the detail result and sent back unchanged in the modify request.
     */
    private String vmrConferenceId = "";

    /**
     * Kept in step with the edit page's visibility by setEditConfPageVisibility; onBackPressed
     * branches on it.
     */
    private boolean isEditConfPage = true;

    /**
     * Working attendee list shared by the whole flow. The detail result fills it, the
     * add-attendees flow appends to it, onItemDeleteClicked removes by position, and
     * self-detection tags entries in it. It is converted and sent on save.
     */
    List<AttendeeModel> attendeeModels = new ArrayList<>();

    private MyInfoModel mMyInfoModel;

    private String confId = "";

    private ConfDetailModel mConfDetailModel;

    /**
     * One instance is reused for every attendee mapping, page-cache refresh and raw-data deletion
     * in this presenter.
     */
    AttendeeModelMapper attendeeModelMapper = new AttendeeModelMapper();

    public EditConfPresenter(EditConfView editConfView, EditConfInteractor editConfInteractor) {
        mEditConfView = editConfView;
        mEditConfInteractor = editConfInteractor;
    }

    /**
     * A null intent leaves confId as "". Save is disabled first and only enabled by
     * handleConfDetailResult, so a failed or missing detail leaves the screen unsaveable.
     */
    public void initDataWithIntent(Intent intent) {
        if (intent != null) {
            confId = intent.getStringExtra("confid");
        }
        if (mEditConfView != null) {
            // On tablets the activity may follow the sensor orientation; other devices keep their
            // declared orientation.
            if (LayoutUtil.isTablet(Utils.getApp())){
                mEditConfView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            mEditConfView.setSaveConfBtnEnable(false); // 获取会议详情不成功，会议置灰，保存不可点击
        }
        mTimeZone = TimeZoneUtil.getInstance().getDefaultTimeZonePos(); // 获取默认时区
        // The permission result can arrive at any time. The record switch shows it only the next
        // time setConfSetting runs, after a detail load or a type selection.
        HWMBizSdk.getPrivateConfigApi().hasRecordPermission().
            subscribe(b -> mIsShowRecord = b,
                e -> HCLog.e(TAG, "getRecordPermission error = " + e.toString()));
        if (mEditConfInteractor != null) {
            mEditConfInteractor.getConfDetailByConfId(confId, new HwmCallback<HwmGetConfInfoResult>() {
                @Override
                public void onSuccess(HwmGetConfInfoResult result) {
                    // The interactor callback may run off the main thread. Re-emitting the result
                    // through Observable.just with observeOn(mainThread) makes
                    // handleConfDetailResult touch the view on the UI thread.
                    Observable.just(result)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result1 -> handleConfDetailResult(result1));
                }

                @Override
                public void onFailed(int errorCode, String reason) {
                    // On failure the error code is only a carrier to reach the main thread. The
                    // button is re-disabled and nothing else is shown.
                    Observable.just(errorCode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (mEditConfView != null) {
                                mEditConfView.setSaveConfBtnEnable(false);
                            }
                        });
                }
            });
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Dropping the view and interactor makes later async callbacks that check them do nothing.
        // Clearing "contactSelected" removes the contact selection left by the add-attendees page.
        EventBus.getDefault().unregister(this);
        mEditConfView = null;
        mEditConfInteractor = null;
        if (attendeeModels != null) {
            attendeeModels.clear();
        }
        PageCutCacheUtil.getInstance().clear("contactSelected");
    }

    /**
     * From the edit page, back leaves the activity. From either sub-page, back hides both
     * sub-pages and shows the edit page again, which also sets isEditConfPage back to true.
     */
    public void onBackPressed() {
        HCLog.i(TAG, " onBackPressed ");
        if (mEditConfView == null) {
            return;
        }
        if (isEditConfPage) {
            mEditConfView.leaveEditConfActivity();
        } else {
            mEditConfView.setConfTypePageVisibility(View.GONE);
            mEditConfView.setAttendeePageVisibility(View.GONE);
            setEditConfPageVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the mapped detail into the presenter fields and then into the view. If the mapper
     * returns null, or the view is already gone, it stops before enabling save. Attendees are
     * appended to attendeeModels rather than replacing it.
     */
    final void handleConfDetailResult(HwmGetConfInfoResult result) {
        mConfDetailModel = new ConfDetailModelMapper().transform(result);
        if (mConfDetailModel == null || mEditConfView == null) {
            return;
        }
        HCLog.i(TAG, " onGetConfDetailResult onSuccess confId: " + StringUtil.formatString(mConfDetailModel.getConfId()));
        String startTime = mConfDetailModel.getStartTime();
        selectedTime = mConfDetailModel.getStartTime();
        vmrId = mConfDetailModel.getVmrId();
        vmrConferenceId = mConfDetailModel.getVmrConferenceId();
        vmrFlag = mConfDetailModel.getVmrFlag();
        mDuration = mConfDetailModel.getMinutes();
        mCallInRestrictionType = mConfDetailModel.getCallInRestrictionType();
        // Parsed with the fixed "yyyy-MM-dd HH:mm" pattern and no explicit zone, unlike the picker
        // path, which parses with the zone selected by mTimeZone.
        mSelectedStartTimeDate = DateUtil.convertStringToDate(startTime, "yyyy-MM-dd HH:mm");
        List<AttendeeModel> models = mConfDetailModel.getAttendeeModels();
        for (int i = 0; i < models.size(); i++) {
            // Copies the user account into the account id because self-detection and duplicate
            // checks in updateParticipantModels and containeSelf compare on the account id.
            models.get(i).setAccountId(models.get(i).getUserAccount());
            attendeeModels.add(models.get(i));
        }
        // Passes null as the self number because the current user is not known yet at this point.
        attendeeModelMapper.handleAddAttendees(attendeeModels,null);
        // Only record types 0 and 2 are mapped. Any other value leaves mIsRecordOn as it was,
        // which is false on first load.
        if (mConfDetailModel.getRecordType() == 0) {
            mIsRecordOn = false;
        } else if (mConfDetailModel.getRecordType() == 2) {
            mIsRecordOn = true;
        }
        if (mConfDetailModel.isVideo()) {
            mConfType = Constants.CONF_TYPE.CONF_VIDEO;
        } else {
            mConfType = Constants.CONF_TYPE.CONF_AUDIO;
        }

        // Mail and SMS flags use 0 for off and 1 for on. Other values leave the previous setting
        // in place.
        if (mConfDetailModel.getMailOn() == 0) {
            mIsMailOn = false;
        } else if (mConfDetailModel.getMailOn() == 1) {
            mIsMailOn = true;
        }

        if (mConfDetailModel.getSmsOn() == 0) {
            mIsSmsOn = false;
        } else if (mConfDetailModel.getSmsOn() == 1) {
            mIsSmsOn = true;
        }

        // The server flag is inverted: guest-free-password 0 means the password is on, and 1 means
        // it is off.
        if (mConfDetailModel.getIsGuestFreePwd() == 0) {
            mIsConfPwdOn = true;
        } else if (mConfDetailModel.getIsGuestFreePwd() == 1) {
            mIsConfPwdOn = false;
        }

        mEditConfView.setRecordType(mConfDetailModel.getRecordType());
        mEditConfView.setDefaultConfSubject(mConfDetailModel.getConfSubject());
        mEditConfView.setConfStartTime(mConfDetailModel.getStartTime());
        // Formats the duration label from the loaded minutes, for example 90 becomes one hour and
        // thirty minutes.
        setSelectedDuration(mDuration);
        mEditConfView.setDefaultConfType(mConfDetailModel.isVideo());
        mEditConfView.setAllowParticipants(mConfDetailModel.getCallInRestrictionType());
        // Self-detection may finish asynchronously through MyInfoCache, so save is enabled before
        // the current user has been tagged.
        updateParticipantModels();
        // 获取会议详情成功
        mEditConfView.setSaveConfBtnEnable(true);

        // Runs last so the record switch reflects the conference type just loaded.
        setConfSetting();
    }

    @Override
    public void onClickConfBookPageBack() {
        if (mEditConfView != null) {
            // 离开预约会议
            mEditConfView.leaveEditConfActivity();
        }
    }

    @Override
    public void onClickConfStartTime() {
        // The local copy passes the current value as the picker's initial selection. The lambda
        // shadows it and writes the new value back through EditConfPresenter.this.
        String selectedTime = this.selectedTime;
        if (mEditConfView != null) {
            mEditConfView.showTimePicker(sTime -> {
                EditConfPresenter.this.selectedTime = sTime;
                // The picked wall-clock text is read in the zone selected by mTimeZone. The same
                // text therefore becomes a different instant in a different zone.
                mSelectedStartTimeDate = DateUtil.convertStringToDate(sTime, "yyyy-MM-dd HH:mm", TimeZone.getTimeZone(
                    StringUtil.formatTimeZoneStr(TimeZoneUtil.getInstance().getTimeZoneByPos(mTimeZone))));
                setConfSelectedTime(mSelectedStartTimeDate);
            }, selectedTime);
        }
    }

    /**
     * The checks run in order: view and interactor present, start time not in the past, duration
     * at least 1 minute. Only then is the loading dialog shown. The emoji check comes after the
     * dialog, so it must hide the dialog itself on failure.
     */
    @Override
    public void onClickModifyConfBtn() {
        HCLog.i(TAG, " onClickModifyConf ");
        if (mEditConfView == null || mEditConfInteractor == null) {
            HCLog.e(TAG, " editConf mEditConfView or mEditConfInteractor is null ");
            return;
        }

        if (!editConfCheck()) {
            return;
        }

        if (mDuration < 1) {
            HCLog.e(TAG, " 会议时长不得少于1分钟 ");
            mEditConfView.showToast(Utils.getApp().getString(R.string.conf_book_meeting_duration_error), 0, -1);
            return;
        }

        mEditConfView.showLoadingDialog();

        final EditConfModel model = new EditConfModel();
        model.setConfId(confId);    // 设置会议id
        model.setVmrConferenceId(vmrConferenceId);
        String confSubject = mEditConfView.getConfSubject();
        // If StringUtil.filterEmoji changes the subject's length, the subject is rejected with a
        // tips dialog and nothing is sent.
        if(confSubject.length() != StringUtil.filterEmoji(confSubject).length()){
            mEditConfView.hideLoadingDialog();
            mEditConfView.showTipsDialog(Utils.getApp().getString(R.string.conf_subject_emoji_error));
            return;
        }

        model.setConfSubject(mEditConfView.getConfSubject());   // 设置会议主题
        model.setConfType(mConfType);   // 设置会议类型

        model.setDuration(mDuration);   // 设置会议时长

        model.setMailOn(mIsMailOn);

        model.setSmsOn(mIsSmsOn);

        model.setNeedConfPwd(mIsConfPwdOn);

        //防止点击预约是同步修改页面时间
        //点预约时，获取开始时间
        Date time = mSelectedStartTimeDate;
        //transTimeZone(发起会议的时区)
        String localTime= DateUtil.transTimeZone(time, TimeZone.getTimeZone("GMT+00:00"));

        // The start instant is sent as a GMT+00:00 string read from the field at click time. The
        // zone the user chose travels separately as the mTimeZone index.
        model.setStartTime(localTime);

        model.setTimeZone(mTimeZone);

        model.setRecordOn(mIsRecordOn);

        model.setVmrId(vmrId);
        model.setVmrFlag(vmrFlag);
        model.setCallInRestrictionType(mCallInRestrictionType);
        // The attendee list is converted only at send time, so it includes every add, delete and
        // self tag made up to this click.
        modifyConf(model, new CkAttendeeMapper().transformAttendeeModel(attendeeModels));
    }

    /**
     * Does nothing if the interactor was already released. Both outcomes are moved to the main
     * thread, and success reports the conference id captured in the model.
     */
    private void modifyConf(EditConfModel model, List<HwmAttendeeInfo> hwmAddAttendeesList) {
        if(mEditConfInteractor != null){
            mEditConfInteractor.modifyConf(model, hwmAddAttendeesList, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    Observable.just(integer)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> handleEditConfSuccess(model.getConfId()));
                }

                @Override
                public void onFailed(int errorCode, String reason) {
                    Observable.just(errorCode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> handleEditConfFailed(result));
                }
            });
        }
    }

    /**
     * Closes the loading dialog, routes to the main activity and shows a 2000 ms toast. It then
     * clears the contact cache and fetches the detail again. That refetch is not moved to the main
     * thread, and its failure is ignored.
     */
    final void handleEditConfSuccess(String editConfId) {
        HCLog.i(TAG, " handleEditConfSuccess ");
        if (mEditConfView != null) {
            mEditConfView.hideLoadingDialog();
            mEditConfView.goRouteMainActivity();
            mEditConfView.showToast(Utils.getApp().getString(R.string.conf_edit_success), 2000, -1);
        }
        PageCutCacheUtil.getInstance().clear("contactSelected");
        if(mEditConfInteractor != null){
            mEditConfInteractor.getConfDetailByConfId(editConfId, new HwmCallback<HwmGetConfInfoResult>()
            {
                @Override
                public void onSuccess(HwmGetConfInfoResult hwmGetConfInfoResult) {
                    ConfInfo confInfo = ConfInfoTransfer.buildConfInfo(hwmGetConfInfoResult);
                    // The fresh detail and the local attendee list go to checkAttendees only when
                    // the registered add-attendees handler is an AddOtherServerAttendeesHandle and
                    // the rebuilt ConfInfo is non-null.
                    if(ConfUI.getAddAttendees() != null
                        && ConfUI.getAddAttendees() instanceof AddOtherServerAttendeesHandle
                        && confInfo != null){
                        AddOtherServerAttendeesHandle addOtherServerAttendeesHandle = (AddOtherServerAttendeesHandle) ConfUI.getAddAttendees();
                        addOtherServerAttendeesHandle.checkAttendees(attendeeModels,confInfo);
                    }
                }

                @Override
                public void onFailed(int errorCode, String reason) {
                }
            });
        }
    }

    /**
     * Uses the mapped error text when ErrorMessageFactory produces one, and otherwise the generic
     * edit-failed string. The toast lasts 2000 ms.
     */
    final void handleEditConfFailed(int result) {
        HCLog.i(TAG, " handleEditConfFailed result: " + ErrorMessageFactory.createErrorLog(result));
        if (mEditConfView != null) {
            mEditConfView.hideLoadingDialog();
            String message = ErrorMessageFactory.create(Utils.getApp(), result);
            if (TextUtils.isEmpty(message)) {
                message = Utils.getApp().getString(R.string.conf_edit_failed);
            }
            mEditConfView.showToast(message, 2000, -1);
        }
    }

    @Override
    public void onClickConfDuration() {
        if (mEditConfView != null) {
            // The picker starts at the current duration, and its result updates both the field and
            // the formatted label.
            mEditConfView.showDurationPicker(selectedDuration -> {
                mDuration = selectedDuration;
                setSelectedDuration(mDuration);
            }, mDuration);
        }
    }

    @Override
    public void onClickConfType() {
        if (mEditConfView != null) {
            // Hiding the edit page through the helper sets isEditConfPage to false, so back will
            // return here instead of leaving.
            setEditConfPageVisibility(View.GONE);
            mEditConfView.setConfType(mConfType);
            mEditConfView.setConfTypePageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelectConfType(int type) {
        // The type is stored even if the view is already gone. The view update and the
        // record-switch recalculation only happen while the view exists.
        mConfType = type;
        if (mEditConfView != null) {
            mEditConfView.setConfTypePageVisibility(View.GONE);
            setEditConfPageVisibility(View.VISIBLE);
            mEditConfView.setConfSelected(type);
            setConfSetting();
        }
    }

    @Override
    public void onClickConfTypeSettingBack() {
        if (mEditConfView != null) {
            mEditConfView.setConfTypePageVisibility(View.GONE);
            setEditConfPageVisibility(View.VISIBLE);
        }
    }

    // 进入参会人员设置界面
    @Override
    public void onClickEnterAttendeePage() {
        // Going through setEditConfPageVisibility keeps isEditConfPage in step for onBackPressed.
        if (mEditConfView != null) {
            setEditConfPageVisibility(View.GONE);
            mEditConfView.setAttendeePageVisibility(View.VISIBLE);
        }
    }

    // 进入添加参会人员界面
    @Override
    public void onClickAddAttendees() {
        // Both add-attendee entry points share goRouteAddAttendeesPage.
        goRouteAddAttendeesPage();
    }

    // 参会人员设置界面返回
    @Override
    public void onClickConfAttendeeBack() {
        if (mEditConfView != null) {
            mEditConfView.setAttendeePageVisibility(View.GONE);
            setEditConfPageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onmAddAttendeeBtnClicked() {
        goRouteAddAttendeesPage();
    }

    // 设置允许呼入人员
    @Override
    public void onClickSettingAllowIncomingUser() {
        // The choice arrives as the item's type string, which allowIncomingCall turns into the
        // numeric restriction code.
        final List<PopWindowItem> items = getAllowCallMethodItemList();
        if (items == null || items.size() == 0) {
            return;
        }
        if (mEditConfView != null) {
            mEditConfView.showParticipantBottomSheet(items, Utils.getApp().getString(R.string.conf_allow_incoming_call), (item, pos)-> {
                HCLog.i(TAG, " onItemClicked type: " + item.getPopWindowItemType());
                    allowIncomingCall(item.getPopWindowItemType());
                }
            );
        }
    }

    @Override
    public void onRecordSwitchCheckedChanged(boolean checked) {
        // Only changes local state; it is sent with the next save.
        mIsRecordOn = checked;
    }

    /**
     * Builds the options in a fixed order: everyone, enterprise users, invited users. Each item's
     * type string is the key later looked up in allowIncomingCall.
     */
    private List<PopWindowItem> getAllowCallMethodItemList() {
        PopWindowItem allowAllPeoplePopWindowItem = new PopWindowItem(Utils.getApp().getString(R.string.conf_everyone));
        allowAllPeoplePopWindowItem.setPopWindowItemType(Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallType());
        PopWindowItem enterprisePeoplePopWindowItem = new PopWindowItem(Utils.getApp().getString(R.string.conf_enterprise_user));
        enterprisePeoplePopWindowItem.setPopWindowItemType(Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallType());
        PopWindowItem invitePeoplePopWindowItem = new PopWindowItem(Utils.getApp().getString(R.string.conf_invited_user));
        invitePeoplePopWindowItem.setPopWindowItemType(Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallType());
        List<PopWindowItem> items = new ArrayList<>();
        items.add(allowAllPeoplePopWindowItem);
        items.add(enterprisePeoplePopWindowItem);
        items.add(invitePeoplePopWindowItem);
        return items;
    }

    /**
     * The type must be one of the three call types from getAllowCallMethodItemList. The Integer
     * found in the map is unboxed into handleSelectPermitUsers' int parameter.
     */
    private void allowIncomingCall(String type) {
        Map<String, Integer> map = new HashMap<>();
        map.put(Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallType(), Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallTypeCode());
        map.put(Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallType(), Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallTypeCode());
        map.put(Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallType(), Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallTypeCode());
        handleSelectPermitUsers(map.get(type));
    }

    /**
     * Stores the code sent on save and refreshes the label on the view.
     */
    private void handleSelectPermitUsers(int type) {
        mCallInRestrictionType = type;
        if (mEditConfView != null) {
            mEditConfView.setAllowParticipants(mCallInRestrictionType);
        }
    }

    /**
     * The record switch is offered only when the permission flag is set, the type is video and the
     * app is not the WeLink-C version. The other three settings are always passed as false.
     */
    private void setConfSetting() {
        if (mEditConfView != null) {
            // 可控制是否显示录制开关,在用户选择会议类型为视频会议的时候，录制开关才可用
            if (mIsShowRecord && mConfType == Constants.CONF_TYPE.CONF_VIDEO) {
                mEditConfView.setConfSetting(!Login.isIsWelinkcVersion(), false, false, false);
            }else{
                mEditConfView.setConfSetting(false, false, false, false);
            }
        }
    }

    /**
     * Uses conf_date_format_two when the selected date is in the current year and
     * conf_date_format_one otherwise.
     */
    private void setConfSelectedTime(Date selectedTime) {
        String format = Utils.getApp().getResources().getString(R.string.conf_date_format_two);
        if (!DateUtil.isSameYear(new Date(), selectedTime)) {
            format = Utils.getApp().getResources().getString(R.string.conf_date_format_one);
        }

        if (mEditConfView != null) {
            mEditConfView.setConfSelectedTime(DateUtil.formatTime(selectedTime, format));
        }
    }

    /**
     * The parameter is minutes. For example 90 gives hour 1 and minute 30 and uses format_one, 45
     * gives hour 0 and uses format_two with 45, and 120 gives minute 0 and uses format_three with
     * 2.
     */
    private void setSelectedDuration(int selectedId) {
        String conMeetingDuration;
        int hour = selectedId / 60;
        int minute = selectedId % 60;
        if (hour == 0) {
            conMeetingDuration = String.format(DateUtil.getSystemLocale(), Utils.getApp().getString(R.string.conf_duration_format_two), minute);
        } else if (minute == 0) {
            conMeetingDuration = String.format(DateUtil.getSystemLocale(), Utils.getApp().getString(R.string.conf_duration_format_three), hour);
        } else {
            conMeetingDuration = String.format(DateUtil.getSystemLocale(), Utils.getApp().getString(R.string.conf_duration_format_one), hour, minute);
        }

        if (mEditConfView != null) {
            mEditConfView.setSelectedDuration(conMeetingDuration);
        }
    }

    /**
     * The flag is only updated when the view exists. Any visibility other than VISIBLE counts as
     * leaving the edit page.
     */
    private void setEditConfPageVisibility(final int visibility) {
        if (mEditConfView != null) {
            mEditConfView.setEditConfPageVisibility(visibility);
            if (visibility == View.VISIBLE) {
                isEditConfPage = true;
            } else {
                isEditConfPage = false;
            }
        }
    }

    /**
     * Rejects a start instant earlier than the current clock with a tips dialog. A null start time
     * passes the check.
     */
    private boolean editConfCheck() {
        Date date = new Date();
        if (mSelectedStartTimeDate != null && mSelectedStartTimeDate.getTime() < date.getTime()) {
            HCLog.e(TAG, " start time is early than now ");
            if (mEditConfView != null) {
                mEditConfView.showTipsDialog(Utils.getApp().getString(R.string.conf_book_start_time_err_tip));
            }
            return false;
        }
        return true;
    }

    /**
     * Refreshes the mapper's page cache before opening the picker. The WeLink-C version opens it
     * only for HuaweiAuthTokenParam logins, with a null self number; otherwise that branch does
     * nothing. Other versions wait for the cached user info and pass its bind number as the self
     * number.
     */
    private void goRouteAddAttendeesPage(){
        attendeeModelMapper.refreshPageCutCache();
        if (Login.isIsWelinkcVersion()) {
            if (LoginStatusCache.getsLoginAccountInfo() instanceof HuaweiAuthTokenParam) {
                doAddAttendees(null);
            }
            return;
        }
        MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock().observeOn(AndroidSchedulers.mainThread())
                .subscribe(myInfoModel -> {
                    if (myInfoModel != null) {
                        ConfUI.getInstance().getAddAttendees()
                            .doAddAttendees(mEditConfView.getActivity(), attendeeModels, "{\"type\":7,\"accessPoint\":6}", true, new HwmCallback<List<AttendeeModel>>() {
                                @Override
                                public void onSuccess(List<AttendeeModel> result) {
                                    // The new results are prepared by the mapper before being
                                    // appended, then pushed to both the attendee page and the edit
                                    // page. The same fixed JSON string is passed as in
                                    // doAddAttendees.
                                    attendeeModelMapper.handleAddAttendees(result,myInfoModel.getBind_no());
                                    attendeeModels.addAll(result);
                                    mEditConfView.addAttendees(result);
                                    mEditConfView.addAttendeeOnEditConf(result);
                                }

                                @Override
                                public void onFailed(int resultCode, String reason) {
                                }
                            });
                    }
                }, e -> HCLog.e(TAG, " book conf error "));
    }

    /**
     * Used only by the WeLink-C path. It passes false where the MyInfoCache path passes true, and
     * it appends results the same way.
     */
    private void doAddAttendees(String selfNumber){
        ConfUI.getInstance().getAddAttendees()
            .doAddAttendees(mEditConfView.getActivity(), attendeeModels, "{\"type\":7,\"accessPoint\":6}", false, new HwmCallback<List<AttendeeModel>>() {
                @Override
                public void onSuccess(List<AttendeeModel> result) {
                    attendeeModelMapper.handleAddAttendees(result,selfNumber);
                    attendeeModels.addAll(result);
                    mEditConfView.addAttendees(result);
                    mEditConfView.addAttendeeOnEditConf(result);
                }

                @Override
                public void onFailed(int resultCode, String reason) {
                }
            });
    }

    /**
     * Finds the current user's identity to tag self entries. WeLink-C uses the
     * HuaweiAuthTokenParam user id and nickname only. Other versions use the cached account,
     * email, name, bind number and mobile. A null user info leaves the list untouched.
     */
    private void updateParticipantModels() {
        if (mEditConfView == null) {
            return;
        }
        if (Login.isIsWelinkcVersion()) {
            if (LoginStatusCache.getsLoginAccountInfo() instanceof HuaweiAuthTokenParam) {
                HuaweiAuthTokenParam accountInfo = (HuaweiAuthTokenParam) LoginStatusCache.getsLoginAccountInfo();
                updateParticipantModels(accountInfo.getUserId(), null, accountInfo.getNickName(), null, null);
            }
            return;
        }
        MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock().observeOn(AndroidSchedulers.mainThread())
            .subscribe(myInfoModel -> {
                mMyInfoModel = myInfoModel;
                if (mMyInfoModel == null) {
                    return;
                }
                    updateParticipantModels(mMyInfoModel.getAccount(), mMyInfoModel.getEmail(), mMyInfoModel.getName(), mMyInfoModel.getBind_no(), mMyInfoModel.getMobile());
            }, e -> HCLog.e(TAG, " updateParticipantModels error "));
    }

    /**
     * Marks existing entries as self when the account id equals userId or the number equals
     * bindNo; a null bindNo never matches. It then adds a chairman entry for the user unless one
     * is already present. For example, an entry with account id "u1" and userId "u1" is tagged,
     * and containeSelf then blocks a duplicate.
     */
    private void updateParticipantModels(String userId, String email, String name, String bindNo, String mobile) {
        if (attendeeModels != null) {
            for (AttendeeModel model : attendeeModels) {
                if (model == null) {
                    continue;
                }
                if (model.getAccountId() != null && model.getAccountId().equals(userId)) {
                    model.setSelf(true);
                } else if (model.getNumber() != null && model.getNumber().equals(bindNo)) {
                    model.setSelf(true);
                }
            }
        }
        HwmAttendeeInfo hwmAttendeeInfo = new HwmAttendeeInfo();
        hwmAttendeeInfo.setAcountId(userId);
        hwmAttendeeInfo.setEmail(email);
        hwmAttendeeInfo.setIsAutoInvite(0);
        hwmAttendeeInfo.setIsMute(0);
        hwmAttendeeInfo.setName(name);
        hwmAttendeeInfo.setNumber(bindNo);
        hwmAttendeeInfo.setRole(HwmConfRole.CONF_ROLE_CHAIRMAN);
        // An empty or null mobile becomes "" so the SMS field is never null.
        hwmAttendeeInfo.setSms(TextUtils.isEmpty(mobile) ? "" : mobile);
        hwmAttendeeInfo.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
        AttendeeModel attendeeModel = attendeeModelMapper.transform(hwmAttendeeInfo);
        // The built entry is always tagged as self, whether or not a matching entry already
        // existed.
        attendeeModel.setSelf(true);

        initSelfAttendee(attendeeModel);
        mEditConfView.updateAttendees(attendeeModels);
        mEditConfView.updateAttendeeOnEditConf(attendeeModels);
    }

    /**
     * In the WeLink-C version the self entry gets the WeLink-C attendee type. It is appended only
     * when no existing entry matches it.
     */
    private void initSelfAttendee(AttendeeModel model) {
        if (Login.isIsWelinkcVersion()) {
            model.setType(HwmAttendeeType.ATTENDEE_TYPE_WELINKC.getIndex());
        }
        if (!containeSelf(model)) {
            attendeeModels.add(model);
        }
    }

    /**
     * Matches by object identity or by an equal, non-empty account id. Entries with an empty
     * account id never match by id, so two such entries are not treated as the same person.
     */
    private boolean containeSelf(AttendeeModel newModel) {
        if (attendeeModels != null) {
            for (AttendeeModel model : attendeeModels) {
                if (model == newModel || (!TextUtils.isEmpty(model.getAccountId()) && model.getAccountId().equals(newModel.getAccountId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The position must index attendeeModels in the same order the view shows; an out-of-range
     * position makes ArrayList throw. The item is read before removal so ParticipantCheck and the
     * mapper can act on it before both lists are refreshed.
     */
    @Override
    public void onItemDeleteClicked(int position) {
        AttendeeModel item = attendeeModels.get(position);
        attendeeModels.remove(position);
        ParticipantCheck.checkRemove(item);

        attendeeModelMapper.deleteAttendeeInRawData(item);

        mEditConfView.updateAttendees(attendeeModels);
        mEditConfView.updateAttendeeOnEditConf(attendeeModels);
    }

}
