/*
 * Runnable that applies one message map to the camera screen. It sets the tip text by resource
 * name and reacts to a UI action, either a focus request or a colour change. On a failed process
 * action it stops detection and reports the error. The three keys are checked independently, so
 * one map can trigger all three.
 */
package com.tencent.ocr.sdk.fragment;

import android.graphics.Color;

import com.tencent.could.component.common.utils.LogUtil;
import com.tencent.ocr.sdk.R;

import java.util.HashMap;
import java.util.Objects;

public class UiActionTask implements Runnable {
    public final OcrDetectFragment fragment;
    public final HashMap messages;

    public UiActionTask(OcrDetectFragment fragment, HashMap messages) {
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public void run() {
        // The manual-switch tip is skipped here because ManualModeClickListener sets that text
        // itself.
        if (messages.containsKey("ui_tips") && !Objects.equals(messages.get("ui_tips"), "ocr_switch_to_manual")) {
            String packageName = fragment.getActivity().getPackageName();
            // The tip value is a string resource name resolved against the activity's package; an
            // unknown name gives id 0, and getString then throws.
            int resId = fragment.getResources().getIdentifier((String) messages.get("ui_tips"), "string", packageName);
            fragment.maskView.setMaskTips(fragment.getResources().getString(resId));
        }

        if (messages.containsKey("ui_action")) {
            if (Objects.equals(messages.get("ui_action"), "need_focus")) {
                LogUtil.getInstance().debug("OcrDetectFragment", "action:" + messages.get("ui_action"));
                // The request is skipped while a focus pass is running; CameraFocusCallback clears
                // the flag when the pass ends.
                if (!fragment.isFocusing) {
                    OcrDetectFragment.requestFocus(fragment);
                }
            } else if (Objects.equals(messages.get("ui_action"), "not_pass")) {
                fragment.maskView.setMaskTipsColor(Color.parseColor("#e94b2c"));
                fragment.maskView.setLinePaintColor(fragment.getResources().getColor(R.color.txy_red));
            } else if (Objects.equals(messages.get("ui_action"), "pass")) {
                // "pass" restores the fragment's saved colours, undoing the red set for
                // "not_pass".
                fragment.maskView.setMaskTipsColor(fragment.maskTipsColor);
                fragment.maskView.setLinePaintColor(fragment.linePaintColor);
            } else if (Objects.equals(messages.get("ui_action"), "card_not_found")) {
                fragment.maskView.setMaskTipsColor(fragment.getResources().getColor(R.color.txy_white));
                fragment.maskView.setLinePaintColor(Color.WHITE);
            } else if (Objects.equals(messages.get("ui_action"), "ocr_start_manual_mode")) {
                // nothing to do here when switching to manual mode
            } else if (Objects.equals(messages.get("ui_action"), "timeout_count_begin")) {
                LogUtil.getInstance().debug("OcrDetectFragment", "timeout_count_begin");
            }
        }
        if (messages.containsKey("process_action") && Objects.equals(messages.get("process_action"), "failed")) {
            // error_code must be an Integer; it is passed on as a string, so 1001 becomes "1001".
            int errorCode = (Integer) messages.get("error_code");
            String errorMessage = (String) messages.get("message");

            OcrDetectFragment.stopDetect(fragment);
            OcrDetectFragment.notifyError(fragment, "" + errorCode, errorMessage, "");
        }
    }
}
