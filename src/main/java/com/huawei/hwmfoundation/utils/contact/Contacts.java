package com.huawei.hwmfoundation.utils.contact;

import android.content.Context;

/**
 * Entry to the address book queries; initialize once with a context.
 */
public class Contacts {
    private static Context sContext;

    private Contacts() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Query getQuery() {
        if (sContext == null) {
            throw new IllegalStateException("Contacts.initialize must be called first");
        }
        return new Query(sContext);
    }
}
