/*
 * Checks the join screen's id field and join button, and joining a booked conference by id. It
 * also follows a paired terminal joining a booked conference from its detail page until the device
 * appears in the participant list. setUp logs in, opens the join screen and keeps its field and
 * button; tearDown ends any meeting, logs out and closes the screens through ConfTestSupport.
 * Robolectric only records started intents, so the paired test builds each requested screen
 * itself, including the RouterActivity that forwards to the pair join screen.
 */
package com.huawei.hwmconf.presentation.view.activity;

import static com.huawei.cloudlink.MeetingTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudlink.MeetingTestSupport;
import com.huawei.conflogic.HwmStartPairParam;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmconf.sdk.model.pairconf.PairState;
import com.huawei.hwmfoundation.utils.route.RouterActivity;
import com.huawei.hwmmobileconfui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Joining by conference id from the join screen that the home page opens ("conf?action=joinconf"),
 * and a paired terminal joining from the detail page ("conf?action=joinpairconf...").
 */
@RunWith(RobolectricTestRunner.class)
public class JoinConfTest {
    private Application app;
    private JoinConfActivity activity;
    private EditText confId;
    private TextView join;

    @After
    public void tearDown() {
        ConfTestSupport.endAndLogout(app);
    }

    @Before
    public void setUp() throws Exception {
        app = ConfTestSupport.loginInForeground();
        activity = ConfTestSupport.open(JoinConfActivity.class, new Intent());
        confId = activity.findViewById(R.id.conf_include_conf_id_edit);
        join = activity.findViewById(R.id.conf_btn_one);
    }

    @Test
    public void joinNeedsAConferenceId() {
        // The button follows the field's text: disabled while empty, enabled once "98765" is
        // entered, disabled again when cleared.
        assertFalse(join.isEnabled());
        confId.setText("98765");
        assertTrue(join.isEnabled());
        confId.setText("");
        assertFalse(join.isEnabled());
    }

    @Test
    public void anIdWithOtherCharactersIsNotJoined() {
        // With a letter in the id, after the click and one main-looper idle no screen has been
        // asked for, so no join starts.
        confId.setText("98a65");
        join.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void joinByIdOpensTheMeetingScreen() {
        // Books a conference for tomorrow so the id exists; the join intent must carry it
        // unchanged under the confId extra.
        String booked = ConfTestSupport.bookConf("Planning");
        confId.setText(booked);
        join.performClick();
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent started = ConfTestSupport.nextStarted(app, InMeetingActivity.class);
        assertEquals(ConfRouter.ACTION_JOIN_BY_ID, started.getAction());
        assertEquals(booked, started.getStringExtra("confId"));
    }

    @Test
    public void pairedTerminalJoinsFromTheDetailPage() {
        String booked = ConfTestSupport.bookConf("Pair review");
        PairConfApi pairApi = HWMConf.getInstance().getConfSdkApi().getPairConfApi();
        HwmStartPairParam device = new HwmStartPairParam();
        device.setDeviceId("room-101");
        // The device id given here is what the participant list is searched for at the end; the
        // wait ends only on STATE_PAIRED.
        pairApi.startQrCodePair(device, new MeetingTestSupport.Result<>());
        assertTrue(await(() -> pairApi.getPairState() == PairState.STATE_PAIRED));
        ConfDetailActivity detail =
            ConfTestSupport.open(ConfDetailActivity.class, new Intent().putExtra("confid", booked));
        TextView detailJoin = detail.findViewById(R.id.conf_btn_one);
        // The detail join button enables once the details load; older started intents are cleared
        // so the next peek sees only what the click asks for.
        assertTrue(await(detailJoin::isEnabled));
        shadowOf(app).clearNextStartedActivities();
        detailJoin.performClick();

        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        // The click asks for RouterActivity; setting it up makes it ask for the pair join screen,
        // whose intent nextStarted then picks out.
        Robolectric.buildActivity(RouterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        JoinPairConfActivity pair =
            ConfTestSupport.open(JoinPairConfActivity.class, ConfTestSupport.nextStarted(app, JoinPairConfActivity.class));
        assertEquals("Pair review", ((TextView) pair.findViewById(R.id.pair_conf_subject)).getText().toString());
        // The shown id contains spaces, so they are removed before comparing with the booked id.
        assertEquals(booked, ((TextView) pair.findViewById(R.id.pair_conf_id)).getText().toString().replace(" ", ""));
        pair.findViewById(R.id.conf_btn_one).performClick();
        // Joining closes the pair screen at once; participantListed then joins the same id from a
        // new join screen and searches its participant list for the paired device.
        assertTrue(pair.isFinishing());
        assertTrue(ConfTestSupport.participantListed(app, booked, "room-101"));
    }
}
