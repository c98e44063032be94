// Stand-in for the native common utility engine (libcommonutil, commonutil package): keeps the
// user-track events and started events in memory instead of the native store.
package commonutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtil {
    public static final int COMMONUTIL_E_SUCCESS = 0;
    public static final int COMMONUTIL_E_ERR_BEGIN = 1;

    private static final CommonUtil INSTANCE = new CommonUtil();

    private HwmUtilInitParam initParam;
    private HwmUtilPublicParam publicParam;
    private final List<HwmUtilSpecialParam> tracks = new ArrayList<>();
    private final Map<String, Long> startedEvents = new HashMap<>();

    public static CommonUtil getInst() {
        return INSTANCE;
    }

    public synchronized int InitCommonUtil(HwmUtilInitParam param, GlobalCallback callback) {
        if (param == null) {
            return COMMONUTIL_E_ERR_BEGIN;
        }
        initParam = param;
        return COMMONUTIL_E_SUCCESS;
    }

    public synchronized int UTConfigPublicParam(HwmUtilPublicParam param) {
        if (param == null) {
            return COMMONUTIL_E_ERR_BEGIN;
        }
        publicParam = param;
        return COMMONUTIL_E_SUCCESS;
    }

    public synchronized int UTAddUserTrack(HwmUtilSpecialParam param) {
        if (initParam == null || param == null) {
            return COMMONUTIL_E_ERR_BEGIN;
        }
        tracks.add(param);
        return COMMONUTIL_E_SUCCESS;
    }

    public synchronized int UTStartEvent(String eventKey, int length) {
        if (eventKey == null || eventKey.length() != length) {
            return COMMONUTIL_E_ERR_BEGIN;
        }
        startedEvents.put(eventKey, System.currentTimeMillis());
        return COMMONUTIL_E_SUCCESS;
    }

    public synchronized int UTFinishEvent(String eventKey, int length, HwmUtilSpecialParam param) {
        if (eventKey == null || eventKey.length() != length) {
            return COMMONUTIL_E_ERR_BEGIN;
        }
        startedEvents.remove(eventKey);
        return UTAddUserTrack(param);
    }
}
