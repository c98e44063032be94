/*
 * Starts the QR code screen with a guest link in its intent, in the way the router passes it, and
 * checks that the page shows the link as text, draws a bitmap for it and closes when its first
 * child is clicked.
 */
package com.huawei.hwmconf.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.view.component.ConfQRCode;
import com.huawei.hwmmobileconfui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The QR code of a conference's guest link, as the participant list's share opens it through
 * the router ("conf?action=confqr&guesturi=...", the link encoded).
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {
    @Test
    public void guestLinkIsShownAsQrCodeAndBackCloses() {
        String link = "https://meeting.example/#/j/987654321";
        // The extra holds the link in encoded form, so the plain-text check below shows that the
        // activity decodes it before showing it.
        Intent intent = new Intent().putExtra("guesturi", Uri.encode(link));
        ActivityController<QRCodeActivity> controller = Robolectric.buildActivity(QRCodeActivity.class, intent).setup();
        QRCodeActivity activity = controller.get();

        ConfQRCode page = activity.findViewById(R.id.qr_page);
        // The check relies on the order of the page's children: index 3 holds the link text, index
        // 2 the QR image and index 0 the back control.
        assertEquals(link, ((TextView) page.getChildAt(3)).getText().toString());
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) page.getChildAt(2)).getDrawable();
        assertNotNull(qr.getBitmap());

        page.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        // Runs the rest of the lifecycle so that the activity is torn down before the next test.
        controller.pause().stop().destroy();
    }
}
