package com.tencent.ocr.sdk.common;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.tencent.could.component.common.eventreport.entry.LogUtilsConfig;
import com.tencent.could.component.common.utils.LogUtil;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;

/**
 * Entry of the OCR SDK: init with a config, then start a recognition over an activity.
 */
public class OcrSDKKit {

    private static final OcrSDKKit INSTANCE = new OcrSDKKit();

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "1.0.0";
    }

    public void initWithConfig(Context context, OcrSDKConfig config) {
        SdkGlobals.Holder.config.context = context.getApplicationContext();
        SdkGlobals.Holder.config.ocrInfo.params = config;
        if (!LogUtil.getInstance().isInit) {
            LogUtil.getInstance().init(context, new LogUtilsConfig("OcrSDK", "TXYOcr", "log", "ocr_sdk"));
        }
    }

    /**
     * Shows the detection screen over the activity's content; the result or the error goes to
     * the listener.
     */
    public void startProcessOcr(FragmentActivity activity, CustomConfigUi customConfigUi, ISDKKitResultListener listener) {
        SdkGlobals.Holder.config.customUi = customConfigUi;
        SdkGlobals.Holder.config.resultListener = listener;
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new OcrDetectFragment(), "OcrDetectFragment")
                .commitAllowingStateLoss();
    }
}
