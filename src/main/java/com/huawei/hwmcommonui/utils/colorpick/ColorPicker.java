package com.huawei.hwmcommonui.utils.colorpick;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * The theme colour of a picture: its dominant colour, as the support library's Palette finds it.
 */
public class ColorPicker {

    public static void pickThemeColor(Bitmap bitmap, HwmCallback<Integer> callback) {
        if (bitmap == null) {
            callback.onFailed(-1, "no picture");
            return;
        }
        callback.onSuccess(Palette.from(bitmap).generate().getDominantColor(Color.WHITE));
    }
}
