/*
 * Runs the meeting-booking screen. It keeps the form state in fields: start time, time zone,
 * duration, meeting type, option switches, attendees, the chosen conference-ID entry and the guest
 * password. It pushes that state to a BookConfView and handles the listener callbacks of the
 * view's sub-page components by updating the fields and switching which sub-page is visible. The
 * constructor registers a conference-controller listener, requests the VMR list and registers with
 * EventBus. The list result and the sticky record-permission event then adjust the form, and
 * initDataWithIntent fills in the defaults. Booking validates the form, may ask for confirmation,
 * builds a BookConfModel and handles the result on the main thread. onDestroy undoes both
 * registrations and drops the view and interactor.
 */
package com.huawei.hwmconf.presentation.presenter;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.conflogic.HwmConfRole;
import com.huawei.conflogic.HwmVmrInfo;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.eventbus.QuickFeedbackState;
import com.huawei.hwmbiz.eventbus.RecordPermissionState;
import com.huawei.hwmbiz.login.api.HuaweiAuthTokenParam;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialog;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.utils.DateFormatUtils;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.dependency.AddOtherServerAttendeesHandle;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.interactor.BookConfInteractor;
import com.huawei.hwmconf.presentation.mapper.AttendeeModelMapper;
import com.huawei.hwmconf.presentation.mapper.CkAttendeeMapper;
import com.huawei.hwmconf.presentation.mapper.VmrInfoModelMapper;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.presentation.model.BookConfModel;
import com.huawei.hwmconf.presentation.model.VmrInfoModel;
import com.huawei.hwmconf.presentation.model.jsmodel.RawData;
import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmconf.presentation.util.ParticipantCheck;
import com.huawei.hwmconf.presentation.util.TimeZoneUtil;
import com.huawei.hwmconf.presentation.view.BookConfView;
import com.huawei.hwmconf.presentation.view.component.ConfAdvancedSetting;
import com.huawei.hwmconf.presentation.view.component.ConfAttendee;
import com.huawei.hwmconf.presentation.view.component.ConfBook;
import com.huawei.hwmconf.presentation.view.component.ConfPwdSetting;
import com.huawei.hwmconf.presentation.view.component.ConfTimeZone;
import com.huawei.hwmconf.presentation.view.component.ConfTypeSetting;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements one listener interface per sub-page component, so a single object owns all form state
 * and every component's callbacks change the same fields.
 */
