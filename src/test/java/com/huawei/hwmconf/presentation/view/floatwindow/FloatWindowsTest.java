/*
 * Creates the audio floating window through the shared manager, finds it among the views that
 * Robolectric's window manager holds, checks its call-time text, and then removes every floating
 * window and checks that audio mode is off.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwmmobileconfui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The audio call's floating window that the meeting leaves behind when it goes to the background.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowsTest {
    @Test
    public void audioWindowShowsTheCallTimeUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        FloatWindowsManager manager = FloatWindowsManager.getInstance();
        // The 65 shows below as "01:05", one minute and five seconds, so the value is read as
        // seconds.
        manager.createAudioFloatWindow(app, 65);
        assertTrue(manager.isAudioFloatMode());

        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = windowManager.getViews();
        AudioFloatWindowView window = null;
        // Keeps the last added view that is an audio window; if none was added, window stays null
        // and the lookup below throws.
        for (View view : windows) {
            if (view instanceof AudioFloatWindowView) {
                window = (AudioFloatWindowView) view;
            }
        }
        assertEquals("01:05", ((TextView) window.findViewById(R.id.audio_call_time)).getText().toString());

        // Removing all windows also clears the audio mode flag that the manager reports.
        manager.removeAllFloatWindow(app);
        assertFalse(manager.isAudioFloatMode());
    }
}
