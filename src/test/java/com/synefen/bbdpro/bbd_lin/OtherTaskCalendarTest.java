/*
 * Opens the other person's task screen as the approver, passing a comTaskId and a userinfo JSON
 * that names person 1002 and today's date. It checks the shift list, the month title and, except
 * on the 1st, yesterday's mark. It then pages forward until the title changes and back by the same
 * number of clicks, and checks that the day's shift is still listed once.
 */
package com.synefen.bbdpro.bbd_lin;

import static com.synefen.bbdpro.bbd_lin.WorkApp.click;
import static com.synefen.bbdpro.bbd_lin.WorkApp.open;
import static com.synefen.bbdpro.bbd_lin.WorkApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.bbd_lin.MyView.calendar.CollapseCalendarView;
import com.synefen.bbdpro.bbd_lin.tesk.OtherTaskDetailActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another person's task calendar, as the H5 page opens it: that person's month, marks and shifts of the day. */
@RunWith(RobolectricTestRunner.class)
public class OtherTaskCalendarTest {

    @Test
    public void showsTheMonthAndTheShiftsOfTheChosenDay() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPROVER);
        LocalDate today = LocalDate.now();
        open(app, OtherTaskDetailActivity.class, "comTaskId", "T1",
                "userinfo", "{\"date\":\"" + today + "\",\"perId\":\"1002\",\"text\":\"李娜\",\"icon\":\"http://127.0.0.1/none.png\"}");
        ListView shifts = (ListView) view(app, R.id.lv_subtask);
        assertTrue(app.waitFor(() -> shifts.getAdapter().getCount() == 1, 5000));
        CollapseCalendarView calendar = (CollapseCalendarView) view(app, R.id.calendar);
        assertEquals(today.getYear() + " 年 " + today.getMonthOfYear() + " 月", calendar.getTitle());
        // On the 1st, yesterday lies in the previous month, which the shown page may not hold, so
        // the mark check is skipped.
        if (today.getDayOfMonth() > 1) {
            assertTrue(app.waitFor(() -> "缺".equals(calendar.getMark(today.minusDays(1))), 5000));
        }

        // paged into the next month and back, the day's shift is fetched again and listed once
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        // weeks counts clicks on the header's third child. The loop stops after the first click
        // that changes the title, and the same number of clicks on the first child pages back.
        int weeks = 0;
        for (String month = calendar.getTitle(); month.equals(calendar.getTitle()); weeks++) {
            click(app, header.getChildAt(2));
        }
        for (; weeks > 0; weeks--) {
            click(app, header.getChildAt(0));
        }
        // The count is read right after the last click, with only that click's 300 ms settle, so
        // the refetched shift must already have replaced the old row rather than been added to it.
        assertEquals(1, shifts.getAdapter().getCount());
    }
}
