/*
 * Checks the code-to-message lookups. create() maps conference and join codes to string resources,
 * createErrorMsg() uses a separate table for hang-up reasons, and createErrorLog() formats a code
 * for logs.
 */
package com.huawei.hwmconf.presentation.error;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.hwmmobileconfui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The error code table that the conference screens, the web bridge and the app's meeting page
 * turn server and engine codes into messages with.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorMessageFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mappedCodesGiveTheirMessageAndOthersNone() {
        assertEquals(app.getString(R.string.conf_is_ended), ErrorMessageFactory.create(app, 17));
        assertEquals(app.getString(R.string.conf_has_been_locked), ErrorMessageFactory.create(app, 842));
        // Two different codes, 842 and 90000007, share the locked message.
        assertEquals(app.getString(R.string.conf_has_been_locked), ErrorMessageFactory.create(app, 90000007));
        assertEquals(app.getString(R.string.conf_join_input_wrong_pwd_alter),
            ErrorMessageFactory.create(app, 11081006));
        // A code that is in no table gives the empty string, not null.
        assertEquals("", ErrorMessageFactory.create(app, 12345));
    }

    @Test
    public void hangupReasonsHaveTheirOwnTable() {
        assertEquals(app.getString(R.string.conf_reason_chair_hangup), ErrorMessageFactory.createErrorMsg(app, 838));
        // Neither table holds the other's code: 838 is only in createErrorMsg's table and 842 is
        // only in create's.
        assertEquals("", ErrorMessageFactory.create(app, 838));
        assertEquals("", ErrorMessageFactory.createErrorMsg(app, 842));
        // The log form is the code followed by one space.
        assertEquals("17 ", ErrorMessageFactory.createErrorLog(17));
    }
}
