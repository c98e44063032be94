package com.huawei.hwmconf.presentation.dependency;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Customization point: the watermark laid over shared data.
 */
public interface IWatermarkHandle {
    Bitmap getWatermarkBitMap(Context context);
}
