package com.huawei.hwmcommonui.media.mediapicker.adapter;

import android.app.Activity;

import com.huawei.hwmcommonui.media.model.ImageRetriever;

/**
 * The folder list of the picker's first screen: the same rows as the folder chooser.
 */
public class PictureMainAdapter extends ChooseDirAdapter {
    public PictureMainAdapter(Activity activity, ImageRetriever retriever, String type, boolean isVideo) {
        super(activity, retriever, type);
    }
}
