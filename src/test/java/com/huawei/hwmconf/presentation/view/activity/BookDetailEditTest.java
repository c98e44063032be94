package com.huawei.hwmconf.presentation.view.activity;

import static com.huawei.cloudlink.MeetingTestSupport.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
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

/**
 * Booking a conference on the book screen, its detail page ("conf?action=confdetail&confid=") and
 * changing it on the edit page ("conf?action=editconf&confid=").
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailEditTest {
    private Application app;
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
        ((EditText) activity.findViewById(R.id.conf_input_edittext)).setText("Quarterly review");
        activity.findViewById(R.id.conf_btn_one).performClick();
        assertTrue(await(activity::isFinishing));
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
        EditText editSubject = edit.findViewById(R.id.conf_input_edittext);
        assertTrue(await(() -> "Design review".equals(editSubject.getText().toString())));
        editSubject.setText("Design review 2");
        edit.findViewById(R.id.conf_btn_one).performClick();

        assertTrue(await(() -> {
            MeetingTestSupport.Result<HwmGetConfInfoResult> details = new MeetingTestSupport.Result<>();
            confApi.getConfDetail(confId, details);
            return await(details::done) && details.value.get() != null
                && "Design review 2".equals(details.value.get().getConfListInfo().getConfSubject());
        }));
    }

    private HwmConfListInfo subjectOf(String subject) {
        for (HwmConfListInfo info : confApi.getConfList()) {
            if (subject.equals(info.getConfSubject())) {
                return info;
            }
        }
        return null;
    }
}
