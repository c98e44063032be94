/*
 * Keeps the client-side picture of one conference and forwards control requests to the
 * HwmConfInterface singleton. Most request methods leave the cached state alone. createConf and
 * the four join methods are the exception: they first record what they were given (subject and
 * media type, or conf id and sometimes password) and then call the engine. Every other field
 * changes only through the setters.
 */
package com.huawei.hwmconf.sdk.model.conf;

import com.huawei.conflogic.HwmAddAttendeeInfo;
import com.huawei.conflogic.HwmAnonymousConfInfo;
import com.huawei.conflogic.HwmBookConfInfo;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.conflogic.HwmLinkConfInfo;
import com.huawei.conflogic.HwmModifyConfInfo;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmconf.sdk.constant.ConfConstants;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One conference as this client holds it: what the engine has told about it (ids, passwords,
 * participants, roles, mute, lock, hands) and the requests that act on it, sent to the engine.
 * Request methods return the engine's immediate result; 0 means sent.
 */
public class ConfService {
    /**
     * Created once and never replaced. The join methods write the id and password into it, and the
     * conf setters below delegate to it.
     */
    private final ConfInfo confInfo = new ConfInfo();
    /**
     * Starts idle. Nothing in this class changes it except setConfStatus, so endConf and leaveConf
     * leave it as it is.
     */
    private int confStatus = ConfConstants.CONF_STATUS.CONF_IDLE;
    private int confHandle;
    private int confType;
    private int mediaType;
    /**
     * Starts as an empty string, not null, as does selfNumber.
     */
    private String groupUri = "";
    private long startTime;
    private int selfUserId;
    private String selfNumber = "";
    /**
     * Self mute is an int state, not a flag, and is read back through getSelfMuteState.
     */
    private int selfMute;
    private boolean handsUp;
    private boolean allowUnMute;
    private boolean allMute;
    private boolean chairMan;
    private boolean hasChairMan;
    private int handsUpCount;
    /**
     * handsUpParticipant and broadcastName stay null until their setters run.
     */
    private String handsUpParticipant;
    private boolean broadcast;
    private int broadcastUserId;
    private String broadcastName;
    private boolean recording;
    private boolean hasRecordPermission;
    private int onlineParticipantsCount;
    private int allParticipantsCount;
    /**
     * Both lists start empty. allParticipants is the list that getBroadcastNumber searches;
     * onlineParticipants is rebuilt on each update.
     */
    private List<HwmParticipantInfo> allParticipants = new ArrayList<>();
    private List<HwmParticipantInfo> onlineParticipants = new ArrayList<>();
    private List<HwmSpeakerInfo> speakers = new ArrayList<>();

    /**
     * Fetched on every request and never cached in a field.
     */
    private static HwmConfInterface engine() {
        return HwmConfInterface.getInstance();
    }

    public int createConf(HwmCreateConfInfo info) {
        // Media type and subject are kept before the engine call, so isVideo and the subject
        // reflect this request even if the engine rejects it.
        mediaType = info.getMediaType();
        confInfo.setConfSubject(info.getSubject());
        return engine().createConf(info);
    }

    public int bookConf(HwmBookConfInfo info) {
        return engine().bookConf(info);
    }

    public int modifyConf(HwmModifyConfInfo info) {
        return engine().modifyConf(info);
    }

    public int lockConf(int mode) {
        // lockConf, bookConf and modifyConf leave the cached info alone; setConfLock is the only
        // way the lock flag changes here.
        return engine().lockConf(mode);
    }

    public int operateAIConfRecord(int type) {
        return engine().operateAIConfRecord(type);
    }

    public int joinConfById(HwmJoinConfByIdParam param) {
        // Only the id is remembered. Unlike the one-key and anonymous joins, no password is
        // stored.
        confInfo.setConfId(param.getConfId());
        return engine().joinConfById(param);
    }

    public int joinConfOneKey(HwmOneKeyEnterConfParamEx param) {
        confInfo.setConfId(param.getConfId());
        // The password given here is what getConfInfo reports until setConfPwd replaces it.
        confInfo.setConfPwd(param.getConfPwd());
        return engine().joinConfOneKey(param);
    }

    public int joinConfInConfList(String confId) {
        confInfo.setConfId(confId);
        return engine().joinConfInConfList(confId);
    }

    public int anonymousJoinConf(HwmAnonymousConfInfo info) {
        confInfo.setConfId(info.getConfId());
        confInfo.setConfPwd(info.getConfPwd());
        return engine().anonymousJoinConf(info);
    }

    public int linkToConf(HwmLinkConfInfo info) {
        // Records nothing locally, unlike the join methods.
        return engine().linkToConf(info);
    }

