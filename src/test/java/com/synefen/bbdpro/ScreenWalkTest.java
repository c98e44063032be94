package com.synefen.bbdpro;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synefen.bbdpro.activity.Guide_linActivity;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.activity.Main_linActivity;
import com.synefen.bbdpro.activity.MettingActivity;
import com.synefen.bbdpro.activity.OpenMettingActivity;
import com.synefen.bbdpro.activity.PersonalSettingActivity;
import com.synefen.bbdpro.activity.PrivacyClauseActivity;
import com.synefen.bbdpro.activity.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The walk from the start on a phone of 360 by 740 dp, laid out and drawn as Android does, by touches: on each screen,
 * dialog and popup that it reaches, each control (a clickable view, a field, a text) has a size, lies on the screen (or
 * in what scrolls) and a touch at its centre reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private final List<String> faults = new ArrayList<>();
    private AppDriver app;

    @Test
    public void eachControlFromTheStartHasASizeAPlaceAndTakesATouch() throws Exception {
        app = new StartApp().boot();
        assertTrue(app.waitForScreen(Guide_linActivity.class, 5000));
        check();
        touch("btn_start", UserAgreementActivity.class);
        touch("tv_ok", PrivacyClauseActivity.class);
        touch("tv_ok", Login_linActivity.class);
        app.type("et_usertel", "13800000001");
        app.type("et_password", "abc123456");
        touch("btn_login", Main_linActivity.class);
        touch("消息", Main_linActivity.class);
        touch("联系人", Main_linActivity.class);
        app.type("et_search", "李娜");
        app.settle(1000);
        visit("李娜");
        touch("学习", Main_linActivity.class);
        touch("我的", Main_linActivity.class);
        for (String entry : new String[]{"ll_myinfo", "ll_profile", "ll_statistical", "ll_examination", "ll_exam_notification",
                "ll_exam_query", "ll_collective_learning", "我的证书", "意见反馈"}) {
            visit(entry);
        }
        touch("right_next", PersonalSettingActivity.class);
        visit("tv_clear");
        back(Main_linActivity.class);
        touch("工作", Main_linActivity.class);
        for (String entry : new String[]{"考勤打卡", "考勤记录", "外勤补卡", "外勤调班", "加入会议", "带教签到", "通知公告", "审批中心", "我的申请"}) {
            visit(entry);
        }
        touch("我的会议", MettingActivity.class);
        touch("rl_openmetting", OpenMettingActivity.class);
        touch("rb_makeAnAppointment", OpenMettingActivity.class);
        visit("rl_beginTime");
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Touches the control, checks what it opens (a screen, or a dialog or popup over it), then closes that. */
    private void visit(String idOrLabel) throws InterruptedException {
        Activity screen = app.current();
        int windows = app.windows().size();
        touch(idOrLabel, null);
        for (int i = 0; app.current() != screen && i < 5; i++) {
            app.current().finish();
            app.settle(500);
        }
        for (int i = 0; app.windows().size() > windows && i < 5; i++) {
            app.windows().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.windows().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            app.settle(500);
        }
        assertTrue(idOrLabel + ": back reached " + app.describe(), app.current() == screen && app.windows().size() == windows);
        // a user's next tap comes later than the second (of the wall clock) within which the work tab takes a tap for a double one
        Thread.sleep(1000);
    }

    private void back(Class<? extends Activity> to) {
        app.current().finish();
        assertTrue(app.describe(), app.waitForScreen(to, 2000));
    }

    /** Touches the control where it lies, after checking that the touch reaches it, then checks the screen that shows. */
    private void touch(String idOrLabel, Class<? extends Activity> expected) {
        View view = app.find(idOrLabel);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View hit = hit(view.getRootView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        if (hit != null && (hit == view || within(hit, view) || within(view, hit))) {
            app.touch(view);
        } else {
            // noted, and tapped as code would, so that the walk goes on to what lies behind it
            faults.add(app.current().getClass().getSimpleName() + ": " + idOrLabel + " is not reached by a touch (" + name(hit) + " takes it)");
            view.performClick();
            app.settle(300);
        }
        if (expected != null) {
            assertTrue(idOrLabel + " reached " + app.describe(), app.waitForScreen(expected, 5000));
        }
        check();
    }

    /** Notes each control of the showing windows that is 0 px, off its window (where nothing scrolls it in) or covered. */
    private void check() {
        for (View window : app.windows()) {
            check(window, window, app.current().getClass().getSimpleName() + (window == app.current().getWindow().getDecorView() ? "" : " (window)"));
        }
    }

    private void check(View window, View view, String screen) {
        if (!view.isShown()) {
            return;
        }
        boolean text = view instanceof TextView && (((TextView) view).length() > 0 || view instanceof EditText);
        if (view.isClickable() || text) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String fault = view.getWidth() == 0 || view.getHeight() == 0 ? "0 px"
                    : !scrolls(view) && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > window.getWidth()
                    || at[1] + view.getHeight() > window.getHeight()) ? "off the screen at " + at[0] + "," + at[1] : null;
            View hit = fault != null || !view.isClickable() ? view : hit(window, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
            if (fault == null && hit != null && hit != view && !within(hit, view) && !within(view, hit)) {
                fault = "covered by " + name(hit);
            }
            if (fault != null && !faults.contains(screen + ": " + name(view) + " " + fault)) {
                faults.add(screen + ": " + name(view) + " " + fault);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            check(window, ((ViewGroup) view).getChildAt(i), screen);
        }
    }

    /** The topmost shown clickable view at that point of the window, as a touch finds it: the last drawn child first. */
    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = hit(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) {
                return found;
            }
        }
        return view.isClickable() ? view : null;
    }

    /** Whether a parent of the view scrolls it (a list, a scroll view, a pager), so that it may lie beyond the window. */
    private static boolean scrolls(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof AbsListView || parent instanceof ScrollView || parent instanceof HorizontalScrollView
                    || ((View) parent).canScrollVertically(1) || ((View) parent).canScrollHorizontally(1)
                    || parent.getClass().getName().endsWith("ViewPager") || parent.getClass().getName().endsWith("RecyclerView")) {
                return true;
            }
        }
        return false;
    }

    private static boolean within(View view, View ancestor) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = view.getId() != View.NO_ID && view.getId() >>> 24 != 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
        return view.getClass().getSimpleName() + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }
}
