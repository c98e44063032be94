/*
 * Robolectric tests of biz-layer services that need a logged-in session, run against the local
 * MeetingServer. setUp points the app at the server and logs in, failing the test if login fails,
 * and tearDown logs out. Rx results are bridged into MeetingTestSupport.Result, with errors turned
 * into failures with code -1, and polled with await, which also runs the main looper. The cases
 * cover contact lookup, token expiry with a repeated call, feedback log upload, head portrait
 * upload, the upgrade check, server config storage and delivery of the conference list to app
 * listeners.
 */
package com.huawei.hwmbiz;

import static com.huawei.cloudlink.MeetingTestSupport.ACCOUNT;
import static com.huawei.cloudlink.MeetingTestSupport.PASSWORD;
import static com.huawei.cloudlink.MeetingTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.huawei.cloudlink.MeetingTestSupport;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.api.impl.UpgradeImpl;
import com.huawei.hwmbiz.login.model.UpgradeInfoModel;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.synefen.bbdpro.common.BaseApplication;
import com.synefen.bbdpro.ThirdParty.huaweiMetting.IConfListUpdate;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import loginlogic.LoginCompletedResult;
import meetingserver.MeetingServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The logged-in jobs of the biz layer against the platform stand-in: contact search, log upload,
 * upgrade check, and the conference list handed to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingServicesTest {
    private Application app;
    private MeetingServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is kept so tests can steer it, for example to expire tokens or offer an
        // upgrade.
        server = MeetingTestSupport.server(app);
        MeetingTestSupport.Result<LoginResult> login = new MeetingTestSupport.Result<>();
        HWMSdk.getOpenApi(app).login(new LoginParam().setAccount(ACCOUNT).setPassword(PASSWORD), login);
        assertTrue(await(login::done));
        // Each test here runs logged in, so a failed login fails setUp itself.
        assertNull(login.failure.get());
    }

    @After
    public void tearDown() {
        MeetingTestSupport.Result<LoginCompletedResult> logout = new MeetingTestSupport.Result<>();
        HWMSdk.getOpenApi(app).logout(logout);
        assertTrue(await(logout::done));
    }

    @Test
    public void contactSearchFindsTheAccount() {
        MeetingTestSupport.Result<CorporateContactInfoSearchResultModel> result = new MeetingTestSupport.Result<>();
        // An error becomes a failure with code -1 and the exception text. done() then turns true
        // either way, and the failure assertion shows the cause.
        HWMBizSdk.getCorporateContactInfoApi().queryUserDetail(ACCOUNT)
                .subscribe(result::onSuccess, e -> result.onFailed(-1, e.toString()));
        assertTrue(await(result::done));
        assertNull(result.failure.get());
        // The first contact in the result must be the logged-in account.
        assertEquals(ACCOUNT, result.value.get().getCorporateContactInfoModelList().get(0).getAccount());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRepeated() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        // After the server rejects the current tokens, the query must still succeed with one
        // result. So the SDK must refresh the token and repeat the call instead of reporting an
        // error.
        server.expireTokens();
        MeetingTestSupport.Result<CorporateContactInfoSearchResultModel> result = new MeetingTestSupport.Result<>();
        HWMBizSdk.getCorporateContactInfoApi().queryUserDetail(ACCOUNT)
                .subscribe(result::onSuccess, e -> result.onFailed(-1, e.toString()));
        assertTrue(await(result::done));
        assertNull(result.failure.get());
        assertEquals(1, result.value.get().getTotalCount());
    }

    @Test
    public void feedbackUploadsTheZippedLogs() {
        MeetingTestSupport.Result<Boolean> result = new MeetingTestSupport.Result<>();
        HWMBizSdk.getFeedbackApi().submitQuickFeedback("login", "cannot join")
                .subscribe(result::onSuccess, e -> result.onFailed(-1, e.toString()));
        // The condition also checks the server's uploads, so the wait lasts until the upload has
        // reached the server and not only until the callback fires.
        assertTrue(await(() -> result.done() && !server.getUploads().isEmpty()));
        assertNull(result.failure.get());
        assertFalse(server.getUploads().isEmpty());
    }

    @Test
    public void headPortraitUploadCompletes() throws Exception {
        File image = new File(app.getCacheDir(), "me.png");
        // Three bytes of content are enough; the test only checks that the upload completes.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        AtomicBoolean completed = new AtomicBoolean();
        HWMBizSdk.getHeadPortraitInfoApi().uploadHeadPortrait(image.getPath())
                .subscribe(progress -> { }, e -> { }, () -> completed.set(true));
        assertTrue(await(completed::get));
    }

    @Test
    public void upgradeCheckReportsTheNewVersion() throws Exception {
        // The server offers version 99.0.0 with a note and a three-byte package, and checkUpgrade
        // must report that version as the download version.
        server.setUpgrade("99.0.0", "new meeting version", new byte[]{1, 2, 3});
        MeetingTestSupport.Result<UpgradeInfoModel> result = new MeetingTestSupport.Result<>();
        UpgradeImpl.getInstance(app).checkUpgrade().subscribe(result::onSuccess, e -> result.onFailed(-1, e.toString()));
        assertTrue(await(result::done));
        assertEquals("99.0.0", result.value.get().getDownloadVersion());
    }

    @Test
    public void serverConfigWithoutAnExperienceConferenceIsStored() throws Exception {
        String helpUrl = "https://help.example/zh";
        MeetingTestSupport.Result<Boolean> saved = new MeetingTestSupport.Result<>();
        // The config holds only the Chinese help URL and no experience conference entry. Storing
        // must still succeed, and the URL must read back unchanged.
        UsgConfigImpl.getInstance(app).dealWithUsgConfig(new JSONObject()
                .put("Device.UICfg.FunctionConfig.ChineseHelpUrl", helpUrl))
                .subscribe(saved::onSuccess, e -> saved.onFailed(-1, e.toString()));
        assertTrue(await(saved::done));
        assertNull(saved.failure.get());
        AtomicReference<String> stored = new AtomicReference<>();
        UsgConfigImpl.getInstance(app).getChineseHelpUrl().subscribe(stored::set);
        assertTrue(await(() -> stored.get() != null));
        assertEquals(helpUrl, stored.get());
    }

    @Test
    public void conferenceListReachesTheAppListeners() {
        AtomicReference<List<HwmConfListInfo>> received = new AtomicReference<>();
        // The listener is a lambda registered on BaseApplication. The notification goes straight
        // through BizConfListener, and the very same list object must arrive.
        IConfListUpdate listener = received::set;
        BaseApplication.registerConfListUpdateListener(listener);
        List<HwmConfListInfo> conferences = Collections.singletonList(new HwmConfListInfo());
        // Delivery is synchronous here: the listener is removed right after this call, and the
        // list is checked only afterwards.
        new BizConfListener().onGetConfListNotify(conferences);
        BaseApplication.removeConfListUpdateListener(listener);
        assertSame(conferences, received.get());
    }
}
