package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.modle.huaweipersonlist.Datum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.synefen.bbdpro");
    }

    /** A booked meeting is kept by the meeting service with its passwords; a too-short one is refused first. */
    @Test
    public void meetingIsBookedAndTooShortOneRefused() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        app.launch(OpenMettingActivity.class);
        ((RadioButton) app.current().findViewById(id("rb_makeAnAppointment"))).setChecked(true);
        String start = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        ((TextView) app.current().findViewById(id("tv_beginTime"))).setText(start);
        app.type("et_subject1", "安全例会");
        app.type("et_minute", "14");
        app.click("create_conf");
        assertTrue(ShadowToast.showedToast("会议时长不能小于15分钟"));
        assertEquals(0, Store.list("bookedMeetings").size());

        app.type("et_minute", "30");
        app.click("create_conf");
        assertTrue(app.waitFor(() -> Store.list("bookedMeetings").size() == 1, 5000));
        JSONObject booked = Store.list("bookedMeetings").getJSONObject(0);
        assertEquals("安全例会", booked.getString("subject"));
        assertEquals(2, booked.getJSONArray("passwordEntry").size());
    }

    /** At most ten people are picked for a meeting: the eleventh is refused. */
    @Test
    public void eleventhPersonIsRefused() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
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
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() >= 2 && app.describe().contains("13800000002"), 5000));
        list.performItemClick(list.getChildAt(1), 1, 1);
        app.settle(200);
        assertTrue(ShadowToast.showedToast("最大限制人数为10人"));
        assertEquals(10, HuaWeiPersonListActivity.listperalready.size());
    }
}
