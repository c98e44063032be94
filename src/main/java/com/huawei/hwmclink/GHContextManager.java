package com.huawei.hwmclink;

import android.content.Context;

/**
 * The application context handed to the hybrid module when its micro service is created.
 */
public class GHContextManager {

    private static final GHContextManager INSTANCE = new GHContextManager();

    private Context context;

    public static GHContextManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
