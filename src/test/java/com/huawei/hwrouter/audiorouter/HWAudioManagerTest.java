/*
 * Checks with Robolectric how the singleton HWAudioManager sets and changes its route. After its
 * static instance is reset, init sets a starting route, headset-plug broadcasts to the application
 * move it, and changeAudioRouter moves it again, with each change passed to a registered listener.
 */
package com.huawei.hwrouter.audiorouter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HWAudioManagerTest {

    /**
     * Sends a headset-plug broadcast with that state extra, then idles the main looper so the
     * manager's receiver has handled it before the caller asserts.
     */
    private static void plug(Application app, int state) {
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wiredHeadsetTakesTheRouteAndGivesItBackToTheEarpiece() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH");
        // A fresh manager as on a new start: the one kept from an earlier test's application
        // listens to that application's broadcasts only.
        ReflectionHelpers.setStaticField(HWAudioManager.class, "mHWAudioManager", null);
        HWAudioManager audio = HWAudioManager.getInstance();
        List<Integer> routes = new ArrayList<>();
        // The listener is added before init, yet the final check expects [2, 1, 0] and no leading
        // 1, so the route init sets is not reported; only the plug, unplug and changeAudioRouter
        // changes arrive.
        audio.addRouterChangeListener(routes::add);

        audio.init(app, 1);
        assertEquals(1, audio.getAudioRouter());

        plug(app, 1);
        assertEquals(2, audio.getAudioRouter());
        plug(app, 0);
        assertEquals(1, audio.getAudioRouter());

        // With nothing plugged and the route at 1, this call moves it to 0.
        audio.changeAudioRouter();
        assertEquals(0, audio.getAudioRouter());
        assertEquals("[2, 1, 0]", routes.toString());
    }

    @Test
    public void aPhoneWithoutBluetoothStillGetsItsRoute() {
        // With Bluetooth reported unsupported, init still gives getAudioRouter the route passed to
        // it, here 0.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ReflectionHelpers.setStaticField(HWAudioManager.class, "mHWAudioManager", null);
        HWAudioManager audio = HWAudioManager.getInstance();

        audio.init(RuntimeEnvironment.getApplication(), 0);
        assertEquals(0, audio.getAudioRouter());
    }
}
