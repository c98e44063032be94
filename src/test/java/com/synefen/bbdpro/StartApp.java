package com.synefen.bbdpro;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.cloudlink.MeetingTestSupport;
import com.synefen.bbdpro.activity.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The app's start under Robolectric (README): boots the app with the backend and meeting platform
 * stand-ins running,
 * launches StartPageActivity, lets its timers run and prints each screen it reaches. The steps of
 * -Dstart.steps (space separated) are then done in order, as a user would: "id" taps that view,
 * "id=text" types into it, and a word that names no view taps what shows that word (a list's row,
 * a tab, a button).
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
                android.app.Activity before = app.current();
                if (step.matches("[A-Za-z_]\\w*") && AppDriver.id(step) != 0) {
                    app.click(step);
                } else {
                    tapText(app, step);
                }
                app.settle(5000);
                if (app.current() == before) {
                    System.out.println(app.describe());
                }
            }
        }
    }

    /** Taps the first shown view with that text (or holding it), through the row or the clickable view that holds it. */
    private static void tapText(AppDriver app, String text) {
        ArrayList<View> found = new ArrayList<>();
        app.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = null;
        for (View v : found) {
            boolean same = v instanceof TextView && text.contentEquals(((TextView) v).getText());
            view = v.isShown() && (view == null || same && !text.contentEquals(((TextView) view).getText())) ? v : view;
        }
        if (view == null) {
            throw new IllegalStateException("nothing shows " + text + " on " + app.describe());
        }
        while (!view.isClickable() && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }
}
