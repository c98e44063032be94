/*
 * Robolectric tests of the meeting SDK's login lifecycle against a local MeetingServer.
 * MeetingTestSupport starts the server once per process and points the app at it before each test.
 * Tests drive the asynchronous open API through MeetingTestSupport.Result callbacks and poll with
 * await, which also runs the main looper. Teardown logs out any open session so the next test
 * starts logged out. The cases cover startup wiring, login with the stored encrypted record, a
 * wrong password, a leftover sticky SIP state, relogin and kick-out.
 */
package com.huawei.cloudlink;

import static com.huawei.cloudlink.MeetingTestSupport.ACCOUNT;
import static com.huawei.cloudlink.MeetingTestSupport.PASSWORD;
import static com.huawei.cloudlink.MeetingTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.cloudlink.openapi.dependency.kickout.KickOutDefaultHandle;
import com.huawei.cloudlink.security.impl.KmcManager;
import com.huawei.cloudlink.tup.TupManager;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.KickOutState;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginRecord;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import loginlogic.LoginCompletedResult;
import loginlogic.LoginLogic;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The meeting SDK as BaseApplication starts it: init, login and logout against the platform
 * stand-in, the login record kept through KMC, and the kick-out.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingLoginTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // This also logs out a session left by an earlier test, so each test begins logged out.
        MeetingTestSupport.server(app);
    }

    @After
    public void tearDown() {
        // Only an open session is logged out; tests that already ended logged out skip this.
        if (LoginStatusCache.isLogin()) {
            MeetingTestSupport.Result<LoginCompletedResult> logout = new MeetingTestSupport.Result<>();
            HWMSdk.getOpenApi(app).logout(logout);
            assertTrue(await(logout::done));
        }
    }

    @Test
    public void applicationStartInitsTheSdk() {
        // Startup must already have set up the SDK: the same Application, the default kick-out
        // handler, a KickOutState subscriber and an initialized TupManager.
        assertSame(app, HWMBizSdk.getApplication());
        assertTrue(HWMSdk.getSdkConfig().getKickOutHandle() instanceof KickOutDefaultHandle);
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(KickOutState.class));
        assertTrue(TupManager.getInstance().isHasInited());
    }

    @Test
    public void loginStoresTheRecordEncryptedAndLogoutEndsTheSession() {
        MeetingTestSupport.Result<LoginResult> login = login(PASSWORD);
        assertNull(login.failure.get());
        assertTrue(LoginStatusCache.isLogin());

        LoginRecord record = savedRecords().get(0);
        assertEquals(ACCOUNT, record.getDisplayAccount());
        // The stored password must differ from the plain one. Decrypting it through KmcManager
        // with the record's random value must give the plain one back.
        assertFalse(PASSWORD.equals(record.getEncryptPassword()));
        AtomicReference<Object> plain = new AtomicReference<>();
        KmcManager.getInstance(app).decryptPassword(record.getEncryptPassword(), record.getStrUserRandom())
                .subscribe(plain::set);
        // The decrypted value is awaited rather than read right after subscribe.
        assertTrue(await(() -> plain.get() != null));
        assertEquals(PASSWORD, plain.get());

        MeetingTestSupport.Result<LoginCompletedResult> logout = new MeetingTestSupport.Result<>();
        HWMSdk.getOpenApi(app).logout(logout);
        assertTrue(await(logout::done));
        assertNotNull(logout.value.get());
        assertFalse(LoginStatusCache.isLogin());
    }

    @Test
    public void wrongPasswordFailsWithItsMessage() {
        MeetingTestSupport.Result<LoginResult> login = login("not-" + PASSWORD);
        assertNull(login.value.get());
        // The code kept by Result maps to the account-or-password error, while code 0 maps to the
        // general login error.
        Error error = HWMBizSdk.getLoginApi().convertErrorCodeToUI(login.code);
        assertEquals(Error.Login_ERR_ACCOUNT_OR_PASSWORD_ERROR, error);
        assertEquals(Error.Login_ERR_GENERAL, HWMBizSdk.getLoginApi().convertErrorCodeToUI(0));
    }

    /** A calls-enabled SIP state left from an earlier session does not report success before this login has its result. */
    @Test
    public void leftoverSipStateWaitsForTheLoginResult() {
        // The sticky event is posted before login to recreate a state left from an earlier
        // session. The login must still end with a success value, not report early.
        EventBus.getDefault().postSticky(new SipState(true));
        MeetingTestSupport.Result<LoginResult> login = login(PASSWORD);
        assertNotNull(login.value.get());
    }

    @Test
    public void reloginUsesTheStoredRecord() {
        login(PASSWORD);
        MeetingTestSupport.Result<LoginCompletedResult> logout = new MeetingTestSupport.Result<>();
        HWMSdk.getOpenApi(app).logout(logout);
        assertTrue(await(logout::done));
        assertFalse(LoginStatusCache.isLogin());
        // relogin takes no callback, so the test waits on the login flag instead.
        HWMBizSdk.getLoginApi().relogin();
        assertTrue(await(LoginStatusCache::isLogin));
    }

    @Test
    public void kickOutLogsOut() {
        login(PASSWORD);
        assertTrue(LoginStatusCache.isLogin());
        // Kicking out the logged-in account must clear the login status within await's 20-second
        // limit.
        LoginLogic.getInst().kickOut(ACCOUNT);
        assertTrue(await(() -> !LoginStatusCache.isLogin()));
    }

    /**
     * Waits for the callback either way. On success it also waits for the saved record, so the
     * save finishes in this test.
     */
    private MeetingTestSupport.Result<LoginResult> login(String password) {
        MeetingTestSupport.Result<LoginResult> result = new MeetingTestSupport.Result<>();
        HWMSdk.getOpenApi(app).login(new LoginParam().setAccount(ACCOUNT).setPassword(password), result);
        assertTrue(await(result::done));
        if (result.value.get() != null) {
            // its record is saved in this test's store, not in the next test's
            savedRecords();
        }
        return result;
    }

    /** LoginAction saves the record after its callback, so it is read until it is there. */
    private List<LoginRecord> savedRecords() {
        // The outer await repeats the query until a non-empty list comes back; the inner await
        // waits for each query's answer. An empty list means the record is not saved yet.
        AtomicReference<List<LoginRecord>> records = new AtomicReference<>();
        assertTrue(await(() -> {
            AtomicReference<List<LoginRecord>> read = new AtomicReference<>();
            LoginSettingImpl.getInstance(app).queryAllLoginRecord().subscribe(read::set);
            await(() -> read.get() != null);
            records.set(read.get());
            return !records.get().isEmpty();
        }));
        return records.get();
    }
}
