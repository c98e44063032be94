/*
 * Checks that a conference can be booked on the book screen, shown on the detail page and changed
 * on the edit page. It also checks that a hard terminal is invited from its conference list
 * through the detail page. Before each test the helper logs in in the foreground and skips the
 * no-password warning. After each test, even a failed one, it ends meetings and logs out. Screens
 * are opened through ConfTestSupport, results are checked through the SDK's ConfApi, and
 * asynchronous outcomes are polled with await instead of being checked once.
 */
package com.huawei.hwmconf.presentation.view.activity;

import static com.huawei.cloudlink.MeetingTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudlink.MeetingTestSupport;
import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmmobileconfui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Booking a conference on the book screen, its detail page ("conf?action=confdetail&confid=") and
 * changing it on the edit page ("conf?action=editconf&confid="); inviting a hard terminal from
 * its conference list through the detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailEditTest {
    private Application app;
    /**
     * Fetched after login in setUp and used by the tests and by subjectOf.
     */
    private ConfApi confApi;

    @After
    public void tearDown() {
        ConfTestSupport.endAndLogout(app);
    }

    @Before
    public void setUp() throws Exception {
        app = ConfTestSupport.loginInForeground();
        ConfTestSupport.skipNoPasswordWarning(app);
        confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
    }

    @Test
    public void bookScreenBooksTheConference() {
        BookConfActivity activity = ConfTestSupport.open(BookConfActivity.class, new Intent());
        // The attendee section must stay hidden on the book screen.
        assertFalse(activity.findViewById(R.id.conf_book_attendee_page).isShown());
        ((EditText) activity.findViewById(R.id.conf_input_edittext)).setText("Quarterly review");
        activity.findViewById(R.id.conf_btn_one).performClick();
        assertTrue(await(activity::isFinishing));
        // Booking succeeds once the conference list contains a conference with the new subject.
        assertTrue(await(() -> subjectOf("Quarterly review") != null));
    }

    @Test
    public void detailShowsAndEditChangesTheConference() {
        String confId = ConfTestSupport.bookConf("Design review");
        ConfDetailActivity detail =
            ConfTestSupport.open(ConfDetailActivity.class, new Intent().putExtra("confid", confId));
        TextView subject = detail.findViewById(R.id.conf_subject);
        assertTrue(await(() -> "Design review".equals(subject.getText().toString())));

        EditConfActivity edit = ConfTestSupport.open(EditConfActivity.class, new Intent().putExtra("confid", confId));
        assertFalse(edit.findViewById(R.id.conf_edit_attendee_page).isShown());
        EditText editSubject = edit.findViewById(R.id.conf_input_edittext);
        assertTrue(await(() -> "Design review".equals(editSubject.getText().toString())));
        editSubject.setText("Design review 2");
        edit.findViewById(R.id.conf_btn_one).performClick();

        // Each poll asks the server for fresh details and waits for that reply. The check passes
        // only when the saved subject comes back, not when the edit field merely shows it.
        assertTrue(await(() -> {
            MeetingTestSupport.Result<HwmGetConfInfoResult> details = new MeetingTestSupport.Result<>();
            confApi.getConfDetail(confId, details);
            return await(details::done) && details.value.get() != null
                && "Design review 2".equals(details.value.get().getConfListInfo().getConfSubject());
        }));
    }

    @Test
    public void hardTerminalIsInvitedFromTheDetailPage() {
        InviteHardTerminalActivity invite = ConfTestSupport.open(InviteHardTerminalActivity.class,
            new Intent().putExtra("orgId", "org1").putExtra("number", "+99111").putExtra("number_type", 1));
        RecyclerView list = invite.findViewById(R.id.conf_list_recyclerview);
        // The count is taken before booking, so a larger count shows that the new conference
        // reached this list.
        int listed = list.getAdapter().getItemCount();
        String confId = ConfTestSupport.bookConf("Board meeting");
        assertTrue(await(() -> list.getAdapter().getItemCount() > listed));
        // The newly booked conference is expected in the last row.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // Lets the scroll lay out rows, so a view holder exists for the last position before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(last).itemView.performClick();

        Intent started = ConfTestSupport.nextStarted(app, ConfDetailActivity.class);
        assertEquals(confId, started.getStringExtra("confid"));
        ConfDetailActivity detail = ConfTestSupport.open(ConfDetailActivity.class, started);
        TextView join = detail.findViewById(R.id.conf_btn_one);
        assertEquals(app.getString(R.string.conf_hard_terminal_join_conf), join.getText().toString());
        assertTrue(await(join::isEnabled));
        join.performClick();
        // The join click's next activity start is awaited, then read and checked as the home page
        // link.
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("cloudlink://hwmeeting/homePage?flag=clearTop", shadowOf(app).getNextStartedActivity().getDataString());
        // The terminal number passed to the invite screen must end up among the conference's
        // participants.
        assertTrue(ConfTestSupport.participantListed(app, confId, "+99111"));
    }

    /**
     * Scans getConfList for the first conference with exactly this subject. It returns null when
     * there is none, which the booking test polls on.
     */
    private HwmConfListInfo subjectOf(String subject) {
        for (HwmConfListInfo info : confApi.getConfList()) {
            if (subject.equals(info.getConfSubject())) {
                return info;
            }
        }
        return null;
    }
}
