/*
 * Fronts the conference engine: application calls start work either on one held ConfService or
 * directly on the TupConfSDKManager singleton, and the engine's answers come back into this same
 * object through its ConfCallback methods, which initialize registers. A caller's callback is
 * parked in a map under a fixed string key for its kind of request, then looked up, answered and
 * removed by the matching result method. The held ConfService stands for the current conference;
 * null means none, and most getters then return a default. Notifications update that service and
 * fan out to the registered listeners, one try block per listener so a throwing listener is logged
 * and the rest still run.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.conflogic.HwmAddAttendeeInfo;
import com.huawei.conflogic.HwmAnonymousConfInfo;
import com.huawei.conflogic.HwmBookConfInfo;
import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.conflogic.HwmConfConnectInfo;
import com.huawei.conflogic.HwmConfIncomingInfo;
import com.huawei.conflogic.HwmConfInfo;
import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.conflogic.HwmConfOnBigConfParamsNotify;
import com.huawei.conflogic.HwmConfOnCallTransToConfNotify;
import com.huawei.conflogic.HwmConfOnCreateconfResult;
import com.huawei.conflogic.HwmConfOnGetConfInfoResult;
import com.huawei.conflogic.HwmConfOnGetConfListResult;
import com.huawei.conflogic.HwmConfOnGetVmrListResult;
import com.huawei.conflogic.HwmConfOnMobileBroadcastChange;
import com.huawei.conflogic.HwmConfOnMobileWatchInd;
import com.huawei.conflogic.HwmConfOnRecordPermission;
import com.huawei.conflogic.HwmConfOnSpeakersListNotify;
import com.huawei.conflogic.HwmConfStateInfo;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmDialogStreamInfo;
import com.huawei.conflogic.HwmDomainIpPair;
import com.huawei.conflogic.HwmGetConfInfoParam;
import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.conflogic.HwmLinkConfInfo;
import com.huawei.conflogic.HwmModifyConfInfo;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmVmrInfo;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.ConfListener;
import com.huawei.hwmconf.sdk.constant.ConfConstants;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.ConfCallback;
import com.huawei.hwmconf.sdk.model.conf.ConfService;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;
import com.huawei.hwmconf.sdk.model.dataconf.DataConfManager;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.model.share.ScreenShareManager;
import com.huawei.hwmconf.sdk.util.ConfInfoTransfer;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Serves both sides of the engine: callers use the ConfApi methods, and the engine reports back
 * through the ConfCallback methods. Both sides share mConfService, callBacks and the listener
 * list, so a request and its result meet in this one instance.
 */
public class ConfApiImpl implements ConfApi, ConfCallback {
    private static final String TAG = "ConfApiImpl";
    /**
     * Held conference. It is created by the join, create, incoming-call and call-transfer paths,
     * and set back to null on failure, leave, reject, end and some password prompts. Every getter
     * tests it for null first.
     */
    private ConfService mConfService = null;
    /**
     * A copy-on-write list, so each notify loop walks a snapshot. A listener may add or remove
     * listeners during a callback without breaking the loop.
     */
    private CopyOnWriteArrayList<ConfListener> mConfListenerList;
    /**
     * Pending caller callbacks, one slot per operation key. A second request of the same kind,
     * made before the first is answered, replaces the first callback in its slot.
     */
    private Map<String, HwmCallback> callBacks = new ConcurrentHashMap<>();
    /**
     * Filled only by a successful onGetVmrListResult. Until then getVmrInfo returns null.
     */
    private HwmVmrInfo mHwmVmrInfo;

    /**
     * Cleared and refilled on each successful conference-list result. getConfList hands out this
     * live list, not a copy.
     */
    private CopyOnWriteArrayList<HwmConfListInfo> mConfList = new CopyOnWriteArrayList<>();
    private Application mApplication;

    /**
     * The listener list is built and the engine callback registered before the constructor
     * returns, so no notify loop can find a null list.
     */
    public ConfApiImpl(Application ins) {
        HCLog.i(TAG, " enter ConfApiImpl " + this);
        mApplication = ins;
        initialize();
    }

    /**
     * Put and remove are synchronized on this object. The get and containsKey reads elsewhere are
     * not synchronized, so they rely on the map itself being concurrent.
     */
    private synchronized void putCallbacks(String key, HwmCallback hwmCallback) {
        HCLog.i(TAG, " putCallbacks key: " + key);
        callBacks.put(key, hwmCallback);
    }

    private synchronized void removeCallbacks(String key) {
        HCLog.i(TAG, " removeCallbacks key: " + key);
        callBacks.remove(key);
    }

