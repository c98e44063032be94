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

@RunWith(RobolectricTestRunner.class)
public class HWAudioManagerTest {

    private static void plug(Application app, int state) {
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wiredHeadsetTakesTheRouteAndGivesItBack() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH");
        HWAudioManager audio = HWAudioManager.getInstance();
        List<Integer> routes = new ArrayList<>();
        audio.addRouterChangeListener(routes::add);

        // The app's start (HWMConf.initialize) set the route up (speaker, or what earlier calls
        // chose); a later init changes nothing.
        int before = audio.getAudioRouter();
        audio.init(app, 1);
        assertEquals(before, audio.getAudioRouter());

        plug(app, 1);
        assertEquals(2, audio.getAudioRouter());
        plug(app, 0);
        assertEquals(before, audio.getAudioRouter());

        audio.changeAudioRouter();
        assertEquals(1 - before, audio.getAudioRouter());
        assertEquals("[2, " + before + ", " + (1 - before) + "]", routes.toString());
    }
}