public class BookConfPresenter implements Presenter, ConfBook.Listener, ConfAdvancedSetting.Listener,
    ConfTypeSetting.Listener, ConfAttendee.Listener,
    ConfTimeZone.Listener, ConfPwdSetting.Listener {
    private static final String TAG = BookConfPresenter.class.getSimpleName();

    private BookConfView mBookConfView;
    private BookConfInteractor mBookConfInteractor;

    /**
     * Wall-clock start time as picked, in the "yyyy-MM-dd HH:mm" pattern. It is kept so
     * onSelectedTimeZone can parse the same text again against a newly chosen zone.
     */
    private String selectedTime;

    /**
     * Start instant parsed against the selected time zone. bookConfCheck compares it with the
     * current time, and doBookConf converts it to GMT+00:00.
     */
    private Date mSelectedStartTimeDate;
    /**
     * Defaults to video. setConfSetting enables the first option flag only for this type when
     * recording is permitted.
     */
    private int mConfType = Constants.CONF_TYPE.CONF_VIDEO;
    /**
     * The record, mail and SMS switches are only stored here and are read when the booking model
     * is built. setConfSetting forces mail and SMS off when Login.isIsWelinkcVersion() is true.
     */
    private boolean mIsRecordOn = false;
    private boolean mIsMailOn = true;
    private boolean mIsSmsOn = true;

    /**
     * With mIsPersonalIdOn, decides whether onClickBookConf treats the meeting as having no
     * password. It is off with a random ID only when this switch is off.
     */
    private boolean mIsConfPwdOn = true;

    /**
     * True while a personal or private conference-ID entry is in use. It is set by
     * onClickConfIdType and by the fixed-ID switch, and forced false whenever the random ID is
     * applied.
     */
    private boolean mIsPersonalIdOn = false;
    /**
     * Comes from the sticky RecordPermissionState event. It is combined with mConfType in
     * setConfSetting.
     */
    private boolean mIsShowRecord = true;
    /**
     * Position in TimeZoneUtil's list, not an offset. It is resolved to a zone through
     * getTimeZoneByPos each time it is used.
     */
    private int mTimeZone;
    /**
     * Numeric code from Constants.PERMIT_CALL_TYPE. allowIncomingCall sets it from the chosen
     * item's type string.
     */
    private int mCallInRestrictionType = Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallTypeCode();
    /**
     * Mirrors the open-password switch. initDataWithIntent shows it and
     * onOpenPwdSwitchCheckedChanged updates it.
     */
    private boolean mIsOpenConfPwd = true;
    /**
     * Duration in minutes. setSelectedDuration formats it as hours and minutes, and
     * onClickBookConf refuses values below 1.
     */
    private int mDuration = 60;

    /**
     * Currently selected conference-ID entry. After a selection it refers to the same object held
     * in mVmrInfoModels, so setGuestPwd on it also changes that list element. Its vmrId goes into
     * the booking, and its name, passwords and id go into password changes.
     */
    private VmrInfoModel mVmrInfoModel = new VmrInfoModel();

    private MyInfoModel mMyInfoModel;

    /**
     * Last guest password known to be saved. It starts as "". onClickConfPwdSettingBtn skips the
     * server call when the new password equals it.
     */
    private String mOldGuestPwd = "";

    /**
     * Rebuilt on every VMR-list success. onClickConfIdType uses the tapped bottom-sheet position
     * as an index into this list.
     */
    private List<VmrInfoModel> mVmrInfoModels = new ArrayList<>();
    /**
     * Attendee list sent with the booking. The self entry is added first by initSelfAttendee,
     * added attendees are appended in doAddAttendees and onItemDeleteClicked removes by position.
     * It is also passed to the add-attendees page and cleared on destroy.
     */
    private List<AttendeeModel> attendeeModels = new ArrayList<>();
    private List<RawData> rawDataList = new ArrayList<>();

    /**
     * Back navigation relies on these flags. They stay correct only if the main and time-zone
     * pages are toggled through setBookConfPageVisibility and setTimeZonePageVisibility, never
     * through the view directly.
     */
    private boolean isBookConfPage = true;
    private boolean isTimeZonePage = false;

    //attendees
    private AttendeeModelMapper attendeeModelMapper = new AttendeeModelMapper();

    /**
     * 获取会议预约接口结果
     */
    private HwmCallback<ConfInfo> bookConfCallback;

    /**
     * Instance field initializers such as mSimpleConfListener run before this body, so the
     * listener already exists when it is added. Each instance must later get onDestroy to undo the
     * controller listener and the EventBus registration.
     */
    public BookConfPresenter(BookConfView bookConfView, BookConfInteractor bookConfInteractor) {
        mBookConfView = bookConfView;
        mBookConfInteractor = bookConfInteractor;

        // The listener is added before the list request, so a success reply can reach
        // updateMVmrInfoModels.
        mBookConfInteractor.getConfController().addListener(mSimpleConfListener);
        mBookConfInteractor.getConfController().getVmrList();

        // subscribeRecordPermission is a sticky subscriber, so a RecordPermissionState posted
        // earlier is delivered as part of this registration.
        EventBus.getDefault().register(this);
    }

    /**
     * Expects the view to be attached and fills every form control from the current field values.
     * It ends by starting the asynchronous lookup that adds the self attendee and the default
     * subject.
     */
    public void initDataWithIntent(Intent intent) {
        if (null == mBookConfView) {
            return;
        }

        // 日期/时长
        mSelectedStartTimeDate = DateUtil.getDefaultStartTime();
        selectedTime = DateUtil.formatTime(mSelectedStartTimeDate, "yyyy-MM-dd HH:mm");

        setConfSelectedTime(mSelectedStartTimeDate);
        // 时区
        mTimeZone = TimeZoneUtil.getInstance().getDefaultTimeZonePos();
        mBookConfView.updateCheckedTimeZonePos(mTimeZone);
        mBookConfView.setSelectedTimeZone(TimeZoneUtil.getInstance().getTimeZoneByPos(mTimeZone));
        setSelectedDuration(mDuration);

        // 会议类型
        mBookConfView.setConfSelected(mConfType);
        mBookConfView.setLocalSettingVisibility(View.GONE);
        mBookConfView.setConfSettingVisibility(View.VISIBLE);
        // Re-applies option enablement for the current type and record permission. It also turns
        // mail and SMS off when Login.isIsWelinkcVersion() is true, before the switches below show
        // those values.
        setConfSetting();

        mBookConfView.setRecordSwitchChecked(mIsRecordOn);
        mBookConfView.setMailSwitchChecked(mIsMailOn);
        mBookConfView.setSmsSwitchChecked(mIsSmsOn);
        mBookConfView.setFixedConfIdSwitchChecked(mIsPersonalIdOn);

        // 固定id
        mBookConfView.setConfPwdSwitchChecked(mIsConfPwdOn);
        // Both conference-ID areas stay hidden until the VMR list arrives. updateMVmrInfoModels
        // then shows at most one of them.
        mBookConfView.setConfIdTypeAreaVisibility(View.GONE);
        mBookConfView.setPersonalConfIdAreaVisibility(View.GONE);

        // 入会设置
        mBookConfView.setConfPwdSwitchChecked(mIsConfPwdOn);
        // Starts in the random-ID layout: the guest-password input is hidden and the
        // conference-password switch is shown.
        mBookConfView.setInputPwdAreaVisibility(View.GONE);
        mBookConfView.setConfPwdSwitchAreaVisibility(View.VISIBLE);
        // 允许入会用户
        mBookConfView.setSelectedAllowIncomingUser(mCallInRestrictionType);
        // 密码开关
        mBookConfView.setOpenPwdSwitchChecked(mIsOpenConfPwd);

        // Only tablets get sensor-driven orientation. Other devices keep whatever orientation the
        // activity declares.
        if (LayoutUtil.isTablet(Utils.getApp())) {
            // 平板方向跟随系统方向
            mBookConfView.setScreenOrientation(SCREEN_ORIENTATION_SENSOR);
        }

        updateParticipantModels();
    }

    /**
     * Gets the user's identity from one of two sources. When Login.isIsWelinkcVersion() is true it
     * reads the cached login token synchronously, and only if it has the type checked below.
     * Otherwise it waits for MyInfoCache on the main thread, skips a null model and only logs
     * errors.
     */
    private void updateParticipantModels() {
        if (mBookConfView == null) {
            return;
        }

        if (Login.isIsWelinkcVersion()) {
            if (LoginStatusCache.getsLoginAccountInfo() instanceof HuaweiAuthTokenParam) {
                HuaweiAuthTokenParam welinkcToken = (HuaweiAuthTokenParam) LoginStatusCache.getsLoginAccountInfo();
                // The token supplies only an id and a nickname, so email, number and mobile are
                // passed as null.
                updateMyInfo(welinkcToken.getUserId(), welinkcToken.getNickName(), null, null, null);
            }
        } else {
            MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myInfoModel -> {
                        mMyInfoModel = myInfoModel;
                        if (mMyInfoModel != null) {
                            updateMyInfo(mMyInfoModel.getAccount(), mMyInfoModel.getName(), mMyInfoModel.getEmail(), mMyInfoModel.getBind_no(), mMyInfoModel.getMobile());
                        }
                    }, throwable -> HCLog.e(TAG, " updateParticipantModels error "));
        }
    }

    /**
     * Builds the default subject from the name with emoji removed, falling back to the account
     * when nothing is left. For example, a name made only of emoji yields a subject built from the
     * account. It then creates a chairman attendee, marks it as self and auto-invited, and makes
     * it the view's only attendee.
     */
    private void updateMyInfo(String account, String name, String email, String bind_no, String mobile) {
        String subjectName = StringUtil.filterEmoji(name);
        if (TextUtils.isEmpty(subjectName)) {
            subjectName = account;
        }

        String confSubject = String.format(Utils.getApp().getString(R.string.conf_default_subject), subjectName);
        mBookConfView.setDefaultConfSubject(confSubject);

        HwmAttendeeInfo myInfo = new HwmAttendeeInfo();
        myInfo.setAcountId(account);
        myInfo.setEmail(email);
        myInfo.setIsAutoInvite(0);
        myInfo.setIsMute(0);
        myInfo.setName(name);
        myInfo.setNumber(bind_no);
        myInfo.setRole(HwmConfRole.CONF_ROLE_CHAIRMAN);
        // A null or empty mobile becomes "", so the SMS field is never null.
        myInfo.setSms(TextUtils.isEmpty(mobile) ? "" : mobile);
        myInfo.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);

        AttendeeModel initAttendeeModel = new AttendeeModelMapper().transform(myInfo);
        initAttendeeModel.setSelf(true);
        initAttendeeModel.setIsAutoInvite(true);
        // Adds the self entry only when the list does not already contain an equal AttendeeModel,
        // so a repeated cache emission does not duplicate it.
        initSelfAttendee(initAttendeeModel);

        // The view gets a fresh list holding only the self entry, not the attendeeModels field.
        List<AttendeeModel> attendeeModelList = new ArrayList<>();
        attendeeModelList.add(initAttendeeModel);
        mBookConfView.updateAttendees(attendeeModelList);
        mBookConfView.updateAttendeeObBookConf(attendeeModelList);
    }

    /**
     * Runs on each VMR-list success. When Login.isIsWelinkcVersion() is true it forces the random
     * ID. Otherwise it waits for the user info and, on the main thread, chooses among three cases:
     * the other-server add-attendees handler forces the random ID; more than one entry shows the
     * ID-type selector preset to random; exactly one entry adopts it. With zero entries nothing
     * changes.
     */
    private void updateMVmrInfoModels() {
        if (null == mBookConfInteractor || null == mBookConfView) {
            return;
        }

        if (Login.isIsWelinkcVersion()) {
            mIsPersonalIdOn = false;
            mVmrInfoModel.setType("RANDOM_CONF_ID");
            mBookConfView.setPersonalConfIdAreaVisibility(View.GONE);
            return;
        }
        // Read synchronously before subscribing. The lambda captures it, and the null check inside
        // drops the whole update.
        HwmVmrInfo vmrInfo = mBookConfInteractor.getConfController().getVmrInfo();

        MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(myInfoModel -> {
                if (vmrInfo == null) {
                    return;
                }
                // Cleared first so repeated list events replace the entries instead of adding to
                // them.
                mVmrInfoModels.clear();
                VmrInfoModelMapper vmrInfoModelMapper = new VmrInfoModelMapper();
                // The mapper receives the default subject text built from the user's name along
                // with the controller's VMR info.
                mVmrInfoModels.addAll(vmrInfoModelMapper.transform(vmrInfo,
                    String.format(Utils.getApp().getString(R.string.conf_default_subject), myInfoModel.getName())));

                if (ConfUI.getAddAttendees() instanceof AddOtherServerAttendeesHandle) {
                    mIsPersonalIdOn = false;
                    mVmrInfoModel.setType("RANDOM_CONF_ID");
                    mBookConfView.setPersonalConfIdAreaVisibility(View.GONE);
                } else if (mVmrInfoModels.size() > 1) {
                    // 多个可用的虚拟号
                    mVmrInfoModel.clear();
                    // type 切换为随机会议号
                    mVmrInfoModel.setType("RANDOM_CONF_ID");
                    mIsPersonalIdOn = false;
                    mBookConfView.setSelectedConfIdType(Utils.getApp().getString(R.string.conf_random_conf_id));
                    mBookConfView.setConfIdTypeAreaVisibility(View.VISIBLE);
                } else if (mVmrInfoModels.size() == 1) {
                    // 唯一可用的虚拟号
                    mVmrInfoModel = mVmrInfoModels.get(0);
                    // 初始化
                    mBookConfView.setVmrPwd(mVmrInfoModel.getGuestPwd());
                    mBookConfView.setPersonalConfId(vmrInfo.getConfId());
                    // The switch shows mIsPersonalIdOn, which is false unless the user turned it
                    // on earlier.
                    mBookConfView.setPersonalConfIdSwitchChecked(mIsPersonalIdOn);
                    mBookConfView.setPersonalConfIdAreaVisibility(View.VISIBLE);
                }
            }, throwable -> HCLog.e(TAG, " initDataWithIntent error "));
    }

    /**
     * Picks the label format by year: conf_date_format_two when the date falls in the current
     * year, conf_date_format_one otherwise.
     */
    private void setConfSelectedTime(Date date) {
        String dateFormat = Utils.getApp().getResources().getString(R.string.conf_date_format_two);
        if (!DateUtil.isSameYear(new Date(), date)) {
            dateFormat = Utils.getApp().getResources().getString(R.string.conf_date_format_one);
        }

        if (mBookConfView != null) {
            mBookConfView.setConfSelectedTime(DateUtil.formatTime(date,
                dateFormat));
        }
    }

    /**
     * Splits minutes into hours and remainder and chooses one of three formats. For example, 45
     * gives hours 0 and uses format two with 45. 120 gives 2 and 0 and uses format three with 2.
     * 90 gives 1 and 30 and uses format one with both.
     */
    private void setSelectedDuration(int duration) {
        int hourDuration = duration / 60;
        int minDuration = duration % 60;
        String durationString;

        if (hourDuration == 0) {
            durationString = String.format(DateUtil.getSystemLocale(),
                Utils.getApp().getString(R.string.conf_duration_format_two), minDuration);
        } else if (minDuration == 0) {
            durationString = String.format(DateUtil.getSystemLocale(),
                Utils.getApp().getString(R.string.conf_duration_format_three), hourDuration);
        } else {
            durationString = String.format(DateUtil.getSystemLocale(),
                Utils.getApp().getString(R.string.conf_duration_format_one), hourDuration,
                minDuration);
        }

        if (mBookConfView != null) {
            mBookConfView.setSelectedDuration(durationString);
        }
    }

    /**
     * After onDestroy the interactor is null and no request is sent.
     */
    private void bookConf(BookConfModel bookConfModel, List<HwmAttendeeInfo> attendeeInfos) {
        if (null != mBookConfInteractor) {
            mBookConfInteractor.bookConf(bookConfModel, attendeeInfos, getBookConfCallback());
        }
    }

    /**
     * Both branches move the result onto the Android main thread with Observable.just and
     * observeOn, so the handlers can touch the view whatever thread calls back.
     */
    private HwmCallback<ConfInfo> getBookConfCallback() {
        if (bookConfCallback == null) {
            bookConfCallback = new HwmCallback<ConfInfo>() {
                @Override
                public void onSuccess(ConfInfo confInfo) {
                    Observable.just(confInfo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(confInfo1 -> handleBookConfSuccess(confInfo1));
                }

                @Override
                public void onFailed(int error, String description) {
                    // Only the numeric error goes on. The description text is dropped.
                    Observable.just(error)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(error1 -> handleBookConfFailed(error1));
                }
            };
        }
        return bookConfCallback;
    }

    /**
     * Lets the other-server add-attendees handler check the attendee list against the new
     * conference. It then restores the button, closes the page and shows a 2000 ms success toast.
     * The selected-contact cache is cleared even when the view is already gone.
     */
    final void handleBookConfSuccess(ConfInfo confInfo) {
        HCLog.i(TAG, " handleBookConfSuccess ");

        if (ConfUI.getAddAttendees() != null
            && ConfUI.getAddAttendees() instanceof AddOtherServerAttendeesHandle
            && confInfo != null) {
            ((AddOtherServerAttendeesHandle) ConfUI.getAddAttendees()).checkAttendees(attendeeModels,
                confInfo);
        }

        if (mBookConfView != null) {
            mBookConfView.setBookConfBtnEnable(true);
            mBookConfView.hideLoadingDialog();
            mBookConfView.leaveBookConfActivity();
            mBookConfView.showToast(Utils.getApp().getString(R.string.conf_book_conf_success),
                2000,
                -1);
        }
        PageCutCacheUtil.getInstance().clear("contactSelected");
    }

    /**
     * Logs the code and calls the login API's access-token handling for code 7 only. With a view
     * attached, it restores the button, hides loading and shows the factory's message, or a
     * generic failure text when the factory returns none.
     */
    final void handleBookConfFailed(int result) {
        HCLog.i(TAG, " handleBookConfFailed result: " + ErrorMessageFactory.createErrorLog(result));

        if (result == 7) {
            HWMBizSdk.getLoginApi().handlerAccessToken();
        }

        if (mBookConfView != null) {
            mBookConfView.setBookConfBtnEnable(true);
            mBookConfView.hideLoadingDialog();
            String errorInfo = ErrorMessageFactory.create(Utils.getApp(), result);
            if (TextUtils.isEmpty(errorInfo)) {
                errorInfo = Utils.getApp().getString(R.string.conf_book_conf_fail);
                // Posted sticky only in the generic-message case, so a feedback subscriber that
                // registers later still receives it.
                EventBus.getDefault().postSticky(new QuickFeedbackState(errorInfo,
                    "bookconf", errorInfo));
            }
            mBookConfView.showToast(errorInfo, 2000,
                -1);
        }
    }

    /**
     * Compares epoch milliseconds, so the zone used to parse the start time does not affect the
     * comparison. A start exactly equal to now passes. A start five minutes in the past shows the
     * tip dialog and returns false.
     */
    private boolean bookConfCheck() {
        if (mSelectedStartTimeDate.getTime() < new Date().getTime()) {
            HCLog.e(TAG, " start time is early than now ");
            if (null != mBookConfView) {
                mBookConfView.showTipsDialog(Utils.getApp().getString(R.string.conf_book_start_time_err_tip));
            }
            return false;
        }
        return true;
    }

    /**
     * Refreshes the mapper's cache and then finds the user's bound number. It is null when
     * Login.isIsWelinkcVersion() is true, but only if the token has the expected type; otherwise
     * nothing opens. In other cases it comes asynchronously from MyInfoCache, and a null model
     * also opens nothing.
     */
    private void goRouteAddAttendeesPage() {
        attendeeModelMapper.refreshPageCutCache();
        String selfBindNo;
        if (Login.isIsWelinkcVersion()) {
            if (LoginStatusCache.getsLoginAccountInfo() instanceof HuaweiAuthTokenParam) {
                selfBindNo = null;
                doAddAttendees(selfBindNo);
            }
        } else {
            MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myInfoModel -> {
                        if (myInfoModel != null) {
                            doAddAttendees(myInfoModel.getBind_no());
                        }
                    }, throwable -> HCLog.e(TAG, " book conf error "));
        }
    }

    /**
     * Opens the add-attendees flow with the current attendeeModels list and a fixed JSON parameter
     * string. On success the mapper processes the returned attendees with the self number before
     * they are appended and shown. Failures are ignored.
     */
    private void doAddAttendees(String selfNum) {
        ConfUI.getInstance();
        ConfUI.getAddAttendees().doAddAttendees(
            mBookConfView.getBookConfActivity(),
            attendeeModels,
            "{\"type\":7,\"accessPoint\":6}",
            true,
            new HwmCallback<List<AttendeeModel>>() {
                @Override
                public void onSuccess(List<AttendeeModel> attendeeModelList) {
                    attendeeModelMapper.handleAddAttendees(attendeeModelList, selfNum);
                    // Appended only after handleAddAttendees has processed the new entries, so
                    // both the booking list and the view receive the processed models.
                    attendeeModels.addAll(attendeeModelList);
                    mBookConfView.addAttendees(attendeeModelList);
                    mBookConfView.addAttendeeObBookConf(attendeeModelList);
                }

                @Override
                public void onFailed(int reason, String description) {
                }
            });
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * The interactor is used to remove the listener before it is nulled. Once view and interactor
     * are null, methods that check for null become no-ops, including late booking and VMR
     * callbacks.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        mBookConfInteractor.getConfController().removeListener(mSimpleConfListener);
        mBookConfView = null;
        mBookConfInteractor = null;
        if (bookConfCallback != null) {
            bookConfCallback = null;
        }
        if (attendeeModels != null) {
            attendeeModels.clear();
        }
        if (rawDataList != null) {
            rawDataList.clear();
        }
        PageCutCacheUtil.getInstance().clear("contactSelected");
    }

    /**
     * Only the VMR-list success event is handled. It rebuilds the conference-ID choices.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onGetVmrListSuccess() {
            updateMVmrInfoModels();
        }
    };

    /**
     * The time-zone page is checked first and returns to advanced settings. The main page closes
     * the activity. Any other sub-page is hidden along with its siblings, and the main page is
     * shown again.
     */
    public void onBackPressed() {
        HCLog.i(TAG, " onBackPressed ");
        if (mBookConfView != null) {
            if (isTimeZonePage) {
                setTimeZonePageVisibility(View.GONE);
                mBookConfView.setAdvancedSettingPageVisibility(View.VISIBLE);
            } else if (isBookConfPage) {
                mBookConfView.leaveBookConfActivity();
            } else {
                mBookConfView.setConfTypePageVisibility(View.GONE);
                mBookConfView.setAttendeePageVisibility(View.GONE);
                mBookConfView.setAdvancedSettingPageVisibility(View.GONE);
                mBookConfView.setConfPwdSettingVisibility(View.GONE);
                setBookConfPageVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The picker starts from the current time. Its text result is parsed twice: against the
     * selected zone for the stored start instant, and without a zone for the label shown on
     * screen.
     */
    @Override
    public void onClickConfStartTime() {
        String defaultTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        if (null != mBookConfView) {
            mBookConfView.showTimePicker(time -> {
                selectedTime = time;
                mSelectedStartTimeDate = DateUtil.convertStringToDate(time, "yyyy-MM-dd HH:mm", TimeZone.getTimeZone(
                        StringUtil.formatTimeZoneStr(TimeZoneUtil.getInstance().getTimeZoneByPos(mTimeZone))));
                setConfSelectedTime(DateUtil.convertStringToDate(time, "yyyy-MM-dd HH:mm"));
            }, defaultTime);
        }
    }

    /**
     * The picker opens on the current duration. Its result replaces mDuration and refreshes the
     * label.
     */
    @Override
    public void onClickConfDuration() {
        if (mBookConfView != null) {
            mBookConfView.showDurationPicker(duration -> {
                mDuration = duration;
                setSelectedDuration(mDuration);
            }, mDuration);
        }
    }

    /**
     * Goes through setBookConfPageVisibility, so isBookConfPage becomes false and back navigation
     * returns to the main page.
     */
    @Override
    public void onClickConfType() {
        if (mBookConfView != null) {
            setBookConfPageVisibility(View.GONE);
            mBookConfView.setConfType(mConfType);
            mBookConfView.setConfTypePageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickAdvancedSetting() {
        if (mBookConfView != null) {
            setBookConfPageVisibility(View.GONE);
            mBookConfView.setAdvancedSettingPageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickConfBookPageBack() {
        if (mBookConfView != null) {
            mBookConfView.leaveBookConfActivity();
        }
    }

    @Override
    public void onClickAdvancedSettingBack() {
        if (mBookConfView != null) {
            mBookConfView.setAdvancedSettingPageVisibility(View.GONE);
            setBookConfPageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCameraSwitchCheckedChanged(boolean on) {
    }

    @Override
    public void onMicSwitchCheckedChanged(boolean on) {
    }

    @Override
    public void onRecordSwitchCheckedChanged(boolean on) {
        mIsRecordOn = on;
    }

    @Override
    public void onMailSwitchCheckedChanged(boolean on) {
        mIsMailOn = on;
    }

    @Override
    public void onSmsSwitchCheckedChanged(boolean on) {
        mIsSmsOn = on;
    }

    @Override
    public void onClickGuestPassword() {
    }

    /**
     * isBookConfPage is already false from entering advanced settings, and this sets
     * isTimeZonePage, so back returns to advanced settings.
     */
    @Override
    public void onClickTimeZone() {
        if (mBookConfView != null) {
            mBookConfView.setAdvancedSettingPageVisibility(View.GONE);
            setTimeZonePageVisibility(View.VISIBLE);
        }
    }

    //-----会议类型
    @Override
    public void onClickConfTypeSettingBack() {
        if (mBookConfView != null) {
            mBookConfView.setConfTypePageVisibility(View.GONE);
            setBookConfPageVisibility(View.VISIBLE);
        }
    }

    /**
     * The type is stored even when the view is gone. setConfSetting runs again because the first
     * option flag depends on the type being video.
     */
    @Override
    public void onSelectConfType(int confType) {
        mConfType = confType;
        if (mBookConfView != null) {
            mBookConfView.setConfTypePageVisibility(View.GONE);
            setBookConfPageVisibility(View.VISIBLE);
            mBookConfView.setConfSelected(confType);
            setConfSetting();
        }
    }

    @Override
    public void onClickEnterAttendeePage() {
        if (mBookConfView != null) {
            setBookConfPageVisibility(View.GONE);
            mBookConfView.setAttendeePageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickAddAttendees() {
        goRouteAddAttendeesPage();
    }

    /**
     * Runs on the main thread for the last sticky event at registration and for every later post.
     * It stores the permission and re-applies option enablement.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeRecordPermission(RecordPermissionState recordPermission) {
        HCLog.i(TAG, " subscribeRecordPermission " + recordPermission.isHasPermission());
        mIsShowRecord = recordPermission.isHasPermission();
        setConfSetting();
    }

    /**
     * Checks run in order: attached view and interactor, start time not in the past, duration at
     * least 1 minute. Then the user UUID is read on the main thread to find a per-user preference.
     * Booking proceeds directly when that preference is set or the meeting keeps a password;
     * otherwise a confirmation dialog with a checkbox appears first.
     */
    @Override
    public void onClickBookConf() {
        HCLog.i(TAG, " onClickBookConf ");
        if (mBookConfView == null || mBookConfInteractor == null) {
            Log.e(TAG, " bookConf mBookConfView or mBookConfInteractor is null ");
            return;
        }

        if (!bookConfCheck()) {
            return;
        }

        if (mDuration < 1) {
            mBookConfView.showToast(Utils.getApp().getString(R.string.conf_book_meeting_duration_error),
                0, -1);
            return;
        }

        LoginInfoCache.getInstance(Utils.getApp()).getUserUuidBlock().observeOn(AndroidSchedulers.mainThread())
            .subscribe(userUuid -> {
                // && binds tighter than ||, so the no-password case is (personal ID on and empty
                // guest password) or (personal ID off and conference password off). For example,
                // random ID with the password switch off and the preference unset opens the
                // dialog.
                if (PreferenceUtils.read("mjet_preferences" + userUuid,
                    "IS_DISABLE_SECURE_MESSGE", false, Utils.getApp())
                    || !(mIsPersonalIdOn && TextUtils.isEmpty(mVmrInfoModel.getGuestPwd())
                    || !mIsPersonalIdOn && !mIsConfPwdOn)) {
                    doBookConf();
                } else {
                    mBookConfView.showCreateConfNoPassword(Utils.getApp().getString(R.string.cancel_text),
                        (dialog, which, text) -> dialog.dismiss(),
                        Utils.getApp().getString(R.string.custom_dialog_confirm_fixed),
                        (dialog, which, text) -> {
                            CheckboxDialog checkDialog = (CheckboxDialog) dialog;
                            boolean isChecked = checkDialog.isChecked();
                            // A checked box stores true, and later bookings by the same user skip
                            // the dialog. The cancel button only dismisses the dialog and books
                            // nothing.
                            PreferenceUtils.save("mjet_preferences" + userUuid,
                                "IS_DISABLE_SECURE_MESSGE", isChecked,
                                Utils.getApp());
                            dialog.dismiss();
                            doBookConf();
                        });

                }
            });
    }

    /**
     * Disables the button and shows loading before validating, so every early return must undo
     * both. A subject containing emoji gets shorter after filtering, the lengths differ and
     * booking stops with a tip. Otherwise all form fields are copied into a BookConfModel and sent
     * with the converted attendees.
     */
    private void doBookConf() {
        mBookConfView.setBookConfBtnEnable(false);
        mBookConfView.showLoadingDialog();

        BookConfModel bookConfModel = new BookConfModel();
        String subject = mBookConfView.getConfSubject();
        int originalLen = subject.length();

        subject = StringUtil.filterEmoji(subject);
        int pureLen = subject.length();
        if (originalLen != pureLen) {
            // 需要提示
            mBookConfView.setBookConfBtnEnable(true);
            mBookConfView.hideLoadingDialog();
            mBookConfView.showTipsDialog(Utils.getApp().getString(R.string.conf_subject_emoji_error));
            return;
        }
        bookConfModel.setConfSubject(subject);
        bookConfModel.setConfType(mConfType);
        bookConfModel.setDuration(mDuration);
        bookConfModel.setMailOn(mIsMailOn);
        bookConfModel.setSmsOn(mIsSmsOn);
        bookConfModel.setNeedConfPwd(mIsConfPwdOn);
        bookConfModel.setUsePersonalFixedId(mIsPersonalIdOn);

        // 开始时间转换为GMT+0
        bookConfModel.setStartTime(
            DateUtil.transTimeZone(mSelectedStartTimeDate, TimeZone.getTimeZone("GMT+00:00")));
        bookConfModel.setTimeZone(mTimeZone);

        bookConfModel.setRecordOn(mIsRecordOn);
        // With the random ID after clear(), this is whatever vmrId the cleared model holds. With a
        // chosen entry, it is that entry's id.
        bookConfModel.setVmrId(mVmrInfoModel.getVmrId());

        bookConfModel.setCallInRestrictionType(mCallInRestrictionType);
        bookConf(bookConfModel, new CkAttendeeMapper().transformAttendeeModel(attendeeModels));
    }

    @Override
    public void onFixedIdSwitchCheckedChanged(boolean on) {
        mIsPersonalIdOn = on;
    }

    @Override
    public void onConfPwdSwitchCheckedChanged(boolean on) {
        mIsConfPwdOn = on;
    }

    /**
     * When Login.isIsWelinkcVersion() is true, mail and SMS are turned off and the second and
     * third flags are false. The first flag is true only when recording is permitted and the type
     * is video. The last two flags are always true and false.
     */
    private void setConfSetting() {
        if (null == mBookConfView) {
            return;
        }

        if (Login.isIsWelinkcVersion()) {
            mIsMailOn = false;
            mIsSmsOn = false;
        }

        if (mIsShowRecord && mConfType == Constants.CONF_TYPE.CONF_VIDEO) {
            mBookConfView.setConfSetting(
                !Login.isIsWelinkcVersion(),
                !Login.isIsWelinkcVersion(),
                !Login.isIsWelinkcVersion(),
                true,
                false
            );
        } else {
            mBookConfView.setConfSetting(
                false,
                !Login.isIsWelinkcVersion(),
                !Login.isIsWelinkcVersion(),
                true,
                false
            );
        }
    }

    /**
     * Builds one item per entry of a known type, in list order, and skips entries of any other
     * type. A private entry is labelled with its name, a pluralized party count and its conference
     * ID. It is disabled when its status is non-zero.
     */
    private List<PopWindowItem> getPopWindowItemList() {
        List<PopWindowItem> popWindowItems = new ArrayList<>();
        for (VmrInfoModel vmrInfoModel : mVmrInfoModels) {
            if ("PERSONAL_CONF_ID".equals(vmrInfoModel.getType())) {
                PopWindowItem popWindowItem =
                    new PopWindowItem(Utils.getApp().getString(R.string.conf_personal_conf_id));
                popWindowItem.setPopWindowItemType("PERSONAL_CONF_ID");
                popWindowItems.add(popWindowItem);
            } else if ("RANDOM_CONF_ID".equals(vmrInfoModel.getType())) {
                PopWindowItem popWindowItem =
                    new PopWindowItem(Utils.getApp().getString(R.string.conf_random_conf_id));
                popWindowItem.setPopWindowItemType("RANDOM_CONF_ID");
                popWindowItems.add(popWindowItem);
            } else if ("PRIVATE_CONF_ID".equals(vmrInfoModel.getType())) {
                String numberStr = String.format(Utils.getApp().getResources().getQuantityString(
                    R.plurals.conf_parties_num,
                    vmrInfoModel.getMaxParties(),
                    vmrInfoModel.getMaxParties()));

                PopWindowItem popWindowItem =
                    new PopWindowItem(vmrInfoModel.getName() + numberStr + " " + vmrInfoModel.getConfId());
                popWindowItem.setPopWindowItemType("PRIVATE_CONF_ID");

                if (vmrInfoModel.getVmrStatus() != 0) {
                    popWindowItem.setEnable(false);
                }
                popWindowItems.add(popWindowItem);
            }
        }
        return popWindowItems;
    }

    /**
     * The selected position replaces mVmrInfoModel with that list entry, and the guest password is
     * shown. Private and personal types show the password input, hide the password switch and set
     * mIsPersonalIdOn. The random type does the reverse and re-syncs the switch with mIsConfPwdOn.
     */
    @Override
    public void onClickConfIdType() {
        if (mBookConfView != null) {
            mBookConfView.showBottomSheet(getPopWindowItemList(),
                Utils.getApp().getString(R.string.conf_type),
                (popWindowItem, index) -> {
                    mVmrInfoModel = mVmrInfoModels.get(index);
                    mBookConfView.setVmrPwd(mVmrInfoModel.getGuestPwd());

                    String confIdTypeText = "";
                    if ("PRIVATE_CONF_ID".equals(popWindowItem.getPopWindowItemType())) {
                        String numberStr = String.format(Utils.getApp().getResources().getQuantityString(
                            R.plurals.conf_parties_num,
                            mVmrInfoModel.getMaxParties(),
                            mVmrInfoModel.getMaxParties()));
                        confIdTypeText = mVmrInfoModel.getName() + numberStr + " " + mVmrInfoModel.getConfId();
                        mBookConfView.setInputPwdAreaVisibility(View.VISIBLE);
                        mBookConfView.setConfPwdSwitchAreaVisibility(View.GONE);
                        mIsPersonalIdOn = true;
                    } else if ("RANDOM_CONF_ID".equals(popWindowItem.getPopWindowItemType())) {
                        confIdTypeText = Utils.getApp().getString(R.string.conf_random_conf_id);
                        mBookConfView.setInputPwdAreaVisibility(View.GONE);
                        mBookConfView.setConfPwdSwitchAreaVisibility(View.VISIBLE);
                        mBookConfView.setConfPwdSwitchChecked(mIsConfPwdOn);
                        mIsPersonalIdOn = false;
                    } else if ("PERSONAL_CONF_ID".equals(popWindowItem.getPopWindowItemType())) {
                        confIdTypeText = Utils.getApp().getString(R.string.conf_personal_conf_id);
                        mBookConfView.setInputPwdAreaVisibility(View.VISIBLE);
                        mBookConfView.setConfPwdSwitchAreaVisibility(View.GONE);
                        mIsPersonalIdOn = true;
                    }

                    mBookConfView.setSelectedConfIdType(confIdTypeText);

                });
        }
    }

    @Override
    public void onClickConfAttendeeBack() {
        if (mBookConfView != null) {
            mBookConfView.setAttendeePageVisibility(View.GONE);
            setBookConfPageVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the view's current open-password state again, switches to the password page and
     * fills in the selected entry's guest password.
     */
    @Override
    public void onClickConfPwdSetting() {
        if (mBookConfView != null) {
            mBookConfView.setIsOpenPwdState(mBookConfView.getIsOpenPwdState());
            setBookConfPageVisibility(View.GONE);
            mBookConfView.setConfPwdSettingVisibility(View.VISIBLE);
            mBookConfView.setPersonalPwd(mVmrInfoModel.getGuestPwd());
        }
    }

    /**
     * The index must be a valid position in attendeeModels, since the view's list and this field
     * must stay in the same order. The model is read before removal so ParticipantCheck and the
     * mapper get the removed entry. Then the whole remaining list is redrawn.
     */
    @Override
    public void onItemDeleteClicked(int index) {
        AttendeeModel attendeeModel = attendeeModels.get(index);
        attendeeModels.remove(index);
        ParticipantCheck.checkRemove(attendeeModel);
        attendeeModelMapper.deleteAttendeeInRawData(attendeeModel);
        mBookConfView.updateAttendees(attendeeModels);
        mBookConfView.updateAttendeeObBookConf(attendeeModels);
    }

    @Override
    public void onmAddAttendeeBtnClicked() {
        goRouteAddAttendeesPage();
    }

    //---------时区
    @Override
    public void onClickTimeZoneBack() {
        HCLog.i(TAG, "onClickTimeZoneBack ");
        if (mBookConfView != null) {
            setTimeZonePageVisibility(View.GONE);
            mBookConfView.setAdvancedSettingPageVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the stored wall-clock text again against the new zone, so the picked time stays the
     * same while the start instant moves. The date label is not reformatted, because
     * setConfSelectedTime is not called.
     */
    @Override
    public void onSelectedTimeZone(String mTimeZoneText, String mTimeZoneTextDetails, int position) {
        mTimeZone = position;
        mSelectedStartTimeDate = DateUtil.convertStringToDate(selectedTime, "yyyy-MM-dd HH:mm", TimeZone.getTimeZone(
                StringUtil.formatTimeZoneStr(TimeZoneUtil.getInstance().getTimeZoneByPos(mTimeZone))));
        if (mBookConfView != null) {
            mBookConfView.setSelectedTimeZone(
                TimeZoneUtil.getInstance().getTimeZoneByPos(mTimeZone));
            mBookConfView.updateCheckedTimeZonePos(mTimeZone);
            setTimeZonePageVisibility(View.GONE);
            mBookConfView.setAdvancedSettingPageVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty guest password is shown as the password-closed label and is not saved. A non-empty
     * one is shown and passed to the private config API. mOldGuestPwd is updated so an identical
     * resubmit makes no server call. The toast appears only after a real server change.
     */
    final void handleChangeVmrInfoSuccess(boolean isShowToast) {
        HCLog.i(TAG, " handleChangeVmrInfoSuccess ");

        if (mBookConfView != null) {
            if ("".equals(mVmrInfoModel.getGuestPwd())) {
                mBookConfView.setVmrPwd(Utils.getApp().getString(R.string.conf_vmr_conf_pwd_close));
            } else {
                mBookConfView.setVmrPwd(mVmrInfoModel.getGuestPwd());
                HWMBizSdk.getPrivateConfigApi().setVmrPwd(mVmrInfoModel.getGuestPwd()).subscribe();
            }
            mOldGuestPwd = mVmrInfoModel.getGuestPwd();
            if (isShowToast) {
                mBookConfView.showToast(Utils.getApp().getString(R.string.conf_change_guest_pwd_success),
                    0, -1);
            }
            mBookConfView.setConfPwdSettingVisibility(View.GONE);
            setBookConfPageVisibility(View.VISIBLE);
        }
    }

    /**
     * Only shows a toast; the password page stays open. mVmrInfoModel already holds the new
     * password, while mOldGuestPwd keeps the last saved one.
     */
    final void handleChangeVmrInfoFailed(int result) {
        HCLog.i(TAG, " handleChangeVmrInfoFailed result: "
            + result);
        if (mBookConfView != null) {
            mBookConfView.showToast(Utils.getApp().getString(R.string.conf_change_guest_pwd_failed),
                0, -1);
        }
    }

    /**
     * Lets the password component report the current saved password, which is the baseline for the
     * change check below.
     */
    @Override
    public void updateOldGuestPwd(String oldGuestPwd) {
        mOldGuestPwd = oldGuestPwd;
    }

    @Override
    public void onClickConfPwdSettingBack() {
        if (mBookConfView != null) {
            mBookConfView.setConfPwdSettingVisibility(View.GONE);
            setBookConfPageVisibility(View.VISIBLE);
        }
    }

    //----------入会设置
    @Override
    public void onOpenPwdSwitchCheckedChanged(boolean on) {
        mIsOpenConfPwd = on;
    }

    /**
     * When the password is closed, the guest password becomes "". When it is open, null or fewer
     * than 4 characters is rejected: "123" fails and "1234" passes. The change request carries the
     * chair password, the vmrId as conference ID and the entry name.
     */
    @Override
    public void onClickConfPwdSettingBtn(String mNewGuestPwd, boolean mIsOpenPwdState) {
        if (!mIsOpenPwdState) {
            mVmrInfoModel.setGuestPwd("");
        } else {
            if (mNewGuestPwd == null || mNewGuestPwd.length() >= 0 && mNewGuestPwd.length() < 4) {
                mBookConfView.showTipsDialog(Utils.getApp().getString(R.string.conf_guest_password_require));
                return;
            }
            mVmrInfoModel.setGuestPwd(mNewGuestPwd);
        }

        HwmChangeVmrInfo hwmChangeVmrInfo = new HwmChangeVmrInfo();
        hwmChangeVmrInfo.setGuestPwd(mVmrInfoModel.getGuestPwd());
        hwmChangeVmrInfo.setChairPwd(mVmrInfoModel.getChairmanPwd());
        hwmChangeVmrInfo.setConfId(mVmrInfoModel.getVmrId());
        hwmChangeVmrInfo.setVmrName(mVmrInfoModel.getName());

        // When the new password equals mOldGuestPwd, the page closes with no request and no toast.
        // For example, mOldGuestPwd starts as "", so closing a password that was never set sends
        // nothing.
        if (mOldGuestPwd != null || mVmrInfoModel.getGuestPwd() == null) {
            if (mOldGuestPwd.equals(mVmrInfoModel.getGuestPwd())) {
                handleChangeVmrInfoSuccess(false);
                return;
            }
        }

        // Both results move to the main thread before the handlers touch the view.
        if (null != mBookConfInteractor) {
            mBookConfInteractor.changeVmrInfo(hwmChangeVmrInfo,
                new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        Observable.just(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result1 -> handleChangeVmrInfoSuccess(true));
                    }

                    @Override
                    public void onFailed(int error, String description) {
                        Observable.just(error)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(error1 -> handleChangeVmrInfoFailed(error1));
                    }
                });
        }
    }

    /**
     * Offers the three fixed permission options. The chosen item's type string is mapped back to a
     * numeric code.
     */
    @Override
    public void onClickSettingAllowIncomingUser() {
        List<PopWindowItem> popWindowItems = getAllowCallMethodItemList();
        if (popWindowItems == null || popWindowItems.size() == 0) {
            return;
        }

        if (mBookConfView != null) {
            mBookConfView.showParticipantBottomSheet(popWindowItems, Utils.getApp().getString(R.string.conf_allow_incoming_call),
                (popWindowItem, index) -> {
                    HCLog.i(TAG, " onItemClicked type: " + popWindowItem.getPopWindowItemType());
                    allowIncomingCall(popWindowItem.getPopWindowItemType());
                });
        }
    }

    //******PRIVATE METHODS*****
    private void initSelfAttendee(AttendeeModel attendeeModel) {
        // When Login.isIsWelinkcVersion() is true, the self entry's type is overridden before the
        // contains check.
        if (Login.isIsWelinkcVersion()) {
            attendeeModel.setType(HwmAttendeeType.ATTENDEE_TYPE_WELINKC.getIndex());
        }
        if (attendeeModels != null && !attendeeModels.contains(attendeeModel)) {
            attendeeModels.add(attendeeModel);
        }
    }

    /**
     * The flag changes only when a view is attached, so the flag and the real page state move
     * together.
     */
    private void setBookConfPageVisibility(int visibility) {
        if (mBookConfView != null) {
            mBookConfView.setBookConfPageVisibility(visibility);
            if (visibility == View.VISIBLE) {
                isBookConfPage = true;
            } else {
                isBookConfPage = false;
            }
        }
    }

    /**
     * Same rule as above, for the time-zone page flag that onBackPressed checks first.
     */
    private void setTimeZonePageVisibility(int visibility) {
        if (mBookConfView != null) {
            mBookConfView.setTimeZonePageVisibility(visibility);
            if (visibility == View.VISIBLE) {
                isTimeZonePage = true;
            } else {
                isTimeZonePage = false;
            }
        }
    }

    /**
     * Order is everyone, enterprise users, invited users. Each item's type string comes from
     * Constants so allowIncomingCall can map it back.
     */
    private List<PopWindowItem> getAllowCallMethodItemList() {
        PopWindowItem callEveryone =
            new PopWindowItem(Utils.getApp().getString(R.string.conf_everyone));
        callEveryone.setPopWindowItemType(Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallType());

        PopWindowItem callEnterpriseUser =
            new PopWindowItem(Utils.getApp().getString(R.string.conf_enterprise_user));
        callEnterpriseUser.setPopWindowItemType(Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallType());

        PopWindowItem callInvitedUser =
            new PopWindowItem(Utils.getApp().getString(R.string.conf_invited_user));
        callInvitedUser.setPopWindowItemType(Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallType());

        List<PopWindowItem> popWindowItems = new ArrayList<>();
        popWindowItems.add(callEveryone);
        popWindowItems.add(callEnterpriseUser);
        popWindowItems.add(callInvitedUser);
        return popWindowItems;
    }

    /**
     * Only these three type strings are mapped. The looked-up Integer is unboxed for
     * handleSelectPermitUsers, so the type must come from getAllowCallMethodItemList.
     */
    private void allowIncomingCall(String type) {
        Map<String, Integer> map = new HashMap<>();
        map.put(Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallType(), Constants.PERMIT_CALL_TYPE.PERMIT_EVERYONE.getCallTypeCode());
        map.put(Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallType(), Constants.PERMIT_CALL_TYPE.PERMIT_ENTERPRISE_USER.getCallTypeCode());
        map.put(Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallType(), Constants.PERMIT_CALL_TYPE.PERMIT_INVITED_USER.getCallTypeCode());
        handleSelectPermitUsers(map.get(type));
    }

    /**
     * The stored code is sent as the call-in restriction in doBookConf, and the view shows the new
     * choice.
     */
    private void handleSelectPermitUsers(int type) {
        mCallInRestrictionType = type;

        if (mBookConfView != null) {
            mBookConfView.setSelectedAllowIncomingUser(mCallInRestrictionType);
        }
    }

}
