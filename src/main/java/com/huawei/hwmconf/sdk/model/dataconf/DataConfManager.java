/*
 * Keeps a single DataConfService for a data-sharing conference, forwards UI requests to it while
 * it exists, and acts as its DataConfCallback. Each callback is passed on to every registered
 * DataConfListener, usually catching RuntimeException per listener. The manager tracks the current
 * share component (shareType), the share status (sharedStatus) and a whiteboard flag.
 * Component-specific callbacks are dropped unless shareType matches. startJoinDataConf must create
 * the service first; leaveDataConference or terminateDataConference later drop it through
 * clearDataConf, which resets the tracked state.
 */
package com.huawei.hwmconf.sdk.model.dataconf;

import android.os.Handler;

import com.huawei.conflogic.HwmConfBigParamInfo;
import com.huawei.hwmconf.sdk.DataConfListener;
import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmlogger.HCLog;
import com.huawei.meeting.ConfExtendAsParamMsg;
import com.huawei.meeting.ConfInstance;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多流会议应用UI接口
 */
public class DataConfManager implements DataConfCallback {
    private static final String TAG = "DataConfManager";

    /**
     * volatile is needed for the double-checked locking in getIns, so other threads never see a
     * reference to a partly built instance.
     */
    private static volatile DataConfManager instance = null;
    /**
     * Event key that is passed with its length to UTStartEvent in startJoinDataConf and to
     * UTFinishEvent in onJoinConfResponse and onJoinConfFail.
     */
    private static final String DATA_CONF_STR = "ut_index_join_data_conf";
    private static final String EVENT_ID = "1";

    // 共享状态：1 开始，2 接收数据，3 暂停，4 未共享
    private int sharedStatus = DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_STOP;
    // 共享组件：1 文档，2 桌面共享(AS)，512 白板(WB)
    private int shareType = 2;
    /**
     * Set only by onStartRecvWhiteBoard. It is cleared by onStartShareDesktop, onStopWhiteBoard
     * and clearDataConf, and isWbSharing reports it only while a service exists.
     */
    private boolean isWhiteBoardShare = false;

    /**
     * Null means no data conference. It is assigned only in startJoinDataConf and nulled only in
     * clearDataConf, and each forwarding method checks it first.
     */
    private DataConfService multiConfService = null; // 多流会议服务

    /**
     * Copy-on-write lets the callback loops iterate without holding the lock while addListener or
     * removeListener run; each loop works on a snapshot taken when it starts.
     */
    private CopyOnWriteArrayList<DataConfListener> mDataConfListenerList = new CopyOnWriteArrayList<>();

    private DataConfManager() {
    }