    public int acceptConf(int openCamera) {
        return engine().acceptConf(openCamera);
    }

    public int rejectConf() {
        return engine().rejectConf();
    }

    public int endConf() {
        // Ending or leaving only sends the request; the cached state, status included, stays until
        // the setters change it.
        return engine().endConf();
    }

    public int leaveConf(int reason) {
        return engine().leaveConf(reason);
    }

    /**
     * notify is whether attendees are told; the engine here always tells them through the state.
     */
    public int muteConf(boolean isMute, boolean notify) {
        return engine().muteConf(isMute);
    }

    public int requestChairman(String chairmanPwd) {
        return engine().requestChairman(chairmanPwd);
    }

    public int releaseChairman() {
        return engine().releaseChairman();
    }

    public int transferChairman(int userId) {
        return engine().transferChairman(userId);
    }

    public int raiseHandsUp(int userId, boolean isHandsUp) {
        return engine().raiseHandsUp(userId, isHandsUp);
    }

    public int broadcastAttendee(int userId, boolean isBroadcast) {
        return engine().broadcastAttendee(userId, isBroadcast);
    }

    public int muteAttendee(int userId, boolean isMute) {
        return engine().muteAttendee(userId, isMute);
    }

    public int changeAttendeeNickName(String nickName) {
        return engine().changeAttendeeNickName(nickName);
    }

    public int hangupAttendee(int userId) {
        return engine().hangupAttendee(userId);
    }

    public int recallAttendee(String number) {
        return engine().recallAttendee(number);
    }

    public int addAttendee(HwmAddAttendeeInfo info) {
        return engine().addAttendee(info);
    }

    public int allowAttendeeUnmute(boolean isAllow) {
        return engine().allowAttendeeUnmute(isAllow);
    }

    public int recordControl(boolean isStart) {
        return engine().recordControl(isStart);
    }

    public int multiStreamPageInfoChangeNotify(int idx, int total, int resIdx, int resTotal, int resPcVideoNum) {
        return engine().multiStreamPageInfoChangeNotify(idx, total, resIdx, resTotal, resPcVideoNum);
    }

    // State reported by the engine.

    public ConfInfo getConfInfo() {
        return confInfo;
    }

    public void setConfId(String confId) {
        confInfo.setConfId(confId);
    }

    public void setVmrConferenceId(String vmrConferenceId) {
        confInfo.setVmrConferenceId(vmrConferenceId);
    }

    public void setConfSubject(String subject) {
        confInfo.setConfSubject(subject);
    }

    public void setConfPwd(String pwd) {
        confInfo.setConfPwd(pwd);
    }

    public void setConfChairPwd(String pwd) {
        confInfo.setConfChairPwd(pwd);
    }

    public void setConfAccessNum(String accessNum) {
        confInfo.setConfAccessNum(accessNum);
    }

    public boolean isConfLock() {
        // Lock state lives in confInfo as its lockstate, so this method and setConfLock read and
        // write the same value that a ConfInfo holder sees.
        return confInfo.isLockstate();
    }

    public void setConfLock(boolean lock) {
        confInfo.setLockstate(lock);
    }

    public int getConfStatus() {
        return confStatus;
    }

    public void setConfStatus(int confStatus) {
        this.confStatus = confStatus;
    }

    public int getConfHandle() {
        return confHandle;
    }

    public void setConfHandle(int confHandle) {
        this.confHandle = confHandle;
    }

    public int getConfType() {
        return confType;
    }

