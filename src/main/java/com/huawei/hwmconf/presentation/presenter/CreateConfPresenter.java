/*
 * Runs the create-conference screen: it holds the user's choices (conference type, camera, mic and
 * record switches, conference ID type, guest password, call-in restriction and attendee list) and
 * turns them into one create request. The view components report clicks and switch changes through
 * the listener methods, and the presenter keeps all state in its fields. Page changes are done by
 * toggling visibility, with isCreateConfPage used for back handling. The conference ID options
 * load asynchronously: the VMR-list success callback and the sticky free-user event both rebuild
 * mVmrInfoModels. Pressing create runs a fixed chain: optional no-password warning, network-type
 * check, permission request, SIP check, actionCreateConf, interactor.createConf, then routing into
 * the conference or error display. The constructor registers a conf listener and an EventBus
 * subscriber, and only onDestroy removes them.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.conflogic.HwmConfRole;
import com.huawei.conflogic.HwmVmrInfo;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.eventbus.IsFreeUserState;
import com.huawei.hwmbiz.eventbus.QuickFeedbackState;
import com.huawei.hwmbiz.eventbus.RecordPermissionState;
import com.huawei.hwmbiz.login.api.HuaweiAuthTokenParam;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialog;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.dependency.AddOtherServerAttendeesHandle;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.interactor.CreateConfInteractor;
import com.huawei.hwmconf.presentation.mapper.AttendeeModelMapper;
import com.huawei.hwmconf.presentation.mapper.CkAttendeeMapper;
import com.huawei.hwmconf.presentation.mapper.VmrInfoModelMapper;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.presentation.model.CreateConfModel;
import com.huawei.hwmconf.presentation.model.VmrInfoModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ParticipantCheck;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.util.TimeZoneUtil;
import com.huawei.hwmconf.presentation.view.CreateConfView;
import com.huawei.hwmconf.presentation.view.component.ConfAdvancedSetting;
import com.huawei.hwmconf.presentation.view.component.ConfAttendee;
import com.huawei.hwmconf.presentation.view.component.ConfCreate;
import com.huawei.hwmconf.presentation.view.component.ConfPwdSetting;
import com.huawei.hwmconf.presentation.view.component.ConfTypeSetting;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PageCutCacheUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The single listener for five view components. Each callback either stores a choice in a field or
 * switches the visible page, so the fields hold the whole form state that actionCreateConf later
 * reads.
 */
