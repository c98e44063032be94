package com.synefen.bbdpro.bbd_lin;

import static com.synefen.bbdpro.bbd_lin.WorkApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.widget.ListView;

import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.MessageListActivity;
import com.synefen.bbdpro.bbd_lin.message.MessagedetailsActivity;
import com.synefen.bbdpro.common.utils.Event;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import backend.Store;

/** A message of a type with no screen of its own opens the message detail, which marks it read and fetches the details. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {

    @Test
    public void aTaskNoticeOpensTheMessageDetail() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPROVER);
        EventBus.getDefault().post(new Event("消息"));
        app.settle(500);
        ListView categories = (ListView) view(app, R.id.lv_category);
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        assertTrue(app.waitForScreen(MessageListActivity.class, 3000));
        ListView messages = (ListView) view(app, R.id.lv_message);
        assertTrue(app.waitFor(() -> app.describe().contains("任务通知"), 5000));
        messages.performItemClick(messages.getChildAt(1), 1, 1);

        assertTrue(app.waitForScreen(MessagedetailsActivity.class, 3000));
        assertTrue(app.waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("===")) {
                if (item.type == Log.ERROR && item.msg.startsWith("data:[") && item.msg.contains("国贸巡逻的班次已调整")) {
                    return true;
                }
            }
            return false;
        }, 5000));
        app.settle(1500);
        assertEquals(MessagedetailsActivity.class, app.current().getClass());
        assertEquals("1", Store.find("messages", "id", "m3").getString("isRead"));
    }
}
