package com.qihoo.appstore.common.update;

import com.qihoo.appstore.common.product.ApkUpdateInfo;

public interface UpdateCallback {

    /**
     * Called on the main thread with the request's updateInfos filled; result[0] tells whether the
     * server asks for the update to be forced. Return 2 to handle the result here.
     */
    int onQueryFinished(UpdateRequest request, Boolean[] result);

    void startDownload(boolean showDialog, int from, UpdateRequest request, ApkUpdateInfo info);
}
