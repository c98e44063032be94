package com.huawei.hwmcommonui.media.model;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Holds the one media store retriever of the app, made and read on first use.
 */
public class SystemMediaManager {
    private static final SystemMediaManager INS = new SystemMediaManager();

    private ImageRetriever retriever;

    private SystemMediaManager() {
    }

    public static SystemMediaManager getIns() {
        return INS;
    }

    public synchronized ImageRetriever getRetriever(Context context, ContentResolver resolver) {
        if (retriever == null) {
            retriever = new ImageRetriever(context.getApplicationContext(), resolver);
            retriever.prepareall();
        }
        return retriever;
    }

    /**
     * @return the retriever made so far, or null
     */
    public synchronized ImageRetriever getRetriver() {
        return retriever;
    }
}
