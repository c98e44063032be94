/*
 * Turns UI hook events into UTHandle tracking records. Page start stores the entry time under the
 * page name, page close reports the time spent on the page, and clicks are reported with the page
 * and view names.
 */
package com.huawei.cloudlink.applicationDI;

import com.huawei.cloudlink.ut.UTHandle;
import com.huawei.hwmfoundation.hook.uiHook.UiHookListener;
import com.huawei.hwmlogger.HCLog;

import java.util.HashMap;
import java.util.Map;

public class UiHookHandler implements UiHookListener {

    private UTHandle utHandle;

    /**
     * Keyed by page name; a second start for the same page overwrites the earlier time.
     */
    private Map<String, Long>  pageEnterTime = new HashMap<>();

    public UiHookHandler(UTHandle utHandle) {
        this.utHandle = utHandle;
    }

    @Override
    public void onPageStart(String page) {
        pageEnterTime.put(page, System.currentTimeMillis());
        utHandle.addUiUserTack("ut_event_common_page_start", page, null);
        HCLog.i("UT_ui", "onPageStart: " + page);
    }

    @Override
    public void onPageClose(String page) {
        if (pageEnterTime == null) {
            return;
        }
        // A close with no recorded start is ignored. Otherwise the duration is now minus the entry
        // time: a page entered at 1000 ms and closed at 4500 ms reports "3500". The entry is then
        // removed, so a repeated close is ignored.
        if(pageEnterTime.get(page) == null) {
            return;
        }

        utHandle.addUiUserTack("ut_event_common_page_close", page,
                Long.toString(System.currentTimeMillis() - pageEnterTime.get(page)));
        pageEnterTime.remove(page);
        HCLog.i("UT_ui", "onPageClose: " + page);
    }

    @Override
    public void onViewClick(String page, String view) {
        utHandle.addUiUserTack("ut_event_common_user_click", page, view);
        HCLog.i("UT_ui", "userClick: " + page + "-" + view);
    }

}
