/*
 * Registers as a listener on the data-conference API and turns sharing, annotation and page events
 * into ConfUIConfig state, ConfMsgHandler notices and EventBus events. The single instance is
 * created lazily, and its constructor does the registration. Methods that store state write
 * ConfUIConfig before they notify, so subscribers read the new values. Several callbacks only log
 * or build a local JSON object. The data-share lifecycle maps to DataShareState START, RECV and
 * STOP events, and STOP also zeroes the stored page size.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.text.TextUtils;

import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmbiz.eventbus.QuickFeedbackState;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.ShareNameState;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.DataConfListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.meeting.ConfExtendAsParamMsg;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConfObserver implements DataConfListener {

    private static final String TAG = "DataConfObserver";

    /**
     * volatile makes double-checked locking in getInstance publish the instance, and its listener
     * registration, only once it is fully constructed.
     */
    private static volatile DataConfObserver instance;

    private DataConfObserver() {
        init();
    }

    /**
     * The second null check inside the lock stops two threads from each creating an observer and
     * registering it twice.
     */
    public static DataConfObserver getInstance() {
        if (instance == null) {
            synchronized (DataConfObserver.class) {
                if (instance == null) {
                    instance = new DataConfObserver();
                }
            }
        }
        return instance;
    }

    private void init() {
        HWMConf.getInstance().getConfSdkApi().getDataConfApi().addListener(this);
    }

    @Override
    public void asAttach(int result) {

    }

    @Override
    public void onNontifyUiCloseCall(String reason) {
        HCLog.i(TAG, "DataConfFragment onNontifyUiCloseCall start ");
    }

    @Override
    public void onBfcpStop() {
        dataBfcpStartStopCallback(false);
    }

    @Override
    public void asAttachSuccess() {
        dataBfcpStartStopCallback(true);
    }

    /**
     * asAttachSuccess passes true (status 1) and onBfcpStop passes false (status 0). Put failures
     * are only logged.
     */
    private void dataBfcpStartStopCallback(boolean isBfcpStart) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "dataSharingFlag");
            jsonObj.put("status", isBfcpStart ? 1 : 0);
        } catch (JSONException e) {
            HCLog.i(TAG, " sendBfcpStopCallback catch exception " + e.toString());
        } catch (Exception e) {
            HCLog.i(TAG, " sendBfcpStopCallback catch exception " + e.toString());
        }
    }

    @Override
    public void onJoinDataConfSuccess() {
        HCLog.i(TAG, " Fragment onJoinDataConfSuccess start");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "joinDataResult");
            jsonObj.put("ret", 1);
        } catch (JSONException e) {
            HCLog.i(TAG, " onJoinDataConfSuccess catch exception " + e.toString());
        } catch (Exception e) {
            HCLog.i(TAG, " onJoinDataConfSuccess catch exception " + e.toString());
        }
    }

    @Override
    public void onJoinDataConfFail() {
        HCLog.i(TAG, " Fragment onJoinDataConfFail start");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "joinDataFail");
            // The sticky QuickFeedbackState carries the localized failure text plus two fixed
            // tags. A feedback subscriber that registers later still receives it.
            QuickFeedbackState quickFeedbackState = new QuickFeedbackState(Utils.getApp().getString(R.string.conf_join_data_fail),
                    "joindataconf", "join data conf fail");
            EventBus.getDefault().postSticky(quickFeedbackState);
        } catch (JSONException e) {
            HCLog.i(TAG, " onJoinDataConfFail catch exception " + e.toString());
        } catch (Exception e) {
            HCLog.i(TAG, " onJoinDataConfFail catch exception " + e.toString());
        }
    }

    @Override
    public void onReGetBigParam(String bestAddr) {
        HCLog.i(TAG, " Fragment onReGetBigParam start");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "regetbigparams");
            jsonObj.put("bestaddr", bestAddr);
        } catch (JSONException e) {
            HCLog.i(TAG, " onReGetBigParam catch exception " + e.toString());
        } catch (Exception e) {
            HCLog.i(TAG, " onReGetBigParam catch exception " + e.toString());
        }
    }

    public void onAsComponentLoaded() {
        // Notice codes in this class (CONF_DATA_ANNOT_STATE_CHANGE, CONF_DATA_PAGE_SIZE_CHANGE,
        // CONF_DATA_AS_COMPONENT_LOADED) must match the codes ConfMsgHandler listeners check.
        ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_DATA_AS_COMPONENT_LOADED, null);
    }

    public void onMobilePingCallback() {
        HCLog.i(TAG, "onMobilePingCallback");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "onMobilePingCallback");
        } catch (Exception e) {
            HCLog.i(TAG, " onMobilePingCallback catch exception " + e.toString());
        }
    }

    public void onSharedMemberChanged(int status, String userId, String userName, String deviceType) {
        HCLog.i(TAG, " onSharedMemberChanged start, memberStatus : " + status + ",userid : " + StringUtil.formatString(userId)
                + ",userName: " + StringUtil.formatString(userName));
        // Example: an id of "123@x" becomes "123" before the participant lookup, and it is stored
        // and posted in that form.
        int index = userId.indexOf("@");
        if (!TextUtils.isEmpty(userId) && index > -1) {
            //只保留@之前的部分
            userId = userId.substring(0, index);
        }
        // The participant lookup runs whenever the list is non-empty, so an empty name is filled
        // in too. The first participant whose number equals the stripped id supplies the name.
        // With no match, the given name is kept.
        List<HwmParticipantInfo> memberList = HWMConf.getInstance().getConfSdkApi().getConfApi().getAllParticipants();
        if (memberList != null && memberList.size() > 0) {
            for (HwmParticipantInfo member : memberList) {
                // The number is compared with the stripped id by exact equality.
                if (member.getNumber().equals(userId)) {
                    userName = member.getName();
                    break;
                }
            }
        }
        ConfUIConfig.getInstance().setShareName(userName);
        ConfUIConfig.getInstance().setShareNumber(userId);
        // A device type of "4" is stored as "2". Every other value is stored unchanged.
        if (deviceType.equals("4")) {
            ConfUIConfig.getInstance().setDeviceType("2");
        } else {
            ConfUIConfig.getInstance().setDeviceType(deviceType);
        }
        // The event carries the resolved name and the stripped id, the same values just written to
        // ConfUIConfig.
        EventBus.getDefault().post(new ShareNameState(userName, userId));
    }

    public void onAsGetCodecInfo(ConfExtendAsParamMsg param) {
        if (null == param) {
            return;
        }
    }


    public void onAnnotStateChange(long action) {
        HCLog.i(TAG, " onAnnotStateChange action: " + action);
        // The annotation button is shown only when the action is exactly 1. The raw action is
        // still passed on in the notice.
        ConfUIConfig.getInstance().setNeedShowAnnotBtn(action == 1);
        ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_DATA_ANNOT_STATE_CHANGE, action);
    }

    public void onWhiteBoardStateChange(int state) {
        HCLog.i(TAG, "enter onWhiteBoardStateChange state: " + state);
    }

    public void onScreenShareStateChange(int state) {
        HCLog.i(TAG, "enter onScreenShareStateChange state: " + state);
    }

    public void updateAnnotationDrawingView() {
        // Delegates to FloatWindowsManager, which owns the annotation drawing view.
        FloatWindowsManager.getInstance().updateAnnotDrawingView();
    }

    public void onPageSizeChange(int page_width, int page_height) {
            HCLog.i(TAG, "enter onPageSizeChange ");
            // The size is stored before notice CONF_DATA_PAGE_SIZE_CHANGE so handlers read the
            // new values. onDataStop resets both to 0.
            ConfUIConfig.getInstance().setPageWidth(page_width);
            ConfUIConfig.getInstance().setPageHeight(page_height);
            ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_DATA_PAGE_SIZE_CHANGE, null);
    }

    public void onDataStart() {
        // START, RECV and STOP events are posted without sticky, so a subscriber registered after
        // an event misses it.
        EventBus.getDefault().post(new DataShareState(DataShareState.State.START));
    }

    public void onDataRecv() {
        EventBus.getDefault().post(new DataShareState(DataShareState.State.RECV));
    }

    public void onDataStop() {
        // Zeroing the page size here pairs with onPageSizeChange. Readers see 0×0 once sharing
        // stops.
        ConfUIConfig.getInstance().setPageWidth(0);
        ConfUIConfig.getInstance().setPageHeight(0);
        EventBus.getDefault().post(new DataShareState(DataShareState.State.STOP));
    }
}
