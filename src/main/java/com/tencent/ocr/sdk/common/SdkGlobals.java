package com.tencent.ocr.sdk.common;

import android.content.Context;

/**
 * What the SDK was started with, read by its fragment and network code.
 */
public class SdkGlobals {

    public static class Holder {
        public static final SdkGlobals config = new SdkGlobals();
    }

    public static class OcrInfo {
        public OcrSDKConfig params;
    }

    public Context context;
    public final OcrInfo ocrInfo = new OcrInfo();
    public CustomConfigUi customUi;
    public ISDKKitResultListener resultListener;
}
