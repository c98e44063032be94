/*
 * Robolectric tests drive the meeting-booking screen and the person picker through AppDriver after
 * a sign-in, then read back Store.list("bookedMeetings") and Store.list("meetingSms") to check
 * what the app kept. The first test checks the two duration toasts, picks one attendee through a
 * department and one through the name search, turns on the SMS option, and books. The second test
 * fills the picker's static listperalready with ten entries before the screen opens, then tries to
 * pick one more.
 */
package com.synefen.bbdpro.activity;

import static com.synefen.bbdpro.AppDriver.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.modle.huaweipersonlist.Datum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

    /** A booked meeting is kept with its passwords and the people picked (by department, by name) get its SMS; a too-short one is refused first. */
    @Test
    public void meetingIsBookedAndTooShortOneRefused() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        app.launch(OpenMettingActivity.class);
        ((RadioButton) app.current().findViewById(id("rb_makeAnAppointment"))).setChecked(true);
        // The start is 24 * 3600 * 1000L = 86,400,000 ms (one day) ahead, formatted with the
        // pattern the begin-time field shows. The L keeps the product in long arithmetic.
        String start = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        ((TextView) app.current().findViewById(id("tv_beginTime"))).setText(start);
        app.type("et_subject1", "安全例会");
        // 14 is one minute under the 15-minute floor named in the toast, so the boundary itself is
        // checked.
        app.type("et_minute", "14");
        app.click("create_conf");
        assertTrue(ShadowToast.showedToast("会议时长不能小于15分钟"));
        // An empty duration must get its own toast, separate from the too-short one.
        app.type("et_minute", "");
        app.click("create_conf");
        assertTrue(ShadowToast.showedToast("请输入会议时长"));
        // Neither refused attempt may have stored a meeting.
        assertEquals(0, Store.list("bookedMeetings").size());

        // one person picked from a department, one found by name; the picked are told by SMS
        ((LinearLayout) app.current().findViewById(id("ll_approvallist"))).getChildAt(0).performClick();
        assertTrue(app.waitForScreen(HuaWeiPersonListActivity.class, 3000));
        LinearLayout departs = (LinearLayout) app.current().findViewById(id("ll_1"));
        // The department row is loaded after the screen opens, so the test waits for its label and
        // count before clicking the first child.
        assertTrue(app.waitFor(() -> app.describe().contains("保安一部(3)"), 5000));
        departs.getChildAt(0).performClick();
        LinearLayout people = (LinearLayout) app.current().findViewById(id("ll_2"));
        // The department holds three people, and the one at index 1 is picked.
        assertTrue(app.waitFor(() -> people.getChildCount() == 3, 5000));
        people.getChildAt(1).performClick();
        app.type("et_search", "赵敏");
        com.synefen.bbdpro.common.listview.XListView found =
                (com.synefen.bbdpro.common.listview.XListView) app.current().findViewById(id("lv_item"));
        // The name search gives three rows, and the item at position 1 with id 1 is clicked.
        assertTrue(app.waitFor(() -> found.getAdapter().getCount() == 3, 5000));
        found.performItemClick(found.getChildAt(1), 1, 1);
        app.click("bt_ok");
        ((CheckBox) app.current().findViewById(id("cb_notifyMsg"))).performClick();

        app.type("et_minute", "30");
        app.click("create_conf");
        assertTrue(app.waitFor(() -> Store.list("bookedMeetings").size() == 1, 5000));
        JSONObject booked = Store.list("bookedMeetings").getJSONObject(0);
        assertEquals("安全例会", booked.getString("subject"));
        assertEquals(2, booked.getJSONArray("passwordEntry").size());
        assertEquals(3, booked.getJSONArray("partAttendeeInfo").size());
        assertTrue(app.waitFor(() -> Store.list("meetingSms").size() == 1, 5000));
        JSONObject sms = Store.list("meetingSms").getJSONObject(0);
        // The phones are the two picked people, comma-joined in that order. The message's meetId
        // must equal the booking's conferenceID, which ties the SMS to this meeting.
        assertEquals("13800000002,13800000004", sms.getString("phones"));
        assertEquals(booked.getString("conferenceID"), sms.getString("meetId"));
    }

    /** At most ten people are picked for a meeting: the eleventh is refused. */
    @Test
    public void eleventhPersonIsRefused() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // listperalready is static, so it is cleared and then filled with ten bare Datum entries
        // (perId p0 to p9), which puts the picker at its limit before it opens.
        HuaWeiPersonListActivity.listperalready.clear();
        for (int i = 0; i < 10; i++) {
            Datum d = new Datum();
            d.setPerId("p" + i);
            HuaWeiPersonListActivity.listperalready.add(d);
        }
        app.launch(HuaWeiPersonListActivity.class);
        app.type("et_search", "李娜");
        com.synefen.bbdpro.common.listview.XListView list =
                (com.synefen.bbdpro.common.listview.XListView) app.current().findViewById(id("lv_item"));
        // Row 1 is clicked next, so there must be at least two rows and the matching number must
        // be on screen.
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() >= 2 && app.describe().contains("13800000002"), 5000));
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The settle lets the click's handling run before the toast and the selection are checked.
        app.settle(200);
        assertTrue(ShadowToast.showedToast("最大限制人数为10人"));
        assertEquals(10, HuaWeiPersonListActivity.listperalready.size());
        // The refused row's checkbox must stay unchecked, not just the list size unchanged.
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(id("cb_item"))).isChecked());
    }
}