    public void setConfType(int confType) {
        this.confType = confType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * The CONF_MEDIA_TYPE_HDVIDEO bit of the media type is video.
     */
    public boolean isVideo() {
        // This is a bit test rather than an equality test. A media type that has the HDVIDEO bit
        // together with other bits still counts as video, while 0, the default before createConf
        // or setMediaType, does not.
        return (mediaType & ConfConstants.CONF_MEDIA_TYPE.CONF_MEDIA_TYPE_HDVIDEO) != 0;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getSelfUserId() {
        return selfUserId;
    }

    public void setSelfUserId(int selfUserId) {
        this.selfUserId = selfUserId;
    }

    public String getSelfNumber() {
        return selfNumber;
    }

    public void setSelfNumber(String selfNumber) {
        this.selfNumber = selfNumber;
    }

    public int getSelfMuteState() {
        return selfMute;
    }

    public void setSelfMute(int selfMute) {
        this.selfMute = selfMute;
    }

    public boolean isHandsUp() {
        return handsUp;
    }

    public void setHandsUp(boolean handsUp) {
        this.handsUp = handsUp;
    }

    public boolean isAllowUnMute() {
        return allowUnMute;
    }

    public void setAllowUnMute(boolean allowUnMute) {
        this.allowUnMute = allowUnMute;
    }

    public boolean isAllMute() {
        return allMute;
    }

    public void setAllMute(boolean allMute) {
        this.allMute = allMute;
    }

    public boolean isChairMan() {
        return chairMan;
    }

    public void setChairMan(boolean chairMan) {
        this.chairMan = chairMan;
    }

    public boolean isHasChairMan() {
        return hasChairMan;
    }

    public void setHasChairMan(boolean hasChairMan) {
        this.hasChairMan = hasChairMan;
    }

    public int getHandsUpCount() {
        return handsUpCount;
    }

    public void setHandsUpCount(int handsUpCount) {
        this.handsUpCount = handsUpCount;
    }

    public String getHandsUpParticipant() {
        return handsUpParticipant;
    }

    public void setHandsUpParticipant(String handsUpParticipant) {
        this.handsUpParticipant = handsUpParticipant;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public int getBroadcastUserId() {
        return broadcastUserId;
    }

    public void setBroadcastUserId(int broadcastUserId) {
        this.broadcastUserId = broadcastUserId;
    }

    public String getBroadcastName() {
        return broadcastName;
    }

    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    /**
     * The number of the participant being broadcast, from the participant list; "" if none.
     */
    public String getBroadcastNumber() {
        // An empty list, or broadcast false, gives an empty string. When several entries share
        // broadcastUserId, the first one wins. Example: broadcast true, broadcastUserId 7 and
        // participants with ids 3 and 7 returns the number of the second.
        for (HwmParticipantInfo participant : allParticipants) {
            // broadcast is tested inside the loop, so with no broadcast the whole list is still
            // walked before the empty string comes back.
            if (broadcast && participant.getUserId() == broadcastUserId) {
                return participant.getNumber();
            }
        }
        return "";
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isHasRecordPermission() {
        return hasRecordPermission;
    }

    public void setHasRecordPermission(boolean hasRecordPermission) {
        this.hasRecordPermission = hasRecordPermission;
    }

    public int getOnlineParticipantsCount() {
        return onlineParticipantsCount;
    }

    /**
     * The counts are stored as given and not taken from the list sizes, so they can differ from
     * getAllParticipants().size().
     */
    public void setOnlineParticipantsCount(int count) {
        this.onlineParticipantsCount = count;
    }

    public int getAllParticipantsCount() {
        return allParticipantsCount;
    }

    public void setAllParticipantsCount(int count) {
        this.allParticipantsCount = count;
    }

    public List<HwmParticipantInfo> getAllParticipants() {
        return allParticipants;
    }

    public void setAllParticipants(List<HwmParticipantInfo> allParticipants) {
        // Keeps the caller's list itself, not a copy, so later changes to it show through
        // getAllParticipants. It must not be null, because getBroadcastNumber iterates it.
        this.allParticipants = allParticipants;
    }

    public List<HwmParticipantInfo> getOnlineParticipants() {
        // Returns the live list; a later setOnlineParticipants swaps in a new list instead of
        // changing this one.
        return onlineParticipants;
    }

    /**
     * Self first, then the others that have video.
     */
    public void setOnlineParticipants(HwmParticipantInfo localInfo, List<HwmParticipantInfo> remoteInfoList) {
        // A new list is built each time, so lists handed out before stay unchanged. Example: local
        // info plus two remote entries gives three, with local at index 0. A null local gives just
        // the remote ones, and both null give an empty list.
        List<HwmParticipantInfo> list = new ArrayList<>();
        if (localInfo != null) {
            list.add(localInfo);
        }
        if (remoteInfoList != null) {
            list.addAll(remoteInfoList);
        }
        onlineParticipants = list;
    }

    public List<HwmSpeakerInfo> getSpeakers() {
        return speakers;
    }

    /**
     * Keeps the first num speakers of the list.
     */
    public void setSpeakers(int num, List<HwmSpeakerInfo> speakerList) {
        // The elements are copied into a new list, so speakers does not stay a view backed by the
        // caller's list.
        List<HwmSpeakerInfo> list = new ArrayList<>();
        if (speakerList != null) {
            // num is clamped to the range 0 to size, since subList throws outside that range.
            // Example: num 3 with 5 speakers keeps 3, num 10 with 2 keeps 2, and num -1 keeps
            // none.
            list.addAll(speakerList.subList(0, Math.max(0, Math.min(num, speakerList.size()))));
        }
        speakers = list;
    }
}
