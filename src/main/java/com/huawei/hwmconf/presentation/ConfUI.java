/*
 * Holds the process-wide strategy objects that the conference UI calls wherever host apps may
 * differ: sharing, adding attendees, routing after a meeting or call ends, in-meeting hooks,
 * notifications, menus, the title bar, the watermark and recall. Each strategy sits in a static
 * field. A setter installs a host's version, and seven of the getters build a default anonymous or
 * stock implementation on their first call when none was set, then cache it. The title-bar menu
 * and watermark getters have no default and return whatever was set, possibly null. A setter
 * called after a getter still replaces the cached default.
 */
package com.huawei.hwmconf.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.dependency.IAddAttendeesHandle;
import com.huawei.hwmconf.presentation.dependency.IConfNotificationDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IConfRouteDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IInMeetingDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IInMeetingTitleBarMenu;
import com.huawei.hwmconf.presentation.dependency.IRecallDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IWatermarkHandle;
import com.huawei.hwmconf.presentation.dependency.menu.DefaultConfMenuHandle;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuHandle;
import com.huawei.hwmconf.presentation.dependency.share.IShareHandle;
import com.huawei.hwmconf.presentation.dependency.share.Model.CopyShareModel;
import com.huawei.hwmconf.presentation.dependency.share.Model.EmailShareModel;
import com.huawei.hwmconf.presentation.dependency.share.Model.ImChatShareModel;
import com.huawei.hwmconf.presentation.dependency.share.Model.SmsShareModel;
import com.huawei.hwmconf.presentation.dependency.share.Model.WeChatShareModel;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.mapper.AttendeeModelMapper;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.presentation.model.ConfDetailModel;
import com.huawei.hwmconf.presentation.model.jsmodel.FormatedData;
import com.huawei.hwmconf.presentation.model.jsmodel.SelectedAttendeesResult;
import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfUI {
    private static final String TAG = "CONFUI";

    /**
     * Created only by getInstance; every strategy field is static, so the instance itself holds no
     * state.
     */
    private static volatile ConfUI mInstance;

    /**
     * Null until setShareHandle runs or getShareHandle fills it with the default share builder;
     * later getters reuse that object.
     */
    private static IShareHandle iShareHandle;

    /**
     * Null until setAddAttendees runs or getAddAttendees installs the default web-page contact
     * picker.
     */
    private static IAddAttendeesHandle addAttendees;

    private static IConfRouteDifferenceHandle iConfRouteDifferenceHandle;

    private static IWatermarkHandle watermarkHandle;

    private static IInMeetingDifferenceHandle inMeetingDifferenceHandle;

    private static IConfNotificationDifferenceHandle confNotificationDifferenceHandle;

    private static IConfMenuHandle confMenuHandle;

    private static IInMeetingTitleBarMenu inMeetingTitleBarMenu;

    private static IRecallDifferenceHandle recallDifferenceHandle;

    /**
     * No default is built here, so this returns null unless setInMeetingTitleBarMenu has been
     * called.
     */
    public static IInMeetingTitleBarMenu getInMeetingTitleBarMenu() {
        return inMeetingTitleBarMenu;
    }

    public static void setInMeetingTitleBarMenu(IInMeetingTitleBarMenu menu) {
        ConfUI.inMeetingTitleBarMenu = menu;
    }

    public static void setAddAttendees(IAddAttendeesHandle addAttendees) {
        ConfUI.addAttendees = addAttendees;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the second check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static ConfUI getInstance() {
        if (mInstance == null) {
            synchronized (ConfUI.class) {
                if (mInstance == null) {
                    mInstance = new ConfUI();
                }
            }
        }
        return mInstance;
    }

    public static void setShareHandle(IShareHandle shareHandle) {
        ConfUI.iShareHandle = shareHandle;
    }

    /**
     * The default builds five share models from one ConfDetailModel, all drawing on the same
     * subject, join URI, formatted start-end time, scheduler name, conference id and password.
     */
    public static IShareHandle getShareHandle() {
        if (iShareHandle == null) {
            iShareHandle = new IShareHandle() {
                @Override
                public List<IShareModel> buildShareItems(Context context, ConfDetailModel model) {
                    String confSubject = model.getConfSubject();
                    String qrCodeUri = model.getGuestJoinUri();
                    String confDate = DateUtil.getDateTimeStringForUi(model.getStartTime(), model.getEndTime());
                    String scheuserName = model.getScheduserName();
                    String confId = model.getConfId();
                    // A null or empty general password is replaced by the localized no-password
                    // text, so the shared message never shows a blank password slot.
                    String confPsw = TextUtils.isEmpty(model.getGeneralPwd()) ? Utils.getApp().getString(R.string.conf_no_pwd) : model.getGeneralPwd();

                    WeChatShareModel wxShareModel = new WeChatShareModel();
                    wxShareModel.setTitle(confSubject);
                    wxShareModel.setUrl(qrCodeUri);
                    // Link-card style models get the subject as title, the guest join URI as link,
                    // and only the time range inserted into the conf_time_desc text as their
                    // message.
                    wxShareModel.setMessage(String.format(Utils.getApp().getString(R.string.conf_time_desc), confDate));

                    // One text is built once and reused by the SMS, email and copy models; the
                    // argument order subject, date, scheduler name, conference id, password, join
                    // URI must match the placeholders in conf_share_content.
                    String shareContent = String.format(Utils.getApp().getString(R.string.conf_share_content), confSubject, confDate, scheuserName, confId, confPsw, qrCodeUri);
                    SmsShareModel messageShareModel = new SmsShareModel();
                    messageShareModel.setContent(shareContent);

                    EmailShareModel emailShareModel = new EmailShareModel();
                    emailShareModel.setContent(shareContent);
                    emailShareModel.setTitle(Utils.getApp().getString(R.string.conf_email_share_title));

                    CopyShareModel copyShareModel = new CopyShareModel();
                    copyShareModel.setContent(shareContent);

                    ImChatShareModel mWeLinkShareModel = new ImChatShareModel();
                    mWeLinkShareModel.setTitle(confSubject);
                    mWeLinkShareModel.setUrl(qrCodeUri);
                    mWeLinkShareModel.setMessage(String.format(Utils.getApp().getString(R.string.conf_time_desc), confDate));

                    // The list keeps the build order: link card, SMS, email, copy, then the IM
                    // chat link card.
                    List<IShareModel> shareModels = new ArrayList<>();
                    shareModels.add(wxShareModel);
                    shareModels.add(messageShareModel);
                    shareModels.add(emailShareModel);
                    shareModels.add(copyShareModel);
                    shareModels.add(mWeLinkShareModel);
                    return shareModels;
                }
            };
        }
        return iShareHandle;
    }

    /**
     * The default picker ignores onActivityResult and dealContactSelect; its results arrive
     * through the event bus instead of an activity result.
     */
    public static IAddAttendeesHandle getAddAttendees() {
        if (addAttendees == null) {
            addAttendees = new IAddAttendeesHandle() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                }

                @Override
                public void doAddAttendees(Activity activity, List<AttendeeModel> filterAttendees, String onlyMobile, boolean isFilterExRoom, HwmCallback<List<AttendeeModel>> callback) {
                    int requestId = Sno.buildSno();
                    Object eventObj = new Object() {
                        // Sticky delivery lets a response already posted as sticky still reach
                        // this subscriber when it registers, and MAIN mode runs the callback on
                        // the UI thread.
                        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                        public void subscriberSnoEvent(SnoResponseEvent event) {
                            // Responses for other requests are ignored, so several pickers can be
                            // open without mixing results; the subscriber unregisters only once
                            // its own number arrives.
                            if (requestId == event.getSno()) {
                                EventBus.getDefault().unregister(this);

                                Object results = event.getData();
                                // The event payload is turned back into text and parsed as
                                // SelectedAttendeesResult, and its formatted entries are mapped to
                                // AttendeeModel objects for the callback.
                                SelectedAttendeesResult attendeesResultData = GsonUtil.fromJson(results.toString(), SelectedAttendeesResult.class);
                                List<FormatedData> formatedData = attendeesResultData.getResultData().getFormatedData();
                                List<AttendeeModel> resultAttendeeList = new AttendeeModelMapper().transformFormateData(formatedData);
                                callback.onSuccess(resultAttendeeList);
                            }
                        }
                    };
                    // Registration happens before the page is opened, so the listener is in place
                    // before any reply can be posted.
                    EventBus.getDefault().register(eventObj);

                    String requestUrl = "file:///android_asset/contact_select/contact_select.html?param=" + onlyMobile;
                    // The whole asset URL, including its own ?param= part, is percent-encoded so
                    // it survives as a single value inside the outer requestUrl query.
                    requestUrl = Uri.encode(requestUrl);
                    // requestId carries the same sequence number the subscriber compares, which is
                    // how the page's reply is matched back to this call.
                    String scheme = "cloudlink://hwmeeting/galaxy?requestUrl=" + requestUrl + "&smartProgramID=contactSelect&isShowTitle=false&requestId=" + requestId;
                    Router.openUrl(scheme);
                }

                @Override
                public void dealContactSelect(Intent intent) {

                }
            };
        }
        return addAttendees;
    }

    public static void setConfRouteDifferenceHandle(IConfRouteDifferenceHandle handle) {
        ConfUI.iConfRouteDifferenceHandle = handle;
    }

    public static void setWatermarkHandle(IWatermarkHandle watermarkHandle) {
        ConfUI.watermarkHandle = watermarkHandle;
    }

    public static IWatermarkHandle getWatermarkHandle() {
        return watermarkHandle;
    }

    /**
     * The default shows an error toast where one applies and then closes the meeting view.
     */
    public static IConfRouteDifferenceHandle getConfDifferenceHandle() {
        if (iConfRouteDifferenceHandle == null) {
            iConfRouteDifferenceHandle = new IConfRouteDifferenceHandle() {
                @Override
                public void goRouteAfterConfEndedOrLeaveConf(InMeetingView inMeetingView, int result) {
                    HCLog.i(TAG, "goRouteAfterConfEndedOrLeaveConf result : " + ErrorMessageFactory.createErrorLog(result));
                    // The first factory is tried, and createErrorMsg is used only when that gives
                    // empty text.
                    String errorMessage = ErrorMessageFactory.create(Utils.getApp(), result);
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = ErrorMessageFactory.createErrorMsg(Utils.getApp(), result);
                    }

                    if (!TextUtils.isEmpty(errorMessage)) {
                        // A result of 487 never shows a toast, even with a message available; the
                        // view still closes below.
                        if (result != 487) {
                            ToastBuilder.getInstance()
                                    .setmContextReference(Utils.getApp())
                                    .setmText(errorMessage)
                                    .setmDuration(3000)
                                    .setmGravity(-1)
                                    .showToast();
                        }
                    }
                    // Runs whether or not a toast was shown, so this path always closes the
                    // meeting view.
                    inMeetingView.justFinish();
                }

                @Override
                public void goRouteAfterCallEnded(InMeetingView inMeetingView, int resultCode) {
                    // Call endings go straight to the main screen with no message, whatever
                    // resultCode holds.
                    inMeetingView.goRouteMainActivity();
                }
            };
        }
        return iConfRouteDifferenceHandle;
    }

    /**
     * Every default hook is empty except defaultFirstUse, which returns true, and
     * beforeTransToConf, which hands the list straight back.
     */
    public static IInMeetingDifferenceHandle getInMeetingDifferenceHandle() {
        if (inMeetingDifferenceHandle == null) {
            inMeetingDifferenceHandle = new IInMeetingDifferenceHandle() {
                @Override
                public boolean defaultFirstUse() {
                    return true;
                }

                @Override
                public void prepareForCall(Activity activity) {

                }

                @Override
                public void prepareForConf(Bundle intent, Intent navIntent) {

                }

                @Override
                public void beforeIncomingCall(String name, Boolean isVideoCall) {

                }

                @Override
                public void afterCallEnded(CallInfo callInfo) {

                }

                @Override
                public void setCurrentCallState(Boolean state) {

                }

                @Override
                public void doLeaveFromAnonymouse() {
                }

                @Override
                public void alreadyShowAnonymouseErrorInfo() {

                }

                @Override
                public void beforeTransToConf(List<HwmAttendeeInfo> invitedAttendees, HwmCallback<List<HwmAttendeeInfo>> hwmAttendeeInfoList) {
                    // Completes at once with the invited attendees unchanged so the caller
                    // waiting on this callback can continue.
                    hwmAttendeeInfoList.onSuccess(invitedAttendees);
                }

            };
        }
        return inMeetingDifferenceHandle;
    }

    public static void setInMeetingDifferenceHandle(
            IInMeetingDifferenceHandle handle) {
        ConfUI.inMeetingDifferenceHandle = handle;
    }

    public static IConfNotificationDifferenceHandle getConfNotificationDifferenceHandle() {
        if (confNotificationDifferenceHandle == null) {
            // The default supplies no host values: the icon is -1 and the name is null.
            confNotificationDifferenceHandle = new IConfNotificationDifferenceHandle() {

                @Override
                public int resNotificationIcon() {
                    return -1;
                }

                @Override
                public String resNotificationName() {
                    return null;
                }
            };
        }
        return confNotificationDifferenceHandle;
    }

    public static void setConfNotificationDifferenceHandle(
            IConfNotificationDifferenceHandle handle) {
        ConfUI.confNotificationDifferenceHandle = handle;
    }

    /**
     * Falls back to a DefaultConfMenuHandle that is created once and reused.
     */
    public static IConfMenuHandle getConfMenuHandle() {
        if (confMenuHandle == null) {
            confMenuHandle = new DefaultConfMenuHandle();
        }

        return confMenuHandle;
    }

    public static void setConfMenuHandle(IConfMenuHandle handle) {
        ConfUI.confMenuHandle = handle;
    }

    public static IRecallDifferenceHandle getRecallDifferenceHandle() {
        if (recallDifferenceHandle == null) {
            // The default finishes the top activity only when it is an InMeetingActivity; if any
            // other screen is in front, nothing happens.
            recallDifferenceHandle = new IRecallDifferenceHandle() {
                @Override
                public void goRouteAfterRecallFailed() {
                    Activity topActivity = HCActivityManager.getInstance().getCurrentActivity();
                    if (topActivity instanceof InMeetingActivity) {
                        topActivity.finish();
                    }
                }
            };
        }
        return recallDifferenceHandle;
    }

    public static void setRecallDifferenceHandle(IRecallDifferenceHandle handle) {
        ConfUI.recallDifferenceHandle = handle;
    }

}
