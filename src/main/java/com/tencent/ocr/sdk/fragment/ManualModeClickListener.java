/*
 * Click handler that switches detection to manual capture. It sets manual mode, turns off auto
 * detection and shows a toast near the top of the screen. It then turns the tip white with the
 * manual-switch text, shows the shutter button and applies the fragment's stored manual-mode
 * state.
 */
package com.tencent.ocr.sdk.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.net.OcrNetUtil;

public class ManualModeClickListener implements View.OnClickListener {
    public final OcrDetectFragment fragment;

    public ManualModeClickListener(OcrDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OcrDetectFragment.setManualMode(fragment, true);
        OcrDetectFragment.setAutoDetectEnabled(fragment, false);
        int height = OcrNetUtil.getScreenSize(fragment.getActivity()).y;
        Toast toast = Toast.makeText(fragment.getActivity(), "已切换至手动拍摄", Toast.LENGTH_SHORT);
        // The toast sits a quarter of the screen height below the top; for example, on a
        // 2400-pixel-tall screen it appears 600 pixels down.
        toast.setGravity(Gravity.TOP, 0, height / 4);
        toast.show();
        fragment.maskView.setMaskTipsColor(fragment.getResources().getColor(R.color.txy_white));
        String packageName = fragment.getActivity().getPackageName();
        // The string is looked up by resource name in the activity's package, not through a
        // compiled R id.
        int resId = fragment.getResources().getIdentifier("ocr_switch_to_manual", "string", packageName);
        fragment.maskView.setMaskTips(fragment.getResources().getString(resId));
        fragment.takePhotoButton.setVisibility(View.VISIBLE);
        OcrDetectFragment.applyManualMode(fragment, fragment.manualModeState);
    }
}
