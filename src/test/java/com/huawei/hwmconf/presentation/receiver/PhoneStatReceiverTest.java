/*
 * Checks that a phone state broadcast comes out as a PhoneState event on the default EventBus,
 * carrying the call state. The test object subscribes itself, then twice sets the telephony
 * shadow's call state, sends the broadcast and drains the main looper.
 */
package com.huawei.hwmconf.presentation.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.huawei.hwmconf.presentation.eventbus.PhoneState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's call state reaches the meeting as PhoneState events through the receiver that the
 * SDK registers when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStatReceiverTest {
    /**
     * Filled by onPhoneState, in the order the events are posted.
     */
    private final List<Integer> states = new ArrayList<>();

    @Subscribe
    public void onPhoneState(PhoneState state) {
        states.add(state.getState());
    }

    @Test
    public void phoneCallsArePostedAsPhoneStates() {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        try {
            TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
            // The intent carries no state extra, so the state in the event has to match the one
            // set on the telephony shadow just before.
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            // Draining here delivers the ringing broadcast before the call state is switched to
            // idle.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregistering in finally keeps a failed run from leaving this subscriber on the
            // process-wide default bus.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, states.size());
        // TelephonyManager defines RINGING as 1 and IDLE as 0, so these checks also fix the order
        // of the events.
        assertEquals(1, (int) states.get(0));
        assertEquals(0, (int) states.get(1));
    }
}
