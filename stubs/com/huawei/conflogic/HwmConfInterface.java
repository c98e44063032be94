// Stand-in for the native conference engine and the meeting server behind it (conflogic).
// It keeps the conferences that are created or booked (ids, passwords, who is in which, mute,
// chairman, lock), the one 1:1 call and the pairing, and answers every request through
// HwmConfNotifyCallback on the main thread, with results computed from the request. The user is
// the account that the login engine logged in (the display name when none is), and the
// conference list is sent after login and after each change, as the platform does.
package com.huawei.conflogic;

import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HwmConfInterface {
    public static final int ERR_CONF_NOT_EXIST = 11070005;
    public static final int ERR_WRONG_PWD = 11081006;
    public static final int ERR_CONF_LOCKED = 11072050;
    public static final int ERR_NO_PERMISSION = 11072065;
    public static final int ERR_CONF_HELD = 11071065;
    public static final int ERR_NOT_IN_CONF = 11072066;
    /** Anonymous join failure meaning "conference id or password wrong". */
    public static final int ANONYMOUS_ERR_ID_OR_PWD = 1;
    private static final int FIRST_CONF_ID = 960000001;

    private static final HwmConfInterface INSTANCE = new HwmConfInterface();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private HwmConfNotifyCallback callback;
    private Room current;
    private HwmParticipantInfo self;
    private String selfName = "";
    private String account;
    private int corpPstn;
    private int nextConfId = FIRST_CONF_ID;
    private int nextUserId = 1;
    private HwmVmrInfo vmrInfo;
    private Call call;
    private int nextCallId = 1;
    private boolean pairing;
    private String pairedDeviceId;
    private HwmConfInitParam initParam;
    private int foldState;
    private int audioAutoRouter;
    private int hasOtherAudioDev;
    private String logPath;
    private boolean micMute;
    private boolean cameraOpen;
    private int cameraIndex;
    private boolean beauty;
    private int previewWidth;
    private int previewHeight;
    private int orientation;
    private int phoneState;
    private final Map<Integer, Integer> videoWindows = new HashMap<>();
    private final Map<Integer, Integer> renderModes = new HashMap<>();
    private final Set<Integer> stoppedRenders = new HashSet<>();
    private HwmMobileRemoteViewHandleInfo remoteViews;
    private HwmAnonymousConfInfo anonymousJoin;

    /** One conference on the server. */
    static class Room {
        String confId;
        String subject;
        String generalPwd;
        String chairmanPwd;
        String accessNumber;
        String vmrId;
        String scheduser;
        String startTime;
        String endTime;
        int confLen;
        int mediaType;
        boolean started;
        boolean locked;
        boolean allMute;
        boolean allowUnmute = true;
        boolean recording;
        int broadcastUserId;
        final List<HwmAttendeeInfo> attendees = new ArrayList<>();
        final List<HwmParticipantInfo> participants = new ArrayList<>();
    }

    /** The one 1:1 call. */
    static class Call {
        int callId;
        String peerName;
        String peerNumber;
        int callType;
        boolean connected;
    }

    public static HwmConfInterface getInstance() {
        return INSTANCE;
    }

    public synchronized void setNotifyCallback(HwmConfNotifyCallback callback) {
        this.callback = callback;
    }

    // ---------------------------------------------------------------- settings

    public synchronized int initParam(HwmConfInitParam param) {
        initParam = param;
        logPath = param.getLogPath();
        return 0;
    }

    public synchronized int setDevFoledState(int state) {
        foldState = state;
        return 0;
    }

    public synchronized int setPlatformType(HwmConfInitParam param) {
        if (initParam != null) {
            initParam.setTerminalInfo(param.getTerminalInfo());
        }
        return 0;
    }

    public synchronized int switchAudioAutoRouter(int mode) {
        audioAutoRouter = mode;
        return 0;
    }

    public synchronized int setHasOtherAudioDev(int has) {
        hasOtherAudioDev = has;
        return 0;
    }

    public synchronized int setLogPath(String path) {
        logPath = path;
        return 0;
    }

    /** The name this client joins with; it is also its number here. */
    public synchronized int setSelfInfo(String name) {
        selfName = name == null ? "" : name;
        if (self != null) {
            self.setName(selfName);
        }
        return 0;
    }

    /** The login engine's account (null once logged out) and its enterprise's PSTN setting (1 = may dial phones). */
    public synchronized void setLoginAccount(String account, int corpPstn) {
        this.account = account;
        this.corpPstn = account == null ? 0 : corpPstn;
        if (account != null) {
            postConfList();
        }
    }

    public synchronized int getCorpPstn() {
        return corpPstn;
    }

    /**
     * The platform's side of a booking made for an account by the app's backend: the booked
     * conference, as the list shows it.
     */
    public synchronized HwmConfListInfo bookFor(String account, String subject, int mediaType, String startTime,
            int minutes, List<HwmAttendeeInfo> attendees) {
        Room room = newRoom(subject, mediaType, false, null);
        room.scheduser = account;
        room.attendees.addAll(attendees);
        room.startTime = startTime;
        room.confLen = minutes;
        room.endTime = endTime(startTime, minutes);
        postConfList();
        return listInfo(room);
    }

    // ---------------------------------------------------------------- conferences

    /** Without a name set, the creator is the chairman that the attendee list names. */
    public synchronized int createConf(HwmCreateConfInfo info) {
        if (current != null || call != null) {
            return ERR_CONF_HELD;
        }
        for (HwmAttendeeInfo a : orEmpty(info.getAttendee())) {
            if (selfName.isEmpty() && a.getRole() == HwmConfRole.CONF_ROLE_CHAIRMAN && a.getName() != null) {
                selfName = a.getName();
            }
        }
        Room room = newRoom(info.getSubject(), info.getMediaType(), info.getNoPassword() == 1, info.getVmrId());
        room.attendees.addAll(orEmpty(info.getAttendee()));
        room.startTime = now();
        room.started = true;
        enter(room, true, info.getIsMicClose() == 1);
        callAttendees(room, room.attendees);
        final HwmConfOnCreateconfResult.Param param = new HwmConfOnCreateconfResult.Param();
        param.result = 0;
        param.conf_id = room.confId;
        post(cb -> cb.onCreateConfResult(param));
        postConnected(room);
        postConfList();
        return 0;
    }

    public synchronized int bookConf(HwmBookConfInfo info) {
        Room room = newRoom(info.getSubject(), info.getMediaType(), info.getNoPassword() == 1, info.getVmrId());
        room.attendees.addAll(orEmpty(info.getAttendee()));
        room.startTime = info.getStartTime();
        room.confLen = info.getConfLen();
        room.endTime = endTime(info.getStartTime(), info.getConfLen());
        final String confId = room.confId;
        post(cb -> cb.onBookConfResult(0, confId));
        postConfList();
        return 0;
    }

    public synchronized int modifyConf(HwmModifyConfInfo info) {
        Room room = rooms.get(info.getConfid());
        if (room == null) {
            post(cb -> cb.onModifyConfResult(ERR_CONF_NOT_EXIST));
            return 0;
        }
        if (!user().equals(room.scheduser)) {
            post(cb -> cb.onModifyConfResult(ERR_NO_PERMISSION));
            return 0;
        }
        room.subject = info.getSubject();
        room.mediaType = info.getMediaType();
        room.startTime = info.getStartTime();
        room.confLen = info.getConfLen();
        room.endTime = endTime(info.getStartTime(), info.getConfLen());
        room.generalPwd = info.getNoPassword() == 1 ? "" : password(room.confId, 7);
        room.attendees.clear();
        room.attendees.addAll(orEmpty(info.getAttendee()));
        post(cb -> cb.onModifyConfResult(0));
        postConfList();
        return 0;
    }

    public synchronized int cancelConf(String confId) {
        Room room = rooms.get(confId);
        if (room == null) {
            post(cb -> cb.onCancelConfResult(ERR_CONF_NOT_EXIST));
            return 0;
        }
        if (!user().equals(room.scheduser)) {
            post(cb -> cb.onCancelConfResult(ERR_NO_PERMISSION));
            return 0;
        }
        rooms.remove(confId);
        post(cb -> cb.onCancelConfResult(0));
        postConfList();
        return 0;
    }

    public synchronized int getConfDetail(HwmGetConfInfoParam param) {
        Room room = rooms.get(param.getConfId());
        final HwmConfOnGetConfInfoResult.Param result = new HwmConfOnGetConfInfoResult.Param();
        result.result = room == null ? ERR_CONF_NOT_EXIST : 0;
        if (room != null) {
            HwmGetConfInfoResult detail = new HwmGetConfInfoResult();
            detail.setConfListInfo(listInfo(room));
            detail.setAttendee(new ArrayList<>(room.attendees));
            result.confInfoResult = detail;
        }
        post(cb -> cb.onGetConfDetailResult(result));
        return 0;
    }

    /** The conferences that this user booked or is invited to, sent as a list notification. */
    public synchronized int getConfList() {
        postConfList();
        return 0;
    }

    public synchronized int getVmrList() {
        final HwmConfOnGetVmrListResult.Param param = new HwmConfOnGetVmrListResult.Param();
        param.result = 0;
        param.vmrInfo = vmr();
        post(cb -> cb.onGetVmrListResult(param));
        return 0;
    }

    public synchronized int changeVmrInfo(HwmChangeVmrInfo info) {
        HwmVmrInfo vmr = vmr();
        if (info.getVmrName() != null && !info.getVmrName().isEmpty()) {
            vmr.setVmrName(info.getVmrName());
        }
        if (info.getGuestPwd() != null && !info.getGuestPwd().isEmpty()) {
            vmr.setGuestPwd(info.getGuestPwd());
        }
        if (info.getChairPwd() != null && !info.getChairPwd().isEmpty()) {
            vmr.setChairPwd(info.getChairPwd());
        }
        post(cb -> cb.onChangeVmrResult(0));
        return 0;
    }

    /**
     * A conference with a password asks for it, unless this user booked it; one without is
     * entered at once.
     */
    public synchronized int joinConfById(HwmJoinConfByIdParam param) {
        if (current != null) {
            return ERR_CONF_HELD;
        }
        final String confId = param.getConfId();
        final Room room = rooms.get(confId);
        if (room == null) {
            post(cb -> cb.onJoinConfResult(ERR_CONF_NOT_EXIST, false, confId));
            return 0;
        }
        boolean owner = user().equals(room.scheduser);
        if (!owner && !room.generalPwd.isEmpty()) {
            post(cb -> cb.onJoinConfResult(0, true, confId));
            return 0;
        }
        if (room.locked && !owner) {
            post(cb -> cb.onJoinConfResult(ERR_CONF_LOCKED, false, confId));
            return 0;
        }
        post(cb -> cb.onJoinConfResult(0, false, confId));
        startIfBooked(room);
        enter(room, owner, advanceMicClosed(param.getAdvanceSet()));
        post(cb -> cb.onOnekeyJoinConfResult(0));
        // The media connect a moment after the join's result, as the server's do: the meeting screen that the
        // result opens is up by then and takes the audio or video layout from the connection.
        handler.postDelayed(() -> {
            synchronized (this) {
                if (current == room) {
                    postConnected(room);
                }
            }
        }, 500);
        return 0;
    }

    /** Joins with id and password: the general password gives an attendee, the chairman's a chairman. */
    public synchronized int joinConfOneKey(HwmOneKeyEnterConfParamEx param) {
        if (current != null) {
            return ERR_CONF_HELD;
        }
        Room room = rooms.get(param.getConfId());
        if (room == null) {
            room = byAccessNumber(param.getConfAccessNum());
        }
        if (room == null) {
            failOneKey(ERR_CONF_NOT_EXIST);
            return 0;
        }
        String pwd = param.getConfPwd() == null ? "" : param.getConfPwd();
        boolean owner = user().equals(room.scheduser);
        boolean chairman = owner || pwd.equals(room.chairmanPwd);
        if (!chairman && !room.generalPwd.isEmpty() && !pwd.equals(room.generalPwd)) {
            failOneKey(ERR_WRONG_PWD);
            return 0;
        }
        if (room.locked && !chairman) {
            failOneKey(ERR_CONF_LOCKED);
            return 0;
        }
        joinRoom(room, chairman, advanceMicClosed(param.getAdvanceSet()));
        return 0;
    }

    /** Joins a conference of this user's list, so no password is asked. */
    public synchronized int joinConfInConfList(String confId) {
        if (current != null) {
            return ERR_CONF_HELD;
        }
        Room room = rooms.get(confId);
        if (room == null) {
            failOneKey(ERR_CONF_NOT_EXIST);
            return 0;
        }
        joinRoom(room, user().equals(room.scheduser), false);
        return 0;
    }

    /** The last anonymous join's request as the platform got it (its TLS settings too). */
    public synchronized HwmAnonymousConfInfo lastAnonymousJoin() {
        return anonymousJoin;
    }

    public synchronized int anonymousJoinConf(HwmAnonymousConfInfo info) {
        if (current != null) {
            return ERR_CONF_HELD;
        }
        anonymousJoin = info;
        setSelfInfo(info.getNickName());
        Room room = rooms.get(info.getConfId());
        String pwd = info.getConfPwd() == null ? "" : info.getConfPwd();
        if (room == null || (!room.generalPwd.isEmpty() && !pwd.equals(room.generalPwd)
                && !pwd.equals(room.chairmanPwd))) {
            post(cb -> cb.onAnonymousJoinConfFailNotify(ANONYMOUS_ERR_ID_OR_PWD));
            return 0;
        }
        if (room.locked) {
            post(cb -> cb.onAnonymousJoinConfFailNotify(ERR_CONF_LOCKED));
            return 0;
        }
        startIfBooked(room);
        enter(room, pwd.equals(room.chairmanPwd), info.getIsOpenMic() == 0);
        post(cb -> cb.onAnonymousJoinConfSuccessNotify(0));
        postConnected(room);
        return 0;
    }

    /** Joins through a conference link: the link names the conference id. */
    public synchronized int linkToConf(HwmLinkConfInfo info) {
        if (current != null) {
            return ERR_CONF_HELD;
        }
        setSelfInfo(info.getNickName());
        Room room = rooms.get(info.getConfId());
        if (room == null || room.locked) {
            final int error = room == null ? ERR_CONF_NOT_EXIST : ERR_CONF_LOCKED;
            post(cb -> cb.onAnonymousJoinConfFailNotify(error));
            return 0;
        }
        startIfBooked(room);
        enter(room, false, false);
        post(cb -> cb.onAnonymousJoinConfSuccessNotify(0));
        postConnected(room);
        return 0;
    }

    public synchronized int acceptConf(int openCamera) {
        return current == null ? ERR_NOT_IN_CONF : 0;
    }

    public synchronized int rejectConf() {
        if (current == null) {
            return ERR_NOT_IN_CONF;
        }
        current.participants.remove(self);
        current = null;
        self = null;
        return 0;
    }

    /** Ends the conference for everyone: chairman only. */
    public synchronized int endConf() {
        if (current == null) {
            return ERR_NOT_IN_CONF;
        }
        if (self.getRole() != 1) {
            return ERR_NO_PERMISSION;
        }
        Room room = current;
        rooms.remove(room.confId);
        current = null;
        self = null;
        post(cb -> cb.onConfEnded(0));
        postConfList();
        return 0;
    }

    public synchronized int leaveConf(int reason) {
        if (current == null) {
            return ERR_NOT_IN_CONF;
        }
        Room room = current;
        room.participants.remove(self);
        current = null;
        self = null;
        if (room.participants.isEmpty() || !hasJoined(room)) {
            room.started = false;
        }
        if (account == null) {
            // A guest's session ends with the conference it joined.
            post(cb -> cb.onAnonymousJoinConfLogoutNotify(0));
        }
        postConfList();
        return 0;
    }

    public synchronized int muteConf(final boolean isMute) {
        if (!chairmanInConf()) {
            final int error = current == null ? ERR_NOT_IN_CONF : ERR_NO_PERMISSION;
            post(cb -> cb.onMuteConfResult(error, isMute));
            return 0;
        }
        current.allMute = isMute;
        for (HwmParticipantInfo p : current.participants) {
            if (p != self) {
                p.setIsMute(isMute ? 1 : 0);
            }
        }
        post(cb -> cb.onMuteConfResult(0, isMute));
        postRoomState(current);
        return 0;
    }

    public synchronized int allowAttendeeUnmute(boolean allow) {
        if (!chairmanInConf()) {
            return current == null ? ERR_NOT_IN_CONF : ERR_NO_PERMISSION;
        }
        current.allowUnmute = allow;
        postRoomState(current);
        return 0;
    }

    /** The result comes back through onMuteAttendeeResult, as muteConf's does. */
    public synchronized int muteAttendee(int userId, final boolean isMute) {
        HwmParticipantInfo p = current == null ? null : find(userId);
        int error = 0;
        if (p == null) {
            error = ERR_NOT_IN_CONF;
        } else if (p != self && self.getRole() != 1) {
            error = ERR_NO_PERMISSION;
        } else if (p == self && !isMute && current.allMute && !current.allowUnmute && self.getRole() != 1) {
            error = ERR_NO_PERMISSION;
        }
        final int result = error;
        post(cb -> cb.onMuteAttendeeResult(result, isMute));
        if (result == 0) {
            p.setIsMute(isMute ? 1 : 0);
            postRoomState(current);
        }
        return 0;
    }

    public synchronized int requestChairman(String pwd) {
        if (current == null) {
            post(cb -> cb.onRequestChairmanResult(ERR_NOT_IN_CONF));
            return 0;
        }
        if (hasChairman(current) && self.getRole() != 1) {
            post(cb -> cb.onRequestChairmanResult(ERR_NO_PERMISSION));
            return 0;
        }
        if (!current.chairmanPwd.equals(pwd) && !user().equals(current.scheduser)) {
            post(cb -> cb.onRequestChairmanResult(ERR_WRONG_PWD));
            return 0;
        }
        self.setRole(1);
        post(cb -> cb.onRequestChairmanResult(0));
        postRoomState(current);
        return 0;
    }

    public synchronized int releaseChairman() {
        if (!chairmanInConf()) {
            final int error = current == null ? ERR_NOT_IN_CONF : ERR_NO_PERMISSION;
            post(cb -> cb.onReleaseChairmanResult(error));
            return 0;
        }
        self.setRole(0);
        post(cb -> cb.onReleaseChairmanResult(0));
        postRoomState(current);
        return 0;
    }

    public synchronized int transferChairman(int userId) {
        if (!chairmanInConf()) {
            return current == null ? ERR_NOT_IN_CONF : ERR_NO_PERMISSION;
        }
        HwmParticipantInfo p = find(userId);
        if (p == null || p == self) {
            return ERR_NOT_IN_CONF;
        }
        self.setRole(0);
        p.setRole(1);
        post(cb -> cb.onTransferChairmanResult(0));
        postRoomState(current);
        return 0;
    }

    /** Anyone raises or lowers their own hand; only the chairman lowers another's. */
    public synchronized int raiseHandsUp(int userId, final boolean isHandsUp) {
        if (current == null) {
            return ERR_NOT_IN_CONF;
        }
        HwmParticipantInfo p = find(userId);
        if (p == null) {
            return ERR_NOT_IN_CONF;
        }
        if (p != self && (isHandsUp || self.getRole() != 1)) {
            return ERR_NO_PERMISSION;
        }
        p.setHandState(isHandsUp ? 1 : 0);
        post(cb -> cb.onHandsUpResult(0, isHandsUp));
        postRoomState(current);
        return 0;
    }

    public synchronized int broadcastAttendee(int userId, final boolean isBroadcast) {
        if (!chairmanInConf()) {
            return current == null ? ERR_NOT_IN_CONF : ERR_NO_PERMISSION;
        }
        final HwmParticipantInfo p = find(userId);
        if (p == null) {
            return ERR_NOT_IN_CONF;
        }
        current.broadcastUserId = isBroadcast ? userId : 0;
        p.setIsBroadcast(isBroadcast ? 1 : 0);
        final HwmConfOnMobileBroadcastChange.Param param = new HwmConfOnMobileBroadcastChange.Param();
        param.isBroadCast = isBroadcast ? 1 : 0;
        param.broadCastList = copy(p);
        post(cb -> cb.onBroadcastResult(0, isBroadcast));
        post(cb -> cb.onBroadcastChangeNotify(param));
        return 0;
    }

    public synchronized int changeAttendeeNickName(String nickName) {
        if (current == null) {
            return ERR_NOT_IN_CONF;
        }
        selfName = nickName;
        self.setName(nickName);
        postRoomState(current);
        return 0;
    }

    /** The chairman hangs up an attendee, who then shows as left (state 3); onHangupAttendeeResult answers. */
    public synchronized int hangupAttendee(int userId) {
        if (!chairmanInConf()) {
            return current == null ? ERR_NOT_IN_CONF : ERR_NO_PERMISSION;
        }
        HwmParticipantInfo p = find(userId);
        if (p == null || p == self) {
            return ERR_NOT_IN_CONF;
        }
        p.setState(3);
        post(cb -> cb.onHangupAttendeeResult(0));
        postRoomState(current);
        return 0;
    }

    /** Calls a participant who left, by number, again (state 1, calling). */
    public synchronized int recallAttendee(String number) {
        if (!chairmanInConf()) {
            return current == null ? ERR_NOT_IN_CONF : ERR_NO_PERMISSION;
        }
        for (HwmParticipantInfo p : current.participants) {
            if (number != null && number.equals(p.getNumber())) {
                p.setState(1);
                postRoomState(current);
                return 0;
            }
        }
        return ERR_NOT_IN_CONF;
    }

    public synchronized int addAttendee(HwmAddAttendeeInfo info) {
        if (!chairmanInConf()) {
            final int error = current == null ? ERR_NOT_IN_CONF : ERR_NO_PERMISSION;
            post(cb -> cb.onAddAttendeeResult(error));
            return 0;
        }
        current.attendees.addAll(orEmpty(info.getAttendeeInfo()));
        callAttendees(current, orEmpty(info.getAttendeeInfo()));
        post(cb -> cb.onAddAttendeeResult(0));
        postRoomState(current);
        return 0;
    }

    public synchronized int recordControl(boolean start) {
        if (!chairmanInConf()) {
            return current == null ? ERR_NOT_IN_CONF : ERR_NO_PERMISSION;
        }
        current.recording = start;
        final int state = start ? 1 : 0;
        post(cb -> cb.onRecordStatusNotify(state));
        return 0;
    }

    /** Mode 1 locks the conference in progress, 0 unlocks it. */
    public synchronized int lockConf(int mode) {
        if (!chairmanInConf()) {
            final int error = current == null ? ERR_NOT_IN_CONF : ERR_NO_PERMISSION;
            post(cb -> cb.onLockConfResult(error));
            return 0;
        }
        current.locked = mode == 1;
        post(cb -> cb.onLockConfResult(0));
        postRoomState(current);
        return 0;
    }

    public synchronized int operateAIConfRecord(int type) {
        final int result = chairmanInConf() ? 0 : (current == null ? ERR_NOT_IN_CONF : ERR_NO_PERMISSION);
        post(cb -> cb.onOperateAIConfRecordResult(result));
        return 0;
    }

    public synchronized int multiStreamPageInfoChangeNotify(int idx, int total, int resIdx, int resTotal,
            int resPcVideoNum) {
        return current == null ? ERR_NOT_IN_CONF : 0;
    }

    // ---------------------------------------------------------------- 1:1 call

    /** The callee answers at once. */
    public synchronized int startCall(String peerName, String peerNumber, boolean isVideo) {
        if (call != null || current != null) {
            return ERR_CONF_HELD;
        }
        if (peerNumber == null || peerNumber.isEmpty()) {
            return ERR_NOT_IN_CONF;
        }
        call = newCall(peerName, peerNumber, isVideo);
        call.connected = true;
        final HwmConfOnCallConnectedNotify.Param param = new HwmConfOnCallConnectedNotify.Param();
        param.callType = call.callType;
        post(cb -> cb.onCallConnected(param));
        return 0;
    }

    /** What the far side does, for a host that has none: a peer calls this user. */
    public synchronized int incomingCall(String peerName, String peerNumber, boolean isVideo) {
        if (call != null || current != null) {
            return ERR_CONF_HELD;
        }
        call = newCall(peerName, peerNumber, isVideo);
        final HwmBasicNotifyInfo info = new HwmBasicNotifyInfo();
        info.setCallId(call.callId);
        info.setCallType(call.callType);
        info.setDisplayName(peerName);
        info.setTelNum(peerNumber);
        post(cb -> cb.onCallIncoming(info));
        return 0;
    }

    public synchronized int acceptCall(boolean isVideo) {
        if (call == null || call.connected) {
            return ERR_NOT_IN_CONF;
        }
        call.connected = true;
        call.callType = isVideo ? call.callType : 0;
        final HwmConfOnCallConnectedNotify.Param param = new HwmConfOnCallConnectedNotify.Param();
        param.callType = call.callType;
        post(cb -> cb.onStopCallRingNotify());
        post(cb -> cb.onCallConnected(param));
        return 0;
    }

    public synchronized int rejectCall() {
        return endCall(1);
    }

    public synchronized int endCall() {
        return endCall(0);
    }

    /** What the far side does, for a host that has none: the peer hangs up. */
    public synchronized int remoteHangup() {
        return endCall(0);
    }

    private int endCall(int reason) {
        if (call == null) {
            return ERR_NOT_IN_CONF;
        }
        call = null;
        final HwmCallRecordInfo record = new HwmCallRecordInfo();
        record.setReasonCode(reason);
        post(cb -> cb.onCallEnded(record));
        return 0;
    }

    public synchronized int switchCallType(boolean toVideo) {
        if (call == null || !call.connected) {
            return ERR_NOT_IN_CONF;
        }
        call.callType = toVideo ? 1 : 0;
        final int type = call.callType;
        post(cb -> cb.onCallSessionModify(type));
        return 0;
    }

    /** The call becomes a conference that both sides are in. */
    public synchronized int transToConf(HwmCreateConfInfo info) {
        if (call == null || !call.connected) {
            return ERR_NOT_IN_CONF;
        }
        Call old = call;
        call = null;
        Room room = newRoom(info.getSubject(), info.getMediaType(), info.getNoPassword() == 1, info.getVmrId());
        room.startTime = now();
        room.started = true;
        enter(room, true, false);
        room.participants.add(participant(old.peerName, old.peerNumber, 0, false));
        final HwmConfOnCallTransToConfNotify.Param param = new HwmConfOnCallTransToConfNotify.Param();
        param.confInfo = confInfo(room);
        post(cb -> cb.onCallTransToConfNotify(param));
        post(cb -> cb.onCallTransToConfResult(0));
        postConnected(room);
        return 0;
    }

    // ---------------------------------------------------------------- pairing with a hard terminal

    /** The terminal scans the code and pairs at once (mode 0 = paired). */
    public synchronized int startQrCodePair(HwmStartPairParam param, boolean force) {
        if (pairing && !force) {
            return ERR_CONF_HELD;
        }
        pairing = true;
        pairedDeviceId = param.getDeviceId();
        post(cb -> cb.onPairResultNotify(0, 0));
        return 0;
    }

    public synchronized int endQrCodePair() {
        if (!pairing) {
            return ERR_NOT_IN_CONF;
        }
        pairing = false;
        post(cb -> cb.onPairCancelNotify(0));
        return 0;
    }

    /** The paired terminal joins the conference, which must exist, listed under its device id. */
    public synchronized int joinPairConf(String confId) {
        if (!pairing) {
            return ERR_NOT_IN_CONF;
        }
        Room room = rooms.get(confId);
        final int result = room != null ? 0 : ERR_CONF_NOT_EXIST;
        if (result == 0) {
            room.participants.add(participant(pairedDeviceId, pairedDeviceId, 0, false));
            if (room == current) {
                postRoomState(room);
            }
        }
        pairing = false;
        post(cb -> cb.onJoinPairConfResultNotify(result == 0 ? 0 : 1, result));
        return 0;
    }

    /** Invites a hard terminal, with the conference password, into the current conference. */
    public synchronized int inviteHardTerminal(HwmAddAttendeeWithPwdParam param) {
        Room room = rooms.get(param.getConfId());
        if (room == null) {
            return ERR_CONF_NOT_EXIST;
        }
        String pwd = param.getConfPwd() == null ? "" : param.getConfPwd();
        if (!room.generalPwd.isEmpty() && !pwd.equals(room.generalPwd) && !pwd.equals(room.chairmanPwd)) {
            return ERR_WRONG_PWD;
        }
        // A terminal that the invite names no name for is listed under its number.
        String name = param.getName() == null ? param.getNumber() : param.getName();
        room.participants.add(participant(name, param.getNumber(), 0, false));
        if (room == current) {
            postRoomState(room);
        }
        return 0;
    }

    // ---------------------------------------------------------------- devices

    public synchronized int setMicMute(boolean mute) {
        micMute = mute;
        final int status = mute ? 0 : 1;
        post(cb -> cb.onDeviceStateNotify(0, status));
        if (self != null) {
            self.setIsMute(mute ? 1 : 0);
            postRoomState(current);
        }
        return 0;
    }

    public synchronized int openCamera(boolean open) {
        cameraOpen = open;
        final int status = open ? 1 : 0;
        post(cb -> cb.onDeviceStateNotify(2, status));
        return 0;
    }

    public synchronized int switchCamera() {
        cameraIndex = (cameraIndex + 1) % Math.max(1, android.hardware.Camera.getNumberOfCameras());
        return 0;
    }

    public synchronized int openBeauty(boolean open) {
        beauty = open;
        return 0;
    }

    public synchronized int openPreview(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        return width > 0 && height > 0 ? 0 : ERR_NOT_IN_CONF;
    }

    public synchronized int setOrientation(int orientation) {
        this.orientation = orientation;
        return 0;
    }

    public synchronized int phoneStateChanged(int state) {
        phoneState = state;
        return 0;
    }

    /** Which window (by ViERenderer index) shows the local (type 1) or remote (type 0) video. */
    public synchronized int updateVideoWindow(int type, int index, int scaleMode) {
        videoWindows.put(type, index);
        return 0;
    }

    public synchronized int controlRenderVideo(int renderIndex, boolean enable) {
        if (enable) {
            stoppedRenders.remove(renderIndex);
        } else {
            stoppedRenders.add(renderIndex);
        }
        return 0;
    }

    public synchronized int setVideoRenderInfo(int type, int mode) {
        renderModes.put(type, mode);
        return 0;
    }

    public synchronized int setMobileRemoteViewHandle(HwmMobileRemoteViewHandleInfo handle) {
        remoteViews = handle;
        return 0;
    }

    /** Cameras (type 2) as the device lists them; one default microphone (0) and speaker (1). */
    public synchronized HwmDeviceInfoNotify getDeviceInfo(int deviceType) {
        List<HwmDeviceInfo> list = new ArrayList<>();
        int count = deviceType == 2 ? android.hardware.Camera.getNumberOfCameras() : 1;
        for (int i = 0; i < count; i++) {
            HwmDeviceInfo info = new HwmDeviceInfo();
            info.setIndex(i);
            info.setDeviceId(deviceType * 100 + i);
            if (deviceType == 2) {
                android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(i, cameraInfo);
                info.setCameraOrient(cameraInfo.orientation);
                info.setStrName(cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
            } else {
                info.setStrName(deviceType == 0 ? "microphone" : "speaker");
            }
            list.add(info);
        }
        HwmDeviceInfoNotify notify = new HwmDeviceInfoNotify();
        notify.setDeviceNum(count);
        notify.setDeviceInfo(list);
        return notify;
    }

    /** Stream quality of the current conference or call; null when in neither. */
    public synchronized HwmDialogStreamInfo getQos() {
        if (current == null && call == null) {
            return null;
        }
        boolean video = current != null ? (current.mediaType & 4) != 0 : call.callType == 1;
        HwmDialogStreamInfo info = new HwmDialogStreamInfo();
        info.setHasVideo(video ? 1 : 0);
        info.setHasSvc(0);
        info.setAudioStreamInfo(new HwmAudioStreamInfo());
        info.setVideoStreamInfo(video ? new HwmVideoStreamInfo() : null);
        info.setSvcVideoStreamInfo(new ArrayList<HwmVideoStreamInfo>());
        return info;
    }

    // ---------------------------------------------------------------- helpers

    private Room newRoom(String subject, int mediaType, boolean noPassword, String vmrId) {
        Room room = new Room();
        room.confId = String.valueOf(nextConfId++);
        room.subject = subject == null || subject.isEmpty() ? selfName + "'s conference" : subject;
        room.mediaType = mediaType;
        room.generalPwd = noPassword ? "" : password(room.confId, 7);
        room.chairmanPwd = password(room.confId, 3);
        room.accessNumber = "+99" + room.confId;
        room.vmrId = vmrId == null ? "" : vmrId;
        room.scheduser = user();
        rooms.put(room.confId, room);
        return room;
    }

    /** Who this client is to the server: the logged-in account, else the name it joins with. */
    private String user() {
        return account != null ? account : selfName;
    }

    /** Six digits computed from the conference id, different for each salt. */
    private static String password(String confId, int salt) {
        long n = Long.parseLong(confId) * 31L + salt * 7919L;
        return String.format(Locale.US, "%06d", Math.abs(n * 2654435761L) % 1000000L);
    }

    private Call newCall(String peerName, String peerNumber, boolean isVideo) {
        Call c = new Call();
        c.callId = nextCallId++;
        c.peerName = peerName;
        c.peerNumber = peerNumber;
        c.callType = isVideo ? 1 : 0;
        return c;
    }

    private HwmParticipantInfo participant(String name, String number, int role, boolean isSelf) {
        HwmParticipantInfo p = new HwmParticipantInfo();
        p.setUserId(nextUserId++);
        p.setName(name);
        p.setNumber(number);
        p.setRole(role);
        p.setIsSelf(isSelf ? 1 : 0);
        p.setState(0);
        return p;
    }

    private void enter(Room room, boolean chairman, boolean micClosed) {
        self = participant(selfName, selfName, chairman ? 1 : 0, true);
        self.setIsMute(micClosed || (room.allMute && !chairman) ? 1 : 0);
        self.setMediaType(room.mediaType);
        room.participants.add(self);
        current = room;
    }

    private void joinRoom(Room room, boolean chairman, boolean micClosed) {
        startIfBooked(room);
        enter(room, chairman, micClosed);
        post(cb -> cb.onOnekeyJoinConfResult(0));
        postConnected(room);
    }

    private void startIfBooked(Room room) {
        if (!room.started) {
            room.started = true;
            callAttendees(room, room.attendees);
            postConfList();
        }
    }

    /** Invited people who are not this user (his logged-in account, whatever name he joins with) are being called (state 1). */
    private void callAttendees(Room room, List<HwmAttendeeInfo> attendees) {
        for (HwmAttendeeInfo a : attendees) {
            String number = a.getNumber() == null ? "" : a.getNumber();
            boolean isSelf = number.equals(selfName) || (a.getName() != null && a.getName().equals(selfName))
                    || account != null && account.equals(a.getAcountId());
            if (isSelf || containsNumber(room, number)) {
                continue;
            }
            HwmParticipantInfo p = participant(a.getName(), number, 0, false);
            p.setState(1);
            room.participants.add(p);
        }
    }

    private static boolean containsNumber(Room room, String number) {
        for (HwmParticipantInfo p : room.participants) {
            if (number.equals(p.getNumber())) {
                return true;
            }
        }
        return false;
    }

    private static boolean advanceMicClosed(HwmConfAdvanceSet set) {
        return set != null && set.getIsOpenMic() == 0;
    }

    private boolean chairmanInConf() {
        return current != null && self != null && self.getRole() == 1;
    }

    private static boolean hasChairman(Room room) {
        for (HwmParticipantInfo p : room.participants) {
            if (p.getRole() == 1 && p.getState() == 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasJoined(Room room) {
        for (HwmParticipantInfo p : room.participants) {
            if (p.getState() == 0) {
                return true;
            }
        }
        return false;
    }

    private HwmParticipantInfo find(int userId) {
        for (HwmParticipantInfo p : current.participants) {
            if (p.getUserId() == userId) {
                return p;
            }
        }
        return null;
    }

    private Room byAccessNumber(String accessNumber) {
        for (Room room : rooms.values()) {
            if (room.accessNumber.equals(accessNumber)) {
                return room;
            }
        }
        return null;
    }

    private void failOneKey(final int error) {
        post(cb -> cb.onOnekeyJoinConfResult(error));
        post(cb -> cb.onOnekeyEnterConfFailedNotify(error, String.valueOf(error)));
    }

    private HwmVmrInfo vmr() {
        if (vmrInfo == null) {
            vmrInfo = new HwmVmrInfo();
            String id = String.valueOf(900000000 + Math.abs(selfName.hashCode() % 100000));
            vmrInfo.setConfId(id);
            vmrInfo.setVmrId(id);
            vmrInfo.setVmrName(selfName);
            vmrInfo.setGuestPwd(password(id, 7));
            vmrInfo.setChairPwd(password(id, 3));
        }
        return vmrInfo;
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    private static String endTime(String startTime, int minutes) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            return format.format(new Date(format.parse(startTime).getTime() + minutes * 60000L));
        } catch (Exception e) {
            return startTime;
        }
    }

    private static HwmParticipantInfo copy(HwmParticipantInfo p) {
        HwmParticipantInfo c = new HwmParticipantInfo();
        c.setUserId(p.getUserId());
        c.setName(p.getName());
        c.setNumber(p.getNumber());
        c.setRole(p.getRole());
        c.setIsSelf(p.getIsSelf());
        c.setState(p.getState());
        c.setIsMute(p.getIsMute());
        c.setHandState(p.getHandState());
        c.setIsBroadcast(p.getIsBroadcast());
        c.setMediaType(p.getMediaType());
        return c;
    }

    private static HwmConfListInfo listInfo(Room room) {
        HwmConfListInfo info = new HwmConfListInfo();
        info.setConfId(room.confId);
        info.setConfSubject(room.subject);
        info.setGeneralPwd(room.generalPwd);
        info.setChairmanPwd(room.chairmanPwd);
        info.setAccessNumber(room.accessNumber);
        info.setStartTime(room.startTime);
        info.setEndTime(room.endTime);
        info.setScheduserName(room.scheduser);
        info.setVmrConferenceId(room.vmrId);
        info.setMediaType(room.mediaType);
        info.setConfState(room.started ? 1 : 0);
        return info;
    }

    private static HwmConfInfo confInfo(Room room) {
        HwmConfInfo info = new HwmConfInfo();
        info.setConfId(room.confId);
        info.setVmrId(room.vmrId);
        info.setSubject(room.subject);
        info.setAccessNumber(room.accessNumber);
        info.setMediaType(room.mediaType);
        // a video conference (media bit 2 or 4) is a multi-stream (SVC) one, as the engine reports it
        info.setIsSvcConf((room.mediaType & 6) != 0 ? 1 : 0);
        info.setGroupUri("");
        return info;
    }

    private void postConnected(Room room) {
        final HwmConfConnectInfo connect = new HwmConfConnectInfo();
        connect.setMediaType(room.mediaType);
        connect.setConfSubject(room.subject);
        final HwmConfInfo info = confInfo(room);
        connect.setIsSvcConf(info.getIsSvcConf());
        post(cb -> cb.onConfConnected(connect));
        post(cb -> cb.onConfInfoNotify(info));
        postRoomState(room);
        final HwmConfOnBigConfParamsNotify.Param big = new HwmConfOnBigConfParamsNotify.Param();
        big.result = 0;
        big.bigParam = dataConfParams(room);
        post(cb -> cb.onConfBigParamsNotify(big));
    }

    /** Where and how this participant joins the conference's data part (sharing, whiteboard). */
    private HwmConfBigParamInfo dataConfParams(Room room) {
        HwmConfBigParamInfo param = new HwmConfBigParamInfo();
        param.setConfId(room.confId);
        param.setNumberM(1);
        param.setNumberT(1);
        param.setAccessCode(room.accessNumber);
        param.setShortConfName(room.subject);
        param.setCryptKey(password(room.confId, 11));
        param.setHostKey(room.chairmanPwd);
        param.setSbcAddress("localhost");
        param.setServerAddr("localhost");
        param.setStgAddress("");
        param.setSiteId("site" + room.confId);
        param.setSiteUrl("localhost");
        param.setUserId(String.valueOf(self.getUserId()));
        param.setUserName(selfName);
        param.setUserRole(self.getRole());
        param.setUserUri(selfName + "@localhost");
        param.setBindNumber(selfName);
        return param;
    }

    /** The participant list and the conference state, as this user sees them. */
    private void postRoomState(Room room) {
        if (room == null || room != current) {
            return;
        }
        final List<HwmParticipantInfo> list = new ArrayList<>();
        HwmConfStateInfo state = new HwmConfStateInfo();
        int hands = 0;
        String handName = "";
        int joined = 0;
        for (HwmParticipantInfo p : room.participants) {
            list.add(copy(p));
            if (p.getHandState() == 1) {
                hands++;
                handName = p.getName();
            }
            if (p.getState() == 0) {
                joined++;
            }
        }
        state.setIsSelfMute(self.getIsMute());
        state.setHandsupCount(hands);
        state.setHandsupName(handName);
        state.setConfRole(self.getRole());
        state.setHasChairman(hasChairman(room) ? 1 : 0);
        state.setSelfHandState(self.getHandState());
        state.setIsAllMute(room.allMute ? 1 : 0);
        state.setAllowUnmute(room.allowUnmute ? 1 : 0);
        state.setLockState(room.locked ? 1 : 0);
        if ((room.mediaType & 4) != 0) {
            state.setVideoMemCount(joined);
        } else {
            state.setAudioMemCount(joined);
        }
        state.setNumOfParticipant(room.participants.size());
        state.setGeneralPwd(room.generalPwd);
        final HwmConfStateInfo finalState = state;
        post(cb -> cb.onAttendeelistUpdate(list));
        post(cb -> cb.onConfStateInfoNotify(finalState));
    }

    private void postConfList() {
        final List<HwmConfListInfo> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (user().equals(room.scheduser) || invited(room)) {
                list.add(listInfo(room));
            }
        }
        HwmGetConfListResult result = new HwmGetConfListResult();
        result.setConfListInfo(list);
        final HwmConfOnGetConfListResult.Param param = new HwmConfOnGetConfListResult.Param();
        param.result = 0;
        param.getConfListResult = result;
        post(cb -> cb.onGetConfListResult(param));
    }

    private boolean invited(Room room) {
        for (HwmAttendeeInfo a : room.attendees) {
            if (selfName.equals(a.getNumber())) {
                return true;
            }
        }
        return false;
    }

    private interface Notice {
        void send(HwmConfNotifyCallback cb);
    }

    private void post(final Notice notice) {
        final HwmConfNotifyCallback cb = callback;
        if (cb == null) {
            return;
        }
        handler.post(() -> notice.send(cb));
    }
}