    /**
     * Records the caller's own user id and number from the first entry flagged as self. It then
     * stores the sorted list and sends listeners the list as the service holds it. A null or empty
     * list returns early, so the last stored list stays in place.
     */
    private synchronized void processAttendeeList(List<HwmParticipantInfo> list) {
        if (list == null || list.size() == 0) {
            HCLog.e(TAG, " processAttendeeList list is null ");
            return;
        }
        // The loop stops at the first self entry. A second self entry never overrides the recorded
        // id and number.
        for (HwmParticipantInfo participantInfo : list) {
            if (participantInfo.getIsSelf() == 1) {
                processSelf(participantInfo);
                break;
            }
        }
        // With no conference held, the self data and the sort are skipped, and listeners hear
        // nothing.
        if (mConfService != null) {
            List<HwmParticipantInfo> tmpList = sortParticipantInfos(list);
            mConfService.setAllParticipants(tmpList);
            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onAttendeeListUpdate(mConfService.getAllParticipants());
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Builds the display order: hosts (role 1) in input order, then self if self is not a host,
     * then raised hands, then entries with state 0, then the rest. The last three groups are each
     * sorted by name. Each participant goes into the first bucket whose test it meets. Example:
     * host A, self B, raised hand C, state-0 D and plain E give the list [A, B, C, D, E].
     */
    private List<HwmParticipantInfo> sortParticipantInfos(List<HwmParticipantInfo> list) {
        if (list == null || list.size() == 0) {
            HCLog.e(TAG, " processAttendeeList list is null , can't sort them");
            return new ArrayList<>();
        }
        List<HwmParticipantInfo> host = new ArrayList<>();
        List<HwmParticipantInfo> self = new ArrayList<>();
        List<HwmParticipantInfo> handsUp = new ArrayList<>();
        List<HwmParticipantInfo> waitingJoin = new ArrayList<>();
        List<HwmParticipantInfo> others = new ArrayList<>();
        boolean isSelfInHost = false;
        // The tests run in order, so a host with a raised hand counts only as a host, and a self
        // entry is never placed among the raised hands.
        for (HwmParticipantInfo hwmParticipantInfo : list) {
            if (hwmParticipantInfo.getRole() == 1) {
                host.add(hwmParticipantInfo);
                if (hwmParticipantInfo.getIsSelf() == 1) {
                    isSelfInHost = true;
                }
            } else if (hwmParticipantInfo.getIsSelf() == 1) {
                self.add(hwmParticipantInfo);
            } else if (hwmParticipantInfo.getHandState() == 1) {
                handsUp.add(hwmParticipantInfo);
            } else if (hwmParticipantInfo.getState() == 0) {
                waitingJoin.add(hwmParticipantInfo);
            } else {
                others.add(hwmParticipantInfo);
            }
        }
        // Self is appended at most once, right after the hosts. A self entry beyond the first one
        // held in the self bucket is left out of the result.
        if (!isSelfInHost) {
            if (self.size() == 0) {
                HCLog.e(TAG, " there is no self in participants");
            } else {
                host.add(self.get(0));
            }
        }
        // The order of these three calls fixes the group order, because each call appends its
        // sorted group to the end of host.
        sortParticipantList(host, handsUp);
        sortParticipantList(host, waitingJoin);
        sortParticipantList(host, others);
        return host;
    }

    /**
     * Sorts participants in place and then appends them to host. The host list is the accumulator
     * that sortParticipantInfos returns, so this method returns nothing.
     */
    private void sortParticipantList(List<HwmParticipantInfo> host, List<HwmParticipantInfo> participants) {
        if (participants == null || participants.size() == 0) {
            return;
        }
        // A null entry, or an empty name on either side, compares as equal. That entry keeps
        // whatever place the stable sort of Collections.sort gives it.
        Collections.sort(participants, new Comparator<HwmParticipantInfo>() {
            @Override
            public int compare(HwmParticipantInfo participantInfo1, HwmParticipantInfo participantInfo2) {
                if (participantInfo1 == null || participantInfo2 == null) {
                    return 0;
                }
                if (TextUtils.isEmpty(participantInfo1.getName()) || TextUtils.isEmpty(participantInfo2.getName())) {
                    return 0;
                }
                String beforeStr = participantInfo1.getName();
                String afterStr = participantInfo2.getName();
                // Only the first character is checked. A name starting with a Chinese character
                // becomes pinyin with no separator, and any other name is upper-cased. Example:
                // "bob" against "Alice" compares "BOB" with "ALICE", so Alice comes first.
                beforeStr = (Pinyin.isChinese(beforeStr.charAt(0))) ? Pinyin.toPinyin(beforeStr, "") : beforeStr
                        .toUpperCase();
                afterStr = (Pinyin.isChinese(afterStr.charAt(0))) ? Pinyin.toPinyin(afterStr, "") : afterStr
                        .toUpperCase();
                return beforeStr.compareTo(afterStr);
            }
        });
        // The entries are appended in their sorted order, after whatever the host list already
        // holds.
        for (HwmParticipantInfo hwmParticipantInfo : participants) {
            host.add(hwmParticipantInfo);
        }
    }

    /**
     * Copies the id and number that getSelfUserId and getSelfNumber return later. It does nothing
     * while no conference is held.
     */
    private void processSelf(HwmParticipantInfo participantInfo) {
        if (mConfService != null) {
            mConfService.setSelfUserId(participantInfo.getUserId());
            mConfService.setSelfNumber(participantInfo.getNumber());
        }
    }

    private void notifySelfHandsStatusChanged(boolean isHandsUp) {
        HCLog.i(TAG, " notifySelfHandsStatusChanged isHandsUp: " + isHandsUp);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onSelfHandsStatusChanged(isHandsUp);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Returns early when no conference is held or when the stored flag already matches. So
     * repeated state notices with the same value do not reach listeners again.
     */
    private void processSelfHandsUpChanged(boolean isHandsUp) {
        if (mConfService == null || mConfService.isHandsUp() == isHandsUp) {
            return;
        }
        HCLog.i(TAG, " processSelfHandsUpChanged isHandsUp: " + isHandsUp);
        mConfService.setHandsUp(isHandsUp);
        notifySelfHandsStatusChanged(isHandsUp);
    }

    /**
     * Sends listeners the same onAllMuteStatusChanged call as notifyAllMuteMuteChanged below, with
     * the same try block per listener.
     */
    private void notifyAllMuteChanged(boolean isAllMute) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAllMuteStatusChanged(isAllMute);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    private void notifyAllowUnMuteChanged(boolean isAllowUnMute) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAllowUnMuteStatusChanged(isAllowUnMute);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    private void notifySelfConfMuteChanged(boolean isMute) {
        HCLog.i(TAG, "isMute:" + isMute);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onSelfConfMuteStatusChanged(isMute);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Used by processAllMuteChanged after it has stored the new all-mute flag.
     */
    private void notifyAllMuteMuteChanged(boolean isAllMute) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAllMuteStatusChanged(isAllMute);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Maps the boolean to the mute-state constants and compares it with the stored state. Only a
     * real change is stored and reported through onSelfConfMuteStatusChanged.
     */
    private void processSelfMuteChanged(boolean isMute) {
        if (mConfService == null) {
            return;
        }
        if (mConfService.getSelfMuteState() == (isMute ? ConfConstants.CONF_MUTE_STATE.CONF_MUTE_STATE_MUTE
                : ConfConstants.CONF_MUTE_STATE.CONF_MUTE_STATE_UNMUTE)) {
            return;
        }
        HCLog.i(TAG, " processSelfMuteChanged isMute: " + isMute);
        mConfService.setSelfMute(isMute ? ConfConstants.CONF_MUTE_STATE.CONF_MUTE_STATE_MUTE
                : ConfConstants.CONF_MUTE_STATE.CONF_MUTE_STATE_UNMUTE);
        notifySelfConfMuteChanged(isMute);
    }

    private void processAllowUnMuteChanged(boolean isAllowUnMute) {
        if (mConfService == null) {
            return;
        }
        if (mConfService.isAllowUnMute() == isAllowUnMute) {
            return;
        }
        mConfService.setAllowUnMute(isAllowUnMute);
        notifyAllowUnMuteChanged(isAllowUnMute);
    }

    /**
     * Only stores the lock flag. No listener is told about a lock change here.
     */
    private void processLockChanged(boolean isLocked) {
        if (mConfService == null) {
            return;
        }
        if (mConfService.isConfLock() == isLocked) {
            return;
        }
        mConfService.setConfLock(isLocked);
    }

    private void processAllMuteChanged(boolean isAllMute) {
        if (mConfService == null) {
            return;
        }
        if (mConfService.isAllMute() == isAllMute) {
            return;
        }
        mConfService.setAllMute(isAllMute);
        notifyAllMuteMuteChanged(isAllMute);
    }

    /**
     * Both flags are written together, and listeners hear about it if either one differs. Example:
     * stored (false, true) and new (false, false) counts as a change, because the second flag
     * moved.
     */
    private void processSelfRoleChanged(boolean isChairMan, boolean isHasChairMan) {
        if (mConfService == null) {
            return;
        }
        if (mConfService.isChairMan() == isChairMan && mConfService.isHasChairMan() == isHasChairMan) {
            return;
        }
        mConfService.setChairMan(isChairMan);
        mConfService.setHasChairMan(isHasChairMan);
        HCLog.i(TAG, " processSelfRoleChanged isChairMan: " + isChairMan + " hasChairman: " + isHasChairMan);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onSelfRoleChanged(isChairMan, isHasChairMan);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Stores and reports the raised-hand count and name when they change. The name never reaches
     * the service unless the change test passes.
     */
    private void processHandsUpChanged(int count, String name) {
        if (mConfService == null) {
            return;
        }
        // A change is a different count, or a count of 1 with a non-null name that differs from
        // the stored one. Example: stored 1 "A", new 1 "B" counts as changed. Stored 2 "A", new 2
        // "B" does not, and the name "B" is not stored.
        boolean handsUpStatusChanged = mConfService.getHandsUpCount() != count
                || (count == 1 && name != null && !name.equals(mConfService.getHandsUpParticipant()));
        if (!handsUpStatusChanged) {
            return;
        }

        HCLog.i(TAG, " processHandsUpChanged count: " + count + " name: " + StringUtil.formatString(name));
        mConfService.setHandsUpParticipant(name);
        mConfService.setHandsUpCount(count);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onHandsUpChangeNotify(count, name);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Called by onConfConnected and onConfInfoNotify after they have updated the service.
     * Listeners get onSvcConfNotify only when the stored type actually flips.
     */
    private void changeIsSvcConf(boolean isSvcMedia) {
        HCLog.i(TAG, " changeIsSvcConf isSvc: " + isSvcMedia);
        if (mConfService == null) {
            HCLog.e(TAG, " changeIsSvcConf mConfService is null ");
            return;
        }

        // CONF_SVC means SVC and CONF_AVC means not, matching isSvcConf. The multi-stream surfaces are
        // prepared only on a switch into SVC.
        if ((isSvcMedia ? ConfConstants.CONF_TYPE.CONF_SVC : ConfConstants.CONF_TYPE.CONF_AVC)
                == mConfService.getConfType()) {
            HCLog.i(TAG, " conf type is same ");
            return;
        }

        mConfService.setConfType(isSvcMedia ? ConfConstants.CONF_TYPE.CONF_SVC : ConfConstants.CONF_TYPE.CONF_AVC);
        // The multi-stream surfaces are set up with the application object from Utils before
        // listeners hear of the switch, so they exist when listeners react.
        if (isSvcMedia) {
            RenderManager.getIns().initMultiConfSurfaceViewAndHandle(Utils.getApp());
        }

        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onSvcConfNotify(isSvcMedia);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Every join, leave, reject and recall path goes through here. It does nothing while
     * mConfService is null, so callers that want listeners to see CONF_IDLE call it before they
     * set the field to null.
     */
    private void changeConfStatus(int confStatus) {
        if (mConfService == null) {
            return;
        }
        HCLog.i(TAG, " changeConfStatus status: " + confStatus);
        // The audio in-call flag is set before the equality check. So CONF_START or CONF_IDLE
        // always re-applies the flag, even when the status is unchanged. Listeners are told only
        // when the value actually changes.
        if (confStatus == ConfConstants.CONF_STATUS.CONF_START) {
            HWAudioManager.getInstance().setInCall(true);
        } else if (confStatus == ConfConstants.CONF_STATUS.CONF_IDLE) {
            HWAudioManager.getInstance().setInCall(false);
        }

        if (mConfService.getConfStatus() == confStatus) {
            return;
        }
        mConfService.setConfStatus(confStatus);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfStatusChanged(confStatus);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * The list is created before the object registers as the engine callback, so a callback that
     * arrives at once still finds a list to walk.
     */
    private void initialize() {
        HCLog.i(TAG, " initialize ");
        mConfListenerList = new CopyOnWriteArrayList<>();
        TupConfSDKManager.getInstance().setConfCallback(this);
    }

    /**
     * Null is ignored, and so is any listener already in the list by equals. A listener therefore
     * gets each notice once.
     */
    @Override
    public void addListener(ConfListener listener) {
        HCLog.i(TAG, " addListener: " + listener);
        if (listener != null && !mConfListenerList.contains(listener)) {
            mConfListenerList.add(listener);
        }
    }

    @Override
    public void removeListener(ConfListener listener) {
        HCLog.i(TAG, " removeListener: " + listener);
        mConfListenerList.remove(listener);
    }

    /**
     * True from the moment a join, create or incoming call creates the service, so it is already
     * true before the conference is connected.
     */
    @Override
    public boolean isConfExist() {
        return mConfService != null;
    }

    @Override
    public boolean isSvcConf() {
        if (mConfService != null) {
            return mConfService.getConfType() == ConfConstants.CONF_TYPE.CONF_SVC;
        }
        return false;
    }

    @Override
    public String getGroupUri() {
        if (mConfService != null) {
            return mConfService.getGroupUri();
        }
        return "";
    }

    @Override
    public boolean isChairMan() {
        if (mConfService != null) {
            return mConfService.isChairMan();
        }
        return false;
    }

    @Override
    public boolean isHandsUp() {
        if (mConfService != null) {
            return mConfService.isHandsUp();
        }
        return false;
    }

    @Override
    public boolean hasChairMan() {
        if (mConfService != null) {
            return mConfService.isHasChairMan();
        }
        return false;
    }

    /**
     * The media type is a bit mask. The result is true when the HD video bit or the plain video
     * bit is set, whatever other bits are present.
     */
    @Override
    public boolean isVideoConf() {
        if (mConfService != null) {
            return (mConfService.getMediaType() & ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_HDVIDEO) != 0
                    || (mConfService.getMediaType() & ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_VIDEO) != 0;
        }
        return false;
    }

    @Override
    public boolean isConfConnected() {
        if (mConfService != null) {
            return mConfService.getConfStatus() == ConfConstants.CONF_STATUS.CONF_CONNECTED;
        }
        return false;
    }

    @Override
    public boolean isConfInComing() {
        if (mConfService != null) {
            return mConfService.getConfStatus() == ConfConstants.CONF_STATUS.CONF_INCOMING;
        }
        return false;
    }

    /**
     * CONF_IDLE is also the status reported when no conference is held.
     */
    @Override
    public int getConfStatus() {
        if (mConfService != null) {
            return mConfService.getConfStatus();
        }
        return ConfConstants.CONF_STATUS.CONF_IDLE;
    }

    /**
     * The result comes later through onJoinConfResult or onOnekeyJoinConfResult under the by-id
     * key. While any conference is held, the call fails at once with -1.
     */
    @Override
    public void joinConfById(HwmJoinConfByIdParam hwmJoinConfByIdParam, HwmCallback<Integer> callback) {
        // A null callback makes this a no-op: nothing is checked or started. The same holds for
        // the other request methods.
        if (callback == null) {
            return;
        }
        if (mConfService != null) {
            callback.onFailed(-1, "");
            return;
        }
        // The service is created before the call because the join goes through it. On a
        // synchronous failure it is dropped again, so the next join is not refused. CONF_START
        // means a join was started, not that the conference is connected.
        mConfService = new ConfService();
        putCallbacks("HWMCONF_API_JOIN_CONF_BY_ID", callback);
        int result = mConfService.joinConfById(hwmJoinConfByIdParam);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_JOIN_CONF_BY_ID");
            mConfService = null;
        } else {
            changeConfStatus(ConfConstants.CONF_STATUS.CONF_START);
        }
    }

    /**
     * Answered by onGetConfDetailResult, which checks this key before the detail key, or by
     * onOnekeyJoinConfResult. A failed detail result drops the new conference.
     */
    @Override
    public void joinConfInConfList(String confId, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        if (mConfService != null) {
            callback.onFailed(-1, "");
            return;
        }
        mConfService = new ConfService();
        putCallbacks("HWMCONF_API_JOIN_CONF_IN_CONF_LIST", callback);
        int result = mConfService.joinConfInConfList(confId);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_JOIN_CONF_IN_CONF_LIST");
            mConfService = null;
        } else {
            changeConfStatus(ConfConstants.CONF_STATUS.CONF_START);
        }
    }

    /**
     * Answered by onOnekeyJoinConfResult. A null parameter or callback returns without any answer.
     */
    @Override
    public void joinConfOneKey(HwmOneKeyEnterConfParamEx hwmOneKeyEnterConfParamEx, HwmCallback<Integer> callback) {
        if (hwmOneKeyEnterConfParamEx == null || callback == null) {
            return;
        }
        HCLog.i(TAG, " enter joinConfOneKey confId: " +
            StringUtil.formatString(hwmOneKeyEnterConfParamEx.getConfId()));
        // The only case where an existing conference is accepted is a recall in progress
        // (CONF_RECALL). The recall rejoins through this path and reuses the held ConfService.
        if (mConfService != null && mConfService.getConfStatus() != ConfConstants.CONF_STATUS.CONF_RECALL) {
            callback.onFailed(-1, "");
            return;
        }

        // In the recall case the held service, which keeps its CONF_RECALL status, is used for the
        // rejoin. Otherwise a new service is created.
        if (mConfService == null) {
            mConfService = new ConfService();
        }

        putCallbacks("HWMCONF_API_JOIN_CONF_ONE_KEY", callback);
        int result = mConfService.joinConfOneKey(hwmOneKeyEnterConfParamEx);
        // A synchronous failure drops the service even when it was the one kept for a recall, so
        // that recall ends here.
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_JOIN_CONF_ONE_KEY");
            mConfService = null;
        } else {
            changeConfStatus(ConfConstants.CONF_STATUS.CONF_START);
        }
    }

    /**
     * Answered by onCreateConfResult under the create key. The callback is parked before the
     * service exists, and both happen before the engine is asked.
     */
    @Override
    public void createConf(HwmCreateConfInfo hwmCreateConfInfo, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        if (mConfService != null) {
            callback.onFailed(-1, "");
            return;
        }
        putCallbacks("HWMCONF_API_CREATE_CONF", callback);
        mConfService = new ConfService();
        int result = mConfService.createConf(hwmCreateConfInfo);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_CREATE_CONF");
            mConfService = null;
        } else {
            changeConfStatus(ConfConstants.CONF_STATUS.CONF_START);
        }
    }

    /**
     * Answered at once from the engine's return code, and no callback is parked. With no
     * conference held the callback is never called. The status is left to the later connect
     * notice.
     */
    @Override
    public void acceptConf(boolean isTurnOnCamera, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        HCLog.i(TAG, " enter acceptConf isVideo: " + isTurnOnCamera);
        if (mConfService != null) {
            int resultCode = mConfService.acceptConf(isTurnOnCamera ? 1 : 0);
            if (resultCode == 0) {
                callback.onSuccess(0);
            } else {
                callback.onFailed(resultCode, "");
            }
        }
    }

    /**
     * Answered at once from the return code, and no callback is parked.
     */
    @Override
    public void rejectConf(HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        // With no conference held, the callback gets no answer at all.
        if (mConfService != null) {
            int resultCode = mConfService.rejectConf();
            if (resultCode == 0) {
                callback.onSuccess(0);
            } else {
                callback.onFailed(resultCode, "");
            }
            // CONF_IDLE is set and the conference is dropped whatever rejectConf returned.
            changeConfStatus(ConfConstants.CONF_STATUS.CONF_IDLE);
            mConfService = null;
        }
    }

    /**
     * Uses a temporary ConfService rather than mConfService, so booking works with or without a
     * held conference and leaves its state alone. The answer arrives through onBookConfResult.
     */
    @Override
    public void bookConf(HwmBookConfInfo hwmBookConfParam, HwmCallback<ConfInfo> callback) {
        if (hwmBookConfParam == null || callback == null) {
            return;
        }
        putCallbacks("HWMCONF_API_BOOK_CONF", callback);
        int result = new ConfService().bookConf(hwmBookConfParam);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_BOOK_CONF");
        }
    }

    /**
     * This getter and the list getters after it return null, not an empty list, while no
     * conference is held.
     */
    @Override
    public List<HwmParticipantInfo> getOnlineParticipants() {
        if (mConfService != null) {
            return mConfService.getOnlineParticipants();
        }
        return null;
    }

    @Override
    public List<HwmParticipantInfo> getAllParticipants() {
        if (mConfService != null) {
            return mConfService.getAllParticipants();
        }
        return null;
    }

    @Override
    public List<HwmSpeakerInfo> getSpeakers() {
        if (mConfService != null) {
            return mConfService.getSpeakers();
        }
        return null;
    }

    @Override
    public ConfInfo getConfInfo() {
        if (mConfService != null) {
            return mConfService.getConfInfo();
        }
        return null;
    }

    @Override
    public String getSelfNumber() {
        if (mConfService != null) {
            return mConfService.getSelfNumber();
        }
        return "";
    }

    @Override
    public int getSelfUserId() {
        if (mConfService != null) {
            return mConfService.getSelfUserId();
        }
        return 0;
    }

    @Override
    public int getBroadcastUserId() {
        if (mConfService != null) {
            return mConfService.getBroadcastUserId();
        }
        return 0;
    }

    @Override
    public HwmVmrInfo getVmrInfo() {
        return mHwmVmrInfo;
    }

    @Override
    public boolean isAllMute() {
        if (mConfService != null) {
            return mConfService.isAllMute();
        }
        return false;
    }

    @Override
    public boolean isAllowUnMute() {
        if (mConfService != null) {
            return mConfService.isAllowUnMute();
        }
        return false;
    }

    @Override
    public boolean isSelfConfMute() {
        if (mConfService != null) {
            return mConfService.getSelfMuteState() == ConfConstants.CONF_MUTE_STATE.CONF_MUTE_STATE_MUTE;
        }
        return false;
    }

    @Override
    public long getConfStartTime() {
        if (mConfService != null) {
            return mConfService.getStartTime();
        }
        return 0;
    }

    @Override
    public boolean isBroadcast() {
        if (mConfService != null) {
            return mConfService.isBroadcast();
        }
        return false;
    }

    @Override
    public boolean isHasRecordPermission() {
        if (mConfService != null) {
            return mConfService.isHasRecordPermission();
        }
        return false;
    }

    @Override
    public String getBroadcastNumber() {
        if (mConfService != null) {
            return mConfService.getBroadcastNumber();
        }
        return "";
    }

    @Override
    public int getOnlineParticipantCount() {
        if (mConfService != null) {
            return mConfService.getOnlineParticipantsCount();
        }
        return 0;
    }

    @Override
    public String getHandsUpParticipant() {
        if (mConfService != null) {
            return mConfService.getHandsUpParticipant();
        }
        return null;
    }

    @Override
    public int getHandsUpCount() {
        if (mConfService != null) {
            return mConfService.getHandsUpCount();
        }
        return 0;
    }

    /**
     * Returns the live list that onGetConfListResult refills. It is never null, but it may be
     * empty.
     */
    @Override
    public List<HwmConfListInfo> getConfList() {
        return mConfList;
    }

    /**
     * Forwarded only while a conference is held, and dropped otherwise.
     */
    @Override
    public void multiStreamPageInfoChangeNotify(int idx, int total, int resIdx, int resTotal, int resPcVideoNum) {
        if (mConfService != null) {
            mConfService.multiStreamPageInfoChangeNotify(idx, total, resIdx, resTotal, resPcVideoNum);
        }
    }

    /**
     * Asks the engine for one page of details: page 1, 100 per page, no sub-conference. The answer
     * reaches onGetConfDetailResult. An empty id fails at once with -1 and sends no request.
     */
    @Override
    public void getConfDetail(String confId, HwmCallback<HwmGetConfInfoResult> hwmCallback) {
        if (hwmCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(confId)) {
            HCLog.e(TAG, "getConfDetail confId is null ");
            hwmCallback.onFailed(-1, "");
            return;
        }
        HCLog.i(TAG, " getConfDetail confId: " + StringUtil.formatString(confId));
        HwmGetConfInfoParam hwmGetConfInfoParam = new HwmGetConfInfoParam();
        hwmGetConfInfoParam.setConfId(confId);
        hwmGetConfInfoParam.setPageIndex(1);
        hwmGetConfInfoParam.setPageSize(100);
        hwmGetConfInfoParam.setSubConfId("");
        putCallbacks("HWMCONF_API_GET_CONF_DETAIL_BY_ID", hwmCallback);
        int result = TupConfSDKManager.getInstance().getConfDetail(hwmGetConfInfoParam);
        if (result != 0) {
            hwmCallback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_GET_CONF_DETAIL_BY_ID");
        }
    }

    /**
     * Stops screen sharing, leaves the data conference and clears call video. End, leave,
     * conference-end and one-key-failure paths share it.
     */
    private void handleLeaveOrEndConf() {
        ScreenShareManager.getInstance().stopShareScreen(true, false);
        DataConfManager.getIns().leaveDataConference();
        RenderManager.getIns().clearCallVideo();
    }

    /**
     * Answered at once from the return code.
     */
    @Override
    public void endConf(HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        HCLog.i(TAG, " endConf ");
        // This cleanup runs before the null check, so it happens even when no conference is held.
        handleLeaveOrEndConf();
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        int result = mConfService.endConf();
        if (result == 0) {
            callback.onSuccess(0);
        } else {
            callback.onFailed(result, "");
        }
        // The service is not cleared here. Only the status moves to CONF_IDLE; onConfEnded and
        // onConfEndedResult are the methods in this class that set it to null.
        changeConfStatus(ConfConstants.CONF_STATUS.CONF_IDLE);
    }

    /**
     * Unlike endConf, this drops the conference right away, after reporting the leave's return
     * code to the caller.
     */
    @Override
    public void leaveConf(int leaveConfReason, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " leaveConf ");
        if (callback == null) {
            return;
        }
        handleLeaveOrEndConf();
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        int result = mConfService.leaveConf(leaveConfReason);
        if (result == 0) {
            callback.onSuccess(0);
        } else {
            callback.onFailed(result, "");
        }
        changeConfStatus(ConfConstants.CONF_STATUS.CONF_IDLE);
        // Set to null only after changeConfStatus, which does nothing once the service is gone.
        mConfService = null;
    }

    /**
     * Goes straight to the engine by conference id, with no held conference needed. The answer
     * arrives through onCancelConfResult.
     */
    @Override
    public void cancelConf(String confId, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(confId)) {
            HCLog.e(TAG, "cancelConf confId is null ");
            callback.onFailed(-1, "");
            return;
        }
        HCLog.i(TAG, " cancelConf confId: " + StringUtil.formatString(confId));
        putCallbacks("HWMCONF_API_CANCEL_CONF", callback);
        int result = TupConfSDKManager.getInstance().cancelConf(confId);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_CANCEL_CONF");
        }
    }

