package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.LoginEndpoints;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /** A new user sets a password with an SMS code, then name, ID number and face, then both ID card sides, and previews and saves one. */
    @Test
    public void newUserCompletesPasswordAndIdentitySteps() throws Exception {
        String mobile = "13800000002";
        AppDriver app = ScreensTestSupport.signIn(mobile, "abc123456", PerfectInfo0Activity.class);
        app.click("bt_yzm");
        assertTrue(app.waitFor(() -> LoginEndpoints.lastCode(mobile) != null, 5000));
        app.type("et_yzm", LoginEndpoints.lastCode(mobile));
        app.type("et_ps1", "newpass123");
        app.type("et_ps2", "newpass123");
        app.click("btn_login");
        assertTrue(app.screens().toString(), app.waitForScreen(PerfectInfo1Activity.class, 8000));
        assertEquals("newpass123", Store.account(mobile).getString("password"));

        app.type("et_name", "王芳");
        app.type("et_idCardNo", "11010519491231002X");
        System.setProperty("face.frame", ScreensTestSupport.photo("face").getAbsolutePath());
        app.click("iv_head");
        assertTrue(app.describe(), app.waitForScreen(DetectActivity.class, 3000));
        // the countdown, then ten tracked frames, then the face is handed back
        assertTrue(app.screens().toString(), ScreensTestSupport.waitInRealTime(app,
                () -> app.current() instanceof PerfectInfo1Activity, 20000));
        app.click("tv_right");
        assertTrue(app.screens().toString(), app.waitForScreen(PerfectInfo2Activity.class, 8000));
        assertEquals("王芳", Store.account(mobile).getString("name"));
        assertEquals("1", Store.account(mobile).getString("authStatus"));

        // both sides of the ID card from the card camera, uploaded, then saved with the step
        String[][] sides = {{"tv_card_z", ScreensTestSupport.photo("card").getPath()}, {"tv_card_f", ScreensTestSupport.qrCode("back").getPath()}};
        try {
            for (String[] side : sides) {
                System.setProperty(com.wildma.idcardcamera.camera.CameraActivity.FRAME_PROPERTY, side[1]);
                app.click(side[0]);
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                        .findViewById(R.id.item_popupwindows_camera).performClick();
                app.settle(300);
            }
        } finally {
            System.clearProperty(com.wildma.idcardcamera.camera.CameraActivity.FRAME_PROPERTY);
        }
        app.click("tv_right");
        assertTrue(app.screens().toString(), app.waitForScreen(WebView_linActivity.class, 5000));
        assertEquals("3", Store.account(mobile).getString("appLoginStep"));
        String front = Store.account(mobile).getString("idCardFrontUrl");
        assertTrue(front, new java.io.File(java.net.URI.create(front)).isFile() && Store.account(mobile).getString("idCardReverseUrl") != null);

        // the H5 details page opens the cards again; the front is previewed and saved to the album
        app.js("startActivity(4)");
        assertTrue(app.waitForScreen(PerfectInfo2Activity.class, 3000));
        assertTrue(app.waitFor(() -> app.describe().contains("重新拍摄"), 5000));
        app.click("iv_card_z");
        assertTrue(app.waitForScreen(PreviewPhotoActivity.class, 3000));
        android.widget.ImageView photo = app.current().findViewById(R.id.iv_photo);
        android.graphics.Bitmap card = android.graphics.BitmapFactory.decodeFile(java.net.URI.create(front).getPath());
        assertTrue(ScreensTestSupport.waitInRealTime(app, () -> card.sameAs(((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap()), 5000));
        app.click("tv_right");
        java.io.File album = app.current().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        assertTrue(ScreensTestSupport.waitInRealTime(app, () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(1, album.list().length);
    }

    /**
     * The wizard refuses an empty or malformed field before any call and shows the server's message;
     * a later sign-in opens the step that the person reached.
     */
    @Test
    public void wizardRefusesBadInputAndResumesAtItsStep() throws Exception {
        String mobile = "13800000002";
        AppDriver app = ScreensTestSupport.signIn(mobile, "abc123456", PerfectInfo0Activity.class);
        app.click("btn_login");
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        app.type("et_yzm", "000000");
        app.type("et_ps1", "newpass123");
        app.type("et_ps2", "newpass123");
        app.click("btn_login");
        assertTrue(app.waitFor(() -> "验证码错误".equals(app.dialogMessage()), 5000));
        assertEquals("abc123456", Store.account(mobile).getString("password"));

        // back to the login and in again: the wizard opens at the step that the server keeps
        signInAgain(app, mobile, "1", PerfectInfo1Activity.class);
        // name and ID number, then the face, each checked before anything is sent
        String[][] tries = {{"", "11010519491231002X", "真实姓名为空！"}, {"李娜2", "11010519491231002X", "姓名只能为汉字和英文"},
                {"Li·Na", "110105194912310021", "身份证格式不正确！"}, {"Li·Na", "11010519491231002X", "头像为空！"}};
        for (String[] t : tries) {
            app.type("et_name", t[0]);
            app.type("et_idCardNo", t[1]);
            app.click("tv_right");
            assertEquals(t[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("", Store.account(mobile).getString("idCardNo"));
        signInAgain(app, mobile, "2", PerfectInfo2Activity.class);
    }

    /** Leaves the wizard by its back button and signs in again, the server keeping the person at that step. */
    private static void signInAgain(AppDriver app, String mobile, String step, Class<? extends Activity> expected) {
        Store.account(mobile).put("appLoginStep", step);
        app.click("left_back");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitForScreen(Login_linActivity.class, 3000));
        app.type("et_usertel", mobile);
        app.type("et_password", "abc123456");
        app.click("btn_login");
        assertTrue(app.screens().toString(), app.waitForScreen(expected, 5000));
    }
}
