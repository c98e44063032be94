package com.synefen.bbdpro.bbd_lin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.activity.Main_linActivity;
import com.synefen.bbdpro.activity.StartPageActivity;
import com.synefen.bbdpro.common.ShadowPhoneApps;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;

import me.crosswall.photo.pick.PickPhotosActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import backend.Store;

/** Test helpers of the work area: signing in from the app's start, and the pickers the forms open. */
final class WorkApp {
    static final String APPLICANT = "13800000001";
    static final String APPROVER = "13800000003";

    private WorkApp() {
    }

    /** Starts the app (with the backend's seeded data), signs in and waits for the main screen. */
    static AppDriver signIn(String mobile) throws Exception {
        AppDriver app = new AppDriver(false);
        signIn(app, mobile);
        return app;
    }

    /** Starts the app again in the same run, signed out, and signs in through the login screen. */
    static void signIn(AppDriver app, String mobile) {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "isFirstApp", true);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "access_token", "");
        app.launch(StartPageActivity.class);
        assertTrue(app.waitForScreen(Login_linActivity.class, 5000));
        app.type("et_usertel", mobile);
        app.type("et_password", Store.account(mobile).getString("password"));
        app.click("btn_login");
        assertTrue(app.waitForScreen(Main_linActivity.class, 8000));
    }

    /** Opens a screen with the extras that the work tab puts on its intent (key, value, ...). */
    static void open(AppDriver app, Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.open(intent);
        app.settle(300);
    }

    /** Taps the work tab's service of that name (the main screen must be showing). */
    static void service(AppDriver app, String name) {
        ArrayList<View> found = new ArrayList<>();
        assertTrue(app.waitFor(() -> {
            app.current().getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }, 5000));
        View item = found.get(0);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        click(app, item);
    }

    static View view(AppDriver app, int id) {
        return app.current().findViewById(id);
    }

    static void click(AppDriver app, View view) {
        view.performClick();
        app.settle(300);
    }

    /** Clicks the row, sets the time of the picker dialog it opens, and confirms. */
    static void pickTime(AppDriver app, int rowId, int hour, int minute) {
        click(app, view(app, rowId));
        Dialog dialog = latestDialogWith(TimePicker.class);
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        click(app, ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The latest shown dialog that holds a view of that type (other screens may show dialogs too). */
    static Dialog latestDialogWith(Class<? extends View> type) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && find(shown.get(i).getWindow().getDecorView(), type) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog with a " + type.getSimpleName());
    }

    /** Confirms the wheel of the latest popup (its first item). */
    static void popupOk(AppDriver app) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(app, content.findViewById(R.id.rl_pop_ok));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Chooses one person in the chooser that the tile opened (department 保安一部, then the person),
     * confirms; the system hands the result back to the form.
     */
    static void choosePerson(AppDriver app, View addTile, String name) {
        click(app, addTile);
        Activity chooser = app.current();
        ViewGroup departs = (ViewGroup) chooser.findViewById(R.id.ll_1);
        assertTrue(app.waitFor(() -> departs.getChildCount() > 0, 5000));
        click(app, departs.getChildAt(0));
        ViewGroup people = (ViewGroup) chooser.findViewById(R.id.ll_2);
        assertTrue(app.waitFor(() -> people.getChildCount() > 0, 5000));
        for (int i = 0; i < people.getChildCount(); i++) {
            View row = people.getChildAt(i);
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                click(app, row);
            }
        }
        click(app, chooser.findViewById(R.id.bt_ok));
    }

    /** Chooses the one person that a search for the name finds, and confirms. */
    static void searchPerson(AppDriver app, View addTile, String name) {
        click(app, addTile);
        Activity chooser = app.current();
        ((EditText) chooser.findViewById(R.id.et_search)).setText(name);
        ListView found = (ListView) chooser.findViewById(R.id.lv_item);
        assertTrue(app.waitFor(() -> found.getAdapter().getCount() == 3, 5000)); // header, one person, footer
        found.performItemClick(found.getAdapter().getView(1, null, found), 1, 0);
        click(app, chooser.findViewById(R.id.bt_ok));
    }

    /** Writes a small JPEG, as the camera or the gallery leaves one. */
    static File jpeg(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Adds a photo to the form's first slot from the phone's camera app. */
    static void takePhoto(AppDriver app) throws IOException {
        System.setProperty(ShadowPhoneApps.IMAGE, jpeg(File.createTempFile("camera", ".jpg")).getPath());
        try {
            click(app, view(app, R.id.iv_photo1));
            click(app, view(app, R.id.tv_photo));
        } finally {
            System.clearProperty(ShadowPhoneApps.IMAGE);
        }
    }

    /** Adds that file to the form's first slot from the photo picker. */
    static void pickPhoto(AppDriver app, File file) {
        System.setProperty(PickPhotosActivity.PATHS_PROPERTY, file.getPath());
        try {
            click(app, view(app, R.id.iv_photo1));
            click(app, view(app, R.id.tv_album));
        } finally {
            System.clearProperty(PickPhotosActivity.PATHS_PROPERTY);
        }
    }

    /** The applicant's latest request of that type in the backend's data, or null. */
    static JSONObject latestApproval(String perId, String type) {
        synchronized (Store.class) {
            JSONObject found = null;
            for (Object o : Store.list("approvals")) {
                JSONObject a = (JSONObject) o;
                if (perId.equals(a.getString("perId")) && type.equals(a.getString("approveType"))) {
                    found = a;
                }
            }
            return found;
        }
    }
}
