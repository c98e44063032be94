package com.synefen.bbdpro;

import com.huawei.cloudlink.MeetingTestSupport;
import com.synefen.bbdpro.activity.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (README): boots the app with the backend and meeting platform
 * stand-ins running,
 * launches StartPageActivity, lets its timers run and prints each screen it reaches. The steps of
 * -Dstart.steps (space separated) are then done in order, as a user would: "id" taps that view,
 * "id=text" types into it, and a label taps what shows it (AppDriver.click).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver(true);
        MeetingTestSupport.server();
        app.launch(StartPageActivity.class);
        app.settle(5000);
        String steps = System.getProperty("start.steps", "").trim();
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            int eq = step.indexOf('=');
            if (eq > 0) {
                app.type(step.substring(0, eq), step.substring(eq + 1));
            } else {
                System.out.println("[tap] " + step);
                app.click(step);
                app.settle(5000);
                app.print();
            }
        }
    }
}