    /**
     * 单例模式，获取当前会议服务实例
     *
     * @return 返回单例模式下的唯一实例
     */
    public static DataConfManager getIns() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (DataConfManager.class) {
                if (instance == null) {
                    instance = new DataConfManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加多流会议监听类
     *
     * @param listener 多流会议监听
     */
    public synchronized void addListener(DataConfListener listener) {
        // Null listeners and duplicates (by equals) are ignored, so a listener gets each event
        // once.
        if (null == listener || mDataConfListenerList.contains(listener)) {
            return;
        }
        mDataConfListenerList.add(listener);
    }

    /**
     * 移除多流会议监听类
     *
     * @param listener 多流会议监听
     */
    public synchronized void removeListener(DataConfListener listener) {
        mDataConfListenerList.remove(listener);
    }

    /**
     * 离开多流会议
     */
    public void leaveDataConference() {
        // Without a service this does nothing. Otherwise the service leaves first and the state is
        // reset at once, unlike the delayed reset in terminateDataConference.
        if (null != multiConfService) {
            HCLog.i(TAG, "leave DataConfService, multiConfService is not null.");
            multiConfService.leaveConf();
            clearDataConf();
        }
    }

    /**
     * 获取会商数据加载状态
     *
     * @return true:加载完成
     */
    public boolean isAsComponentLoaded() {
        if (null != multiConfService) {
            return multiConfService.isAsComponentLoaded();
        } else {
            return false;
        }
    }

    /**
     * 结束多流会议
     */
    public void terminateDataConference() {
        if (null != multiConfService) {
            multiConfService.terminateConf();
        }
        // The reset is delayed 4000 ms and runs even when there is no service, but is skipped if
        // another service has been created by then. Until then,
        // callbacks still see the old service and share state. The no-argument Handler needs a
        // Looper on the calling thread.
        final DataConfService terminatedService = multiConfService;
        new Handler().postDelayed(() -> {
            if (multiConfService == terminatedService) {
                clearDataConf();
            }
        }, 4000);
    }

    @Override
    public void onJoinConfResponse(int result) {

        // Only result 0 is handled. A nonzero result sends neither the finish event nor any
        // listener callback from here.
        if (result == 0) {
            HwmUtilSpecialParam utilSpecialParam = new HwmUtilSpecialParam();
            utilSpecialParam.setEventId(EVENT_ID);
            utilSpecialParam.setArg1("ut_event_join_data_conf");
            utilSpecialParam.setArg2("1");
            // Ends the event started in startJoinDataConf under the same key, with arg2 "1" for
            // success; onJoinConfFail sends "0".
            CommonUtil.getInst().UTFinishEvent(DATA_CONF_STR, DATA_CONF_STR.length(), utilSpecialParam);
            for (DataConfListener listener : mDataConfListenerList) {
                // Each listener is wrapped separately, so a RuntimeException from one is logged
                // and the rest still run.
                try {
                    listener.onJoinDataConfSuccess();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onAsComponentLoaded() {
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.onAsComponentLoaded();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onJoinConfFail() {
        HwmUtilSpecialParam utilSpecialParam = new HwmUtilSpecialParam();
        utilSpecialParam.setEventId(EVENT_ID);
        utilSpecialParam.setArg1("ut_event_join_data_conf");
        utilSpecialParam.setArg2("0");
        CommonUtil.getInst().UTFinishEvent(DATA_CONF_STR, DATA_CONF_STR.length(), utilSpecialParam);
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.onJoinDataConfFail();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onComponentLoaded(int nComponentID) {

        HCLog.i(TAG, "onComponentLoaded enter.");

        // 8: BFCP 组件
        if (nComponentID == 8) {
            // Only for component 8, and only while a service exists, is the service asked for
            // video device info; other IDs are only logged.
            if (null != multiConfService) {
                multiConfService.getVideoDeviceInfo();
            }
        }

    }

    @Override
    public void onDesktopDataRecv() {

        // Received desktop data becomes SHARE_DATA_RECV only while the current component is
        // desktop sharing (2).
        if (shareType != 2) {
            HCLog.i(TAG, "onDesktopDataRecv enter. shareType is not IID_COMPONENT_AS. shareType : " + shareType);
            return;
        }
        notifyShareViewStatus(DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_RECV);
    }

    @Override
    public void onSharedMemberChanged(int sharedType, int memberStatus, HashMap<String, String> paramMap) {
        // Events for a different component are dropped, but sharedType 0 always passes. For
        // example, with shareType 2, sharedType 512 is dropped, while 0 or 2 reaches the
        // listeners.
        if (sharedType != shareType && sharedType != 0) {
            HCLog.w(TAG, "onSharedMemberChanged. sharedType : " + sharedType + " current shareType: " + shareType);
            return;
        }

        // The values default to empty strings only when the map is null. When the map lacks a key,
        // get returns null and listeners receive null.
        String userId = "";
        String userName = "";
        String deviceType = "";
        if (null != paramMap) {
            userId = paramMap.get("userId");
            userName = paramMap.get("userName");
            deviceType = paramMap.get("deviceType");
        }
        HCLog.i(TAG, "onSharedMemberChanged sharedType : " + sharedType + ", memberStatus : "
                + memberStatus + ","
                + "userId : " + userId + "," + "deviceType : " + deviceType);
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.onSharedMemberChanged(memberStatus, userId, userName, deviceType);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onMobilePingCallback() {
        HCLog.i(TAG, "onMobilePingCallback");
        for (DataConfListener dataConfListener : mDataConfListenerList) {
            try {
                dataConfListener.onMobilePingCallback();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onAnnotStateChange(int sharedType, long stateMask) {
        // Unlike onSharedMemberChanged, sharedType 0 is not accepted here; it must equal shareType
        // exactly.
        if (sharedType != shareType) {
            HCLog.w(TAG, "onAnnotStateChange. sharedType : " + sharedType + " current shareType: " + shareType);
            return;
        }

        HCLog.i(TAG, "onAnnotStateChange action: " + stateMask + " sharedType: " + sharedType);

        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.onAnnotStateChange(stateMask);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onPageSizeChange(int width, int high) {

        HCLog.i(TAG, "onPageSizeChange ");
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.onPageSizeChange(width, high);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public boolean onStartShareDesktop() {
        HCLog.i(TAG, "onStartShareDesktop enter shareType : " + shareType);
        // Returning false tells the caller that the event was not handled because the current
        // component is not desktop sharing.
        if (shareType != 2) {
            return false;
        }
        // A desktop share replaces any whiteboard, so the flag is cleared before listeners are
        // notified.
        isWhiteBoardShare = false;
        notifyShareViewStatus(DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_START);
        return true;
    }

    @Override
    public void onStopShareDesktop() {
        HCLog.i(TAG, "onStopShareDesktop enter shareType : " + shareType + " sharedStatus: " + sharedStatus);
        if (shareType != 2) {
            return;
        }

        // Skips the stop when status is already SHARE_DATA_STOP, so listeners do not get
        // onDataStop twice.
        if (sharedStatus != DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_STOP) {
            notifyShareViewStatus(DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_STOP);
        }
    }

    @Override
    public void onPauseShareDesktop() {
        HCLog.i(TAG, "onPauseShareDesktop enter shareType : " + shareType);

        if (shareType != 2) {
            return;
        }
        // SHARE_DATA_PAUSE is stored, but notifyShareViewStatus has no listener callback for it.
        // Only sharedStatus changes.
        notifyShareViewStatus(DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_PAUSE);
    }

    @Override
    public boolean onStartDocShare() {
        HCLog.i(TAG, "onStartDocShare enter shareType : " + shareType);
        // Document sharing is component 1; the return value reports whether the start was handled.
        if (shareType != 1) {
            return false;
        }
        notifyShareViewStatus(DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_START);
        return true;
    }

    @Override
    public void onDocPageChange() {
        HCLog.i(TAG, "onDocPageChange enter shareType : " + shareType);
        if (shareType != 1) {
            return;
        }
        // For document sharing, a page change counts as receiving new data.
        notifyShareViewStatus(DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_RECV);
    }

    @Override
    public void onStopDocShare() {
        HCLog.i(TAG, "onStopDocShare enter shareType : " + shareType + " sharedStatus: " + sharedStatus);
        if (shareType != 1) {
            return;
        }
        // Same guard as in onStopShareDesktop, so listeners do not get onDataStop twice.
        if (sharedStatus != DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_STOP) {
            notifyShareViewStatus(DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_STOP);
        }
    }

    @Override
    public boolean onStartRecvWhiteBoard() {
        HCLog.i(TAG, "onStartRecvWhiteBoard enter shareType : " + shareType);
        // The flag is set even when notifyShareViewStatus returns early for lack of a service, but
        // isWbSharing still reports false in that case.
        if (shareType == 512) {
            isWhiteBoardShare = true;
            notifyShareViewStatus(DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_START);
            return true;
        }
        return false;
    }

    @Override
    public void onStartWhiteBoard() {
        // Only logs; status changes for a whiteboard come from onStartRecvWhiteBoard,
        // onWhiteBoardChange and onStopWhiteBoard.
        HCLog.i(TAG, "enter onStartWhiteBoard");
    }

    @Override
    public void onWhiteBoardChange() {
        // Whiteboard updates count as received data only while the whiteboard (512) is the current
        // component.
        if (shareType != 512) {
            HCLog.i(TAG, "onWhiteBoardChange enter. shareType is not IID_COMPONENT_WB. shareType : " + shareType);
            return;
        }
        notifyShareViewStatus(DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_RECV);
    }

    @Override
    public void onWhiteBoardStateChange(int state) {
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.onWhiteBoardStateChange(state);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onScreenShareStateChange(int state) {
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.onScreenShareStateChange(state);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onAsGetCodecInfo(ConfExtendAsParamMsg bigParam) {
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.onAsGetCodecInfo(bigParam);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void asAttach(int nComponentID) {
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.asAttach(nComponentID);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void updateAnnotationDrawingView() {
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.updateAnnotationDrawingView();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onStopWhiteBoard() {
        HCLog.i(TAG, "onStopWhiteBoard enter shareType : " + shareType + " sharedStatus: " + sharedStatus);
        // The flag is cleared before the component check, so it is reset even when the whiteboard
        // is no longer the current component.
        isWhiteBoardShare = false;

        if (shareType != 512) {
            return;
        }
        if (sharedStatus != DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_STOP) {
            notifyShareViewStatus(DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_STOP);
        }
    }


    /**
     * Does nothing without a service. Otherwise the status is stored before listeners run:
     * SHARE_DATA_STOP calls onDataStop, SHARE_DATA_START calls onDataStart, SHARE_DATA_RECV calls
     * onDataRecv, and SHARE_DATA_PAUSE only updates the stored value.
     */
    private void notifyShareViewStatus(int shareStatus) {

        // Without a service even the status is left unchanged, so callbacks that arrive after
        // clearDataConf cannot move sharedStatus away from SHARE_DATA_STOP.
        if (null == multiConfService) {
            HCLog.i(TAG, "multiConfService is null.");
            return;
        }

        // The status is stored before the loop, so a listener that calls isOtherSharing during its
        // callback already sees the new value.
        sharedStatus = shareStatus;
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                if (shareStatus == DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_STOP) {
                    listener.onDataStop();
                } else if (shareStatus == DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_START) {
                    listener.onDataStart();
                } else if (shareStatus == DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_RECV) {
                    listener.onDataRecv();
                }
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onComponentChange(int contentType) {
        HCLog.i(TAG, "onComponentChange enter, the component: " + contentType);

        // Assigned before the check, so every later component-specific callback is filtered
        // against this value, even when it is not one of 1, 2 or 512.
        shareType = contentType;

        // A component other than document, desktop or whiteboard forces SHARE_DATA_STOP and
        // onDataStop. A known component leaves the status untouched.
        if (shareType != 2 &&
                shareType != 1 &&
                shareType != 512) {
            // Assigned here directly because notifyShareViewStatus does not store the status when
            // there is no service; this way the stop is recorded either way.
            sharedStatus = DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_STOP;
            HCLog.i(TAG, "sharedStatus is: " + sharedStatus + "; shareType is: "
                    + shareType);
            notifyShareViewStatus(sharedStatus);
        }
    }

    /**
     * 通知业务应用关闭多流会议
     */
    public void notifyUiCloseCall(int stateMask) {
        HCLog.i(TAG, "notify Ui Close Call.");
        // The listener receives a JSON string with msgname and type set to "closecall" and errCode
        // holding stateMask.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msgname", "closecall");
            jsonObj.put("errCode", stateMask);
            jsonObj.put("type", "closecall");

            // This loop has no per-listener catch: an exception from any listener ends the loop,
            // the remaining listeners are skipped, and the error is only logged by the outer
            // catch.
            for (DataConfListener listener : mDataConfListenerList) {
                listener.onNontifyUiCloseCall(jsonObj.toString());
            }
        } catch (JSONException e) {
            // JSONException can only come from the put calls, before any listener has been called.
            HCLog.i(TAG, "send callback json error " + jsonObj.toString());
        } catch (Exception e) {
            HCLog.i(TAG, "send callback error " + jsonObj.toString());
        }
    }

    /**
     * 重新获取入会BigParam参数
     *
     * @param conferenceId 会议号
     */
    @Override
    public void onReGetBigParam(String conferenceId) {
        HCLog.i(TAG, "onReGetBigParam start");
        // There is no try/catch here, so an exception from a listener stops the loop and
        // propagates to the caller.
        for (DataConfListener dataConfListener : mDataConfListenerList) {
            dataConfListener.onReGetBigParam(conferenceId);
        }
    }

    /**
     * 会议释放之前调用接口，通知业务释放
     */
    @Override
    public void onConfLeave(int stateMask) {
        // Only notifies listeners; the service and share state stay as they are until
        // leaveDataConference or terminateDataConference clears them.
        notifyUiCloseCall(stateMask);
    }

    /**
     * 每次通知进入服务清除会议信息
     */
    private void clearDataConf() {
        // Resets everything to its defaults: no service, SHARE_DATA_STOP, desktop component, no
        // whiteboard. Listeners are not notified.
        HCLog.i(TAG, "clear Data Conf enter.");
        if (null != multiConfService) {
            multiConfService = null;
        }
        isWhiteBoardShare = false;
        sharedStatus = DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_STOP;
        // 2 is desktop sharing, the same default as the field initializer.
        shareType = 2;
    }

    /**
     * 获取多流类型
     *
     * @return 返回当前多流类型
     */
    public int getShareType() {
        // May return any value last set by onComponentChange or requestWhiteBoardToken, including
        // unknown components.
        return shareType;
    }

    /**
     * 对本地视频镜像，旋转，平移，缩放，舞台模式的控制
     *
     * @param nRotateAngle  选择的旋转角度
     * @param nHorizonScale 选择的水平缩放
     * @param nVerticalScale 选择的垂直缩放
     */
    public void controlBfcpRender(float nRotateAngle, float nHorizonScale, float nVerticalScale) {
        if (null != multiConfService) {
            // Without a service the call is silently dropped; the same pattern holds for the other
            // forwarding methods below.
            multiConfService.controlBfcpRender(nRotateAngle, nHorizonScale, nVerticalScale);
        }
    }

    @Override
    public void onBfcpStop() {
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.onBfcpStop();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void asAttachSuccess() {
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.asAttachSuccess();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * 设置注释，画笔颜色
     *
     * @param penType  画笔类型
     * @param penColor 画笔颜色
     * @param penSize  画笔尺寸
     */
    public void annotSetPen(int penType, int penColor, int penSize) {
        if (null != multiConfService) {
            multiConfService.annotSetPen(penType, penColor, penSize);
        }
    }

    /**
     * 设置参数
     *
     * @param paramId 第1个参数
     * @param paramValue 第2个参数
     */
    public void annotSetParam(long paramId, long paramValue) {
        if (null != multiConfService) {
            multiConfService.annotSetParam(paramId, paramValue);
        }
    }

    /**
     * 获取UserId
     *
     * @return 返回当前会议带分配的唯一id
     */
    public long getUserId() {
        if (null != multiConfService) {
            return multiConfService.getMyUserID();
        }
        // 0 is returned when no conference service exists.
        return 0;
    }

    /**
     * 请求Token并且开启白板会话
     */
    public void requestWhiteBoardToken() {
        if (null != multiConfService) {
            // The component is switched to whiteboard (512) before the token request, so the
            // whiteboard callbacks that follow pass their shareType checks. Without a service,
            // neither happens.
            shareType = 512;
            multiConfService.requestWhiteBoardToken();
        }
    }

    /**
     * 请求屏幕共享Token
     */
    public void requestScreenShareToken() {
        if (null != multiConfService) {
            multiConfService.requestScreenShareToken();
        }
    }

    /**
     * 释放屏幕共享Token
     */
    public void releaseScreenShareToken() {
        if (null != multiConfService) {
            multiConfService.releaseScreenShareToken();
        }
    }

    /**
     * 设置分辨率
     *
     * @param width  宽
     * @param height 高
     */
    public void setPageSize(int width, int height) {
        if (null != multiConfService) {
            multiConfService.setPageSize(width, height);
        }
    }

    /**
     * 停止白板共享
     */
    public void stopWhiteBoard() {
        if (null != multiConfService) {
            multiConfService.stopWhiteBoard();
        }
    }

    /**
     * 设置媒体协议版本
     */
    public void setDataCodecVersion() {
        if (null != multiConfService) {
            multiConfService.setDataCodecVersion();
        }
    }

    /**
     * 获取会商相关信息
     */
    public void getDataConfCodeInfo() {
        HCLog.i(TAG, "Enter getDataConfCodeInfo");
        if (null != multiConfService) {
            multiConfService.getDataConfCodeInfo();
        }
    }

    /**
     * 获取SDKConfinstance指针
     *
     * @return 返回ConfInstance实例
     */
    public ConfInstance getConfInstance() {
        if (null != multiConfService) {
            return multiConfService.getConfInstance();
        } else {
            // Callers get null whenever no data conference is active.
            return null;
        }
    }

    /**
     * 判断白板共享是否已经开启
     *
     * @return 白板共享是否开启
     */
    public boolean isStartWhiteBoardShare() {
        if (null != multiConfService) {
            return multiConfService.isStartWhiteBoardShare();
        } else {
            return false;
        }
    }

    /**
     * 加数据会议
     *
     * @param confInfo 会议相关信息
     */
    public void startJoinDataConf(HwmConfBigParamInfo confInfo) {
        HCLog.i(TAG, " startJoinDataConf ");
        // The start event is recorded on every call, even when the call returns right away because
        // a service already exists.
        CommonUtil.getInst().UTStartEvent(DATA_CONF_STR, DATA_CONF_STR.length());
        // A second join while a service exists is ignored. After terminateDataConference the old
        // service stays set for 4000 ms, so a join within that time is ignored as well.
        if (multiConfService != null) {
            HCLog.i(TAG, "multiConfService not null");
            return;
        }

        // The manager passes itself in, so all service callbacks come back through the
        // DataConfCallback methods above.
        multiConfService = new DataConfService(this);
        multiConfService.startJoinDataConf(confInfo);

    }

    /**
     * 判断是否有人共享
     * @return boolean 判读值
     */
    public boolean isOtherSharing() {
        // Only started or receiving counts as sharing; paused and stopped do not.
        boolean isOtherSharing = (sharedStatus == DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_START)
                || (sharedStatus == DataConfConstant.SHARE_DATA_STATE.SHARE_DATA_RECV);
        return isOtherSharing;
    }

    /**
     * 白板正在使用
     */
    public boolean isWbSharing() {
        // Reports false without a service, even if isWhiteBoardShare is still true.
        if (null == multiConfService) {
            return false;
        }
        return isWhiteBoardShare;
    }
}
