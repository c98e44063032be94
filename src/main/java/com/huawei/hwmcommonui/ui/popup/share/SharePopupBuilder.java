/*
 * Fluent wrapper that collects share models into a SharePopup and inflates their cells on the
 * first show only; models added after that first show are stored but never inflated.
 */
package com.huawei.hwmcommonui.ui.popup.share;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;

import java.util.List;

public class SharePopupBuilder {

    private SharePopup sharePopup;

    private boolean itemsLoaded;

    public SharePopupBuilder(Context context) {
        sharePopup = new SharePopup(context);
    }

    public SharePopupBuilder addShareItems(List<IShareModel> iShareModels) {
        sharePopup.addItems(iShareModels);
        return this;
    }

    public void show() {
        if (!itemsLoaded) {
            sharePopup.loadItems();
            itemsLoaded = true;
        }
        sharePopup.show();
    }

    public void dismiss() {
        sharePopup.dismiss();
    }
}
