/*
 * Drives the shared UI components end to end under Robolectric: the time picker, the edit dialog,
 * the image picker grid, saving a picture to the gallery and taking one on the camera screen.
 * setUp starts the foundation with a thread pool that runs work on the calling thread. Callbacks
 * built by collect() put their outcome into the shared results list, and the tests assert on that
 * list. Tests that open another screen read the started intent from the caller's shadow. They then
 * build that activity from the intent and click through its views, because Robolectric does not
 * launch it by itself.
 */
package com.huawei.hwmcommonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.Gson;
import com.huawei.hwmcommonui.media.DICMHelper;
import com.huawei.hwmcommonui.media.ImagePicker;
import com.huawei.hwmcommonui.media.MediaConfig;
import com.huawei.hwmcommonui.media.MediaConstant;
import com.huawei.hwmcommonui.media.MediaModel;
import com.huawei.hwmcommonui.media.mediapicker.ui.PicturePreviewActivity;
import com.huawei.hwmcommonui.media.takecamera.TakeCameraActivity;
import com.huawei.hwmcommonui.media.takecamera.view.CameraInterface;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.PickerView;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker.TimePicker;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.depency.IThreadpoolHandle;
import com.huawei.hwmfoundation.hook.uiHook.UiHookDispatcher;
import com.huawei.hwmfoundation.hook.uiHook.UiHookListener;
import com.mapp.hccommonui.R;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonUiJobsTest {

    /** The phone's media store with one picture. */
    public static class OnePictureMediaStore extends ContentProvider {
        /**
         * Absolute path of the picture that the provider reports. A test must set it before
         * anything queries the provider.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes its columns from the caller's projection, and the row below is
            // positional. The projection must therefore list eight columns in the order these
            // values fill them, or MatrixCursor.addRow throws IllegalArgumentException. Selection
            // and sort order are ignored, so every query sees this one row.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {7L, path, 100L, "Camera", 1700000000L,
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0L, 0});
            return cursor;
        }

        /**
         * Only query returns data. The other operations return null or zero and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Application app;
    /**
     * Shared sink for collect(). A success adds its value and a failure adds the string "failed
     * <code>", so a failure appears as a mismatch in the assertions instead of being lost.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // start runs each runnable at once on its caller, and the sub-thread scheduler is
        // trampoline. Work handed to the foundation through this handle therefore runs on the test
        // thread.
        Foundation.init(null, null, new IThreadpoolHandle() {
            @Override public void start(Runnable runnable) { runnable.run(); }
            @Override public Scheduler getSubThreadSchedule() { return Schedulers.trampoline(); }
        }, null, null, null, null, null);
    }

    /**
     * The call site supplies the type, as in this.<List<MediaModel>>collect(), so one helper fits
     * each listener type the builders take.
     */
    private <T> HwmCallback<T> collect() {
        return new HwmCallback<T>() {
            @Override public void onSuccess(T result) { results.add(result); }
            @Override public void onFailed(int retCode, String desc) { results.add("failed " + retCode); }
        };
    }

    /**
     * Writes a 40 by 30 PNG named shot.png into dir, replacing any earlier file of that name. PNG
     * is lossless, so the quality value of 100 changes nothing.
     */
    private static File writePicture(File dir) throws Exception {
        File file = new File(dir, "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void timePickerReturnsTheChosenTimeAndItsClickReachesTheUiHook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        UiHookDispatcher.addHookListener(new UiHookListener() {
            @Override public void onPageStart(String page) { }
            @Override public void onPageClose(String page) { }
            @Override public void onViewClick(String page, String view) { clicks.add(view); }
        });
        List<String> chosen = new ArrayList<>();
        // The start time is 09:40, but the expected result below is 09:30. The assertion therefore
        // fixes the minute the picker returns for this start, which is not the minute passed in.
        TimePicker picker = new TimePicker(activity, chosen::add, "2030-03-07 09:40", false);
        picker.show();

        View confirm = new View(activity);
        confirm.setId(R.id.tv_confirm);
        // onClick is called directly with a view that carries the confirm id, and that is enough
        // to take the confirm path.
        picker.onClick(confirm);

        assertEquals(Arrays.asList("2030-03-07 09:30"), chosen);
        // The UI hook reports the clicked view by its resource entry name.
        assertEquals(Arrays.asList("tv_confirm"), clicks);
    }

    @Test
    public void timePickerGivesTheYearOfADayScrolledIntoTheNextYear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        TimePicker picker = new TimePicker(activity, chosen::add, "2030-12-30 09:40", false);
        picker.show();
        // the day wheel lists the days from 1 January 2030 on: 30 December is entry 363
        PickerView days = ShadowDialog.getLatestDialog().findViewById(R.id.dpv_day);
        // Counting on from entry 363: entry 364 is 31 December, 365 is 1 January 2031 and 366 is 2
        // January 2031. The confirmed date must therefore roll over into the next year.
        days.setSelected(366, null);

        View confirm = new View(activity);
        confirm.setId(R.id.tv_confirm);
        picker.onClick(confirm);

        assertEquals(Arrays.asList("2031-01-02 09:30"), chosen);
    }

    @Test
    public void editDialogHandsBackWhatWasTyped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> typed = new ArrayList<>();
        // The only action added becomes the left button, which the click below presses. The
        // listener casts the dialog back to EditDialog to read what was typed.
        EditDialog dialog = new EditDialogBuilder(activity).setTitle("Nickname")
            .addAction("OK", (d, button, index) -> typed.add(((EditDialog) d).getInput()))
            .show();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_dialog_edit_text)).setText("Ann");
        ((Button) dialog.findViewById(R.id.dialog_button_left)).performClick();
        assertEquals(Arrays.asList("Ann"), typed);
    }

    @Test
    public void editDialogHidesTheKeyboardWhenItCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditDialog dialog = new EditDialogBuilder(activity).setTitle("Nickname")
            .addAction("OK", (d, button, index) -> d.dismiss())
            .show();
        // Runs the main-thread tasks queued by show(), so the keyboard request has taken effect
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        ((Button) dialog.findViewById(R.id.dialog_button_left)).performClick();
        // Runs the tasks queued by the dismissal, so any keyboard hiding done on close has
        // happened before the final check.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void imagePickerReturnsThePictureChosenInTheGrid() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting both storage permissions up front lets the picker read media without a runtime
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OnePictureMediaStore.path = writePicture(app.getCacheDir()).getAbsolutePath();
        // Registered under the media store authority, so media queries made through the resolver
        // reach this one-row provider.
        Robolectric.setupContentProvider(OnePictureMediaStore.class, MediaStore.AUTHORITY);

        // The limit is 3 but there is only one row, so a single pick is the whole expected result.
        new ImagePicker.Builder(caller).setMaxLimit(3).setCompleteListener(this.<List<MediaModel>>collect()).build().start();
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), opened.getComponent().getClassName());

        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, opened).setup().get();
        // Lets the preview's queued work run, so the grid adapter holds the row before a cell is
        // built from it.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = preview.findViewById(R.id.gridView);
        // getView builds cell 0 directly instead of waiting for the GridView to lay out its
        // children.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.select_delegate).performClick();
        preview.findViewById(R.id.navigation_sure_txt).performClick();

        assertEquals(1, results.size());
        List<?> models = (List<?>) results.get(0);
        assertEquals(1, models.size());
        // The model is read through its JSON form. Finding the file name anywhere in it shows that
        // the pick came from the provider's row.
        assertTrue(new Gson().toJson(models.get(0)).contains("shot.png"));
    }

    @Test
    public void pictureIsSavedIntoTheGalleryFolderAndScanned() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = writePicture(app.getCacheDir());

        new DICMHelper(activity).saveImageToGallery(picture.getAbsolutePath(), this.<Integer>collect());

        // A single success with the value 0, and no "failed" entry.
        assertEquals(Arrays.asList(0), results);
        File[] saved = new File(MediaConfig.getCameraDir(app)).listFiles();
        // Exactly one file is expected in the camera folder, with the same length as the source,
        // so the save makes one full copy.
        assertEquals(1, saved.length);
        assertEquals(picture.length(), saved[0].length());
        // The first broadcast sent must be the media scan, and it must point at the saved copy's
        // file URI.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void cameraReturnsThePictureTakenOnItsScreen() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        new com.huawei.hwmcommonui.media.Camera.Builder(caller).setMode(MediaConstant.CameraMode.ONLY_CAPTURE)
            .setCompleteListener(this.<MediaModel>collect()).build().takeCamera();
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(TakeCameraActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<TakeCameraActivity> screen = Robolectric.buildActivity(TakeCameraActivity.class, opened).setup();
        // the camera device delivers one preview frame (mid grey, NV21) before the shot
        Field field = CameraInterface.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera device = (Camera) field.get(CameraInterface.getInstance());
        Camera.Size size = device.getParameters().getPreviewSize();
        // An NV21 frame holds a full luma plane plus half as many chroma bytes. A 640 by 480
        // preview, for example, needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        shadowOf(device).invokePreviewCallback(frame);

        // Capture comes first and confirm second. The confirm click is what hands the picture to
        // the listener.
        screen.get().findViewById(R.id.camera_capture).performClick();
        screen.get().findViewById(R.id.camera_confirm).performClick();

        assertEquals(1, results.size());
        String json = new Gson().toJson(results.get(0));
        // The list holds the result as Object, so the "path" field is read from its JSON tree.
        // Passing path as the assertion message shows it if the file is empty.
        String path = new com.google.gson.JsonParser().parse(json).getAsJsonObject().get("path").getAsString();
        assertTrue(path, new File(path).length() > 0);
        // Confirming also finishes the camera screen.
        assertTrue(screen.get().isFinishing());
    }
}
