/*
 * Runs a data-conference session on top of a native conference instance and turns its messages
 * into DataConfCallback calls. Call parameters are parsed, candidate servers are pinged to pick
 * one, and the conference is then created and joined. Init, ping, join and exit TimerTasks all go
 * onto one shared Timer, and the repeating join task is the 50 ms heartbeat that creates the
 * conference and keeps it ticking. Native messages arrive in confMsgNotify: handleShare takes
 * screen-share and whiteboard traffic, and handleControl takes join, component-load, token and
 * member messages. The handlers share flags such as currentTokenType, bSharingUserId,
 * mCurrentDocID and isRecvKeyFrame, which the reset methods and clearData clear.
 */
package com.huawei.hwmconf.sdk.model.dataconf;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.huawei.conflogic.HwmConfBigParamInfo;
import com.huawei.hwmconf.sdk.ConfConfig;
import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmconf.sdk.model.dataconf.entity.ComponentStatusUpdateNotifyMsg;
import com.huawei.hwmconf.sdk.model.dataconf.entity.MeetingCommonParam;
import com.huawei.hwmconf.sdk.model.dataconf.entity.NewConfMsg;
import com.huawei.hwmconf.sdk.model.dataconf.entity.UpdateParamNotifyMsg;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.model.share.ScreenShareManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.meeting.ConfExtendAsChannelMsg;
import com.huawei.meeting.ConfExtendAsParamMsg;
import com.huawei.meeting.ConfExtendAsSessionMsg;
import com.huawei.meeting.ConfExtendComLoadMsg;
import com.huawei.meeting.ConfExtendDsDocInfoMsg;
import com.huawei.meeting.ConfExtendMsg;
import com.huawei.meeting.ConfExtendParamMsg;
import com.huawei.meeting.ConfExtendTokenMsg;
import com.huawei.meeting.ConfExtendUserInfoMsg;
import com.huawei.meeting.ConfInfo;
import com.huawei.meeting.ConfInstance;
import com.huawei.meeting.ConfMsg;
import com.huawei.meeting.Conference;
import com.huawei.meeting.IConferenceUI;
import com.huawei.meeting.OnLogPrintUIListener;
import com.huawei.meeting.PhoneConfigInfo;
import com.huawei.meeting.PingCallback;
import com.huawei.meeting.TupLogUtil;