    /**
     * The answer arrives through onMuteConfResult, which passes the mute flag as the success
     * value.
     */
    @Override
    public void muteConf(boolean isMute, boolean notify, HwmCallback<Boolean> callback) {
        if (callback == null) {
            return;
        }
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        putCallbacks("HWMCONF_API_MUTE_CONF", callback);
        int result = mConfService.muteConf(isMute, notify);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_MUTE_CONF");
        }
    }

    /**
     * The password goes to the service as given. The answer arrives through
     * onRequestChairmanResult.
     */
    @Override
    public void requestChairman(String confChairmanPwd, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        HCLog.i(TAG, " requestChairman ");
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        putCallbacks("HWMCONF_API_REQUEST_CHAIRMAN", callback);
        int result = mConfService.requestChairman(confChairmanPwd);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_REQUEST_CHAIRMAN");
        }
    }

    @Override
    public void releaseChairman(HwmCallback<Integer> callback) {
        HCLog.i(TAG, " releaseChairman ");
        if (callback == null) {
            return;
        }
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        putCallbacks("HWMCONF_API_RELEASE_CHAIRMAN", callback);
        int result = mConfService.releaseChairman();
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_RELEASE_CHAIRMAN");
        }
    }

    /**
     * The engine is asked first. Unlike most requests here, the callback is parked only when that
     * call returns 0, and onTransferChairmanResult then answers it.
     */
    @Override
    public void transferChairman(int userId, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " transferChairman" + userId);
        if (callback == null) {
            return;
        }
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        int result = mConfService.transferChairman(userId);
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            // On failure nothing is parked, so a later transfer result finds no callback.
            putCallbacks("HWMCONF_API_TRANSFER_CHAIRMAN", callback);
        }
    }

    /**
     * Answered at once with the requested flag on success. The parked entry is removed before
     * return, so onHandsUpResult can find it only while raiseHandsUp is still running.
     */
    @Override
    public void raiseHand(int userId, boolean isHandsUp, HwmCallback<Boolean> callback) {
        HCLog.i(TAG, " raiseHand " + userId + " isRaise: " + isHandsUp);
        if (callback == null) {
            return;
        }
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        putCallbacks("HWMCONF_API_RAISE_HANDS_UP", callback);
        int result = mConfService.raiseHandsUp(userId, isHandsUp);
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(isHandsUp);
        }
        removeCallbacks("HWMCONF_API_RAISE_HANDS_UP");
    }

    /**
     * Answered at once from the return code, with the requested flag as the success value. No
     * callback is parked.
     */
    @Override
    public void broadcastAttendee(int userId, boolean isBroadcast, HwmCallback<Boolean> callback) {
        HCLog.i(TAG, " broadcastAttendee " + userId + " isBroadcast: " + isBroadcast);
        if (callback == null) {
            return;
        }
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }

        int result = mConfService.broadcastAttendee(userId, isBroadcast);
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(isBroadcast);
        }
    }

    @Override
    public void muteAttendee(int userId, boolean isMute, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " muteAttendee " + userId + " isMute: " + isMute);

        if (callback == null) {
            return;
        }
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_MUTE_ATTENDEE", callback);
        int result = mConfService.muteAttendee(userId, isMute);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_MUTE_ATTENDEE");
        }
    }

    /**
     * On success the callback gets 0 at once. Only a failure removes the parked entry, so on
     * success the entry stays under its key.
     */
    @Override
    public void changeAttendeeNickName(String nickName, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " changeAttendeeNickName ");
        if (callback == null) {
            return;
        }

        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_CHANGE_ATTENDEE_NICK_NAME", callback);
        int result = mConfService.changeAttendeeNickName(nickName);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_CHANGE_ATTENDEE_NICK_NAME");
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    public void hangupAttendee(int userId, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " hangupAttendee " + userId);
        if (callback == null) {
            return;
        }

        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }

        putCallbacks("HWMCONF_API_HANGUP_ATTENDEE", callback);
        int result = mConfService.hangupAttendee(userId);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_HANGUP_ATTENDEE");
        }
    }

    /**
     * Same pattern as raiseHand: answered from the return code, with the parked entry removed
     * before return.
     */
    @Override
    public void recallAttendee(String attendee, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        HCLog.i(TAG, " recallAttendee attendeeNum: " + StringUtil.formatString(attendee));
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        putCallbacks("HWMCONF_API_CALL_ATTENDEE", callback);
        int result = mConfService.recallAttendee(attendee);
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(0);
        }
        removeCallbacks("HWMCONF_API_CALL_ATTENDEE");
    }

    /**
     * The answer arrives through onAddAttendeeResult. A null attendee parameter returns without
     * any answer.
     */
    @Override
    public void addAttendee(HwmAddAttendeeInfo addAttendeeEntity, HwmCallback<Integer> callback) {
        if (addAttendeeEntity == null || callback == null) {
            return;
        }
        Log.i(TAG, "addAttendee num: " + addAttendeeEntity.getNumOfAttendee());
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        putCallbacks("HWMCONF_API_ADD_ATTENDEE", callback);
        int result = mConfService.addAttendee(addAttendeeEntity);
        if (result != 0) {
            removeCallbacks("HWMCONF_API_ADD_ATTENDEE");
            callback.onFailed(result, "");
        }
    }

    /**
     * Answered at once from the return code. Nothing is parked, and no result method in this class
     * reads a key for it.
     */
    @Override
    public void allowAttendeeUnMute(boolean isAllow, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " allowAttendeeUnMute isAllow: " + isAllow);
        if (callback == null) {
            return;
        }
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        int result = mConfService.allowAttendeeUnmute(isAllow);
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(0);
        }
    }

    /**
     * Starts or stops recording and answers from the return code. The recording flag itself
     * changes only when onRecordStatusNotify arrives.
     */
    @Override
    public void recordControl(boolean isStart, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " recordControl isStart: " + isStart);
        if (callback == null) {
            return;
        }
        if (mConfService == null) {
            callback.onFailed(-1, "");
            return;
        }
        int result = mConfService.recordControl(isStart);
        if (result != 0) {
            callback.onFailed(result, "");
        } else {
            callback.onSuccess(0);
        }
    }

    /**
     * Answered by onAnonymousJoinConfSuccessNotify, onAnonymousJoinConfFailNotify or
     * onAnonymousJoinConfNeedPwdNotify under the anonymous key.
     */
    @Override
    public void anonymousJoinConf(HwmAnonymousConfInfo hwmAnonymousConfInfo, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " anonymousJoinConf ");
        if (hwmAnonymousConfInfo == null || callback == null) {
            return;
        }
        if (mConfService != null) {
            HCLog.w(TAG, " anonymousJoinConf callService is not null ");
            callback.onFailed(-1, "");
            return;
        }
        // The nickname and the call video are set up before the request, and a synchronous failure
        // clears the video again.
        TupConfSDKManager.getInstance().setSelfInfo(hwmAnonymousConfInfo.getNickName());
        RenderManager.getIns().initCallVideo(Utils.getApp());
        putCallbacks("HWMCONF_API_ANONYMOUS_JOIN_CONF", callback);
        mConfService = new ConfService();
        int result = mConfService.anonymousJoinConf(hwmAnonymousConfInfo);
        if (result != 0) {
            callback.onFailed(result, "");
            RenderManager.getIns().clearCallVideo();
            removeCallbacks("HWMCONF_API_ANONYMOUS_JOIN_CONF");
            mConfService = null;
        } else {
            changeConfStatus(ConfConstants.CONF_STATUS.CONF_START);
        }
    }

    /**
     * Answered either by onOnekeyJoinConfResult, where this key is checked last, or by the
     * anonymous notices, where it is checked after the anonymous key.
     */
    @Override
    public void linkJoinConf(HwmLinkConfInfo linkConfEntity, HwmCallback<Integer> callback) {
        HCLog.i(TAG, " linkJoinConf ");
        if (linkConfEntity == null || callback == null) {
            return;
        }
        if (mConfService != null) {
            callback.onFailed(-1, "");
            return;
        }
        // An empty nickname leaves the engine's current self info unchanged.
        if (!TextUtils.isEmpty(linkConfEntity.getNickName())) {
            TupConfSDKManager.getInstance().setSelfInfo(linkConfEntity.getNickName());
        }

        RenderManager.getIns().initCallVideo(Utils.getApp());
        putCallbacks("HWMCONF_API_LINK_JOIN_CONF", callback);
        mConfService = new ConfService();
        int result = mConfService.linkToConf(linkConfEntity);
        if (result != 0) {
            callback.onFailed(result, "");
            RenderManager.getIns().clearCallVideo();
            removeCallbacks("HWMCONF_API_LINK_JOIN_CONF");
            mConfService = null;
        } else {
            changeConfStatus(ConfConstants.CONF_STATUS.CONF_START);
        }
    }

    /**
     * The parameter goes to the engine unchecked. The answer arrives through onChangeVmrResult.
     */
    @Override
    public void changeVmrInfo(HwmChangeVmrInfo changeVmrInfoParam, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        HCLog.i(TAG, "Enter ChangeVmrInfoParam");
        putCallbacks("HWMCONF_API_CHANGE_VMR_INFO", callback);
        int result = TupConfSDKManager.getInstance().changeVmrInfo(changeVmrInfoParam);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_CHANGE_VMR_INFO");
        }
    }

    /**
     * Handles only the by-id join key. A success without a password request leaves that callback
     * parked for onOnekeyJoinConfResult to answer.
     */
    @Override
    public void onJoinConfResult(JoinConfResult confResult) {
        if (confResult == null) {
            return;
        }
        HCLog.i(TAG, " onJoinConfResult result: " + confResult.getResult());
        // Video rendering is set up only for a clean success. A success that asks for a password
        // gets no video setup.
        if (confResult.getResult() == 0 && !confResult.isNeedPwd()) {
            RenderManager.getIns().initCallVideo(Utils.getApp());
        }
        if (confResult.getResult() != 0) {
            changeConfStatus(ConfConstants.CONF_STATUS.CONF_IDLE);
            mConfService = null;
        }
        try {
            if (callBacks.containsKey("HWMCONF_API_JOIN_CONF_BY_ID")) {
                HwmCallback hwmCallback = callBacks.get("HWMCONF_API_JOIN_CONF_BY_ID");
                if (confResult.getResult() == 0) {
                    // When a password is needed, the callback is dropped without an answer and the
                    // conference with it. Listeners get onJoinConfNeedPwdNotify instead.
                    if (confResult.isNeedPwd()) {
                        removeCallbacks("HWMCONF_API_JOIN_CONF_BY_ID");
                        mConfService = null;
                        for (ConfListener listener : mConfListenerList) {
                            try {
                                listener.onJoinConfNeedPwdNotify(confResult);
                            } catch (RuntimeException e) {
                                HCLog.e(TAG, e.toString());
                            }
                        }
                    }
                } else {
                    hwmCallback.onFailed(confResult.getResult(), "");
                    removeCallbacks("HWMCONF_API_JOIN_CONF_BY_ID");
                }
            }
        } catch (RuntimeException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    /**
     * Answers one pending join in a fixed order of keys: by id, from the list, one key, then link.
     * Example: if both the by-id and link keys are parked, only the by-id callback is answered and
     * removed, and the link callback stays parked.
     */
    @Override
    public void onOnekeyJoinConfResult(int result) {
        HCLog.i(TAG, " onOnekeyJoinConfResult result: " + result);
        String callBackKey = "";
        // Anonymous joins park under their own key, which is not checked here, so their answers
        // come through the anonymous notices.
        if (callBacks.containsKey("HWMCONF_API_JOIN_CONF_BY_ID")) {
            callBackKey = "HWMCONF_API_JOIN_CONF_BY_ID";
        } else if (callBacks.containsKey("HWMCONF_API_JOIN_CONF_IN_CONF_LIST")) {
            callBackKey = "HWMCONF_API_JOIN_CONF_IN_CONF_LIST";
        } else if (callBacks.containsKey("HWMCONF_API_JOIN_CONF_ONE_KEY")) {
            callBackKey = "HWMCONF_API_JOIN_CONF_ONE_KEY";
        } else if (callBacks.containsKey("HWMCONF_API_LINK_JOIN_CONF")) {
            callBackKey = "HWMCONF_API_LINK_JOIN_CONF";
        }
        HCLog.i(TAG, " onOnekeyJoinConfResult callBackKey: " + callBackKey);
        if (!TextUtils.isEmpty(callBackKey)) {
            HwmCallback hwmCallback = callBacks.get(callBackKey);
            if (hwmCallback != null) {
                if (result == 0) {
                    hwmCallback.onSuccess(0);
                } else {
                    hwmCallback.onFailed(result, "");
                }
            }
            removeCallbacks(callBackKey);
        }
        if (result == 0) {
            RenderManager.getIns().initCallVideo(Utils.getApp());
        }
    }

    /**
     * On success the conference is created here if none is held, and then video is set up. On
     * failure the status goes to idle and the conference is dropped. All this happens before the
     * callback lookup, so it runs even with no create pending.
     */
    @Override
    public void onCreateConfResult(HwmConfOnCreateconfResult.Param param) {
        HCLog.i(TAG, " onCreateConfResult result: " + param.result + " confId: " + StringUtil.formatString(param
                .conf_id));
        if (param.result == 0) {
            // CONF_START is set only together with a new service, because changeConfStatus does
            // nothing without one.
            if (mConfService == null) {
                mConfService = new ConfService();
                changeConfStatus(ConfConstants.CONF_STATUS.CONF_START);
            }
            RenderManager.getIns().initCallVideo(Utils.getApp());
        } else {
            changeConfStatus(ConfConstants.CONF_STATUS.CONF_IDLE);
            mConfService = null;
        }
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_CREATE_CONF");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onCreateConfResult hwmCallback is null ");
            return;
        }
        if (param.result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(param.result, "");
        }
        removeCallbacks("HWMCONF_API_CREATE_CONF");
    }

    /**
     * The book key is removed before the detail request, so a late second book result finds no
     * callback. A success is turned into full details through getConfDetail.
     */
    @Override
    public void onBookConfResult(final int result, String confId) {
        HCLog.i(TAG, " onBookConfResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_BOOK_CONF");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onBookConfResult hwmCallback is null ");
            return;
        }
        removeCallbacks("HWMCONF_API_BOOK_CONF");
        // A success with an empty conference id is still reported as a failure, with the original
        // code. Example: result 0 with id "" gives onFailed(0, "").
        if (result != 0 || TextUtils.isEmpty(confId)) {
            hwmCallback.onFailed(result, "");
            return;
        }
        // The detail answer is converted with ConfInfoTransfer into the ConfInfo that the book
        // callback expects. A detail failure passes its error code through.
        getConfDetail(confId, new HwmCallback<HwmGetConfInfoResult>() {
            @Override
            public void onSuccess(HwmGetConfInfoResult confInfoResult) {
                hwmCallback.onSuccess(ConfInfoTransfer.buildConfInfo(confInfoResult));
            }
            @Override
            public void onFailed(int errorCode, String description) {
                hwmCallback.onFailed(errorCode, "");
            }
        });
    }

    /**
     * Runs only once per conference: once the status is CONF_CONNECTED, repeated connect notices
     * return early and do not reset the start time. The start time is set before the status
     * change, so status listeners already see it.
     */
    private void handleConfConnected() {
        if (mConfService == null) {
            HCLog.e(TAG, " handleConfConnected mConfService is null ");
            return;
        }
        if (mConfService.getConfStatus() == ConfConstants.CONF_STATUS.CONF_CONNECTED) {
            return;
        }
        // For video conferences, the local render index is handed to the engine's window update
        // before the connected status is announced.
        if (mConfService.isVideo()) {
            int index = RenderManager.getIns().getLocalCallIndex();
            TupConfSDKManager.getInstance().updateVideoWindow(1, index, 2);
        }
        mConfService.setStartTime(System.currentTimeMillis());
        changeConfStatus(ConfConstants.CONF_STATUS.CONF_CONNECTED);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfConnected();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Fills in the held conference after a transfer. The ids are written as given, even when
     * empty, while subject and group URI are only overwritten by non-empty values.
     */
    @Override
    public void onTransToConf(HwmConfInfo confInfo) {
        if (confInfo == null) {
            return;
        }
        HCLog.i(TAG, " onTransToConf confid: " + StringUtil.formatString(confInfo.getConfId()));
        if (mConfService != null) {
            String confId = confInfo.getConfId();
            String vmrConfId = confInfo.getVmrId();
            mConfService.setConfId(confId);
            mConfService.setVmrConferenceId(vmrConfId);
            if (!TextUtils.isEmpty(confInfo.getSubject())) {
                mConfService.setConfSubject(confInfo.getSubject());
            }
            if (!TextUtils.isEmpty(confInfo.getGroupUri())) {
                mConfService.setGroupUri(confInfo.getGroupUri());
            }
        }
    }

    /**
     * The media type is stored before handleConfConnected runs, so status listeners that query
     * isVideoConf already see it. The SVC flag is applied after the connect notice.
     */
    @Override
    public void onConfConnected(HwmConfConnectInfo confConnectInfo) {
        HCLog.i(TAG, " onConfConnected ");
        if (confConnectInfo == null) {
            return;
        }
        if (mConfService != null) {
            mConfService.setMediaType(confConnectInfo.getMediaType());
            if (!TextUtils.isEmpty(confConnectInfo.getConfSubject())) {
                mConfService.setConfSubject(confConnectInfo.getConfSubject());
            }
            handleConfConnected();
            changeIsSvcConf(confConnectInfo.getIsSvcConf() == 1);
        }
    }

    /**
     * Ids and media type are written as given. Access number and subject change only when
     * non-empty. Listeners get the refreshed info before any SVC switch is reported.
     */
    @Override
    public void onConfInfoNotify(HwmConfInfo confInfo) {
        if (confInfo == null) {
            return;
        }
        HCLog.i(TAG, " onConfInfoNotify confId: " + confInfo.getConfId());
        if (mConfService == null) {
            HCLog.e(TAG, " onConfInfoNotify mConfService is null ");
            return;
        }
        String confId = confInfo.getConfId();
        String vmrConfId = confInfo.getVmrId();
        mConfService.setConfId(confId);
        mConfService.setVmrConferenceId(vmrConfId);
        if (!TextUtils.isEmpty(confInfo.getAccessNumber())) {
            mConfService.setConfAccessNum(confInfo.getAccessNumber());
        }
        if (!TextUtils.isEmpty(confInfo.getSubject())) {
            mConfService.setConfSubject(confInfo.getSubject());
        }
        mConfService.setMediaType(confInfo.getMediaType());
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfInfoNotify(mConfService.getConfInfo());
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
        changeIsSvcConf(confInfo.getIsSvcConf() == 1);
    }

    @Override
    public void onAttendeelistUpdate(List<HwmParticipantInfo> participantInfos) {
        processAttendeeList(participantInfos);
    }

    /**
     * Stores the local and remote entries in the service. Listeners then get the list the service
     * builds from them, not the raw parameters.
     */
    @Override
    public void onOnlineAttendeelistUpdate(HwmParticipantInfo localInfo,
                                           List<HwmParticipantInfo> remoteInfoList) {
        if (mConfService != null) {
            mConfService.setOnlineParticipants(localInfo, remoteInfoList);
            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onVideoAttendeeListUpdate(mConfService.getOnlineParticipants());
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * The pending in-list join is served before a plain detail request. With no key pending, the
     * result is taken as an unsolicited notice about the held conference.
     */
    @Override
    public void onGetConfDetailResult(com.huawei.conflogic.HwmConfOnGetConfInfoResult.Param param) {
        HCLog.i(TAG, " onGetConfDetailResult result: " + param.result);
        String callBackKey = "";
        // Only the in-list join treats a failed detail result as a failed join, and drops the
        // conference.
        if (callBacks.containsKey("HWMCONF_API_JOIN_CONF_IN_CONF_LIST")) {
            callBackKey = "HWMCONF_API_JOIN_CONF_IN_CONF_LIST";
            if (param.result != 0) {
                changeConfStatus(ConfConstants.CONF_STATUS.CONF_IDLE);
                mConfService = null;
            }
        } else if (callBacks.containsKey("HWMCONF_API_GET_CONF_DETAIL_BY_ID")) {
            callBackKey = "HWMCONF_API_GET_CONF_DETAIL_BY_ID";
        }
        HCLog.i(TAG, " onGetConfDetailResult callBackKey: " + callBackKey);
        // Runs before any callback is answered, so the generated guest link is already in the
        // result that callers and handleConfDetailNotify read.
        preHandleConfDetailNotify(param);

        if (!TextUtils.isEmpty(callBackKey)) {
            HwmCallback callback = callBacks.get(callBackKey);
            if (callback != null) {
                if (param.result == 0) {
                    callback.onSuccess(param.confInfoResult);
                } else {
                    callback.onFailed(param.result, "");
                }
            }
            removeCallbacks(callBackKey);
        } else {
            // Reached only when neither key was pending.
            handleConfDetailNotify(param);
        }
    }

    /**
     * Runs only when a link handle is registered and the result carries conference details. It
     * builds a link from a fresh ConfInfo copy and writes it into the result's guest join URI.
     */
    private void preHandleConfDetailNotify(
            com.huawei.conflogic.HwmConfOnGetConfInfoResult.Param param) {

        if (HWMConf.getConfLinkHandle() == null) {
            return;
        }
        if (param.result != 0 || param.confInfoResult == null
                || param.confInfoResult.getConfListInfo() == null) {
            return;
        }
        ConfInfo confInfo = ConfInfoTransfer.buildConfInfo(param.confInfoResult);
        if (confInfo == null) {
            return;
        }
        // Adds an empty conference id to the checks already made above, so no link is built for a
        // result without an id.
        if (param.result != 0 || param.confInfoResult == null
                || param.confInfoResult.getConfListInfo() == null
                || TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getConfId())) {
            return;
        }

        String clmLink = HWMConf.getConfLinkHandle().buildConfLink(ConfInfo.newInstance(confInfo));
        param.confInfoResult.getConfListInfo().setGuestJoinUri(clmLink);
    }

    /**
     * Copies detail fields into the held conference, then tells the listeners and the CLM notify
     * handler, if one is registered.
     */
    private void handleConfDetailNotify(com.huawei.conflogic.HwmConfOnGetConfInfoResult.Param param) {
        HCLog.i(TAG, " handleConfDetailNotify result: " + param.result);
        if (mConfService == null) {
            HCLog.e(TAG, " handleConfDetailNotify mConfService is null ");
            return;
        }
        if (param.result != 0 || param.confInfoResult == null || param.confInfoResult.getConfListInfo() == null) {
            return;
        }
        String confId = param.confInfoResult.getConfListInfo().getConfId();
        String vmrConfId = param.confInfoResult.getConfListInfo().getVmrConferenceId();
        // Results for any other conference are ignored. Example: a held id "123" and a result for
        // "456" change nothing and notify no one.
        if (TextUtils.isEmpty(confId) || !confId.equals(mConfService.getConfInfo().getConfId())) {
            return;
        }
        // Each field is copied only when non-empty, so a blank value in a result never clears a
        // value already stored.
        if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getGeneralPwd())) {
            mConfService.setConfPwd(param.confInfoResult.getConfListInfo().getGeneralPwd());
        }
        if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getChairmanPwd())) {
            mConfService.setConfChairPwd(param.confInfoResult.getConfListInfo().getChairmanPwd());
        }
        if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getConfSubject())) {
            mConfService.setConfSubject(param.confInfoResult.getConfListInfo().getConfSubject());
        }
        if (!TextUtils.isEmpty(vmrConfId)) {
            mConfService.setVmrConferenceId(vmrConfId);
        }
        if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getAccessNumber())) {
            mConfService.setConfAccessNum(param.confInfoResult.getConfListInfo().getAccessNumber());
        }
        if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getGuestJoinUri())) {
            mConfService.getConfInfo().setConfGuestUri(param.confInfoResult.getConfListInfo().getGuestJoinUri());
        }
        if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getStartTime())) {
            mConfService.getConfInfo().setConfStartTime(param.confInfoResult.getConfListInfo().getStartTime());
        }
        if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getEndTime())) {
            mConfService.getConfInfo().setConfEndTime(param.confInfoResult.getConfListInfo().getEndTime());
        }
        if (!TextUtils.isEmpty(param.confInfoResult.getConfListInfo().getScheduserName())) {
            mConfService.getConfInfo().setConfScheduserName(param.confInfoResult.getConfListInfo().getScheduserName());
        }
        notifyConfDetailChanged(mConfService.getConfInfo());

        // The optional handler is told after the listeners, with the same ConfInfo.
        if (HWMConf.getClmNotifyHandler() != null) {
            HWMConf.getClmNotifyHandler().onConfDetailNotify(mConfService.getConfInfo());
        }
    }

    private void notifyConfDetailChanged(ConfInfo confInfo) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfDetailNotify(confInfo);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Passes the site list straight to the listeners. The parameter is read without a null check.
     */
    @Override
    public void onWatchNotify(HwmConfOnMobileWatchInd.Param param) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onWatchNotify(param.siteList);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Joins the data conference with the big-conference parameters, but only when screen sharing
     * is enabled in TupConfig and the result is 0. It does not look at whether a conference is
     * held.
     */
    @Override
    public void onConfBigParamsNotify(
            com.huawei.conflogic.HwmConfOnBigConfParamsNotify.Param param) {
        HCLog.i(TAG, " onConfBigParamsNotify result: " + param.result);
        if (!TupConfig.isNeedScreenShare()) {
            return;
        }
        if (param.result == 0) {
            DataConfManager.getIns().startJoinDataConf(param.bigParam);
        }
    }

    @Override
    public void onConfIncoming(HwmConfIncomingInfo confIncomingInfo) {
        if (confIncomingInfo == null) {
            return;
        }
        HCLog.i(TAG, " onConfIncoming " + confIncomingInfo.getSubject());
        // An incoming conference replaces any held one. CONF_INCOMING is what isConfInComing
        // reports.
        mConfService = new ConfService();
        changeConfStatus(ConfConstants.CONF_STATUS.CONF_INCOMING);
        mConfService.setConfSubject(confIncomingInfo.getSubject());
        mConfService.setConfHandle(confIncomingInfo.getConfHandle());
        if (!TextUtils.isEmpty(confIncomingInfo.getGroupuri())) {
            mConfService.setGroupUri(confIncomingInfo.getGroupuri());
        }

        // Call video is set up only for a video invitation, before listeners are told of it.
        if (confIncomingInfo.getIsVideo() == 1) {
            RenderManager.getIns().initCallVideo(Utils.getApp());
        }
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfIncoming(confIncomingInfo);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Ignores a null parameter, a non-zero result or a missing list. It stores the speakers with
     * their count and sends listeners the service's copy.
     */
    @Override
    public void onSpeakersListNotify(HwmConfOnSpeakersListNotify.Param param) {
        if (param == null || param.result != 0 || param.speakerList == null) {
            return;
        }
        if (mConfService != null) {
            mConfService.setSpeakers(param.speakerList.getNumOfSpeaker(), param.speakerList.getSpeakers());
            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onSpeakersListNotify(mConfService.getSpeakers());
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * A failed result leaves the old list as it is.
     */
    @Override
    public void onGetConfListResult(HwmConfOnGetConfListResult.Param param) {
        HCLog.i(TAG, " onGetConfListResult result: " + param.result);
        // A success without list data empties the list, and listeners are still told, with an
        // empty list.
        if (param.result == 0) {
            mConfList.clear();
            if (param.getConfListResult != null && param.getConfListResult.getConfListInfo() != null) {
                HCLog.i(TAG, " onGetConfListResult count: " + param.getConfListResult.getConfListInfo().size());
                mConfList.addAll(param.getConfListResult.getConfListInfo());
            }
            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onGetConfListNotify(mConfList);
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * The broadcast flag from the engine is passed to the callback as its success value.
     */
    @Override
    public void onBroadcastResult(int result, boolean isMute) {
        HCLog.i(TAG, " onBroadcastResult ");
        HwmCallback callback = callBacks.get("HWMCONF_API_BROADCAST_ATTENDEE");
        if (callback != null) {
            if (result != 0) {
                callback.onFailed(result, "");
            } else {
                callback.onSuccess(isMute);
            }
            removeCallbacks("HWMCONF_API_BROADCAST_ATTENDEE");
        }
    }

    /**
     * The success value is the mute flag, which matches the Boolean callback type in muteConf.
     */
    @Override
    public void onMuteConfResult(int result, boolean isMute) {
        HCLog.i(TAG, " onMuteConfResult result: " + result + " isMute: " + isMute);
        HwmCallback callback = callBacks.get("HWMCONF_API_MUTE_CONF");
        if (callback != null) {
            if (result != 0) {
                callback.onFailed(result, "");
            } else {
                callback.onSuccess(isMute);
            }
            removeCallbacks("HWMCONF_API_MUTE_CONF");
        }
    }

    /**
     * This result method and the ones after it answer with 0 on success, or with the engine's code
     * on failure, and then free their key.
     */
    @Override
    public void onMuteAttendeeResult(int result, boolean isMute) {
        HCLog.i(TAG, " onMuteAttendeeResult result: " + result + " isMute: " + isMute);
        HwmCallback callback = callBacks.get("HWMCONF_API_MUTE_ATTENDEE");
        if (callback != null) {
            if (result != 0) {
                callback.onFailed(result, "");
            } else {
                callback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_MUTE_ATTENDEE");
        }
    }

    @Override
    public void onHangupAttendeeResult(int result) {
        HCLog.i(TAG, " onHangupAttendeeResult result: " + result);
        HwmCallback callback = callBacks.get("HWMCONF_API_HANGUP_ATTENDEE");
        if (callback != null) {
            if (result != 0) {
                callback.onFailed(result, "");
            } else {
                callback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_HANGUP_ATTENDEE");
        }
    }

    @Override
    public void onAddAttendeeResult(int result) {
        HCLog.i(TAG, " onAddAttendeeResult result: " + result);
        HwmCallback callback = callBacks.get("HWMCONF_API_ADD_ATTENDEE");
        if (callback != null) {
            if (result != 0) {
                callback.onFailed(result, "");
            } else {
                callback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_ADD_ATTENDEE");
        }
    }

    @Override
    public void onRequestChairmanResult(int result) {
        HCLog.i(TAG, " onRequestChairmanResult result: " + result);
        HwmCallback callback = callBacks.get("HWMCONF_API_REQUEST_CHAIRMAN");
        if (callback != null) {
            if (result != 0) {
                callback.onFailed(result, "");
            } else {
                callback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_REQUEST_CHAIRMAN");
        }
    }

    @Override
    public void onReleaseChairmanResult(int result) {
        HCLog.i(TAG, " onReleaseChairmanResult result: " + result);
        HwmCallback callback = callBacks.get("HWMCONF_API_RELEASE_CHAIRMAN");
        if (callback != null) {
            if (result != 0) {
                callback.onFailed(result, "");
            } else {
                callback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_RELEASE_CHAIRMAN");
        }
    }

    @Override
    public void onTransferChairmanResult(int result) {
        HCLog.i(TAG, " onTransferChairmanResult result: " + result);
        HwmCallback callback = callBacks.get("HWMCONF_API_TRANSFER_CHAIRMAN");
        if (callback != null) {
            if (result != 0) {
                callback.onFailed(result, "");
            } else {
                callback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_TRANSFER_CHAIRMAN");
        }
    }

    /**
     * Replaces the stored VMR info only on success. A failure keeps the old value and tells no
     * listener.
     */
    @Override
    public void onGetVmrListResult(HwmConfOnGetVmrListResult.Param param) {
        HCLog.i(TAG, " onGetVmrListResult result: " + param.result);
        if (param.result == 0) {
            mHwmVmrInfo = param.vmrInfo;

            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onGetVmrListSuccess();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Reports 0 on success, whichever flag was requested.
     */
    @Override
    public void onHandsUpResult(int result, boolean isHandsUp) {
        HCLog.i(TAG, " onHandsUpResult result: " + result + " isHandsUp: " + isHandsUp);
        HwmCallback callback = callBacks.get("HWMCONF_API_RAISE_HANDS_UP");
        if (callback != null) {
            if (result != 0) {
                callback.onFailed(result, "");
            } else {
                callback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_RAISE_HANDS_UP");
        }
    }

    /**
     * Runs each process helper in turn: self mute, raised hands, role, own hand, all mute, allow
     * unmute, lock. Each helper does nothing without a conference and reports only real changes.
     */
    @Override
    public void onConfStateInfoNotify(HwmConfStateInfo confState) {
        if (confState == null) {
            return;
        }
        HCLog.i(TAG, "conf state info change");
        boolean isSelfMute = (confState.getIsSelfMute() == 1);
        processSelfMuteChanged(isSelfMute);
        processHandsUpChanged(confState.getHandsupCount(), confState.getHandsupName());
        processSelfRoleChanged(confState.getConfRole() == 1, confState.getHasChairman() == 1);
        processSelfHandsUpChanged(confState.getSelfHandState() == 1);
        processAllMuteChanged(confState.getIsAllMute() == 1);
        processAllowUnMuteChanged(confState.getAllowUnmute() == 1);
        processLockChanged(confState.getLockState() == 1);
        if (mConfService != null) {
            // Online count is audio members plus video members. Example: 3 audio and 2 video give
            // 5.
            mConfService.setOnlineParticipantsCount(confState.getAudioMemCount() + confState.getVideoMemCount());
            mConfService.setAllParticipantsCount(confState.getNumOfParticipant());
            // The general password is taken from the state only while none is stored, so a stored
            // password is never overwritten here.
            if (TextUtils.isEmpty(mConfService.getConfInfo().getConfPwd())
                    && !TextUtils.isEmpty(confState.getGeneralPwd())) {
                mConfService.setConfPwd(confState.getGeneralPwd());
            }
            // Detail listeners are told on every state notice, even when nothing above has
            // changed.
            notifyConfDetailChanged(mConfService.getConfInfo());
        }
    }

    @Override
    public void onConfEnded(int result) {
        HCLog.i(TAG, " onConfEnded result: " + result);
        // During a recall (CONF_RECALL) the end of the old conference is ignored, so the kept
        // ConfService and the pending rejoin are not torn down.
        if (mConfService != null && mConfService.getConfStatus() == ConfConstants.CONF_STATUS.CONF_RECALL) {
            HCLog.i(TAG, " onConfEnded now is recalling return ");
            return;
        }
        // Sharing, data conference and video are torn down before the status goes idle and
        // listeners hear that the conference ended.
        handleLeaveOrEndConf();
        handleConfEnded(result);
    }

    /**
     * Unlike handleConfEnded, this does not call changeConfStatus. It clears video and drops the
     * conference, and its listener loop catches any Exception, not just RuntimeException.
     */
    @Override
    public void onConfEndedResult(int result) {
        HCLog.i(TAG, " onConfEndedResult result: " + result);
        RenderManager.getIns().clearCallVideo();
        mConfService = null;
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfEnded(result);
            } catch (Exception e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onBroadcastChangeNotify(
            com.huawei.conflogic.HwmConfOnMobileBroadcastChange.Param param) {
        HCLog.i(TAG, " onBroadcastChangeNotify ");
        if (mConfService == null) {
            HCLog.e(TAG, " onBroadcastChangeNotify mConfService is null ");
            return;
        }
        int broadcastUserId = 0;
        // When someone else is broadcast, the flag and that user's id are stored. When the caller
        // is the one broadcast, only the name is stored. Example: self id 7 and broadcast id 7
        // leave the flag unchanged, and listeners get (true, 7, name).
        if (param.isBroadCast == 1) {
            HwmParticipantInfo broadCastList = param.broadCastList;
            if (mConfService.getSelfUserId() != broadCastList.getUserId()) {
                mConfService.setBroadcast(true);
                mConfService.setBroadcastUserId(broadCastList.getUserId());
            }
            mConfService.setBroadcastName(broadCastList.getName());
            broadcastUserId = broadCastList.getUserId();
        } else {
            // Turning the broadcast off clears the flag and the id but keeps the last broadcast
            // name.
            mConfService.setBroadcast(false);
            mConfService.setBroadcastUserId(0);
        }
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onBroadcastChangeNotify(param.isBroadCast == 1, broadcastUserId,
                        mConfService.getBroadcastName());
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * A value of 1 means permission is granted. The flag is stored and passed on only while a
     * conference is held.
     */
    @Override
    public void onRecordPermissionNotify(HwmConfOnRecordPermission.Param param) {
        HCLog.i(TAG, " onRecordPermissionNotify isHasPermission: " + param.hasRecordPermission);
        if (mConfService == null) {
            HCLog.e(TAG, " onBroadcastChangeNotify mConfService is null ");
            return;
        }
        mConfService.setHasRecordPermission(param.hasRecordPermission == 1);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onRecordPermissionNotify(param.hasRecordPermission == 1);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onCancelConfResult(int result) {
        HCLog.i(TAG, " onCancelConfResult result: " + result);
        HwmCallback callback = callBacks.get("HWMCONF_API_CANCEL_CONF");
        if (callback != null) {
            if (result != 0) {
                callback.onFailed(result, "");
            } else {
                callback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_CANCEL_CONF");
        }
    }

    /**
     * Tears the conference down before reporting, so listeners see the idle status.
     */
    @Override
    public void onOnekeyEnterConfFailedNotify(int result, String reason) {
        HCLog.i(TAG, " onOnekeyEnterConfFailedNotify result: " + result + " reason: " + reason);
        handleLeaveOrEndConf();
        changeConfStatus(ConfConstants.CONF_STATUS.CONF_IDLE);
        mConfService = null;
        // Strips every non-digit from the reason. If any digits remain, they replace the result
        // code, and the listener still gets the full reason text. Example: "code 123" gives 123,
        // and "a12b3" gives 123.
        String tmpReason = Pattern.compile("[^0-9]").matcher(reason).replaceAll("").trim();
        if (!TextUtils.isEmpty(tmpReason)) {
            result = string2Int(tmpReason, result);
        }
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onJoinConfFailedNotify(result, reason);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Parses str, falling back to defaultValue when str is empty or not a valid int. Example: a
     * digit string too large for an int throws NumberFormatException, so the default is returned.
     */
    private int string2Int(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A state of 1 means recording. The flag is stored and passed on only while a conference is
     * held.
     */
    @Override
    public void onRecordStatusNotify(int state) {
        if (mConfService == null) {
            HCLog.e(TAG, " onRecordStatusNotify ");
            return;
        }
        mConfService.setRecording(state == 1);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onRecordStatusChangeNotify(state == 1);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onWatchAttendeeLeaveNotify(String watchId) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onWatchAttendeeLeaveNotify(watchId);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onChangeVmrResult(int result) {
        HwmCallback callback = callBacks.get("HWMCONF_API_CHANGE_VMR_INFO");
        if (callback != null) {
            if (result != 0) {
                callback.onFailed(result, "");
            } else {
                callback.onSuccess(0);
            }
            removeCallbacks("HWMCONF_API_CHANGE_VMR_INFO");
        }
    }

    /**
     * The anonymous key is served before the link key. The callback gets the result code as its
     * success value, even when that code is non-zero.
     */
    @Override
    public void onAnonymousJoinConfSuccessNotify(int result) {
        HCLog.i(TAG, " onAnonymousJoinConfSuccessNotify " + result);
        // With neither key pending, the lookup uses the empty string, finds no callback, and only
        // the listeners are told.
        String callBackKey = "";
        if (callBacks.containsKey("HWMCONF_API_ANONYMOUS_JOIN_CONF")) {
            callBackKey = "HWMCONF_API_ANONYMOUS_JOIN_CONF";
        } else if (callBacks.containsKey("HWMCONF_API_LINK_JOIN_CONF")) {
            callBackKey = "HWMCONF_API_LINK_JOIN_CONF";
        }
        HCLog.i(TAG, " onAnonymousJoinConfSuccessNotify callBackKey: " + callBackKey);
        HwmCallback callback = callBacks.get(callBackKey);
        if (callback != null) {
            callback.onSuccess(result);
            removeCallbacks(callBackKey);
        }
        // Video is set up only when the result is 0. Listeners are told either way.
        if (result == 0) {
            RenderManager.getIns().initCallVideo(Utils.getApp());
        }

        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAnonymousJoinConfSuccessNotify(result);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * The status goes idle and the conference is dropped only when a join callback was pending.
     * Call video is cleared in every case.
     */
    @Override
    public void onAnonymousJoinConfFailNotify(int result) {
        HCLog.i(TAG, " onAnonymousJoinConfFailNotify " + result);
        String callBackKey = "";
        if (callBacks.containsKey("HWMCONF_API_ANONYMOUS_JOIN_CONF")) {
            callBackKey = "HWMCONF_API_ANONYMOUS_JOIN_CONF";
        } else if (callBacks.containsKey("HWMCONF_API_LINK_JOIN_CONF")) {
            callBackKey = "HWMCONF_API_LINK_JOIN_CONF";
        }

        HCLog.i(TAG, " onAnonymousJoinConfFailNotify callBackKey: " + callBackKey);
        HwmCallback callback = callBacks.get(callBackKey);
        if (callback != null) {
            callback.onFailed(result, "");
            removeCallbacks(callBackKey);
            changeConfStatus(ConfConstants.CONF_STATUS.CONF_IDLE);
            mConfService = null;
        }
        RenderManager.getIns().clearCallVideo();

        for (ConfListener listener : mConfListenerList) {
            try {
                // A result of 1 goes to listeners as a password request. Any other result is
                // offset by 90000000. Example: result 5 is passed on as 90000005.
                if (result == 1) {
                    listener.onAnonymousJoinConfNeedPwdNotify();
                } else {
                    listener.onAnonymousJoinConfFailNotify(90000000 + result);
                }
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Drops the conference only when an anonymous join is pending. Its callback is discarded
     * without an answer, and listeners are told whatever the flag says.
     */
    @Override
    public void onAnonymousJoinConfNeedPwdNotify(boolean isNeedPwd) {
        HCLog.i(TAG, " onAnonymousJoinConfNeedPwdNotify " + isNeedPwd);
        if ((HwmCallback) callBacks.get("HWMCONF_API_ANONYMOUS_JOIN_CONF") != null) {
            removeCallbacks("HWMCONF_API_ANONYMOUS_JOIN_CONF");
            mConfService = null;
        }
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAnonymousJoinConfNeedPwdNotify();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onAnonymousJoinConfLogoutNotify(int result) {
        HCLog.i(TAG, " onAnonymousJoinConfLogoutNotify result: " + result);
        // Suppressed during a recall (CONF_RECALL), like onConfEnded.
        if (mConfService != null && mConfService.getConfStatus() == ConfConstants.CONF_STATUS.CONF_RECALL) {
            HCLog.i(TAG, " onAnonymousJoinConfLogoutNotify now is recall ");
            return;
        }
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAnonymousJoinConfLogoutNotify(result);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Answered at once from the engine's QoS snapshot. A null snapshot fails with -1.
     */
    @Override
    public void getQos(HwmCallback<HwmDialogStreamInfo> callback) {
        if (callback == null) {
            return;
        }
        HwmDialogStreamInfo qosInfo = TupConfSDKManager.getInstance().getQos();
        if (qosInfo != null) {
            callback.onSuccess(qosInfo);
        } else {
            callback.onFailed(-1, "");
        }
    }

    /**
     * Replaces any held conference with a new one. Listeners get onCallTransToConfNotify even when
     * the conference info is missing.
     */
    @Override
    public void onCallTransToConfNotify(
            com.huawei.conflogic.HwmConfOnCallTransToConfNotify.Param param) {
        HCLog.i(TAG, " onCallTransToConfNotify ");
        mConfService = new ConfService();
        if (param.confInfo != null) {
            String confId = param.confInfo.getConfId();
            String vmrConfId = param.confInfo.getVmrId();
            mConfService.setConfId(confId);
            mConfService.setVmrConferenceId(vmrConfId);
            mConfService.setMediaType(param.confInfo.getMediaType());
            if (!TextUtils.isEmpty(param.confInfo.getSubject())) {
                mConfService.setConfSubject(param.confInfo.getSubject());
            }
            // Marks the transferred conference connected and records its start time, using the
            // media type set just above.
            handleConfConnected();
        } else {
            HCLog.e(TAG, " onCallTransToConfNotify param.confInfo is null ");
        }

        if (mConfListenerList != null) {
            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onCallTransToConfNotify();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Only makes sure a conference object exists. The result code itself is just logged.
     */
    @Override
    public void onCallTransToConfResult(int result) {
        HCLog.i(TAG, " onCallTransToConfResult result: " + result);
        if (mConfService == null) {
            mConfService = new ConfService();
        }
    }

    /**
     * Does nothing without a conference. A stall shorter than 30 is only reported to listeners,
     * while 30 or more starts a recall.
     */
    @Override
    public void onMediaNoStreamNotify(final int duration) {
        HCLog.i(TAG, " onMediaNoStreamNotify duration: " + duration);
        if (mConfService == null) {
            return;
        }
        if (duration < 30) {
            for (ConfListener listener : mConfListenerList) {
                try {
                    listener.onMediaNoStreamNotify(duration);
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        } else {
            // A recall already under way is not started again.
            if (mConfService.getConfStatus() == ConfConstants.CONF_STATUS.CONF_RECALL) {
                HCLog.i(TAG, " onMediaNoStreamNotify now is in recall ");
                return;
            }
            // handleRecall has already set CONF_RECALL, so the onConfEnded caused by this leave is
            // ignored.
            if (handleRecall(0, 0, 0)) {
                if (mConfService != null) {
                    mConfService.leaveConf(8);
                }
                handleRecallConnected(0);
            }
        }
    }

    /**
     * Status 1 starts a recall with the given mic, camera and type. Status 2 finishes one: type 0
     * only reports the connect, and type 1 first leaves the old conference. Any other status or
     * type does nothing.
     */
    @Override
    public void onRecallNotify(int status, int openMic, int openCam, int recallType) {
        HCLog.i(TAG, " onRecallNotify status: " + status + " isOpenMic: " + openMic + " isOpenCam: " + openCam +
            " type: " + recallType);
        if (mConfService == null) {
            HCLog.i(TAG, " onRecallNotify mConfService is null ");
            return;
        }
        if (status == 1) {
            handleRecall(openMic, openCam, recallType);
        } else if (status == 2) {
            if (recallType == 0) {
                handleRecallConnected(1);
            } else if (recallType == 1) {
                mConfService.leaveConf(10);
                handleRecallConnected(2);
            }
        }
    }

    @Override
    public void onMediaTraceLogNotify(String traceLog) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onMediaTraceLogNotify(traceLog);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onServerIpChangeNotify(HwmDomainIpPair hwmDomainIpPair) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onServerIpChangeNotify(hwmDomainIpPair);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Passes the recall result value to each listener unchanged.
     */
    public void handleRecallConnected(int recall) {
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onRecallConnectedNotify(recall);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Sharing and the data conference are stopped first in every case. Returns false when no
     * conference is held, or when the recall cannot be rebuilt and the conference is ended
     * instead.
     */
    private boolean handleRecall(int openMic, int openCam, int recallType) {
        HCLog.i(TAG, "isOpenMic: " + openMic + " isOpenCam: " + openCam + " type: " + recallType);

        ScreenShareManager.getInstance().stopShareScreen(true, false);
        DataConfManager.getIns().leaveDataConference();

        if (mConfService != null) {
            ConfInfo confInfo = mConfService.getConfInfo();
            // Without both an id and an access number there is nothing to rejoin with, so the
            // conference is left and ended, and the status goes idle.
            if (TextUtils.isEmpty(confInfo.getConfId()) || TextUtils.isEmpty(confInfo.getConfAccessNum())) {
                mConfService.leaveConf(9);
                handleConfEnded(0);
                return false;
            }
            // CONF_RECALL is set before listeners hear of the recall and before callers leave the
            // old conference. While the status is CONF_RECALL, onConfEnded and
            // onAnonymousJoinConfLogoutNotify return early, so leaving does not drop mConfService,
            // and joinConfOneKey can reuse it.
            changeConfStatus(ConfConstants.CONF_STATUS.CONF_RECALL);
            ReCallInfo reCallInfo = new ReCallInfo();
            reCallInfo.setConfId(confInfo.getConfId());
            reCallInfo.setConfAccessNum(confInfo.getConfAccessNum());
            reCallInfo.setVideo(mConfService.isVideo());
            // The chair password is preferred for the rejoin. Example: chair password "" and
            // general password "1234" give "1234".
            reCallInfo.setConfPwd(TextUtils.isEmpty(confInfo.getConfChairPwd()) ? confInfo.getConfPwd() : confInfo
                    .getConfChairPwd());
            reCallInfo.setOpenMic(openMic);
            reCallInfo.setOpenCam(openCam);
            notifyReCall(reCallInfo, recallType);
            return true;
        }
        return false;
    }

    /**
     * Listeners get the rejoin details and the recall type. A listener's rejoin through
     * joinConfOneKey then finds the CONF_RECALL status it accepts.
     */
    private void notifyReCall(ReCallInfo reCallInfo, int recallType) {
        HCLog.i(TAG, " notifyReCall  type: " + recallType);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onRecallNotify(reCallInfo, recallType);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * The status is set to CONF_IDLE before the conference is dropped, while changeConfStatus can
     * still reach it.
     */
    private void handleConfEnded(int result) {
        changeConfStatus(ConfConstants.CONF_STATUS.CONF_IDLE);
        mConfService = null;
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onConfEnded(result);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Fire-and-forget request. The answer updates mHwmVmrInfo through onGetVmrListResult.
     */
    @Override
    public void getVmrList() {
        TupConfSDKManager.getInstance().getVmrList();
    }

    /**
     * True only when the engine reports exactly 1.
     */
    @Override
    public boolean hasCorpPstn() {
        return TupConfSDKManager.getInstance().corpPstn() == 1;
    }

    /**
     * Like bookConf, this uses a temporary ConfService and does not touch the held one. The answer
     * arrives through onModifyConfResult.
     */
    @Override
    public void modifyConf(final HwmModifyConfInfo confInfo, HwmCallback<Integer> callback) {
        if (confInfo == null || callback == null) {
            return;
        }
        putCallbacks("HWMCONF_API_MODIFY_CONF", callback);
        // The request goes out whether or not a conference is held.
        int result = new ConfService().modifyConf(confInfo);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_MODIFY_CONF");
        }
    }

    @Override
    public void onModifyConfResult(int result) {
        HCLog.i(TAG, " onModifyConfResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_MODIFY_CONF");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onModifyConfResult hwmCallback is null ");
            return;
        }
        if (result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(result, "");
        }
        removeCallbacks("HWMCONF_API_MODIFY_CONF");
    }

    /**
     * Uses a temporary ConfService and is answered by onLockConfResult. The held lock flag changes
     * only through state notices handled by processLockChanged.
     */
    @Override
    public void lockConf(int modeType, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        putCallbacks("HWMCONF_API_LOCK_CONF", callback);
        int result = new ConfService().lockConf(modeType);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_LOCK_CONF");
        }
    }

    @Override
    public void onLockConfResult(int result) {
        HCLog.i(TAG, " onLockConfResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_LOCK_CONF");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onLockConfResult hwmCallback is null ");
            return;
        }
        if (result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(result, "");
        }
        removeCallbacks("HWMCONF_API_LOCK_CONF");
    }

    /**
     * Uses a temporary ConfService and is answered by onOperateAIConfRecordResult under its own
     * key.
     */
    @Override
    public void operateAIConfRecord(int aiOperateType, HwmCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        putCallbacks("HWMCONF_API_AI_CONF_RECORD", callback);
        int result = new ConfService().operateAIConfRecord(aiOperateType);
        if (result != 0) {
            callback.onFailed(result, "");
            removeCallbacks("HWMCONF_API_AI_CONF_RECORD");
        }
    }

    @Override
    public void onOperateAIConfRecordResult(int result) {
        HCLog.i(TAG, " onOperateAIConfRecordResult result: " + result);
        HwmCallback hwmCallback = callBacks.get("HWMCONF_API_AI_CONF_RECORD");
        if (hwmCallback == null) {
            HCLog.e(TAG, " onOperateAIConfRecordResult hwmCallback is null ");
            return;
        }
        if (result == 0) {
            hwmCallback.onSuccess(0);
        } else {
            hwmCallback.onFailed(result, "");
        }
        removeCallbacks("HWMCONF_API_AI_CONF_RECORD");
    }

    /**
     * Passes the AI recording state to listeners unchanged and stores nothing.
     */
    @Override
    public void onAIConfRecordStateNotify(int aiRecState) {
        HCLog.i(TAG, " onAIConfRecordStateNotify aiRecState: " + aiRecState);
        for (ConfListener listener : mConfListenerList) {
            try {
                listener.onAIConfRecordStateNotify(aiRecState);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }
}
