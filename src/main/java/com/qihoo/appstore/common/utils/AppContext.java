package com.qihoo.appstore.common.utils;

import android.content.Context;

public class AppContext {

    private static Context context;

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