import confctrl.object.DataconfParams;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DataConfService implements IConferenceUI, PingCallback, OnLogPrintUIListener {
    private static final String TAG = "DataConfService";

    /**
     * Compared with the user type of a 3000 token message; only messages with this type, or with
     * the user id 0xFFFFFFFD, are processed.
     */
    private static final int DATA_USER = 0;
    private static final int AS_SESSION_CONNECT = 0;
    private static final int AS_SESSION_OWNER = 1;
    /**
     * Parameter name that parseUpdateParamMsg accepts; notifyWebClientSwitchTab sends updates
     * under the same literal name.
     */
    private static final String UC_COMPONENT_STATUS_UPDATE = "uc_component_status_update";

    /**
     * Receives every outward notification; clearData nulls it, after which handleShare and
     * handleControl return at once.
     */
    private DataConfCallback confNotification;
    /**
     * Native instance created in newConf and released and nulled in leaveDataConf; most wrappers
     * below check it for null before use.
     */
    private ConfInstance conf;
    /**
     * Set only after a successful asAttach and cleared by asDetach or resetAllMark, so repeated
     * aux token grants or releases are ignored.
     */
    private boolean isAsAttached = false;

    /**
     * Join parameters stored by joinConf and read by newConf, loadComponent and
     * handRegAndInitAnno; clearData clears and drops it.
     */
    private NewConfMsg newConfMsg = null;
    /**
     * One-shot flag: joinConf sets it and newDataConf clears it, so the conference is created once
     * even though the join task fires every 50 ms.
     */
    private boolean isNew = false;
    /**
     * Shared timer for init, ping, join and exit tasks; created on demand and nulled by
     * stopHeartBeat so a later call starts a fresh one.
     */
    private Timer timerHeartBeat = null;
    /**
     * Offset user id built in newConf; token, document and sharer ids are compared against it.
     */
    private long myUserID = 0;
    /**
     * Keeps annotation registration to the first qualifying component load of a join; newDataConf
     * clears it before each new conference.
     */
    private boolean annoAsInit = false;
    /**
     * While true, the join task sends only the conference-level heartbeat and does not create the
     * conference; ping results or the single-SBC path set it false.
     */
    private boolean isNeedPing = false;
    /**
     * Id of the ping result treated as the MCU answer; 0 means the next result claims it, and -1
     * keeps SBC ping results from claiming it.
     */
    private int pingMcuId = 0;
    /**
     * Id of the first SBC ping result that did not match pingMcuId; only that result sets the SBC
     * address.
     */
    private int pingSbcId = 0;
    /**
     * Chosen route: newConf reads it to pick server addresses, joinInConference to add option bit
     * 2, and leaveDataConf to stop the stg network.
     */
    private int dataConfPingType = 0;

    /**
     * User whose share is shown; set by notifyShareMemberChanged and cleared when that user
     * releases, leaves or goes offline.
     */
    private long bSharingUserId;
    /**
     * Set when the first aux frame is decoded (message 2163); on aux token release it decides
     * whether the delayed stop runs.
     */
    private boolean isDecodeSuccess = false;
    /**
     * Count of aux token grants; startStopBfcp compares it with oldBaseTime to see whether a new
     * grant arrived during its wait.
     */
    private int baseTime;
    private int oldBaseTime;
    /**
     * True while a delayed stop timer from startStopBfcp is pending, so only one is scheduled at a
     * time.
     */
    private boolean isStopping;
    private boolean isShareDocStart = false;
    private boolean isAnnotStart = false;
    private boolean isShareDesktopStart = false;
    /**
     * Desktop frames are forwarded only after the callback has accepted a key frame and set this
     * flag.
     */
    private boolean isRecvKeyFrame = false;
    /**
     * Set once the callback accepts the first whiteboard draw data; later draw messages skip that
     * start call.
     */
    private boolean isRecvWBStart = false;
    /**
     * Both come from parseConfParam and are sent to the native instance in setDataCapability right
     * after creation.
     */
    private int maxBitRate;
    private int encodeVerType;
    /**
     * Whiteboard document created by the local user; 0 means none, and leaveConf and
     * stopWhiteBoard delete it only when it is nonzero.
     */
    private long mCurrentDocID = 0;
    /**
     * Page size set by setPageSize; newWBPage uses it to size new whiteboard pages and passes 0 by
     * 0 if it was never set.
     */
    private int pageWidth = 0;
    private int pageHeight = 0;
    private boolean isStartWhiteBoardShare;
    private DataconfParams confURLData;
    private boolean isConfSDKinited = false;
    /**
     * Token type last granted; whiteboard draw data is shown only while it equals WB_SHARE_TOKEN.
     */
    private int currentTokenType = DataConfConstant.TOKEN_TYPE.UNKNOWN_TOKEN;
    /**
     * Keyed by native user id, each value is a HashMap of userId, userName and deviceType stored
     * on user enter, so readers must cast it back.
     */
    private LongSparseArray<Object> memberInfoList = new LongSparseArray<>();
    private boolean isAsComponentLoaded = false;
    private boolean isWbComponentLoaded = false;
    /**
     * Counts screen data frames since the last desktop reset; used only to log every tenth frame.
     */
    private long mFrameCount = 0;
    /**
     * Bind number copied from the server data just before joining; newConf sends it once in the
     * user info and then empties it.
     */
    private String mBindNumber = "";

    /**
     * Only stores the callback; nothing native happens until startJoinDataConf.
     */
    public DataConfService(DataConfCallback confNotification) {
        HCLog.i(TAG, "set ConferenceDataNotification start");
        this.confNotification = confNotification;
    }

    /**
     * Info and debug lines from the native log listener are dropped; only warnings and errors
     * reach HCLog.
     */
    @Override
    public void i(String logTag, String log) {
    }

    @Override
    public void d(String logTag, String log) {
    }

    @Override
    public void w(String logTag, String log) {
        HCLog.w(TAG, "callback log " + logTag + " : " + log);
    }

    @Override
    public void e(String logTag, String log) {
        HCLog.e(TAG, "callback log " + logTag + " : " + log);
    }

    /**
     * Stores the join parameters and adds a repeating join task to the shared timer; the
     * conference is then created on the timer thread by newDataConf.
     */
    public void joinConf(NewConfMsg newConf) {
        this.newConfMsg = newConf;
        isNew = true;
        startTimerHeartBeat(getJoinTask());
    }

    /**
     * Every task is scheduled at a fixed rate of 50 ms starting now. One-shot tasks cancel
     * themselves, the join task keeps running as the heartbeat, and the exit task cancels the
     * whole timer.
     */
    private void startTimerHeartBeat(TimerTask task) {
        if (null == timerHeartBeat) {
            timerHeartBeat = new Timer("ConferenceHeartBeat");
        }
        timerHeartBeat.scheduleAtFixedRate(task, 0, 50);
    }

    /**
     * The local whiteboard document is deleted first, while the instance still exists; the exit
     * task then releases everything on the timer thread.
     */
    public void leaveConf() {
        HCLog.i(TAG, "leaveOrEndConf begin.");
        if (this.mCurrentDocID != 0) {
            this.delWBDoc(mCurrentDocID);
        }
        startTimerHeartBeat(getExitTask());
        HCLog.i(TAG, "leaveOrEndConf end.");
    }

    /**
     * Builds the conference instance from the chosen server data. The user id is offset by 65536:
     * for example, user id "7" becomes 65543. That value is myUserID, which is compared with token
     * and document user ids. Returns false only when the instance could not be created.
     */
    private boolean newConf() {
        HCLog.i(TAG, "new conf msg:" + newConfMsg);
        if (null == newConfMsg || null == newConfMsg.getConfUriData()) {
            return true;
        }

        DataconfParams confDataParam = newConfMsg.getConfUriData();

        // Registering this object as the UI routes native messages to confMsgNotify.
        conf = new ConfInstance();
        conf.setConfUI(this);

        ConfInfo cinfo = new ConfInfo();
        // A conference id that does not parse becomes 0 through the default argument.
        cinfo.setConfId(StringUtil.stringToInt(confDataParam.getConfId(), 0));
        cinfo.setConfKey(confDataParam.getCryptKey());
        cinfo.setConfOption(newConfMsg.getOption());
        cinfo.setHostKey(confDataParam.getHostKey());
        long userId = StringUtil.stringToInt(confDataParam.getUserId(), 0) + 65536; // 0x00000001 << 16
        cinfo.setUserId(userId);
        myUserID = userId;
        cinfo.setUserName(confDataParam.getUserName());
        // The bind number goes out as XML with a trailing NUL byte that counts in the length: bind
        // number 12 gives a 42-byte string and a 43-byte array.
        if (!StringUtil.isEmpty(mBindNumber)) {
            String xmlUserInfo = "<UserInfo><BindNum>" + mBindNumber + "</BindNum></UserInfo>";
            byte[] userInfoTmp = xmlUserInfo.getBytes(StandardCharsets.UTF_8);
            byte[] userInfo = new byte[userInfoTmp.length + 1];
            System.arraycopy(userInfoTmp, 0, userInfo, 0, userInfoTmp.length);
            userInfo[userInfoTmp.length] = '\0';
            cinfo.setUserInfoLen(userInfo.length);
            cinfo.setUserInfo(userInfo);
            HCLog.i(TAG, "UserInfoLen: " + userInfo.length);
            mBindNumber = "";
        }

        String serverIp = confDataParam.getServerIp();
        HCLog.i(TAG, "serverIp is: " + serverIp);

        // Only the first entry of the split server list is used as the MCU address.
        String[] serverIpArr = StringUtil.splitString(serverIp);
        if(null == serverIpArr) {
            HCLog.i(TAG, "mcuServerIp is null.");
            return true;
        }
        String mcuServerIp = serverIpArr[0];
        HCLog.i(TAG, "dataConfPingType is: " + dataConfPingType + "mcuServerIp is: " + mcuServerIp);
        // ping type 0: mcu, 1: sbc, 2: stg
        if(0 == dataConfPingType || 2 == dataConfPingType) {
            cinfo.setSvrIp(mcuServerIp);
            cinfo.setSvrinterIp("");
        } else if (1 == dataConfPingType) {
            cinfo.setSvrIp(confDataParam.getSbcServerAddress());
            cinfo.setSvrinterIp(mcuServerIp);
            HCLog.i(TAG, "sbcServerIp is: " + cinfo.getSvrIp() + "cinfo server interip is: " + cinfo.getSvrinterIp());
        }
        cinfo.setConfTitle(confDataParam.getConfName());
        cinfo.setSiteId(confDataParam.getSiteId());
        cinfo.setSiteUrl(confDataParam.getSiteUrl());
        cinfo.setUserUri(confDataParam.getUserUri());
        cinfo.setM(confDataParam.getM());
        cinfo.setT(confDataParam.getT());
        HCLog.i(TAG, "newConf set call id: " + mCallId);
        // Call id was stored by parseConfParam from the big-param data.
        cinfo.setCallId(mCallId);
        boolean ret = confNew(cinfo);
        // Capability is pushed right after creation and before joining, whatever confNew returned,
        // as long as an instance exists.
        setDataCapability();
        // On the stg route the MCU address is also given to the instance as its server list.
        if (2 == dataConfPingType) {
            HCLog.i(TAG, "setServerIpList result:" + conf.setServerIpList(mcuServerIp));
        }

        // Failure reports to the callback and queues the exit task; nothing is released
        // synchronously here.
        if (!ret) {
            joinConfFail();
            releaseConf();
        }
        // Share flags left from an earlier session are cleared before the new one joins.
        resetAllMark();
        return ret;
    }

    /**
     * Runs on every tick of the join task after creation, so the native instance is driven at the
     * timer's 50 ms rate.
     */
    private void heartBeat() {
        if (null != conf) {
            conf.confHeartBeat();
        }
    }

    /**
     * Release is queued as the exit task rather than done inline, so it runs on the timer thread
     * after the current task.
     */
    private void releaseConf() {
        HCLog.i(TAG, "release conf begin");
        startTimerHeartBeat(getExitTask());
        HCLog.i(TAG, "release conf end");
    }

    /**
     * Dropping the callback also stops all further message handling, since both handlers return
     * when it is null.
     */
    private void clearData() {
        setCurrentTokenType(DataConfConstant.TOKEN_TYPE.UNKNOWN_TOKEN);
        resetAllMark();
        if (null != confNotification) {
            confNotification = null;
        }
        if (null != newConfMsg) {
            newConfMsg.clear();
            newConfMsg = null;
        }
    }

    /**
     * Clears per-session state, including every share flag through resetDataMark; passing false to
     * setAsComponentLoaded sends no callback.
     */
    private void resetAllMark() {
        this.baseTime = 0;
        this.isStopping = false;
        this.isDecodeSuccess = false;
        this.setAsComponentLoaded(false);
        resetDataMark();
        this.isAsAttached = false;
    }

    /**
     * Called when a desktop share ends or is replaced, so the next share waits for a fresh key
     * frame again.
     */
    private void resetDesktopMark() {
        HCLog.i(TAG, "enter resetDesktopMark");
        this.isShareDesktopStart = false;
        this.isRecvKeyFrame = false;
        this.isAnnotStart = false;
        this.mFrameCount = 0;
    }

    /**
     * Zeroing the document id means leaveConf and stopWhiteBoard no longer try to delete it.
     */
    private void resetWhiteBoardMark() {
        HCLog.i(TAG, "enter resetWhiteBoardMark");
        this.isRecvWBStart = false;
        this.mCurrentDocID = 0;
        this.isWbComponentLoaded = false;
        this.isStartWhiteBoardShare = false;
    }

    private void resetDocMark() {
        HCLog.i(TAG, "enter resetDocMark");
        this.isShareDocStart = false;
    }

    /**
     * Resets all three share kinds together, used when a new aux share takes over or a session
     * starts.
     */
    private void resetDataMark() {
        HCLog.i(TAG, "enter resetDataMark");
        resetWhiteBoardMark();
        resetDesktopMark();
        resetDocMark();
    }

    /**
     * Cancelling also drops any queued tasks; nulling lets startTimerHeartBeat build a new timer
     * later.
     */
    private void stopHeartBeat() {
        if (timerHeartBeat != null) {
            HCLog.i(TAG, "timerHeartBeat cancel");
            timerHeartBeat.cancel();
            timerHeartBeat = null;
        }
    }

    /**
     * Each message is offered to handleShare first and goes to handleControl only if handleShare
     * did not consume it.
     */
    @Override
    public void confMsgNotify(ConfMsg msg, ConfExtendMsg extendMsg) {
        if (msg == null) {
            HCLog.i(TAG, "msg is null.");
            return;
        }
        if (handleShare(msg, extendMsg)) {
            return;
        }
        handleControl(msg, extendMsg);
    }

    /**
     * Returns true when the message type was consumed here; unknown types, or a missing callback,
     * return false.
     */
    private boolean handleShare(ConfMsg msg, ConfExtendMsg extendMsg) {
        if (null == confNotification) {
            HCLog.i(TAG, "confNotification is null, return");
            return false;
        }
        switch (msg.getMsgType()) {
            case 2111: {
                // Logs frames 0, 10, 20 and so on, then counts this one.
                if (0 == this.mFrameCount % 10) {
                    HCLog.i(TAG, "recv COMPT_MSG_AS_ON_SCREEN_DATA isShareDesktopStart: " + this.isShareDesktopStart
                        + " isRecvKeyFrame: " + this.isRecvKeyFrame + " mFrameCount: " + this.mFrameCount);
                }
                this.mFrameCount++;
                // While the local device is screen sharing, frames only refresh the annotation
                // overlay; otherwise they reach the callback once a share has started and a key
                // frame was accepted.
                if (ScreenShareManager.getInstance().isScreenSharing()) {
                    confNotification.updateAnnotationDrawingView();
                } else if (isShareDesktopStart && isRecvKeyFrame) {
                    confNotification.onDesktopDataRecv();
                }
                break;
            }
            case 2115: {
                // Only the first key frame after a reset is acted on, and the callback's return
                // value decides whether the desktop view actually started.
                if (!this.isRecvKeyFrame) {
                    HCLog.i(TAG, "recv COMPT_MSG_AS_ON_SCREEN_KEYFRAME");
                    this.isRecvKeyFrame = confNotification.onStartShareDesktop();
                    if(isRecvKeyFrame) {
                        // A started desktop view replaces document and whiteboard display, so
                        // their flags are cleared.
                        resetDocMark();
                        resetWhiteBoardMark();
                        // Annotation enabled by handleShareState before any key frame is announced
                        // here instead, once the view exists.
                        if(isAnnotStart) {
                            notifyAnnotStateChange(2, 1);
                        }
                        stopBfcp();
                    }
                }
                break;
            }
            case 2205:
            case 2210:
                // consumed here without further handling
                break;
            case 2122: {
                HCLog.i(TAG, "COMPT_MSG_AS_ON_SHARING_SESSION: " + msg.toString());
                // A sharing-session message with value1 of 1 and an extended user id of 0 ends the
                // desktop view.
                if ((1 == msg.getnValue1() && extendMsg != null) &&
                    (0 == ((ConfExtendAsSessionMsg) extendMsg).getUserid())) {
                    confNotification.onStopShareDesktop();
                }
                break;
            }
            case 2121: {
                // When the extension is not a channel message the action stays 0, which turns
                // annotation off in handleShareState.
                long action = 0;
                if (extendMsg instanceof ConfExtendAsChannelMsg) {
                    action = ((ConfExtendAsChannelMsg)extendMsg).getAction();
                }
                HCLog.i(TAG, "COMPT_MSG_AS_ON_SHARING_STATE: " + msg.toString() + " action: " + action);
                handleShareState(msg.getnValue1(), (int) msg.getnValue2(), action);
                break;
            }
            case 2801: {
                HCLog.i(TAG, "COMPT_MSG_WB_ON_DOC_NEW docID: " + msg.getnValue1());
                if (!(extendMsg instanceof ConfExtendDsDocInfoMsg)) {
                    HCLog.e(TAG, "COMPT_MSG_WB_ON_DOC_NEW: confExtendMsg is not a instance of ConfExtendDsDocInfoMsg");
                    break;
                }
                ConfExtendDsDocInfoMsg docInfo = (ConfExtendDsDocInfoMsg) extendMsg;
                long userId = docInfo.getUserId();
                long docId = docInfo.getDocId();
                HCLog.i(TAG, "COMPT_MSG_WB_ON_DOC_NEW : userId: " + userId + " myUserID: " + myUserID + " docId = " + docId);
                // Only documents created by the local user become current; the previous one is
                // deleted first so just one local document exists.
                if (userId == myUserID) {
                    if (0 != mCurrentDocID) {
                        this.conf.wbDelDoc(mCurrentDocID);
                    }
                    mCurrentDocID = docId;
                    // The document is selected with sync, given a first page, and announced
                    // through a component 512 switch-tab update before the callback sees state 1.
                    setWBCurrentDoc(docId, 1);
                    newWBPage(docId);
                    notifyWebClientSwitchTab(512, userId, docId);
                    confNotification.onWhiteBoardStateChange(1);
                    this.isStartWhiteBoardShare = true;
                }
                break;
            }
            case 2803: {
                HCLog.i(TAG, "COMPT_MSG_WB_ON_PAGE_NEW docId: " + msg.getnValue1() + " pageId: " + msg.getnValue2() + " myUserID: " + myUserID);
                // Pages of documents other than the current local one are ignored; for the current
                // one the page is selected and its background set, both with sync.
                if (mCurrentDocID == msg.getnValue1()) {
                    setWBCurrentPage(msg.getnValue1(), (int) msg.getnValue2(), 1);
                    setWBPageBgColor(msg.getnValue1(), (int) msg.getnValue2(), -1, 1);
                }
                break;
            }
            case 2805: {
                HCLog.i(TAG, "COMPT_MSG_WB_ON_CURRENT_PAGE_IND DocId: " + msg.getnValue1() + " pageId: " + msg.getnValue2());
                // A document id of 0 is ignored; otherwise the page is selected without sync and
                // its page info is requested.
                if (0 != msg.getnValue1()) {
                    setWBCurrentPage(msg.getnValue1(), (int) msg.getnValue2());
                    getPageInfo(msg.getnValue1(), (int) msg.getnValue2());
                }
                break;
            }
            case 2832: {
                HCLog.i(TAG, "COMPT_MSG_WB_ANDROID_GETPAGEINFO width: " + msg.getnValue1() + " height: " + msg.getnValue2());
                // Width comes from value1 and height from value2 of the message.
                confNotification.onPageSizeChange(msg.getnValue1(), (int) msg.getnValue2());
                break;
            }
            case 2808: {
                HCLog.i(TAG, "COMPT_MSG_WB_ON_DRAW_DATA_NOTIFY " + msg.toString() + " isRecvWBStart: " + isRecvWBStart
                        + " currentTokenType: " + getCurrentTokenType());
                // A page count of 0 or less in value2 means the whiteboard share ended. Draw data
                // is shown only while the whiteboard token is current.
                if (0 >= (int)msg.getnValue2()) {
                    HCLog.i(TAG, "stop wb doc share");
                    notifyStopWhiteBoard();
                    notifyAnnotStateChange(512, 0);
                    break;
                }
                // whiteboard share token
                if (DataConfConstant.TOKEN_TYPE.WB_SHARE_TOKEN != getCurrentTokenType()) {
                    HCLog.w(TAG, "currentTokenType not WB_SHARE_TOKEN");
                    break;
                }
                // The first draw data under the whiteboard token asks the callback to start;
                // acceptance clears document flags and enables annotation for type 512.
                if (!isRecvWBStart) {
                    this.isRecvWBStart = confNotification.onStartRecvWhiteBoard();
                    if(isRecvWBStart) {
                        resetDocMark();
                        notifyAnnotStateChange(512, 1);
                    }
                }
                // Every draw message past the token check refreshes the whiteboard view.
                confNotification.onWhiteBoardChange();
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * Returns the native result directly; a missing instance or info gives false.
     */
    private boolean confNew(ConfInfo info) {
        if (conf == null || info == null) {
            HCLog.e(TAG, "confNew conf or confInfo is null ");
            return false;
        }
        HCLog.i(TAG, "call confNew Thread: " + android.os.Process.myTid());
        boolean nRet = conf.confNew(info);
        HCLog.i(TAG, "confNew  nRet is: " + nRet);
        return nRet;
    }

    /**
     * Returns -1 without an instance; newDataConf treats any nonzero value as a failed join.
     */
    private int confJoin() {
        if (conf == null) {
            HCLog.e(TAG, "confJoin conf is null ");
            return -1;
        }
        HCLog.i(TAG, "call confJoin Thread: " + android.os.Process.myTid());
        int nRet = conf.confJoin();
        HCLog.i(TAG, "confJoin  nRet is: " + nRet);
        return nRet;
    }

    private void confRelease() {
        HCLog.i(TAG, "call confRelease Thread: " + android.os.Process.myTid());
        if (conf == null) {
            HCLog.e(TAG, "confRelease conf is null ");
            return;
        }
        conf.confRelease();
        HCLog.i(TAG, "call confRelease end ");
    }

    private void confLeave() {
        HCLog.i(TAG, "call confLeave Thread: " + android.os.Process.myTid());
        if (conf == null) {
            HCLog.e(TAG, "confLeave conf is null ");
            return;
        }
        conf.confLeave();
        HCLog.i(TAG, "call confLeave end ");
    }

    /**
     * Success means the native call returned 0.
     */
    private boolean setDSCurrentPage(int docID, int pageID) {
        if (conf == null) {
            HCLog.e(TAG, "setDSCurrentPage conf is null ");
            return false;
        }
        int nRet = conf.dsSetCurrentPage(docID, pageID);
        HCLog.i(TAG, "nRet is: " + nRet);
        return nRet == 0;
    }

    /**
     * A document is selected by making its page 0 current with the given sync flag.
     */
    private boolean setWBCurrentDoc(long docID, int isSyn) {
        if (conf == null) {
            HCLog.e(TAG, "setWBCurrentDoc conf is null ");
            return false;
        }
        HCLog.i(TAG, "setWBCurrentDoc docId: " + docID + " isSyn: " + isSyn);
        int nRet = conf.wbSetCurrentPage(docID, 0, isSyn);
        HCLog.i(TAG, "nRet is: " + nRet);
        return nRet == 0;
    }

    /**
     * Overload without a sync argument, used when following page indications from others.
     */
    private boolean setWBCurrentPage(int docID, int pageID) {
        if (conf == null) {
            HCLog.e(TAG, "setWBCurrentPage conf is null ");
            return false;
        }
        HCLog.i(TAG, "setWBCurrentPage docId: " + docID + " pageId: " + pageID);
        int nRet = conf.wbSetCurrentPage(docID, pageID);
        HCLog.i(TAG, "nRet is: " + nRet);
        return nRet == 0;
    }

    /**
     * Overload that passes the sync flag, used when the local user creates pages.
     */
    private boolean setWBCurrentPage(long docID, int pageID, int isSyn) {
        if (conf == null) {
            HCLog.e(TAG, "setWBCurrentPage conf is null ");
            return false;
        }
        HCLog.i(TAG, "setWBCurrentPage docId: " + docID + " pageId: " + pageID + " isSyn: " + isSyn);
        return conf.wbSetCurrentPage(docID, pageID, isSyn) == 0;
    }

    private boolean setWBPageBgColor(long docID, int pageID, int bgColor, int isSyn) {
        if (conf == null) {
            HCLog.e(TAG, "setWBPageBgColor conf is null ");
            return false;
        }
        HCLog.i(TAG, "setWBPageBgColor docId: " + docID + " pageId: " + pageID + " isSyn: " + isSyn);
        return conf.wbSetPageBgcolor(docID, pageID, bgColor, isSyn) == 0;
    }

    /**
     * handleShareState calls this with 0x000000FF each time a desktop or application share starts
     * or is viewed.
     */
    private void setASBgColor(int color) {
        if (conf == null) {
            HCLog.e(TAG, "setWBPageBgColor conf is null ");
            return;
        }
        HCLog.i(TAG, "enter setASBgColor color: " + color);
        conf.asSetBgColor(color);
    }

    /**
     * True when the native page-info request returned 0.
     */
    private boolean getPageInfo(long docID, int pageID) {
        if (conf == null) {
            HCLog.e(TAG, "getPageInfo conf is null ");
            return false;
        }
        HCLog.i(TAG, "getPageInfo docId: " + docID + " pageId: " + pageID);
        return conf.wbGetPageInfo(docID, pageID) == 0;
    }

    // operation 1: request, 0: release
    public boolean requestWhiteBoardToken() {
        HCLog.i(TAG, "enter requestScreenShareToken ");
        return operateConfToken((int) myUserID, 1, DataConfConstant.TOKEN_TYPE.WB_SHARE_TOKEN);
    }

    /**
     * Owner and release messages for this token drive the screen-share state through the
     * DATA_SHARE_TOKEN branch of handleControl.
     */
    public boolean requestScreenShareToken() {
        HCLog.i(TAG, "enter requestScreenShareToken ");
        return operateConfToken((int) myUserID, 1, DataConfConstant.TOKEN_TYPE.DATA_SHARE_TOKEN);
    }

    public boolean releaseScreenShareToken() {
        HCLog.i(TAG, "enter releaseScreenShareToken ");
        return operateConfToken((int) myUserID, 0, DataConfConstant.TOKEN_TYPE.DATA_SHARE_TOKEN);
    }

    /**
     * Called when the local user is granted the whiteboard token; the 2801 case of handleShare
     * then takes up documents whose user id matches myUserID.
     */
    private void newWBDoc() {
        if (conf == null) {
            HCLog.w(TAG, "newWBDoc conf is null ");
            return;
        }
        HCLog.i(TAG, "enter newWBDoc ");
        conf.wbNewDoc();
    }

    private void delWBDoc(long docID) {
        if (conf == null) {
            HCLog.w(TAG, "delWBDoc conf is null ");
            return;
        }
        HCLog.i(TAG, "enter delWBDoc nDocID: " + docID);
        conf.wbDelDoc(docID);
    }

    /**
     * The larger stored side becomes the width, so pages are always landscape: a 1080 by 1920 size
     * gives width 1920 and height 1080.
     */
    private void newWBPage(long docID) {
        if (conf == null) {
            HCLog.w(TAG, "newWBPage conf is null ");
            return;
        }
        int width = 0;
        int height = 0;
        if (pageWidth > pageHeight) {
            width = pageWidth;
        } else {
            width = pageHeight;
        }
        if (pageWidth > pageHeight) {
            height = pageHeight;
        } else {
            height = pageWidth;
        }
        HCLog.i(TAG, "newWBPage nDocID: " + docID + " width: " + width + " height: " + height);
        conf.wbNewPage(docID, width, height);
    }

    /**
     * Must be called before a whiteboard document arrives, or new pages get a size of 0 by 0.
     */
    public void setPageSize(int width, int height) {
        this.pageHeight = height;
        this.pageWidth = width;
    }

    /**
     * With a current document, the whiteboard token is released and the document deleted before
     * state 0 is reported; otherwise only state 0 is reported. mCurrentDocID itself is cleared by
     * resetWhiteBoardMark in the release path.
     */
    public void stopWhiteBoard() {
        if (null != conf && 0 != this.mCurrentDocID) {
            HCLog.i(TAG, "stopWhiteBoard mCurrentDocID: " + mCurrentDocID);
            operateConfToken((int) myUserID, 0, DataConfConstant.TOKEN_TYPE.WB_SHARE_TOKEN);
            delWBDoc(mCurrentDocID);
            confNotification.onWhiteBoardStateChange(0);
        } else {
            HCLog.w(TAG, "stopWhiteBoard conf == null or mCurrentDocID == 0 ");
            confNotification.onWhiteBoardStateChange(0);
        }
    }

    /**
     * Attaches aux stream 4 to the BFCP call index held by RenderManager; only a 0 result marks
     * the stream attached and reports the call id.
     */
    public void asAttach() {
        int ret = conf.asAttach(4L, RenderManager.getIns().getBfcpCallIndex());
        if (0 == ret) {
            this.isAsAttached = true;
            confNotification.asAttach(mCallId);
        }
        HCLog.i(TAG, "asAttach() res: " + ret);
    }

    /**
     * Only desktop and application share types are handled. AS_STATE_NULL ends the share,
     * AS_STATE_VIEW and AS_STATE_START mark it started, AS_STATE_PAUSE pauses it; other states are
     * ignored.
     */
    private void handleShareState(int type, int state, long action) {
        if (DataConfConstant.AS_SHARING_TYPE.AS_SHARINGTYPE_DESKTOP != type
                && DataConfConstant.AS_SHARING_TYPE.AS_SHARINGTYPE_APP != type) {
            return;
        }
        HCLog.i(TAG, "enter handleShareState type: " + type + " (0: desktop 1: app)  state: " + state);
        switch (state) {
            case DataConfConstant.AS_STATE.AS_STATE_NULL: {
                HCLog.i(TAG, "desktop share status is AS_STATE_NULL");
                resetDesktopMark();
                notifyAnnotStateChange(2, 0);
                confNotification.onStopShareDesktop();
                break;
            }
            case DataConfConstant.AS_STATE.AS_STATE_VIEW:
            case DataConfConstant.AS_STATE.AS_STATE_START: {
                HCLog.i(TAG, "desktop share status is AS_STATE_VIEW or AS_STATE_START");
                // The background is set on every start or view state, and annotation is on only
                // when the action is 512.
                this.isShareDesktopStart = true;
                setASBgColor(0x000000FF);
                this.isAnnotStart = (action == 512) ? true : false;
                if(isAnnotStart) {
                    // Without a key frame yet, enabling annotation waits for the 2115 case in
                    // handleShare.
                    if(isRecvKeyFrame) {
                        notifyAnnotStateChange(2, 1);
                    }
                } else {
                    notifyAnnotStateChange(2, 0);
                }
                break;
            }
            case DataConfConstant.AS_STATE.AS_STATE_PAUSE: {
                confNotification.onPauseShareDesktop();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only component status updates are handled. Component 0, status 0 or component 1 are dropped;
     * any other component is forwarded, so XML with component 512 and status 1 calls
     * onComponentChange(512).
     */
    private void handleMsgUpdate(ConfExtendParamMsg concMsg) {
        UpdateParamNotifyMsg msg = this.parseUpdateParamMsg(concMsg.getParamName(), concMsg.getParamData());
        if (null == msg) {
            return;
        }
        if(MeetingCommonParam.UpdateParamMsgType.UC_COMPONENT_STATUS_UPDATE ==
                    msg.getMsgType()) {
            if (!(msg instanceof  ComponentStatusUpdateNotifyMsg)) {
                HCLog.i(TAG, "msg is not instanceof ComponentStatusUpdateNotifyMsg");
                return;
            }
            ComponentStatusUpdateNotifyMsg csMsg = (ComponentStatusUpdateNotifyMsg) msg;
            int componet = csMsg.getComponet();
            int status = csMsg.getStatus();
            HCLog.i(TAG, "componet status change. componet: " + componet + ",status: " + status);
            if (componet == 0 || status == 0) {
                HCLog.i(TAG, "no deal!");
                return;
            } else if (componet == 1) {
                return;
            }
            confNotification.onComponentChange(componet);
        }
    }

    /**
     * Handles conference control messages; handleShare has already taken share and whiteboard
     * traffic.
     */
    private void handleControl(ConfMsg msg, ConfExtendMsg extend) {
        if (null == confNotification) {
            HCLog.i(TAG, "confNotification is null, return");
            return;
        }
        switch (msg.getMsgType()) {
            case 1001:
                HCLog.i(TAG, "CONF_MSG_ON_CONFERENCE_JOIN");
                // A value1 of 0 means success: the token type is reset, components are loaded, and
                // other clients are told that components 515 are loaded.
                if (0 == msg.getnValue1()) {
                    HCLog.i(TAG, "JOIN_CONF_RESULT_SUCCEED loadComponent");
                    setCurrentTokenType(DataConfConstant.TOKEN_TYPE.UNKNOWN_TOKEN);
                    loadComponent();
                    notifyWebClientLoadComponents(515);
                } else {
                    // On failure the callback is told and the exit task queued.
                    joinConfFail();
                    startTimerHeartBeat(getExitTask());
                }
                HCLog.i(TAG, "JOIN_CONF_RESULT: " + msg.getnValue1());
                break;
            case 1031:
                HCLog.i(TAG, "CONF_MSG_ON_COMPONENT_LOAD value1: "
                            + msg.getnValue1() + " value2: " + msg.getnValue2());
                // Value2 is the component and value1 the load result; every load is reported and
                // may trigger annotation registration.
                confNotification.onComponentLoaded((int)msg.getnValue2());
                this.handRegAndInitAnno((int)msg.getnValue2());
                // onJoinConfResponse is sent only when component 2 loads successfully, and
                // component 512 loading successfully marks the whiteboard as loaded.
                if (2 == msg.getnValue2()) {
                    if(0 == msg.getnValue1()) {
                        setAsComponentLoaded(true);
                        confNotification.onJoinConfResponse((int)msg.getnValue1());
                    }
                    ConfExtendComLoadMsg store = (ConfExtendComLoadMsg)extend;
                    if (store != null && store.getType() == 2) {
                        HCLog.i(TAG, "CONF_MSG_ON_COMPONENT_LOAD type is CONF_AS_TYPE_SCREENSHARE_EX ");
                    }
                } else if (512 == msg.getnValue2() && 0 == msg.getnValue1()) {
                    this.isWbComponentLoaded = true;
                }
                break;
            case 1233:
                HCLog.i(TAG, "recv CONF_MSG_ON_CONF_DATA_CAPINFO_IND " + msg.toString());
                break;
            case 2160:
                HCLog.i(TAG, "COMPT_MSG_AS_ON_XML_GET_PARAM");
                if (!(extend instanceof ConfExtendAsParamMsg)) {
                    return;
                }
                ConfExtendAsParamMsg conEx = (ConfExtendAsParamMsg) extend;
                ConfExtendAsParamMsg auxParam = conEx;
                // Codec parameters are passed on only while a desktop share has started; otherwise
                // the callback receives null.
                if (!isShareDesktopStart) {
                    auxParam = null;
                }
                confNotification.onAsGetCodecInfo(auxParam);
                break;
            case 1008:
                HCLog.i(TAG, "CONF_MSG_ON_MESSAGE_UPADATE");
                if (extend == null) {
                    HCLog.i(TAG, "extendMsg is null.");
                    return;
                }
                // Extension assumed to be a parameter message; its name and data are parsed by
                // parseUpdateParamMsg.
                ConfExtendParamMsg concMsg = (ConfExtendParamMsg) extend;
                this.handleMsgUpdate(concMsg);
                break;
            case 1004:
                HCLog.i(TAG, "CONF_MSG_ON_COM_STATUS_UPDATE");
                confNotification.onComponentChange(msg.getnValue1());
                break;
            case 1003:
                HCLog.i(TAG, "CONF_MSG_ON_CONFERENCE_LEAVE");
                // Both leave and terminate first set the screen-share state to 0 so any local
                // share ends before the leave is reported.
                notifyScreenShareStateChange(0);
                confNotification.onConfLeave(3); // 3: leave, 4: terminate
                break;
            case 1002:
                HCLog.i(TAG, "CONF_MSG_ON_CONFERENCE_TERMINATE");
                notifyScreenShareStateChange(0);
                confNotification.onConfLeave(4); // 3: leave, 4: terminate
                break;
            case 2163:
                HCLog.i(TAG, "COMPT_MSG_AS_ON_AUX_DEC_FRIST_FRAME");
                // Marks that aux frames have decoded, which makes a later aux release schedule
                // startStopBfcp.
                isDecodeSuccess = true;
                confNotification.asAttachSuccess();
                break;
            case 3000:
                // token 返回
                if (extend == null) {
                    HCLog.i(TAG, "extendMsg is null.");
                    return;
                }
                if (!(extend instanceof ConfExtendTokenMsg)) {
                    HCLog.i(TAG, "extendMsg not instanceof ConfExtendTokenMsg break");
                    return;
                }
                ConfExtendTokenMsg token = (ConfExtendTokenMsg) extend;
                int ucMsgType = token.getUcMsgType();
                int ucTokenType = token.getUcTokenType();
                int ulUserID = token.getUlUserID();
                int userType = token.getUserType();
                HCLog.i(TAG, "COMPT_TOKEN_MSG userType: " + userType);
                if (!(userType == DATA_USER || ulUserID == 0xFFFFFFFD)) {
                    HCLog.w(TAG, "not DATA_USER and userId is not 0xFFFFFFFD ");
                    return;
                }
                HCLog.i(TAG, "COMPT_TOKEN_MSG tokenType: " + ucTokenType + " (0: aux 1: Desktop 2: WhiteBoard)"
                        + " msgType : " + ucMsgType + " (2: owner 3: release) ");
                HCLog.i(TAG, "COMPT_TOKEN_MSG userId: " + ulUserID
                        + " myUserId: " + myUserID + " sharingUserId: " + getbSharingUserId());
                HCLog.i(TAG, "COMPT_TOKEN_MSG currentTokenType: " + getCurrentTokenType());
                if (ucTokenType == DataConfConstant.TOKEN_TYPE.AUX_SHARE_TOKEN) {
                    HCLog.i(TAG, "COMPT_TOKEN_MSG AUX_SHARE_TOKEN");
                    // The owner message for the aux token: a local screen share is stopped first,
                    // because only one share type is active at a time. A repeat grant while
                    // already attached changes nothing except the token type.
                    if (ucMsgType == DataConfConstant.TOKEN_OPER_MSG.TOKEN_OWNER_IND_MSG) {
                        // A local screen share is ended before the whiteboard takes over.
                        if (ScreenShareManager.getInstance().isScreenSharing()) {
                            notifyScreenShareStateChange(0);
                        }
                        setCurrentTokenType(DataConfConstant.TOKEN_TYPE.AUX_SHARE_TOKEN);
                        if (isAsAttached) {
                            HCLog.d(TAG, "is already Attached");
                            return;
                        } else {
                            HCLog.i(TAG, "recevie bfcp");
                        }
                        // Incrementing baseTime makes a pending delayed stop see a new grant and
                        // skip stopping.
                        baseTime ++;
                        RenderManager.getIns().initCallVideo(Utils.getApp());
                        asAttach();
                        // The aux share replaces all other shares: data flags are reset and the
                        // sharer is cleared with a status 0, type 0 notification.
                        resetDataMark();
                        notifyShareMemberChanged(0, 0, 0);
                    } else if (ucMsgType == DataConfConstant.TOKEN_OPER_MSG.TOKEN_RELEASE_IND_MSG) {
                        // Detach runs only once per attach; the delayed stop follows only when
                        // frames had been decoded.
                        if(!isAsAttached) {
                            HCLog.d(TAG, "is already detached");
                            return;
                        }
                        HCLog.i(TAG, "stop bfcp, asDetach");
                        conf.asDetach(4L);
                        isAsAttached = false;
                        if(isDecodeSuccess) {
                            HCLog.i(TAG, "stop receive bfcp");
                            startStopBfcp();
                        }
                    }
                } else if (ucTokenType == DataConfConstant.TOKEN_TYPE.WB_SHARE_TOKEN) {
                    HCLog.i(TAG, "COMPT_TOKEN_MSG WB_SHARE_TOKEN");
                    if (ucMsgType == DataConfConstant.TOKEN_OPER_MSG.TOKEN_OWNER_IND_MSG) {
                        if (ScreenShareManager.getInstance().isScreenSharing()) {
                            notifyScreenShareStateChange(0);
                        }
                        // The view switches to component 512, and only the local owner creates a
                        // document, whose arrival is handled in handleShare.
                        setCurrentTokenType(DataConfConstant.TOKEN_TYPE.WB_SHARE_TOKEN);
                        confNotification.onComponentChange(512);
                        if (ulUserID == myUserID) {
                            newWBDoc();
                        }
                        notifyShareMemberChanged(ulUserID, 1, 512);
                    } else if (ucMsgType == DataConfConstant.TOKEN_OPER_MSG.TOKEN_RELEASE_IND_MSG) {
                        // A release of the local user's own token also deletes its document
                        // through stopWhiteBoard.
                        if (ulUserID == myUserID) {
                            stopWhiteBoard();
                        }
                        // The token type is cleared only when the releaser is the recorded sharer
                        // and the whiteboard token is still current.
                        if (ulUserID == getbSharingUserId()
                                && getCurrentTokenType() == DataConfConstant.TOKEN_TYPE.WB_SHARE_TOKEN) {
                            setCurrentTokenType(DataConfConstant.TOKEN_TYPE.UNKNOWN_TOKEN);
                        }
                        resetWhiteBoardMark();
                        notifyStopWhiteBoard();
                        this.notifyAnnotStateChange(512, 0);
                        notifyShareMemberChanged(ulUserID, 0, 512);
                    }
                } else if (ucTokenType == DataConfConstant.TOKEN_TYPE.DATA_SHARE_TOKEN) {
                    HCLog.i(TAG, "COMPT_TOKEN_MSG DATA_SHARE_TOKEN");
                    // The owner message for the data share token: the local user gets state 1. A
                    // remote sharer switches the view to component 2 and reports state -1.
                    if (ucMsgType == DataConfConstant.TOKEN_OPER_MSG.TOKEN_OWNER_IND_MSG) {
                        setCurrentTokenType(DataConfConstant.TOKEN_TYPE.DATA_SHARE_TOKEN);
                        if (ulUserID == myUserID) {
                            notifyScreenShareStateChange(1);
                        } else {
                            confNotification.onComponentChange(2);
                            notifyScreenShareStateChange(-1);
                        }
                        notifyShareMemberChanged(ulUserID, 1, 2);
                    } else if (ucMsgType == DataConfConstant.TOKEN_OPER_MSG.TOKEN_RELEASE_IND_MSG) {
                        // A release by the local user reports state -1; for every release the
                        // desktop flags are reset and the view stopped.
                        if (ulUserID == myUserID) {
                            notifyScreenShareStateChange(-1);
                        }
                        resetDesktopMark();
                        confNotification.onStopShareDesktop();
                        notifyShareMemberChanged(ulUserID, 0, 2);
                    }
                }
                break;
            case 1109:
                HCLog.i(TAG, "CONF_MSG_USER_ON_ENTER_IND");
                if (extend == null) {
                    HCLog.i(TAG, "extendMsg is null.");
                    return;
                }
                // Member details are stored by user id for notifyShareMemberChanged; a repeat
                // enter for the same id overwrites the record.
                ConfExtendUserInfoMsg userInfo = (ConfExtendUserInfoMsg)extend;
                HCLog.i(TAG, "CONF_MSG_USER_ON_ENTER_IND userid : " + userInfo.getUserid());
                HashMap<String, String> memberInfo = new HashMap<>();
                memberInfo.put("userId", userInfo.getUserUri());
                memberInfo.put("userName", userInfo.getUserName());
                memberInfo.put("deviceType", "" + userInfo.getDeviceType());
                memberInfoList.put(userInfo.getUserid(), memberInfo);
                break;
            case 1113:
                HCLog.i(TAG, "CONF_MSG_USER_ON_OFFLINE_IND userid: " + msg.getnValue1());
                // A sharer going offline stops the desktop view and clears the recorded sharer;
                // the member record is kept.
                if (this.getbSharingUserId() == msg.getnValue1()) {
                    confNotification.onStopShareDesktop();
                    this.setbSharingUserId(0);
                }
                break;
            case 1110:
                HCLog.i(TAG, "CONF_MSG_USER_ON_LEAVE_IND userid: " + msg.getnValue1());
                if (extend == null) {
                    HCLog.i(TAG, "extendMsg is null.");
                    return;
                }
                ConfExtendUserInfoMsg userInfoMsg = (ConfExtendUserInfoMsg)extend;
                // The member record is removed, and if the user was sharing, the view stops and
                // the sharer is cleared.
                memberInfoList.remove(userInfoMsg.getUserid());
                if (this.getbSharingUserId() == userInfoMsg.getUserid()) {
                    confNotification.onStopShareDesktop();
                    this.setbSharingUserId(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Snapshots baseTime and, if no stop is pending, stops after 500 ms unless a new aux grant
     * arrived. Example: released at 3, regranted at 4, so the task skips the stop. The snapshot is
     * taken before the isStopping check, so a second release during the wait moves it forward.
     */
    private void startStopBfcp() {
        oldBaseTime = baseTime;
        if (isStopping) {
            HCLog.i(TAG, "is stopping");
            return;
        }
        isStopping = true;
        Timer timer = new Timer();
        // Uses its own Timer, separate from the heartbeat timer, and cancels it after the single
        // run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (oldBaseTime != baseTime) {
                    HCLog.i(TAG, "has another receive come");
                } else {
                    stopBfcp();
                }
                isStopping = false;
                timer.cancel();
            }
        }, 500);
    }

    /**
     * Only logs; every caller reaches just this log line.
     */
    private void stopBfcp() {
        HCLog.i(TAG, "notify stop bfcp");
    }

    /**
     * Passes the scale and offset to the native aux renderer when an instance exists.
     */
    public void controlBfcpRender(float scale, float x, float y) {
        if (null != conf) {
            conf.as_setscalerate(scale, x, y);
        }
    }

    public void handRegAndInitAnno(int value1) {
        HCLog.i(TAG, "handRegAndInitAnno the value is: " + value1);

        // Only components 1, 2 and 512 pass; any other value returns before registration.
        switch (value1) {
            case 1:
            case 2: {
                break;
            }
            case 512: {
                break;
            }
            default: return;
        }

        // Only the first qualifying load of a join registers and initialises annotation resources
        // from the annotation path; if component 2 loads before 512, registration uses 2.
        if (!annoAsInit) {
            annoAsInit = true;
            conf.annotRegCustomerType(value1);
            HCLog.i(TAG, "hand Reg And Init AnnoRes: " + newConfMsg.getAnnoPath());
            int ret = conf.annotInitResource(newConfMsg.getAnnoPath(), value1);
            HCLog.i(TAG, "annotInitResult is: " + ret);
        }
    }

    /**
     * True when the native device query returned 0.
     */
    public boolean getVideoDeviceInfo() {
        int ret = conf.videoGetDeviceInfo();
        return ret == 0;
    }

    private boolean loadComponent() {
        // The component flag was set to 547 in joinInConference.
        int ret = conf.confLoadComponent(newConfMsg.getComponentFlag());
        HCLog.i(TAG, "load component result: " + ret);
        return ret == 0;
    }

    /**
     * Returns false without an instance, since the result stays -1.
     */
    public boolean terminateConf() {
        int result = -1;
        if (conf == null) {
            result = -1;
        } else {
            result = conf.confTerminate();
        }
        HCLog.i(TAG, "terminate Conf result is: " + result);
        return result == 0;
    }

    /**
     * Decodes the data with the platform default charset and reads the integer component and
     * status elements; other names, or null data, yield null.
     */
    private UpdateParamNotifyMsg parseUpdateParamMsg(String name, byte[] data) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        UpdateParamNotifyMsg msg = null;
        if (UC_COMPONENT_STATUS_UPDATE.equals(name) && null != data) {
            String value = new String(data, Charset.defaultCharset());
            int componet = StringUtil.findIntElement(value, "<component>", "</component>", 0);
            int status = StringUtil.findIntElement(value, "<status>", "</status>", 0);
            msg = new ComponentStatusUpdateNotifyMsg(componet, status);
            msg.setMsgType(MeetingCommonParam.UpdateParamMsgType.UC_COMPONENT_STATUS_UPDATE);
        }
        return msg;
    }

    private void confInitSDK() {
        // Runs once until leaveDataConf clears the flag. It sets the log path, a log size of 50 *
        // 1024, screen dpi, log level, device type and local IP before any conference exists.
        if (!isConfSDKinited) {
            isConfSDKinited = true;
            Context context = Utils.getApp();
            String path = ConfConfig.getDataConfLogPath(context);
            HCLog.i(TAG, "confInitSDK start. path: " + path);
            int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
            Conference.getInstance().setPath(path, path);
            com.huawei.meeting.Conference.getInstance().setLogMaxFileSize(50 * 1024);
            com.huawei.meeting.Conference.getInstance().setDpi(dpi, dpi);
            Conference.getInstance().setLogLevel(2, 2);
            // device type 4: pad, 3: phone
            Conference.getInstance().initSDK(true, LayoutUtil.isTablet(Utils.getApp()) ? 4 : 3);
            Conference.getInstance().SetLocalIp(
                    NetworkUtils.getIpAddress(Utils.getApp()));
            HCLog.i(TAG, "confInitSDK end");
        }
    }

    /**
     * Queues a one-shot SDK init, a one-shot ping and the repeating join task on the shared timer.
     * The ping callback and log listener are registered, and isNeedPing is set before the ping
     * task is queued, so the join task only heartbeats until a server is chosen.
     */
    private void requestBestDataMeetingServer(DataconfParams dataUrl) {
        HCLog.i(TAG, "requestBestDataMeetingServer enter.");
        this.confURLData = dataUrl;
        // start one timer to init confsdk
        startTimerHeartBeat(getInitTimerTask());
        TupLogUtil.getInstance().setLogPrintListener(this);
        com.huawei.meeting.Conference.getInstance().setPingCallback(this);
        HCLog.i(TAG, "Conference setPingCallback");

        isNeedPing = true;
        startTimerHeartBeat(getPingTask());
        HCLog.i(TAG, "Conference start joinTask");

        startTimerHeartBeat(getJoinTask());
    }

    /**
     * Resetting pingMcuId to 0 lets the next ping result's id become the MCU id; every listed
     * address is pinged with the arguments 0 and 10000.
     */
    private void requestBestMSServer() {
        HCLog.i(TAG, "requestBestMSServer enter.");
        pingMcuId = 0;
        String serverIp = confURLData.getServerIp();
        HCLog.i(TAG, "serverIp: " + serverIp);
        String[] serverIpArr = StringUtil.splitString(serverIp);
        if(null == serverIpArr) {
            HCLog.i(TAG, "mcuServerIp is null.");
            return;
        }
        int serverIpCount = serverIpArr.length;
        HCLog.i(TAG, "serverIpCount: " + serverIpCount);
        int nRet = com.huawei.meeting.Conference.getInstance().pingIpList(serverIpArr, serverIpCount, 0, 10000);
        HCLog.i(TAG, "nRet = " + nRet);
    }

    /**
     * pingMcuId -1 keeps SBC ping results out of the MCU branch of pingMsgNotify. With no SBC list
     * the MCU servers are pinged instead.
     */
    private void requestBestSbcServer(String sbcServers) {
        HCLog.i(TAG, "requestBestSbcServer enter.");
        pingSbcId = 0;
        pingMcuId = -1;
        HCLog.i(TAG, "sbcServers: " + sbcServers);
        String[] sbcServerArr = StringUtil.splitString(sbcServers);
        if(null == sbcServerArr) {
            HCLog.i(TAG, "mcuServerIp is null.");
            requestBestMSServer();
            return;
        }
        int serverIpCount = sbcServerArr.length;
        HCLog.i(TAG, "serverIpCount: " + serverIpCount);
        // A single SBC needs no ping: a port after the first colon is removed, so name:port keeps
        // only name, and the join starts on the SBC route.
        if (serverIpCount == 1) {
            HCLog.i(TAG, "the serverIp is only one, no Need Ping");
            isNeedPing = false;
            dataConfPingType = 1;
            String sbcServer = sbcServerArr[0];
            if (sbcServer.contains(":")) {
                sbcServer = sbcServer.substring(0, sbcServer.indexOf(":"));
            }
            confURLData.setSbcServerAddress(sbcServer);
            mBindNumber = confURLData.getBindNumber();
            joinInConference(confURLData);
            return;
        }
        int nRet = com.huawei.meeting.Conference.getInstance().pingIpList(sbcServerArr, serverIpCount, 0, 10000);
        HCLog.i(TAG, "nRet = " + nRet);
    }

    @Override
    public void pingMsgNotify(int id, String stgAddr, int pingType, int isMcuPing, int pingStatus, int rtt) {
        HCLog.i(TAG, "pingMsgNotify enyer, nType is: " + pingType
                + " pingMcuId: " + pingMcuId + " pingSbcId: " + pingSbcId);
        // The first result seen while pingMcuId is 0 claims that id as the MCU answer.
        if(0 == pingMcuId) {
            pingMcuId = id;
        }
        // For types 3 and 4, a result from the MCU id switches to stg mode and hands control to
        // the callback; any other id restarts the MCU ping.
        if(3 == pingType || 4 == pingType) {
            if(pingMcuId == id) {
                HCLog.i(TAG, "this is stg mode.");
                isNeedPing = false;
                if (null != confNotification) {
                    confNotification.onMobilePingCallback();
                }
                HCLog.i(TAG, " onMobilePingCallback pingMsgNotify return;");
                return;
            } else {
                requestBestMSServer();
            }
        } else if(2 == pingType &&
                StringUtil.isNotEmpty(stgAddr)) {
            // A type 2 result from the MCU id replaces the server address on route 0; otherwise
            // the first other id claims the SBC slot and sets the SBC address on route 1. A later
            // result from a different id changes no address but still reaches the join step below.
            if(pingMcuId == id) {
                isNeedPing = false;
                dataConfPingType = 0;
                confURLData.setServerIp(stgAddr);
            } else {
                if(0 == pingSbcId)
                    pingSbcId = id;
                if(pingSbcId == id) {
                    isNeedPing = false;
                    dataConfPingType = 1;
                    confURLData.setSbcServerAddress(stgAddr);
                }
            }
            isNeedPing = false;
            int selfM = confURLData.getM();
            int selfT = confURLData.getT();
            HCLog.i(TAG, "MS selfMT: "+ selfM + ", "+ selfT);
            // If either M or T is 0, the big parameters are requested again with the chosen
            // address, or with "stgaddr" on route 2, instead of joining.
            if(0 == selfM || 0 == selfT) {
                if(2 == dataConfPingType) {
                    HCLog.i(TAG, " stg reget bigparam");
                    confNotification.onReGetBigParam("stgaddr");
                } else {
                    HCLog.i(TAG, " pingcallback end, reget bigparam bestaddr : " + stgAddr);
                    confNotification.onReGetBigParam(stgAddr);
                }
            } else {
                HCLog.i(TAG, "bindNumber : " + confURLData.getBindNumber());
                mBindNumber = confURLData.getBindNumber();
                joinInConference(confURLData);
            }
        } else if(2 == pingType && StringUtil.isEmpty(stgAddr)) {
            joinConfFail();
            startTimerHeartBeat(getExitTask());
        }
    }

    private void joinInConference(DataconfParams dataUrl) {
        HCLog.i(TAG, "joinInConference enter.");
        if(null == dataUrl) {
            HCLog.i(TAG, "the dataUrl is null.");
            return;
        }
        // Builds the join message with a component flag, log and temp paths, annotation path,
        // options, dpi, device type and levels.
        NewConfMsg confMsg = new NewConfMsg(dataUrl);
        confMsg.setComponentFlag(547);
        Context context = Utils.getApp();
        String path = ConfConfig.getDataConfLogPath(context);
        confMsg.setConfLogPath(path);
        confMsg.setConfTempDir(path);
        confMsg.setAnnoPath(ConfConfig.getAnnotateResourcePath(context));
        // Options start at 8524869, or 8524997 for codec version 5, and route 2 ORs in 2: 8524869
        // becomes 8524871 and 8524997 becomes 8524999.
        int opt = 8524869;
        if (5 == mDataCodecVersion) {
            HCLog.i(TAG, "joinInConference load CONF_OPTION_SCREENSHARE_EX ");
            opt = 8524997;
        }
        if(2 == dataConfPingType) {
            opt |= 2;
        }
        confMsg.setOption(opt);
        int xdpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        HCLog.i(TAG, "metric densityDpi:" + xdpi);
        confMsg.setxDpi(xdpi);
        confMsg.setyDpi(xdpi);
        if (LayoutUtil.isTablet(Utils.getApp())) {
            confMsg.setDeviceType(4);
        } else {
            confMsg.setDeviceType(3);
        }
        confMsg.setnHmeLevel(4);
        confMsg.setnSdkLevel(2);

        // The conference id, server IP, crypt key and site id must all be present; otherwise it
        // returns without joining and without a failure callback.
        if (TextUtils.isEmpty(dataUrl.getConfId()) || TextUtils.isEmpty(dataUrl.getServerIp()) || TextUtils.isEmpty(dataUrl.getCryptKey())
                || TextUtils.isEmpty(dataUrl.getSiteId())) {
            HCLog.i(TAG, "confid, serverip,cryptkey or siteid is null.");
            return;
        }
        joinConf(confMsg);
        HCLog.i(TAG, "joinInConference leave.");
    }

    private void joinConfFail() {
        HCLog.i(TAG, "join datameeting fail.");
        if(null != confNotification) {
            confNotification.onJoinConfFail();
        }
    }

    /**
     * One-shot task: initialises the SDK on the timer thread, then cancels itself.
     */
    private TimerTask getInitTimerTask() {
        return new TimerTask() {
            public void run() {
                HCLog.i(TAG, "init confSDK");
                confInitSDK();
                cancel();
            }
        };
    }

    /**
     * Repeating task: until a server is chosen it sends the conference-level heartbeat with 0,
     * then calls newDataConf on every tick.
     */
    private TimerTask getJoinTask() {
        return new TimerTask() {
            public void run() {
                if(isNeedPing) {
                    Conference.getInstance().confereceHeartBeat(0);
                } else {
                    newDataConf();
                }
            }
        };
    }

    /**
     * The first tick after joinConf creates the conference, sets its phone configuration and
     * joins; every tick then ends with heartBeat.
     */
    private void newDataConf() {
        if (isNew) {
            isNew = false;
            annoAsInit = false;
            if (!newConf() || newConfMsg == null) {
                return;
            }
            PhoneConfigInfo phoneConfigInfo = new PhoneConfigInfo();
            phoneConfigInfo.setConfId(newConfMsg.getConfUriData().getConfId());
            phoneConfigInfo.setConfNum(newConfMsg.getConfUriData().getConfId());
            phoneConfigInfo.setSessFlag("3");
            phoneConfigInfo.setServerUrl(newConfMsg.getConfUriData().getSiteUrl());
            phoneConfigInfo.setAttendeeNum("20");
            // Host password is the conference id followed by the host key, so "123" and "456" give
            // "123456".
            phoneConfigInfo.setHostPwd(newConfMsg.getConfUriData().getConfId() + newConfMsg.getConfUriData().getHostKey());
            conf.setPhoneConfigParam(phoneConfigInfo);
            int result = confJoin();
            HCLog.i(TAG, "confJoin: " + result);
            // A failed join reports failure, leaves the conference and queues the exit task.
            if (result != 0) {
                HCLog.i(TAG, "release conf.");
                joinConfFail();
                confLeave();
                releaseConf();
            }
        }

        heartBeat();
    }

    /**
     * Runs on the timer thread from the exit task. It releases the instance, exits the SDK, stops
     * the stg network on route 2, and clears callback and session data in that order.
     */
    private void leaveDataConf() {
        HCLog.i(TAG, "enter leaveDataConf ");
        if (null != conf) {
            confRelease();
            conf = null;
        }
        if (isConfSDKinited) {
            HCLog.i(TAG, "enter exitSDK ");
            Conference.getInstance().exitSDK();
            isConfSDKinited = false;
            HCLog.i(TAG, "leave exitSDK ");
        }
        if(2 == dataConfPingType) {
            HCLog.i(TAG, "enter release conf stg net.");
            Conference.getInstance().confStopStgNet();
            HCLog.i(TAG, "leave release conf stg net.");
        }
        clearData();
    }

    /**
     * One-shot task that starts server selection from the stored SBC address.
     */
    private TimerTask getPingTask() {
        return new TimerTask() {
            public void run() {
                HCLog.i(TAG, " getPingTask start");
                requestBestSbcServer(confURLData.getSbcServerAddress());
                cancel();
            }
        };
    }

    /**
     * Tears down the session and then cancels the shared timer, which also ends the repeating join
     * heartbeat.
     */
    private TimerTask getExitTask() {
        return new TimerTask() {
            public void run() {
                leaveDataConf();
                stopHeartBeat();
                cancel();
            }
        };

    }

    /**
     * The identifier, color and width go to the native pen call with fixed values 1 and 0 between
     * the identifier and the color.
     */
    public void annotSetPen(int ciid, int color, int width) {
        HCLog.i(TAG, "enter annotSetPen ciid: " + ciid + " color: " + color);
        if(null != conf) {
            conf.annotSetPen(ciid, 1, 0, color, width);
        }
    }

    public void annotSetParam(long paramId, long paramValue) {
        confSetParam(paramId, paramValue);
    }
    /**
     * Parameter changes are dropped with a warning when no instance exists.
     */
    private void confSetParam(long paramId, long paramValue) {
        if (null == conf) {
            HCLog.w(TAG, "confSetParam conf is null");
            return;
        }
        conf.asSetParam(paramId, paramValue);
    }

    public ConfInstance getConfInstance() {
        return conf;
    }

    public long getMyUserID() {
        return myUserID;
    }

    public boolean isStartWhiteBoardShare() {
        return isStartWhiteBoardShare;
    }

    private long getbSharingUserId() {
        return bSharingUserId;
    }

    private void setbSharingUserId(long bSharingUserId) {
        HCLog.i(TAG, "setbSharingUserId sharingUserId: " + bSharingUserId);
        this.bSharingUserId = bSharingUserId;
    }

    private int getCurrentTokenType() {
        return currentTokenType;
    }

    private void setCurrentTokenType(int tokenType) {
        HCLog.i(TAG, "setCurrentTokenType tokenType: " + tokenType);
        this.currentTokenType = tokenType;
    }

    /**
     * Sends a component status update under the name parsed in parseUpdateParamMsg; component 512,
     * doc 7 and sender 65543 give XML with those values, status 1 and src 2.
     */
    private void notifyWebClientSwitchTab(int component, long userId, long docId) {
        if(null == conf) {
            HCLog.e(TAG, "notifyWebClientSwitchTab: conf is null");
            return;
        }
        HCLog.i(TAG, "notifyWebClientSwitchTab component: " + component);
        String componentXML = "<root><component>" + component + "</component><index>" + docId + "</index>" +
                "<sender>" + userId + "</sender><status>1</status><src>2</src></root>";
        conf.confUpdateParam("uc_component_status_update", componentXML.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Sends the loaded-component mask wrapped in nested LoadedCom elements, for example 515 inside
     * both tags.
     */
    private void notifyWebClientLoadComponents(int loadComponents) {
        if(null == conf) {
            HCLog.e(TAG, "notifyWebClientLoadComponents: conf is null");
            return;
        }
        HCLog.i(TAG, "notifyWebClientLoadComponents: components = " + loadComponents);

        String componentXML = "<LoadedCom><LoadedCom>" + loadComponents + "</LoadedCom></LoadedCom>";
        conf.confUpdateParam("Param_UpdateLoadedCom", componentXML.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * True only when the native token call returned 0; without an instance it returns false.
     */
    private boolean operateConfToken(int nSrcID, int ucOperType, int ucTokenType) {
        if(null == conf) {
            HCLog.e(TAG, "operateConfToken: conf is null");
            return false;
        }
        HCLog.i(TAG, "operateConfToken: nSrcID = " + nSrcID + " ucOperType: " + ucOperType + " ucTokenType: " + ucTokenType);
        return conf.confOperateToken(nSrcID, ucOperType, ucTokenType) == 0;
    }

    private void notifyShareMemberChanged(long userId, int status, int sType) {
        HCLog.i(TAG, "notifyShareMemberChanged userId: " + userId + " status: " + status + " shareType: " + sType);
        // Status 0 clears the sharer and reports type sType with null details.
        if (0 == status) {
            this.setbSharingUserId(0);
            confNotification.onSharedMemberChanged(sType, 0, null);
            return;
        }

        // Otherwise the sharer is recorded, but the callback fires only if member details were
        // stored by a 1109 enter message.
        this.setbSharingUserId(userId);
        if(null == memberInfoList || memberInfoList.indexOfKey(this.getbSharingUserId()) < 0) {
            return;
        }
        confNotification.onSharedMemberChanged(sType, status,
                (HashMap<String, String>) memberInfoList.get(this.getbSharingUserId()));
    }

    /**
     * Null-safe wrapper; share type 2 is used for desktop and 512 for whiteboard annotation.
     */
    private void notifyAnnotStateChange(int sharedType, long action) {
        if(null == confNotification) {
            HCLog.w(TAG, "notifyAnnotStateChange confNotification is null");
            return;
        }
        HCLog.i(TAG, "enter notifyAnnotStateChange sharedType: " + sharedType + " action: " + action);
        confNotification.onAnnotStateChange(sharedType, action);
    }

    /**
     * Null-safe wrapper around the whiteboard stop callback.
     */
    private void notifyStopWhiteBoard() {
        if(null == confNotification) {
            HCLog.w(TAG, "notifyStopWhiteBoard confNotification is null");
            return;
        }
        HCLog.i(TAG, "enter notifyStopWhiteBoard ");
        confNotification.onStopWhiteBoard();
    }

    /**
     * State 1 marks a local screen share, 0 ends it on leave, and -1 marks a share by another user
     * or a local release.
     */
    private void notifyScreenShareStateChange(int state) {
        if(null == confNotification) {
            HCLog.w(TAG, "confNotification is null");
            return;
        }
        HCLog.i(TAG, "enter notifyScreenShareStateChange state: " + state);
        confNotification.onScreenShareStateChange(state);
    }

    /**
     * Sends the encode version and the same maximum bitrate twice under capability 33; both are 0
     * if parseConfParam never ran.
     */
    private void setDataCapability() {
        if (null == conf) {
            HCLog.e(TAG, "setDataCapability conf is null ");
            return;
        }
        HCLog.i(TAG, "setDataCapability maxBitRate: " + this.maxBitRate + " encodeVerType: " + this.encodeVerType);
        conf.asSetDataCapability(33L, this.encodeVerType, maxBitRate, maxBitRate);
    }

    /**
     * Requests codec information with id 35; the answer is handled by the 2160 case of
     * handleControl.
     */
    public void getDataConfCodeInfo() {
        HCLog.i(TAG, "Enter getDataConfCodeInfo");
        if (null != conf) {
            conf.asGetCodecInfo(35L);
        }
    }

    /**
     * Codec version from parseConfParam; a value of 5 selects the alternate option set in
     * joinInConference.
     */
    private int mDataCodecVersion;
    /**
     * Call id from parseConfParam, sent in ConfInfo and reported by asAttach.
     */
    private int mCallId;

    /**
     * Pushes the stored codec version as parameter 32; it does nothing until an instance exists.
     */
    public void setDataCodecVersion() {
        HCLog.i(TAG, "enter setDataCodecVersion version: " + this.mDataCodecVersion);
        // set version to conf ctrl
        if (null == conf) {
            return;
        }
        conf.asSetParam(32L, this.mDataCodecVersion);
    }

    /**
     * Entry point: parses the big-param data and starts server selection; a null argument stops
     * here.
     */
    public void startJoinDataConf(HwmConfBigParamInfo context) {
        HCLog.i(TAG, "enter start join dataconf ");
        if (context == null) {
            HCLog.e(TAG, "startJoinDataConf error context is null or confParam is empty ");
            return;
        }
        DataconfParams confDataParam = this.parseConfParam(context);
        this.joinDataConfWithDataParams(confDataParam);
    }
    /**
     * Copies the conference fields into a new DataconfParams and, as a side effect, stores the
     * encode type, bitrate, codec version and call id in this object.
     */
    private DataconfParams parseConfParam(HwmConfBigParamInfo context) {
        DataconfParams param = new DataconfParams();
        param.setConfId(context.getConfId());
        param.setM(context.getNumberM());
        param.setT(context.getNumberT());
        param.setAccessCode(context.getAccessCode());
        param.setConfId(context.getConfId());
        param.setConfName(context.getShortConfName());
        param.setCryptKey(context.getCryptKey());
        param.setHostKey(context.getHostKey());
        param.setPartSecureConfNum(context.getPartSecureConfNum());
        param.setSbcServerAddress(context.getSbcAddress());
        param.setServerIp(context.getServerAddr());
        param.setSiteId(context.getSiteId());
        param.setSiteUrl(context.getSiteUrl());
        param.setStgServerAddress(context.getStgAddress());
        param.setUserId(context.getUserId());
        param.setUserName(context.getUserName());
        param.setUserRole(context.getUserRole());
        param.setUserUri(context.getUserUri());
        param.setBindNumber(context.getBindNumber());
        this.encodeVerType = context.getEncodeVerType();
        this.maxBitRate = context.getMaxEncBitRate();
        HCLog.i(TAG, " parseConfParam encodeVerType: " + context.getEncodeVerType());
        HCLog.i(TAG, " parseConfParam maxBitRate: " + context.getMaxEncBitRate());
        HCLog.i(TAG, " parseConfParam DataCodecVersion: " + context.getDataCodecVer());
        mDataCodecVersion = context.getDataCodecVer();
        mCallId = context.getCallId();
        return param;
    }

    /**
     * A missing user URI stops the join before any timer task is queued.
     */
    private void joinDataConfWithDataParams(DataconfParams dataConfUriXml) {
        HCLog.i(TAG, "enter joinDataConfWithDataParams ");
        if (dataConfUriXml == null) {
            HCLog.e(TAG, "joinDataConfWithDataParams error dataConfUriXml is null ");
            return;
        }
        HCLog.i(TAG, "ServerIp: " + dataConfUriXml.getServerIp());
        if (StringUtil.isEmpty(dataConfUriXml.getUserUri())) {
            HCLog.e(TAG, "user_uri is null.");
            return;
        }
        requestBestDataMeetingServer(dataConfUriXml);
    }

    /**
     * The callback fires only when the flag becomes true.
     */
    private void setAsComponentLoaded(boolean asComponentLoaded) {
        this.isAsComponentLoaded = asComponentLoaded;
        if (confNotification != null && this.isAsComponentLoaded) {
            confNotification.onAsComponentLoaded();
        }
    }

    public boolean isAsComponentLoaded() {
        return isAsComponentLoaded;
    }

    public boolean isWbComponentLoaded() {
        return isWbComponentLoaded;
    }

    public void setWbComponentLoaded(boolean wbComponentLoaded) {
        isWbComponentLoaded = wbComponentLoaded;
    }
}
