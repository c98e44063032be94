// Stand-in for the native data-conference engine (com.huawei.meeting): one data conference.
// It keeps what the calls set (joined, loaded components, token holders, documents) and answers
// through IConferenceUI.confMsgNotify on the main thread with messages computed from the calls.
package com.huawei.meeting;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class ConfInstance {
    private static final int MSG_JOIN = 1001;
    private static final int MSG_TERMINATE = 1002;
    private static final int MSG_LEAVE = 1003;
    private static final int MSG_COMPONENT_LOAD = 1031;
    private static final int MSG_AS_ATTACHED = 2163;
    private static final int MSG_WB_DOC_NEW = 2801;
    private static final int MSG_TOKEN = 3000;
    private static final int[] COMPONENTS = {1, 2, 4, 32, 512};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> tokenOwners = new HashMap<>();
    private final Map<String, byte[]> params = new HashMap<>();
    private IConferenceUI confUI;
    private ConfInfo confInfo;
    private String serverIpList;
    private boolean joined;
    private int loadedComponents;
    private long nextDocId = 1;
    private long currentDocId;
    private int currentPage;
    private int bgColor;
    private int penColor;
    private int penWidth;
    private final Map<Long, Long> asParams = new HashMap<>();

    public void setConfUI(IConferenceUI confUI) {
        this.confUI = confUI;
    }

    public boolean confNew(ConfInfo info) {
        confInfo = info;
        return info != null;
    }

    public int setServerIpList(String ipList) {
        serverIpList = ipList;
        return ipList == null || ipList.isEmpty() ? -1 : 0;
    }

    public int confHeartBeat() {
        return joined ? 0 : -1;
    }

    /** Joins when a conference was set up with a server; the result comes as message 1001. */
    public int confJoin() {
        String server = confInfo == null ? null : confInfo.getSvrIp();
        final int result = server != null && !server.isEmpty() ? 0 : 1;
        joined = result == 0;
        post(new ConfMsg(MSG_JOIN, result, 0), null);
        return 0;
    }

    /** Each requested component reports its load (message 1031, value2 the component). */
    public int confLoadComponent(int flags) {
        if (!joined) {
            return -1;
        }
        for (int component : COMPONENTS) {
            if ((flags & component) != 0) {
                loadedComponents |= component;
                ConfExtendComLoadMsg extend = new ConfExtendComLoadMsg();
                extend.setType(component);
                post(new ConfMsg(MSG_COMPONENT_LOAD, 0, component), extend);
            }
        }
        return 0;
    }

    public int confLeave() {
        if (!joined) {
            return -1;
        }
        joined = false;
        post(new ConfMsg(MSG_LEAVE, 0, 0), null);
        return 0;
    }

    public int confTerminate() {
        if (!joined) {
            return -1;
        }
        joined = false;
        post(new ConfMsg(MSG_TERMINATE, 0, 0), null);
        return 0;
    }

    public void confRelease() {
        joined = false;
        loadedComponents = 0;
        tokenOwners.clear();
        confInfo = null;
    }

    public int confUpdateParam(String name, byte[] value) {
        params.put(name, value);
        return 0;
    }

    /**
     * Operation 1 requests the token (the requester becomes owner, message type 2), 0 releases it
     * (message type 3); the answer is message 3000.
     */
    public int confOperateToken(int userId, int operation, int tokenType) {
        if (!joined) {
            return -1;
        }
        ConfExtendTokenMsg token = new ConfExtendTokenMsg();
        token.setUcTokenType(tokenType);
        token.setUlUserID(userId);
        token.setUserType(0);
        if (operation == 1) {
            tokenOwners.put(tokenType, userId);
            token.setUcMsgType(2);
        } else {
            tokenOwners.remove(tokenType);
            token.setUcMsgType(3);
        }
        post(new ConfMsg(MSG_TOKEN, 0, 0), token);
        return 0;
    }

    public int dsSetCurrentPage(int docId, int pageId) {
        currentDocId = docId;
        currentPage = pageId;
        return 0;
    }

    public int wbSetCurrentPage(long docId, int pageId, int sync) {
        currentDocId = docId;
        currentPage = pageId;
        return 0;
    }

    public int wbSetCurrentPage(int docId, int pageId) {
        return wbSetCurrentPage((long) docId, pageId, 0);
    }

    public int wbSetPageBgcolor(long docId, int pageId, int color, int sync) {
        bgColor = color;
        return 0;
    }

    public int wbGetPageInfo(long docId, int pageId) {
        return docId == currentDocId ? 0 : -1;
    }

    /** A new whiteboard document of this user: message 2801. */
    public int wbNewDoc() {
        long docId = nextDocId++;
        ConfExtendDsDocInfoMsg info = new ConfExtendDsDocInfoMsg();
        info.setDocId(docId);
        info.setUserId(confInfo == null ? 0 : confInfo.getUserId());
        post(new ConfMsg(MSG_WB_DOC_NEW, (int) docId, 0), info);
        return 0;
    }

    public int wbNewPage(long docId, int width, int height) {
        return docId == currentDocId || docId < nextDocId ? 0 : -1;
    }

    public int wbDelDoc(long docId) {
        if (docId == currentDocId) {
            currentDocId = 0;
        }
        return 0;
    }

    public void asSetBgColor(int color) {
        bgColor = color;
    }

    public int asAttach(long channel, int renderIndex) {
        post(new ConfMsg(MSG_AS_ATTACHED, 0, renderIndex), null);
        return 0;
    }

    public int asDetach(long channel) {
        return 0;
    }

    public void as_setscalerate(float scale, float x, float y) {
    }

    public void asFlush() {
    }

    public int annotRegCustomerType(int type) {
        return 0;
    }

    public int annotInitResource(String path, int component) {
        return path == null ? -1 : 0;
    }

    public int annotSetPen(int component, int penType, int style, int color, int width) {
        penColor = color;
        penWidth = width;
        return 0;
    }

    public int asSetParam(long paramId, long value) {
        asParams.put(paramId, value);
        return 0;
    }

    public int asSetDataCapability(long paramId, int version, int minBitRate, int maxBitRate) {
        asParams.put(paramId, (long) version);
        return 0;
    }

    public int asGetCodecInfo(long paramId) {
        return 0;
    }

    public int videoGetDeviceInfo() {
        return 0;
    }

    public void setPhoneConfigParam(PhoneConfigInfo info) {
    }

    private void post(final ConfMsg msg, final ConfExtendMsg extend) {
        final IConferenceUI ui = confUI;
        if (ui != null) {
            handler.post(() -> ui.confMsgNotify(msg, extend));
        }
    }
}
