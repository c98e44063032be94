/*
 * Robolectric tests of IM handling after sign-in, using the Tencent IM SDK. Messages are injected
 * with TIMManager.dispatchNewMessages as if they had arrived. The tests then check the chat
 * screen's drawing and sending, the fetching of voice files from the backend server, and the
 * return to login on a forced offline. Each test signs in to the main screen first; the first
 * test's check of getLoginUser shows that this also logs in to IM.
 */
package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.ThirdParty.timsdk.chat.ChatActivity;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ImTest {

    /** The main screen signs in to IM; a contact's chat draws a custom voice message with its length, and a message typed and sent. */
    @Test
    public void contactChatDrawsACustomVoiceMessage() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // The IM login user is the same phone number as the app account.
        assertEquals("13800000001", TIMManager.getInstance().getLoginUser());

        app.click("联系人");
        app.settle(300);
        // The list is found through getIdentifier by its resource name in the app's package.
        ListView contacts = (ListView) app.current().findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("lv_contact", "id", "com.synefen.bbdpro"));
        app.type("et_search", "李娜");
        // Searching must narrow the adapter to exactly one contact, whose row shows the expected
        // phone number.
        assertTrue(app.waitFor(() -> contacts.getAdapter().getCount() == 1 && app.describe().contains("13800000002"), 5000));
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        assertTrue(app.waitForScreen(ChatActivity.class, 3000));
        assertTrue(app.describe().contains("李娜"));

        TIMCustomElem voice = new TIMCustomElem();
        // The ext is JSON with a url and a time. Nothing is expected to answer at port 9 on
        // localhost, and only the time is checked: 5 must be drawn as 5".
        voice.setExt("{\"url\":\"http://127.0.0.1:9/none.mp3\",\"time\":5}".getBytes());
        TIMMessage message = new TIMMessage();
        message.addElement(voice);
        TIMManager.getInstance().dispatchNewMessages(Collections.singletonList(message));
        app.settle(200);
        assertTrue(app.describe(), app.describe().contains("5\""));

        // The chat input is reached by walking the content root's first child in order: text goes
        // into each EditText and each Button is clicked, so this only sends if the EditText comes
        // before the button.
        ViewGroup chat = (ViewGroup) ((ViewGroup) app.current().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < chat.getChildCount(); i++) {
            if (chat.getChildAt(i) instanceof EditText) {
                ((EditText) chat.getChildAt(i)).setText("今晚八点换班");
            } else if (chat.getChildAt(i) instanceof Button) {
                chat.getChildAt(i).performClick();
            }
        }
        app.settle(200);
        assertTrue(app.describe(), app.describe().contains("今晚八点换班"));
    }

    /** A voice message that comes in one batch after a profile tip is still fetched to be played. */
    @Test
    public void voiceMessageAfterAProfileTipIsFetched() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        AtomicInteger fetched = new AtomicInteger();
        // Counts every request for voice.mp3 and answers ok with no body, since only the fetch
        // itself is checked.
        BackendServer.register("voice.mp3", call -> {
            fetched.incrementAndGet();
            return BackendServer.Reply.ok(null);
        });
        TIMMessage tip = new TIMMessage();
        // An anonymous element whose type field is set to ProfileTips, so the batch starts with a
        // message that is not a chat message.
        tip.addElement(new TIMElem() { { type = TIMElemType.ProfileTips; } });
        TIMCustomElem voice = new TIMCustomElem();
        // The url is built from the backend base url so that the handler registered above receives
        // the fetch.
        voice.setExt(("{\"url\":\"" + System.getProperty("bbdpro.base_url") + "voice.mp3\",\"time\":5}").getBytes());
        TIMMessage message = new TIMMessage();
        message.addElement(voice);
        // Both messages arrive in one batch with the tip first; the voice message after it must
        // still be fetched.
        TIMManager.getInstance().dispatchNewMessages(Arrays.asList(tip, message));
        assertTrue(ScreensTestSupport.waitInRealTime(app, () -> fetched.get() > 0, 3000));
    }

    /** IM reports that the account logged in on another device: the user is sent to the login. */
    @Test
    public void loginOnAnotherDeviceSendsToLogin() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // forceOffline makes the SDK report that the account was logged in elsewhere.
        TIMManager.getInstance().forceOffline();
        assertTrue(app.screens().toString(), app.waitForScreen(Login_linActivity.class, 3000));
    }
}
