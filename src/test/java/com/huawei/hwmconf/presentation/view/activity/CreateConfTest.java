/*
 * Checks the create conference screen after a foreground login. Its create button asks for the
 * in-meeting screen with the start action, and the password page leaves the field empty when given
 * the closed label. Cancelling the multi-device dialog still completes an open-API create, and the
 * id type label follows the free-user event. Each test logs in and opens a fresh screen in setUp,
 * with the no-password warning already turned off for the logged-in user. tearDown ends any
 * conference still existing, logs out and destroys every screen opened through ConfTestSupport, so
 * no test inherits another's conference or screen.
 */
package com.huawei.hwmconf.presentation.view.activity;

import static com.huawei.cloudlink.MeetingTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudlink.MeetingTestSupport;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.hwmbiz.eventbus.IsFreeUserState;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.component.ConfPwdSetting;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The create conference screen that the home page opens ("conf?action=createconf").
 */
@RunWith(RobolectricTestRunner.class)
public class CreateConfTest {
    private Application app;
    private CreateConfActivity activity;

    /**
     * Runs after every test, even a failing one, so a conference or login left by one test never
     * reaches the next test's login.
     */
    @After
    public void tearDown() {
        ConfTestSupport.endAndLogout(app);
    }

    @Before
    public void setUp() throws Exception {
        app = ConfTestSupport.loginInForeground();
        // Stored before the screen opens, so the create click is not held by the no-password
        // warning the screen would otherwise show.
        ConfTestSupport.skipNoPasswordWarning(app);
        activity = ConfTestSupport.open(CreateConfActivity.class, new Intent());
    }

    @Test
    public void createStartsTheMeeting() {
        assertFalse(activity.findViewById(R.id.conf_create_attendee_page).isShown());
        activity.findViewById(R.id.conf_btn_one).performClick();
        // Waits only until some screen was asked for; nextStarted then drains the started intents
        // until one names InMeetingActivity, failing the test if none does.
        assertTrue(await(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null));
        Intent started = ConfTestSupport.nextStarted(app, InMeetingActivity.class);
        // Separates this request from the join-by-id action that JoinConfTest checks on the same
        // screen class.
        assertEquals(ConfRouter.ACTION_START_CONF, started.getAction());
    }

    @Test
    public void passwordPageTakesTheClosedLabelWithoutWritingIt() {
        ConfPwdSetting page = activity.findViewById(R.id.conf_create_pwd_setting_page);
        EditText field = page.findViewById(R.id.vmr_conf_pwd_edit);
        // Cleared first so an empty result can only mean the closed label was not written into the
        // field.
        field.setText("");
        page.setConfVmrPwd(app.getString(R.string.conf_vmr_conf_pwd_close));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void cancelledMultiDeviceLoginFailsTheCreate() {
        // Marks the cached login as signed in on another device, which is what makes the create
        // below wait on a confirmation dialog.
        LoginInfoCache.getInstance(app).getCacheData().setMultiDeviceLogined(true);
        MeetingTestSupport.Result<ConfInfo> created = new MeetingTestSupport.Result<>();
        HWMSdk.getOpenApi(app).createConf(new CreateConfParam().setSubject("Night"), created);
        ArrayList<View> cancel = new ArrayList<>();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The cancel button is found by its label text inside the dialog's window; get(0) throws
        // if no view carries that text.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(cancel,
            app.getString(R.string.conf_dialog_cancle_btn_str), View.FIND_VIEWS_WITH_TEXT);
        cancel.get(0).performClick();
        // Only completion is asserted: cancelling must finish the create with a callback rather
        // than leave it pending, whatever the outcome.
        assertTrue(await(created::done));
    }

    @Test
    public void freeUserHasNoRandomConferenceId() {
        ConfApi confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        TextView personalId = activity.findViewById(R.id.conf_personal_meeting_id_txt);
        // Waits for the VMR info and for the personal id label to show its formatted id, so the
        // screen is set up before the events below.
        assertTrue(await(() -> confApi.getVmrInfo() != null
            && personalId.getText().toString().contains(StringUtil.formatConfId(confApi.getVmrInfo().getConfId()))));

        TextView idType = activity.findViewById(R.id.conf_id_selected_type);
        // Posted sticky, so the screen gets the state even if it subscribes late; true selects the
        // personal id type, false the random one, and the last sticky false stays for later
        // subscribers.
        EventBus.getDefault().postSticky(new IsFreeUserState(true));
        assertTrue(await(() -> app.getString(R.string.conf_personal_conf_id).equals(idType.getText().toString())));
        EventBus.getDefault().postSticky(new IsFreeUserState(false));
        assertTrue(await(() -> app.getString(R.string.conf_random_conf_id).equals(idType.getText().toString())));
    }
}
