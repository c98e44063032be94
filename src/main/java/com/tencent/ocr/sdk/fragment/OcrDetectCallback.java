/*
 * Network callback that declares no methods of its own; it only keeps a reference to the detect
 * fragment.
 */
package com.tencent.ocr.sdk.fragment;

import com.tencent.ocr.sdk.net.NetCallback;

public class OcrDetectCallback implements NetCallback {
    public final OcrDetectFragment fragment;

    public OcrDetectCallback(OcrDetectFragment fragment) {
        this.fragment = fragment;
    }
}