public class CreateConfPresenter implements Presenter, ConfTypeSetting.Listener, ConfCreate.Listener, ConfAdvancedSetting.Listener,
        ConfPwdSetting.Listener, ConfAttendee.Listener {

    private static final String TAG = "CreateConfPresenter";

    private CreateConfView mCreateConfView;

    private CreateConfInteractor mCreateConfInteractor;

    /**
     * Defaults to video. initDataWithIntent switches it to audio when the intent asks for that,
     * and onSelectConfType replaces it. It decides the permission group in preCheck and whether
     * setConfSetting offers the record setting.
     */
    private int mConfType = Constants.CONF_TYPE.CONF_VIDEO;

    /**
     * Camera and mic flags change only through the switch callbacks. They are copied into
     * CreateConfModel and, on success, handed to ConfRouter.actionStartConf.
     */
    private boolean mIsCameraOn = true;

    private boolean mIsMicOn = true;

    private boolean mIsRecordOn = false;

    /**
     * Matters only while a random ID is selected (mIsPersonalIdOn false). With it on,
     * onClickCreateConf skips the no-password warning.
     */
    private boolean mIsConfPwdOn = true;

    /**
     * True while a personal or private conference ID is selected, or when the fixed-ID switch is
     * on. It chooses which password test onClickCreateConf applies and is sent as
     * setUsePersonalFixedId.
     */
    private boolean mIsPersonalIdOn = false;

    // 是否显示启动录制开关
    private boolean mIsShowRecord = true;

    /**
     * Holds a position index from TimeZoneUtil, not an offset. It is set once in
     * initDataWithIntent and passed through unchanged to the model.
     */
    private int mTimeZone;

    /**
     * The conference ID entry currently selected. It is replaced by selection and by
     * updateConfIdTypeView, and may be a placeholder whose only field set is the RANDOM_CONF_ID
     * type. The password page edits its guest password in place.
     */
    VmrInfoModel mVmrInfoModel = new VmrInfoModel();

    /**
     * Filled only on the cache path of updateParticipantModels. Other methods fetch the cached
     * info again instead of reading this field.
     */
    private MyInfoModel mMyInfoModel;

    // 与会者列表
    private List<AttendeeModel> attendeeModels = new ArrayList<>();

    /**
     * The options behind the ID-type bottom sheet. onClickConfIdType indexes this list with the
     * position picked in the sheet that getPopWindowItemList builds from it, so the two must stay
     * in the same order.
     */
    List<VmrInfoModel> mVmrInfoModels = new ArrayList<>();

    /**
     * Mirrors whether the main create page is visible. It is written only by
     * setCreateConfPageVisibility and decides in onBackPressed whether back leaves the screen or
     * returns from a sub-page.
     */
    private boolean isCreateConfPage = true;

    /**
     * Last value from the sticky IsFreeUserState event. A free user gets no random-ID option.
     */
    private boolean isFreeUser = false;

    // 记录从弹框进入 创建会议page的会议主题。
    private String createConfSubject = "";

    /**
     * Holds a PERMIT_CALL_TYPE code, not the type string. allowIncomingCall converts a picked type
     * into this code.
     */
    private int mCallInRestrictionType = Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallTypeCode();

    /**
     * Reflects the open-password switch. It is only written by its callback and read once to
     * initialise the view.
     */
    private boolean mIsOpenConfPwd = false;
    /**
     * Baseline guest password used to detect a change. The view sets it through updateOldGuestPwd,
     * and a successful change refreshes it. onClickConfPwdSettingBtn skips the server call when
     * the new password equals it.
     */
    private String mOldGuestPwd = "";

    /**
     * One mapper serves the presenter's whole lifetime because, besides transform, the same
     * instance receives deleteAttendeeInRawData, refreshPageCutCache and handleAddAttendees, and
     * is cleared in onDestroy.
     */
    AttendeeModelMapper attendeeModelMapper = new AttendeeModelMapper();

    /**
     * Every successful VMR-list fetch rebuilds the ID options through updateMVmrInfoModels. The
     * constructor adds this listener and onDestroy removes it.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onGetVmrListSuccess() {
            updateMVmrInfoModels();
        }
    };

    /**
     * The listener is added before getVmrList is requested, so a quick success is not lost.
     * Registering with EventBus makes the sticky record-permission and free-user events reach this
     * instance.
     */
    public CreateConfPresenter(CreateConfView view, CreateConfInteractor interactor) {
        mCreateConfView = view;
        mCreateConfInteractor = interactor;
        mCreateConfInteractor.getConfApi().addListener(mSimpleConfListener);
        mCreateConfInteractor.getConfApi().getVmrList();
        EventBus.getDefault().register(this);
    }

    /**
     * Seeds the form from the launching intent and pushes the initial state into the view. A null
     * intent means video with no subject. When ConfUIConfig already holds a preset attendee list,
     * creation starts at once through doCreateConf, without the create button or the no-password
     * warning.
     */
    public void initDataWithIntent(Intent intent) {
        if (mCreateConfView == null) {
            return;
        }
        boolean isVideo = true;
        if (intent != null) {
            isVideo = intent.getBooleanExtra("isVideo", true);
            String subjectStr = intent.getStringExtra("subject");
            // Later code tests createConfSubject with equals(""), so a missing extra is stored as
            // an empty string to select the default subject.
            if (subjectStr == null) {
                subjectStr = "";
            }
            createConfSubject = subjectStr;
        }
        // Only switches to audio. Otherwise mConfType keeps its current value, video by default.
        if (!isVideo) {
            mConfType = Constants.CONF_TYPE.CONF_AUDIO;
        }
        mTimeZone = TimeZoneUtil.getInstance().getDefaultTimeZonePos();
        mCreateConfView.setConfSelected(mConfType);
        mCreateConfView.setLocalSettingVisibility(View.VISIBLE);
        mCreateConfView.setLocalSetting(true, true);

        // Must come after mConfType is settled, because setConfSetting reads it together with
        // mIsShowRecord.
        setConfSetting();

        mCreateConfView.setMicSwitchChecked(mIsMicOn);
        mCreateConfView.setCameraSwitchChecked(mIsCameraOn);
        mCreateConfView.setRecordSwitchChecked(mIsRecordOn);
        // The ID-type area, password input and personal ID area start hidden. updateMVmrInfoModels
        // or updateConfIdTypeView reveal them once the VMR data arrives.
        mCreateConfView.setConfIdTypeAreaVisibility(View.GONE);
        mCreateConfView.setInputPwdAreaVisibility(View.GONE);
        mCreateConfView.setPersonalConfIdAreaVisibility(View.GONE);
        mCreateConfView.setConfPwdSwitchChecked(mIsConfPwdOn);
        mCreateConfView.setConfPwdSwitchAreaVisibility(View.VISIBLE);
        mCreateConfView.setSelectedAllowIncomingUser(mCallInRestrictionType);
        mCreateConfView.setOpenPwdSwitchChecked(mIsOpenConfPwd);
        // Only tablets get sensor-driven rotation.
        if (LayoutUtil.isTablet(Utils.getApp())) {
            mCreateConfView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        setCreateConfPageVisibility(View.VISIBLE);
        // Adds self, plus any preset attendees, to attendeeModels before a possible automatic
        // creation.
        updateParticipantModels();
        if (ConfUIConfig.getInstance().getAttendeeList() != null) {
            doCreateConf();
        }
    }

    /**
     * Obtains the user's own identity from one of two sources and passes it to updateMyInfo. When
     * neither source yields data, the attendee list is left unchanged.
     */
    private void updateParticipantModels() {
        if (mCreateConfView == null) {
            return;
        }

        if (Login.isIsWelinkcVersion()) {
            // Any other account info type adds nothing. On this branch the email, number and
            // mobile are passed as null.
            if (LoginStatusCache.getsLoginAccountInfo() instanceof HuaweiAuthTokenParam) {
                HuaweiAuthTokenParam loginAccountInfo = (HuaweiAuthTokenParam)
                        LoginStatusCache.getsLoginAccountInfo();
                updateMyInfo(loginAccountInfo.getUserId(), loginAccountInfo.getNickName(), null,
                        null, null);
            }
        } else {
            // Uses the cached profile, observed on the main thread because updateMyInfo updates
            // the view. A failure is only logged.
            MyInfoCache.getInstance(Utils.getApp())
                    .getCacheDataAsyncBlock()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            mMyInfoModel -> {
                                // The lambda parameter shadows the field, hence the explicit this.
                                this.mMyInfoModel = mMyInfoModel;
                                if (this.mMyInfoModel != null) {
                                    updateMyInfo(this.mMyInfoModel.getAccount(),
                                            this.mMyInfoModel.getName(), this.mMyInfoModel.getEmail(),
                                            this.mMyInfoModel.getBind_no(), this.mMyInfoModel.getMobile());
                                }
                            },
                            e -> {
                                HCLog.e(TAG, " updateParticipantModels error ");
                            });
        }
    }

    /**
     * Builds the user's own attendee as chairman, not auto-invited and not muted, and adds it
     * through initSelfAttendee. It then merges the preset attendees, skipping any whose number
     * equals self's or one already listed. For example, preset numbers [A, self, A, B] with list
     * [self] give [self, A, B].
     */
    private void updateMyInfo(String account, String androidApiName, String email, String bindNo,
                              String mobile) {
        HwmAttendeeInfo selfAttendee = new HwmAttendeeInfo();
        selfAttendee.setAcountId(account);
        selfAttendee.setEmail(email);
        selfAttendee.setIsAutoInvite(0);
        selfAttendee.setIsMute(0);
        selfAttendee.setName(androidApiName);
        selfAttendee.setNumber(bindNo);
        selfAttendee.setRole(HwmConfRole.CONF_ROLE_CHAIRMAN);
        // Empty or null mobile becomes an empty SMS value.
        selfAttendee.setSms(TextUtils.isEmpty(mobile) ? "" : mobile);
        selfAttendee.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);

        AttendeeModel selfAttendeeModel = attendeeModelMapper.transform(selfAttendee);
        selfAttendeeModel.setSelf(true);
        initSelfAttendee(selfAttendeeModel);
        List<AttendeeModel> mCopyConfAttendees = new ArrayList<>();
        if (ConfUIConfig.getInstance().getAttendeeList() != null) {
            List<HwmAttendeeInfo> list = ConfUIConfig.getInstance().getAttendeeList();
            for (int i = 0; i < list.size(); i++) {
                AttendeeModel attendeeModel = attendeeModelMapper.transform((HwmAttendeeInfo) list.get(i));
                // Attendees are deduplicated by number only. Two entries with different names but
                // the same number count as one.
                if (!attendeeModel.getNumber().equals(selfAttendeeModel.getNumber())) {
                    boolean isContain = false;
                    for (int j = 0; j < attendeeModels.size(); j++) {
                        if (attendeeModel.getNumber().equals(attendeeModels.get(j).getNumber())) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        attendeeModels.add(attendeeModel);
                    }
                }
            }
        }
        // Both the attendee page and the summary on the main page get the whole list.
        mCreateConfView.updateAttendees(attendeeModels);
        mCreateConfView.updateAttendeeOnCreateConf(attendeeModels);
    }

    /**
     * Rebuilds the conference ID options from the interactor's VMR info. With no extra VMR entries
     * it offers at most the personal ID directly. Otherwise it lists personal and extra entries
     * and lets updateConfIdTypeView add or drop the random option.
     */
    private void updateMVmrInfoModels() {
        if (mCreateConfInteractor == null || mCreateConfView == null) {
            return;
        }
        // On this branch only a random ID is used and no option list is built, so the ID-type area
        // stays hidden.
        if (Login.isIsWelinkcVersion()) {
            mVmrInfoModel.setType("RANDOM_CONF_ID");
            mIsPersonalIdOn = false;
            return;
        }

        // Read before the asynchronous profile fetch and captured by the lambda. A null value
        // leaves all options untouched.
        HwmVmrInfo vmrInfo = mCreateConfInteractor.getConfApi().getVmrInfo();
        MyInfoCache.getInstance(Utils.getApp())
                .getCacheDataAsyncBlock()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        myInfoModel -> {
                            if (vmrInfo != null) {
                                // Clearing first keeps repeated list-success callbacks from
                                // stacking duplicate entries.
                                mVmrInfoModels.clear();
                                mVmrInfoModel.clear();
                                // The personal VMR entry gets the default subject formatted with
                                // the user's name.
                                VmrInfoModel model = new VmrInfoModelMapper().transformPersonalVmr(vmrInfo,
                                        String.format(Utils.getApp().getString(R.string.conf_default_subject),
                                                myInfoModel.getName()));
                                List<VmrInfoModel> vmrInfoModelList = new VmrInfoModelMapper().transformSpecVmrInfo(vmrInfo);

                                if (vmrInfoModelList.isEmpty()) {
                                    // Falls back to random when there is no personal ID, or when
                                    // attendees are added through AddOtherServerAttendeesHandle.
                                    if (TextUtils.isEmpty(model.getConfId())
                                            || ConfUI.getAddAttendees() instanceof AddOtherServerAttendeesHandle) {
                                        mVmrInfoModel.setType("RANDOM_CONF_ID");
                                        mIsPersonalIdOn = false;
                                    } else {
                                        // The personal ID becomes the selection and its guest
                                        // password and ID are shown. The switch shows the current
                                        // mIsPersonalIdOn, which is false unless it was already
                                        // turned on.
                                        mVmrInfoModels.add(model);
                                        mVmrInfoModel = model;
                                        mCreateConfView.setVmrPwd(mVmrInfoModel.getGuestPwd());
                                        mCreateConfView.setPersonalConfId(mVmrInfoModel.getConfId());
                                        mCreateConfView.setPersonalConfIdSwitchChecked(mIsPersonalIdOn);
                                        mCreateConfView.setPersonalConfIdAreaVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // The personal entry comes first only when it has an ID,
                                    // followed by the extra entries. For example, personal ID P
                                    // with entries X and Y gives [P, X, Y] before the random
                                    // option is added.
                                    if (!TextUtils.isEmpty(model.getConfId())) {
                                        mVmrInfoModels.add(model);
                                    }
                                    mVmrInfoModels.addAll(vmrInfoModelList);
                                    updateConfIdTypeView(isFreeUser);
                                }
                            }
                        },
                        e -> {
                            HCLog.e(TAG, " initDataWithIntent error ");
                        });
    }

    /**
     * Adds or removes the random option depending on free-user state and picks the initial
     * selection. contains and remove depend on VmrInfoModel equality to find an existing random
     * entry.
     */
    private void updateConfIdTypeView(boolean isFreeUser) {
        VmrInfoModel randomIdTypeModel = new VmrInfoModel();
        randomIdTypeModel.setType("RANDOM_CONF_ID");
        // free users drop the random id type and use the first remaining conference id
        if(isFreeUser) {
            if (mVmrInfoModels.contains(randomIdTypeModel)) {
                mVmrInfoModels.remove(randomIdTypeModel);
            }
            // Free users take the first remaining entry, which after updateMVmrInfoModels is the
            // personal ID when it has one. Their password is edited through the input field, not
            // the on/off switch.
            mVmrInfoModel = mVmrInfoModels.get(0);
            mCreateConfView.setInputPwdAreaVisibility(View.VISIBLE);
            mCreateConfView.setConfPwdSwitchAreaVisibility(View.GONE);
            mCreateConfView.setVmrPwd(mVmrInfoModel.getGuestPwd());
            mIsPersonalIdOn = true;
        } else {
            // The random option is appended only once, so it is last. For example, [P, X] becomes
            // [P, X, random] with random selected.
            if (!mVmrInfoModels.contains(randomIdTypeModel)) {
                mVmrInfoModels.add(randomIdTypeModel);
            }
            mVmrInfoModel = randomIdTypeModel;
        }

        // The dropdown replaces the separate personal ID area, so that area is hidden whichever
        // branch ran.
        mCreateConfView.setPersonalConfIdAreaVisibility(View.GONE);
        mCreateConfView.setSelectedConfIdType(getConfIdType(mVmrInfoModel));
        mCreateConfView.setConfIdTypeAreaVisibility(View.VISIBLE);

    }

    /**
     * The create button is usable only while no conference and no call exist.
     */
    @Override
    public void onResume() {
        if (mCreateConfView == null || mCreateConfInteractor == null) {
            return;
        }
        if (mCreateConfInteractor.getConfApi().isConfExist()
                || mCreateConfInteractor.getCallApi().isCallExist()) {
            mCreateConfView.setCreateConfBtnEnable(false);
        } else {
            mCreateConfView.setCreateConfBtnEnable(true);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    /**
     * On the main page back leaves the screen. From any sub-page it returns to the main page and
     * hides every sub-page, whichever one was open.
     */
    public void onBackPressed() {
        HCLog.i(TAG, " onBackPressed ");
        if (mCreateConfView == null) {
            return;
        }

        if (isCreateConfPage) {
            mCreateConfView.leaveConfCreatePage();
        } else {
            setCreateConfPageVisibility(View.VISIBLE);
            mCreateConfView.setConfTypePageVisibility(View.GONE);
            mCreateConfView.setAdvancedSettingPageVisibility(View.GONE);
            mCreateConfView.setConfPwdSettingVisibility(View.GONE);
            mCreateConfView.setAttendeePageVisibility(View.GONE);
        }
    }

    /**
     * Unregisters both subscriptions, then nulls the view and interactor so late asynchronous
     * callbacks hit their null guards. It dereferences the interactor first, so it expects to run
     * once.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mCreateConfInteractor.getConfApi().removeListener(mSimpleConfListener);
        mCreateConfView = null;
        mCreateConfInteractor = null;
        if (attendeeModels != null) {
            attendeeModels.clear();
        }
        // clear page cut cache with attendee list
        attendeeModelMapper.clear();
        // Drops the cached contact selection stored under the "contactSelected" key.
        PageCutCacheUtil.getInstance().clear("contactSelected");
    }

    /**
     * Sticky, so a permission state posted before this presenter existed is still delivered. The
     * record setting is redrawn at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeRecordPermission(RecordPermissionState state) {
        HCLog.i(TAG, " subscribeRecordPermission " + state.isHasPermission());
        mIsShowRecord = state.isHasPermission();
        setConfSetting();
    }

    @Override
    public void onClickConfTypeSettingBack() {
        if (mCreateConfView != null) {
            mCreateConfView.setConfTypePageVisibility(View.GONE);
            setCreateConfPageVisibility(View.VISIBLE);
        }
    }

    /**
     * Camera local setting is enabled only for video. setConfSetting is rerun because record
     * visibility depends on the type.
     */
    @Override
    public void onSelectConfType(int confType) {
        mConfType = confType;
        if (mCreateConfView != null) {
            mCreateConfView.setConfTypePageVisibility(View.GONE);
            setCreateConfPageVisibility(View.VISIBLE);
            mCreateConfView.setConfSelected(confType);
            mCreateConfView.setLocalSetting(mConfType == Constants.CONF_TYPE.CONF_VIDEO, true);
            setConfSetting();
        }
    }

    @Override
    public void onClickGuestPassword() {

    }

    @Override
    public void onClickTimeZone() {

    }

    @Override
    public void onClickConfCreateBack() {
        if (mCreateConfView != null) {
            mCreateConfView.leaveConfCreatePage();
        }
    }

    /**
     * Hiding the main page through setCreateConfPageVisibility clears isCreateConfPage, so back
     * returns here instead of leaving.
     */
    @Override
    public void onClickConfType() {
        if (mCreateConfView != null) {
            setCreateConfPageVisibility(View.GONE);
            mCreateConfView.setConfTypePage(mConfType);
            mCreateConfView.setConfTypePageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickAdvancedSetting() {
        if (mCreateConfView != null) {
            setCreateConfPageVisibility(View.GONE);
            mCreateConfView.setAdvancedSettingPageVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends any QR-code pairing, ignoring its result, then reads the user uuid to find the per-user
     * preference file. It either creates directly or first shows the no-password warning.
     */
    @Override
    public void onClickCreateConf() {
        HCLog.i(TAG, "userClick create conf ");
        if (mCreateConfView == null) {
            HCLog.e(TAG, " onClickCreateConf mCreateConfView is null ");
            return;
        }

        mCreateConfInteractor.endQrCodePair(new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer retCode) {
            }

            @Override
            public void onFailed(int retCode, String reason) {
            }
        });

        LoginInfoCache.getInstance(Utils.getApp())
                .getUserUuidBlock()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (String userUuid) -> {
                            // The preference key and file name are fixed strings plus the uuid.
                            // The flag defaults to false and is set only by the warning dialog's
                            // checkbox.
                            boolean isDisabled = PreferenceUtils
                                    .read("mjet_preferences" + userUuid,
                                            "IS_DISABLE_SECURE_MESSGE", false,
                                            Utils.getApp());
                            // Creation goes straight through when the warning is disabled, when a
                            // personal or private ID has a non-empty guest password, or when a
                            // random ID has the password switch on. For example, a personal ID
                            // with an empty password and the flag false shows the dialog.
                            if (isDisabled || (mIsPersonalIdOn && !TextUtils.isEmpty(mVmrInfoModel.getGuestPwd()))
                                    || (!mIsPersonalIdOn && mIsConfPwdOn)) {
                                doCreateConf();
                            } else {
                                // Cancel only closes the dialog. Confirm saves the checkbox as the
                                // new flag value, so a ticked box suppresses the warning next
                                // time, and then creates.
                                mCreateConfView.showCreateConfNoPassword(Utils.getApp().getString(R.string.cancel_text),
                                        (dialog, which, isChecked) -> {
                                            dialog.dismiss();
                                        },
                                        Utils.getApp().getString(R.string.custom_dialog_confirm_fixed),
                                        (dialog, which, isChecked) -> {
                                            CheckboxDialog checkboxDialog = (CheckboxDialog)dialog;
                                            PreferenceUtils.save("mjet_preferences" + userUuid,
                                                    "IS_DISABLE_SECURE_MESSGE", checkboxDialog.isChecked(), Utils.getApp());
                                            dialog.dismiss();
                                            doCreateConf();
                                        });
                            }
                        });
    }

    /**
     * Proceeds only when the network-type check emits true. Null or false ends the flow without
     * feedback, and errors are only logged.
     */
    private void doCreateConf() {
        PreMeetingCheck.getInstance().checkNetworkType(mCreateConfView.getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Boolean isPrompt) -> {
                            if (isPrompt == null || !isPrompt) {
                                return;
                            }
                            preCheck();
                        },
                        throwable -> {
                            HCLog.e(TAG, "create conf failed: " + throwable.toString());
                        });
    }

    /**
     * 会议前检查项
     */
    private void preCheck() {
        HCLog.i(TAG, " preCheck ");
        String permissionGroupCode;
        // 语音会议返回语音权限，视频会议返回摄像头和语音权限
        if (mConfType == Constants.CONF_TYPE.CONF_VIDEO) {
            permissionGroupCode = "AUDIO_AND_CAMERA_PERMISSION";
        } else {
            permissionGroupCode = "AUDIO_PERMISSION";
        }
        // 检查相关权限
        if (!PermissionUtil.hasPermission(permissionGroupCode)) {
            // checkSip runs from the callback handed to the view's permission request. Request
            // code 0 is passed as is.
            mCreateConfView.requestPermission(permissionGroupCode, 0, () -> {
                checkSip();
            });
        } else {
            checkSip();
        }
    }

    /**
     * Disables the button and shows loading before the asynchronous SIP check. Failure restores
     * both and shows a network toast. Success leaves loading visible, and handleCreateConfSuccess
     * or handleCreateConfFailed hides it later.
     */
    private void checkSip() {
        HCLog.i(TAG, " checkSip ");
        if (mCreateConfView != null) {
            mCreateConfView.setCreateConfBtnEnable(false);
            mCreateConfView.showLoadingDialog();
        }
        PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                actionCreateConf();
            }

            @Override
            public void onFailed(int retCode, String reason) {
                if (mCreateConfView != null) {
                    mCreateConfView.setCreateConfBtnEnable(true);
                    mCreateConfView.hideLoadingDialog();
                    mCreateConfView.showToast(Utils.getApp().getString(R.string.conf_network_is_abnormal),
                            2000, -1);
                }
            }
        });
    }

    /**
     * Shows the record-related setting only for video with record permission. The last argument,
     * driven by isIsWelinkcVersion, is passed the same way in both branches. Visibility is set
     * only in the first branch.
     */
    private void setConfSetting() {
        if (mCreateConfView == null) {
            return;
        }
        if (mIsShowRecord && mConfType == Constants.CONF_TYPE.CONF_VIDEO) {
            mCreateConfView.setConfSettingVisibility(View.VISIBLE);
            mCreateConfView.setConfSetting(!Login.isIsWelinkcVersion(), false, false, false,
                    !Login.isIsWelinkcVersion());
        } else {
            mCreateConfView.setConfSetting(false, false, false, false, !Login.isIsWelinkcVersion());
        }
    }

    /**
     * Snapshots the form fields into a CreateConfModel, then adds the subject and attendees
     * through one of two paths.
     */
    private void actionCreateConf() {
        HCLog.i(TAG, "enter actionCreateConf ");

        CreateConfModel model = new CreateConfModel();
        model.setCameraOn(mIsCameraOn);
        model.setConfType(mConfType);
        model.setMicOn(mIsMicOn);
        model.setNeedConfPwd(mIsConfPwdOn);
        model.setUsePersonalFixedId(mIsPersonalIdOn);
        // A random-ID placeholder carries only its type, so its VMR ID is whatever VmrInfoModel
        // defaults to.
        model.setVmrId(mVmrInfoModel.getVmrId());
        model.setRecordOn(mIsRecordOn);
        model.setCallInRestrictionType(mCallInRestrictionType);
        model.setTimeZone(mTimeZone);

        // Returns either way, so the cache path below never runs on this branch.
        if (Login.isIsWelinkcVersion()) {
            if (LoginStatusCache.getsLoginAccountInfo() instanceof HuaweiAuthTokenParam) {
                HuaweiAuthTokenParam loginAccountInfo = (HuaweiAuthTokenParam)
                        LoginStatusCache.getsLoginAccountInfo();
                createConf(model, loginAccountInfo.getUserId(), null,
                        loginAccountInfo.getNickName(), null, null);
            }
            return;
        }

        MyInfoCache.getInstance(Utils.getApp())
                .getCacheDataAsyncBlock()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        myInfoModel -> {
                            HCLog.i(TAG, " actionCreateConf get myInfo success ");

                            // The preset list is copied and then cleared, so it is used by one
                            // creation only.
                            List<HwmAttendeeInfo> mConfAttendees = new ArrayList<>();
                            if (ConfUIConfig.getInstance().getAttendeeList() != null) {
                                mConfAttendees.addAll(ConfUIConfig.getInstance().getAttendeeList());
                                ConfUIConfig.getInstance().setAttendeeList(null);
                            }
                            HwmAttendeeInfo selfAttendee = new HwmAttendeeInfo();
                            selfAttendee.setAcountId(myInfoModel.getAccount());
                            selfAttendee.setEmail(myInfoModel.getEmail());
                            selfAttendee.setIsAutoInvite(0);
                            selfAttendee.setIsMute(0);
                            selfAttendee.setName(myInfoModel.getName());
                            selfAttendee.setNumber(myInfoModel.getBind_no());
                            selfAttendee.setRole(HwmConfRole.CONF_ROLE_CHAIRMAN);
                            selfAttendee.setSms(myInfoModel.getMobile() == null ? "" : myInfoModel.getMobile());
                            selfAttendee.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
                            // Self is appended after any preset entries.
                            mConfAttendees.add(selfAttendee);
                            // An empty subject gets the default subject formatted with the
                            // emoji-filtered name, or the account when filtering leaves nothing. A
                            // supplied subject is filtered the same way, falls back to the
                            // account, and is reset so the next creation uses the default.
                            if (createConfSubject.equals("")) {
                                String recordName = StringUtil.filterEmoji(myInfoModel.getName());
                                if (TextUtils.isEmpty(recordName)) {
                                    recordName = myInfoModel.getAccount();
                                }
                                model.setSubject(String.format(Utils.getApp().getString(R.string.conf_default_subject),
                                        recordName));
                            } else {
                                createConfSubject = StringUtil.filterEmoji(createConfSubject);
                                if (TextUtils.isEmpty(createConfSubject)) {
                                    createConfSubject = myInfoModel.getAccount();
                                }
                                model.setSubject(createConfSubject);
                                createConfSubject = ""; //还原confSubject
                            }
                            List<HwmAttendeeInfo> copyAttendeeInfos = new CkAttendeeMapper().transformAttendeeModel(attendeeModels);
                            // Self is always added, so a size above 1 means preset attendees
                            // existed. For example, with no preset list the size is 1 and the
                            // on-screen list, which already holds self, is sent instead.
                            if (mConfAttendees.size() > 1) {
                                createConf(model, mConfAttendees);
                            } else {
                                createConf(model, copyAttendeeInfos);
                            }
                        },
                        throwable -> {
                            HCLog.e(TAG, " actionCreateConf getMyInfo error ");
                        });
    }

    /**
     * Mirrors the cache-path lambda in actionCreateConf with values supplied directly, including
     * the same subject and attendee-list rules.
     */
    private void createConf(CreateConfModel model, String account, String userEmail, String userName,
                            String bindNo, String mobile) {
        HCLog.i(TAG, " actionCreateConf get myInfo success ");

        // As on the other path, the preset attendee list is copied and then cleared, so a later
        // creation does not reuse it.
        List<HwmAttendeeInfo> mConfAttendees = new ArrayList<>();
        if (ConfUIConfig.getInstance().getAttendeeList() != null) {
            mConfAttendees.addAll(ConfUIConfig.getInstance().getAttendeeList());
            ConfUIConfig.getInstance().setAttendeeList(null);
        }
        HwmAttendeeInfo selfAttendee = new HwmAttendeeInfo();
        selfAttendee.setAcountId(account);
        selfAttendee.setEmail(userEmail);
        selfAttendee.setIsAutoInvite(0);
        selfAttendee.setIsMute(0);
        selfAttendee.setName(userName);
        selfAttendee.setNumber(bindNo);
        selfAttendee.setRole(HwmConfRole.CONF_ROLE_CHAIRMAN);
        selfAttendee.setSms(mobile == null ? "" : mobile);
        selfAttendee.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
        mConfAttendees.add(selfAttendee);
        if (createConfSubject.equals("")) {
            String recordName = StringUtil.filterEmoji(userName);
            if (TextUtils.isEmpty(recordName)) {
                recordName = account;
            }
            model.setSubject(String.format(Utils.getApp().getString(R.string.conf_default_subject),
                    recordName));
        } else {
            createConfSubject = StringUtil.filterEmoji(createConfSubject);
            if (TextUtils.isEmpty(createConfSubject)) {
                createConfSubject = account;
            }
            model.setSubject(createConfSubject);
            createConfSubject = ""; //还原confSubject
        }
        List<HwmAttendeeInfo> copyAttendeeInfos = new CkAttendeeMapper().transformAttendeeModel(attendeeModels);
        if (mConfAttendees.size() > 1) {
            createConf(model, mConfAttendees);
        } else {
            createConf(model, copyAttendeeInfos);
        }
    }

    /**
     * The interactor callbacks are re-emitted through Observable.just on the main thread before
     * touching the view. A null interactor, as after onDestroy, is only logged.
     */
    private void createConf(CreateConfModel model, List<HwmAttendeeInfo> attendeeInfos) {
        if (mCreateConfInteractor != null) {
            mCreateConfInteractor.createConf(model, attendeeInfos, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer retCode) {
                    Observable.just(retCode)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> {
                                handleCreateConfSuccess(model);
                            });
                }

                @Override
                public void onFailed(int retCode, String reason) {
                    Observable.just(retCode)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> {
                                handleCreateConfFailed(integer);
                            });
                }
            });
        } else {
            HCLog.e(TAG, " createConf mCreateConfInteractor is null ");
        }
    }

    /**
     * Hides loading, starts the conference with the model's subject, video flag, camera and mic,
     * then closes this page. Nothing happens once the view is gone.
     */
    final void handleCreateConfSuccess(CreateConfModel model) {
        HCLog.i(TAG, " handleCreateConfSuccess ");
        if (mCreateConfView != null) {
            mCreateConfView.hideLoadingDialog();
            ConfRouter.actionStartConf(model.getSubject(),
                    model.getConfType() == Constants.CONF_TYPE.CONF_VIDEO, model.isCameraOn(), model.isMicOn());
            mCreateConfView.leaveConfCreatePage();
        }
    }

    final void handleCreateConfFailed(int retCode) {
        HCLog.i(TAG, " handleCreateConfFailed retCode: " + ErrorMessageFactory.createErrorLog(retCode));
        // 创建会议鉴权失败
        if (retCode == 7) {
            HWMBizSdk.getLoginApi().handlerAccessToken();
        }
        String msg = ErrorMessageFactory.create(Utils.getApp(), retCode);
        // With no mapped message, a generic text is used and a sticky QuickFeedbackState is posted
        // with the "createconf" tag, even if the view is already gone. A mapped message goes to an
        // alert dialog.
        if (TextUtils.isEmpty(msg)) {
            msg = Utils.getApp().getString(R.string.conf_create_error);
            // 创建会议失败，跳转快速反馈
            EventBus.getDefault().postSticky(new QuickFeedbackState(msg,
                    "createconf", msg));
        } else if (mCreateConfView != null) {
            mCreateConfView.showAlertDialog(msg);
        }

        // In both branches loading is hidden, the message is also toasted, and the button is
        // re-enabled for a retry.
        if (mCreateConfView != null) {
            mCreateConfView.hideLoadingDialog();
            mCreateConfView.showToast(msg, 2000, -1);
            mCreateConfView.setCreateConfBtnEnable(true);
        }
    }

    /**
     * These switch callbacks only record state. Nothing is sent until actionCreateConf copies the
     * fields into the model.
     */
    @Override
    public void onCameraSwitchCheckedChanged(boolean isOn) {
        mIsCameraOn = isOn;
    }

    @Override
    public void onMicSwitchCheckedChanged(boolean isOn) {
        mIsMicOn = isOn;
    }

    @Override
    public void onRecordSwitchCheckedChanged(boolean isOn) {
        mIsRecordOn = isOn;
    }

    @Override
    public void onSmsSwitchCheckedChanged(boolean isOn) {

    }

    @Override
    public void onMailSwitchCheckedChanged(boolean isOn) {

    }

    /**
     * Besides the switch, this flag picks the password test in onClickCreateConf.
     */
    @Override
    public void onFixedIdSwitchCheckedChanged(boolean isOn) {
        mIsPersonalIdOn = isOn;
    }

    @Override
    public void onConfPwdSwitchCheckedChanged(boolean isOn) {
        mIsConfPwdOn = isOn;
    }

    /**
     * Produces one sheet item per entry of a known type, in list order. A private entry is
     * labelled with its name, plural party count and ID, and is disabled when vmrStatus is
     * non-zero. An entry of any other type yields no item.
     */
    private List<PopWindowItem> getPopWindowItemList() {
        List<PopWindowItem> popItemList = new ArrayList<>();
        for (VmrInfoModel infoModel : mVmrInfoModels) {
            if ("PERSONAL_CONF_ID".equals(infoModel.getType())) {
                PopWindowItem popWindowItem = new PopWindowItem(
                        Utils.getApp().getString(R.string.conf_personal_conf_id));
                popWindowItem.setPopWindowItemType("PERSONAL_CONF_ID");
                popItemList.add(popWindowItem);
            } else if ("RANDOM_CONF_ID".equals(infoModel.getType())) {
                PopWindowItem popWindowItem = new PopWindowItem(
                        Utils.getApp().getString(R.string.conf_random_conf_id));
                popWindowItem.setPopWindowItemType("RANDOM_CONF_ID");
                popItemList.add(popWindowItem);
            } else if ("PRIVATE_CONF_ID".equals(infoModel.getType())) {
                // getQuantityString picks the plural form from maxParties and also substitutes
                // that number into the text.
                String parties = String.format(Utils.getApp().getResources().getQuantityString(
                        R.plurals.conf_parties_num, infoModel.getMaxParties(), infoModel.getMaxParties()));
                PopWindowItem popWindowItem = new PopWindowItem(
                        infoModel.getName() + parties + " " + infoModel.getConfId());
                popWindowItem.setPopWindowItemType("PRIVATE_CONF_ID");
                if (infoModel.getVmrStatus() != 0) {
                    popWindowItem.setEnable(false);
                }
                popItemList.add(popWindowItem);
            }
        }
        return popItemList;
    }

    /**
     * 返回会议ID类型与其重要数字(如最大方数)拼接的字符串
     */
    private String getConfIdType(VmrInfoModel vmrInfoModel) {
        // Stays empty for an entry whose type matches none of the three.
        String confIdType = "";
        if ("PRIVATE_CONF_ID".equals(vmrInfoModel.getType())) {
            String parties = String.format(Utils.getApp().getResources().getQuantityString(
                    R.plurals.conf_parties_num, vmrInfoModel.getMaxParties(), vmrInfoModel.getMaxParties()));
            confIdType = vmrInfoModel.getName() + parties + " " + vmrInfoModel.getConfId();
        } else if ("RANDOM_CONF_ID".equals(vmrInfoModel.getType())) {
            confIdType = Utils.getApp().getString(R.string.conf_random_conf_id);
        } else if ("PERSONAL_CONF_ID".equals(vmrInfoModel.getType())) {
            confIdType = Utils.getApp().getString(R.string.conf_personal_conf_id);
        }
        return confIdType;
    }

    // 类型选择
    @Override
    public void onClickConfIdType() {
        // The sheet position is used as an index into mVmrInfoModels, relying on the item order
        // from getPopWindowItemList.
        if (mCreateConfView == null) {
            return;
        }
        mCreateConfView.showBottomSheet(getPopWindowItemList(), Utils.getApp().getString(R.string.conf_type),
                (item, pos) -> {
                    mVmrInfoModel = mVmrInfoModels.get(pos);
                    HCLog.i(TAG, " onClickConfIdType mVmrInfoModel: " + mVmrInfoModel);
                    String selectedIdType = getConfIdType(mVmrInfoModel);

                    // Personal and private IDs show the password input and hide the switch. Random
                    // shows the switch restored to mIsConfPwdOn. The guest password of the new
                    // selection is shown in either case.
                    if ("PRIVATE_CONF_ID".equals(item.getPopWindowItemType())) {
                        mCreateConfView.setInputPwdAreaVisibility(View.VISIBLE);
                        mCreateConfView.setConfPwdSwitchAreaVisibility(View.GONE);
                        mIsPersonalIdOn = true;
                    } else if ("RANDOM_CONF_ID".equals(item.getPopWindowItemType())) {
                        mCreateConfView.setInputPwdAreaVisibility(View.GONE);
                        mCreateConfView.setConfPwdSwitchAreaVisibility(View.VISIBLE);
                        mCreateConfView.setConfPwdSwitchChecked(mIsConfPwdOn);
                        mIsPersonalIdOn = false;
                    } else if ("PERSONAL_CONF_ID".equals(item.getPopWindowItemType())) {
                        mCreateConfView.setInputPwdAreaVisibility(View.VISIBLE);
                        mCreateConfView.setConfPwdSwitchAreaVisibility(View.GONE);
                        mIsPersonalIdOn = true;
                    }
                    mCreateConfView.setVmrPwd(mVmrInfoModel.getGuestPwd());
                    mCreateConfView.setSelectedConfIdType(selectedIdType);
                });
    }

    @Override
    public void onClickAdvancedSettingBack() {
        if (mCreateConfView != null) {
            mCreateConfView.setAdvancedSettingPageVisibility(View.GONE);
            setCreateConfPageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickConfPwdSettingBack() {
        if (mCreateConfView != null) {
            mCreateConfView.setConfPwdSettingVisibility(View.GONE);
            setCreateConfPageVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onOpenPwdSwitchCheckedChanged(boolean isOn) {
        mIsOpenConfPwd = isOn;
    }

    /**
     * Switch off clears the guest password. Switch on requires at least four characters: null or
     * "123" shows an alert and changes nothing, while "1234" is accepted. The change is sent to
     * the server only when it differs from mOldGuestPwd.
     */
    @Override
    public void onClickConfPwdSettingBtn(String text, boolean isOpenPwd) {
        if (!isOpenPwd) {
            // 如果关闭 设置密码的密码框 给发送的密码置空
            mVmrInfoModel.setGuestPwd("");
        } else {
            if (text == null || text.length() >= 0 && text.length() < 4) {
                mCreateConfView.showAlertDialog(Utils.getApp().getString(R.string.conf_guest_password_require));
                return;
            }
            mVmrInfoModel.setGuestPwd(text);
        }

        HwmChangeVmrInfo vmrInfo = new HwmChangeVmrInfo();
        vmrInfo.setGuestPwd(mVmrInfoModel.getGuestPwd());
        vmrInfo.setChairPwd(mVmrInfoModel.getChairmanPwd());
        // The change request's conference ID field is filled with the selection's VMR ID.
        vmrInfo.setConfId(mVmrInfoModel.getVmrId());
        vmrInfo.setVmrName(mVmrInfoModel.getName());

        // A password equal to the baseline is treated as success without a server call or toast.
        if ((mOldGuestPwd == null && mVmrInfoModel.getGuestPwd() != null)
                || !mOldGuestPwd.equals(mVmrInfoModel.getGuestPwd())) {
            if (mCreateConfInteractor != null) {
                mCreateConfInteractor.changeVmrInfo(vmrInfo, new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // Both results are moved to the main thread before the handlers touch the
                        // view.
                        Observable.just(result)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> {
                                    handleChangeVmrInfoSuccess(true);
                                });
                    }

                    @Override
                    public void onFailed(int retCode, String reason) {
                        Observable.just(retCode)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> {
                                    handleChangeVmrInfoFailed(retCode);
                                });
                    }
                });
            }
        } else {
            handleChangeVmrInfoSuccess(false);
        }
    }

    /**
     * Called by the view to set the baseline that later submissions are compared against.
     */
    @Override
    public void updateOldGuestPwd(String guestPwd) {
        mOldGuestPwd = guestPwd;
    }

    @Override
    public void onClickSettingAllowIncomingUser() {
        // The list comes from getAllowCallMethodItemList, so every picked type string is one
        // allowIncomingCall can map.
        List<PopWindowItem> popWindowItemList = getAllowCallMethodItemList();
        if (popWindowItemList == null || popWindowItemList.size() == 0) {
            return;
        }

        if (mCreateConfView != null) {
            mCreateConfView.showParticipantBottomSheet(popWindowItemList, Utils.getApp().getString(R.string.conf_allow_incoming_call),
                    (item, pos) -> {
                        HCLog.i(TAG, " onItemClicked type: " + item.getPopWindowItemType());
                        allowIncomingCall(item.getPopWindowItemType());
                    });
        }
    }

    @Override
    public void onClickConfPwdSetting() {
        if (mCreateConfView != null) {
            // Re-applies the view's own open-password state, then opens the password page
            // prefilled with the current selection's guest password.
            mCreateConfView.setIsOpenPwdState(mCreateConfView.getIsOpenPwdState());
            setCreateConfPageVisibility(View.GONE);
            mCreateConfView.setConfPwdSettingVisibility(View.VISIBLE);
            mCreateConfView.setPersonalPwd(mVmrInfoModel.getGuestPwd());
        }
    }

    @Override
    public void onClickEnterAttendeePage() {
        if (mCreateConfView != null) {
            setCreateConfPageVisibility(View.GONE);
            mCreateConfView.setAttendeePageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickConfAttendeeBack() {
        if (mCreateConfView != null) {
            mCreateConfView.setAttendeePageVisibility(View.GONE);
            setCreateConfPageVisibility(View.VISIBLE);
        }
    }

    /**
     * The position indexes attendeeModels in the order shown. The removal is reported to
     * ParticipantCheck and the mapper, and both attendee views are refreshed.
     */
    @Override
    public void onItemDeleteClicked(int position) {
        AttendeeModel deletedAttendee = attendeeModels.get(position);
        attendeeModels.remove(position);

        ParticipantCheck.checkRemove(deletedAttendee);
        attendeeModelMapper.deleteAttendeeInRawData(deletedAttendee);

        mCreateConfView.updateAttendees(attendeeModels);
        mCreateConfView.updateAttendeeOnCreateConf(attendeeModels);
    }

    /**
     * Both add buttons share one route.
     */
    @Override
    public void onmAddAttendeeBtnClicked() {
        goRouteAddAttendeesPage();
    }

    @Override
    public void onClickAddAttendees() {
        goRouteAddAttendeesPage();
    }

    /**
     * An empty password shows the closed label. A non-empty one is shown and also saved through
     * the private config API without waiting for the result. The baseline is updated, so
     * resubmitting the same password makes no call. The toast appears only after a real server
     * change.
     */
    final void handleChangeVmrInfoSuccess(boolean isShowToast) {
        HCLog.i(TAG, " handleChangeVmrInfoSuccess ");
        if (mCreateConfView != null) {
            if ("".equals(mVmrInfoModel.getGuestPwd())) {
                mCreateConfView.setVmrPwd(Utils.getApp().getString(R.string.conf_vmr_conf_pwd_close));
            } else {
                mCreateConfView.setVmrPwd(mVmrInfoModel.getGuestPwd());
                HWMBizSdk.getPrivateConfigApi().setVmrPwd(mVmrInfoModel.getGuestPwd()).subscribe();
            }
            mOldGuestPwd = mVmrInfoModel.getGuestPwd();
            if (isShowToast) {
                mCreateConfView.showToast(Utils.getApp().getString(R.string.conf_change_guest_pwd_success),
                        Toast.LENGTH_SHORT, -1);
            }
            mCreateConfView.setConfPwdSettingVisibility(View.GONE);
            setCreateConfPageVisibility(View.VISIBLE);
        }

    }

    final void handleChangeVmrInfoFailed(int retCode) {
        HCLog.i(TAG, " handleChangeVmrInfoFailed result: " + retCode);

        // Only a toast is shown. The password page stays open and the baseline is unchanged.
        if (mCreateConfView != null) {
            mCreateConfView.showToast(Utils.getApp().getString(R.string.conf_change_guest_pwd_failed),
                    Toast.LENGTH_SHORT, -1);
        }
    }

    /**
     * The only writer of isCreateConfPage. With no view, the flag is not updated either.
     */
    private void setCreateConfPageVisibility(int visibility) {
        if (mCreateConfView != null) {
            mCreateConfView.setCreateConfPageVisibility(visibility);
            if (visibility == View.VISIBLE) {
                isCreateConfPage = true;
            } else {
                isCreateConfPage = false;
            }
        }
    }

    /**
     * Three fixed options, in the order everyone, enterprise users, invited users. Their type
     * strings come from PERMIT_CALL_TYPE.
     */
    private List<PopWindowItem> getAllowCallMethodItemList() {
        PopWindowItem item1 = new PopWindowItem(Utils.getApp().getString(R.string.conf_everyone));
        item1.setPopWindowItemType(Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallType());

        PopWindowItem item2 = new PopWindowItem(Utils.getApp().getString(R.string.conf_enterprise_user));
        item2.setPopWindowItemType(Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallType());

        PopWindowItem item3 = new PopWindowItem(Utils.getApp().getString(R.string.conf_invited_user));
        item3.setPopWindowItemType(Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallType());

        List<PopWindowItem> list = new ArrayList<>();
        list.add(item1);
        list.add(item2);
        list.add(item3);
        return list;
    }

    /**
     * Maps the picked type string back to its numeric code. For example, the PERMIT_INVITED_USER
     * type string yields PERMIT_INVITED_USER's code.
     */
    private void allowIncomingCall(String allowCallType) {
        Map<String, Integer> callTypeMap = new HashMap<>();
        callTypeMap.put(Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallType(), Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallTypeCode());
        callTypeMap.put(Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallType(), Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallTypeCode());
        callTypeMap.put(Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallType(), Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallTypeCode());

        handleSelectPermitUsers(callTypeMap.get(allowCallType));
    }

    private void handleSelectPermitUsers(int permitUserType) {
        mCallInRestrictionType = permitUserType;
        if (mCreateConfView != null) {
            mCreateConfView.setSelectedAllowIncomingUser(mCallInRestrictionType);
        }
    }

    /**
     * Refreshes the mapper's page cut cache before the picker opens, then supplies self's number:
     * null on the isIsWelinkcVersion branch, or the profile's bind number otherwise.
     */
    private void goRouteAddAttendeesPage() {
        // refresh the page cut cache before choosing attendees
        attendeeModelMapper.refreshPageCutCache();

        if (Login.isIsWelinkcVersion()) {
            if (LoginStatusCache.getsLoginAccountInfo() instanceof HuaweiAuthTokenParam) {
                doAddAttendees(null);
            }
        } else {
            MyInfoCache.getInstance(Utils.getApp())
                    .getCacheDataAsyncBlock()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            myInfoModel -> {
                                if (myInfoModel != null) {
                                    doAddAttendees(myInfoModel.getBind_no());
                                }
                            },
                            throwable -> {
                                HCLog.e(TAG, " create conf error ");
                            });
        }
    }

    private void doAddAttendees(String selfNumber) {
        ConfUI.getInstance();
        // The current list, a fixed JSON string and false are passed as is. On success the mapper
        // processes the picked attendees with self's number. They are then appended to the field,
        // which the parameter shadows, and only the new ones are appended to the views. Failures
        // are ignored.
        ConfUI.getAddAttendees().doAddAttendees(mCreateConfView.getActivity(),
                attendeeModels, "{\"type\":7,\"accessPoint\":6}", false, new HwmCallback<List<AttendeeModel>>() {
                    @Override
                    public void onSuccess(List<AttendeeModel> attendeeModels) {
                        attendeeModelMapper.handleAddAttendees(attendeeModels, selfNumber);
                        CreateConfPresenter.this.attendeeModels.addAll(attendeeModels);
                        mCreateConfView.addAttendees(attendeeModels);
                        mCreateConfView.addAttendeeOnCreateConf(attendeeModels);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                    }
                });
    }

    /**
     * On the isIsWelinkcVersion branch self gets that attendee type. Self is added only when
     * AttendeeModel equality finds no matching entry, so repeated calls add it once.
     */
    public void initSelfAttendee(AttendeeModel selfAttendeeModel) {
        if (Login.isIsWelinkcVersion()) {
            selfAttendeeModel.setType(HwmAttendeeType.ATTENDEE_TYPE_WELINKC.getIndex());
        }
        if (attendeeModels != null && !attendeeModels.contains(selfAttendeeModel)) {
            attendeeModels.add(selfAttendeeModel);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberIsFreeUserState(IsFreeUserState isFreeUserState) {
        // Only a change of the flag does anything, so a repeated sticky value of the same state is
        // ignored.
        if (isFreeUserState.isFreeUser() != isFreeUser) {
            isFreeUser = isFreeUserState.isFreeUser();
            // Before the conf id list has loaded, updateMVmrInfoModels applies the flag later.
            if (!mVmrInfoModels.isEmpty()) {
                updateConfIdTypeView(isFreeUser);
            }
        }
    }
}
