/*
 * Builds a vertical panel in code: a close text, a text for the audio and video stream figures and
 * a text for the data stream figures. The owner feeds it through updateQosView and
 * updateDataCodecInfo, each rewriting its own text in full, and calls onOrientationChanged so the
 * width follows the screen. Taps on the close text go to the listener set last, if any.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.model.ConfAudioStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfDataStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfVideoStreamInfoModel;
import com.huawei.hwmmobileconfui.R;

import java.util.List;
import java.util.Locale;

/**
 * The call quality panel of a meeting: the audio, video and shared data streams' figures as text,
 * with a button that closes it. It spans the screen's width in portrait and half of it in
 * landscape.
 */
public class ConfQos extends LinearLayout {
    /**
     * Told when the close button is tapped.
     */
    public interface Listener {
        void onCloseQosLayout();
    }

    private Listener mListener;
    private final TextView mQosText;
    private final TextView mDataText;

    public ConfQos(Context context) {
        this(context, null);
    }

    public ConfQos(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView close = new TextView(context);
        close.setText(R.string.conf_close_fixed);
        close.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCloseQosLayout();
            }
        });
        mQosText = new TextView(context);
        mDataText = new TextView(context);
        addView(close);
        addView(mQosText);
        addView(mDataText);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void onOrientationChanged(int orientation) {
        int width = getResources().getDisplayMetrics().widthPixels;
        if (getLayoutParams() != null) {
            // Only a panel that already has layout params, such as one added to a parent, is
            // resized; before that the call does nothing. With a current display width of 1080,
            // landscape gives 540 and any other orientation 1080.
            getLayoutParams().width = orientation == Configuration.ORIENTATION_LANDSCAPE ? width / 2 : width;
            requestLayout();
        }
    }

    /**
     * Back to the top left, where the panel opens.
     */
    public void resetPosition() {
        setTranslationX(0);
        setTranslationY(0);
    }

    public void updateQosView(List<ConfVideoStreamInfoModel> videoList, ConfAudioStreamInfoModel audio) {
        StringBuilder text = new StringBuilder();
        // Without audio figures the audio line is left out instead of shown empty.
        if (audio != null) {
            // Locale.ROOT keeps digits and the decimal point the same whatever the device
            // language. Loss values are printed unscaled with one decimal and a literal percent
            // sign, so 2.46 shows as 2.5%.
            text.append(String.format(Locale.ROOT,
                "Audio %s/%s  send %d kbps, loss %.1f%%, delay %.0f ms, jitter %.0f ms;"
                    + "  receive %d kbps, loss %.1f%%, delay %.0f ms, jitter %.0f ms\n",
                audio.getAcEncodeProtocol(), audio.getAcDecodeProtocol(), audio.getUlSendBitRate(),
                audio.getfSendLossFraction(), audio.getfSendDelay(), audio.getfSendJitter(), audio.getUlRecvBitRate(),
                audio.getfRecvLossFraction(), audio.getfRecvDelay(), audio.getfRecvJitter()));
        }
        if (videoList != null) {
            for (ConfVideoStreamInfoModel video : videoList) {
                // One line per video stream in list order; a null name prints as nothing, so the
                // line still starts with the word Video.
                text.append(String.format(Locale.ROOT,
                    "Video %s  send %s %d fps %d kbps, loss %.1f%%;  receive %s %d fps %d kbps, loss %.1f%%\n",
                    video.getName() == null ? "" : video.getName(), video.getAcEncoderSize(),
                    video.getUlSendFrameRate(), video.getUlVideoSendBitRate(), video.getfVideoSendLossFraction(),
                    video.getAcDecoderSize(), video.getUlRecvFrameRate(), video.getUlVideoRecvBitRate(),
                    video.getfVideoRecvLossFraction()));
            }
        }
        // Replaces the whole text, so a stream no longer listed disappears; null for both
        // arguments empties the text.
        mQosText.setText(text.toString());
    }

    public void updateDataCodecInfo(ConfDataStreamInfoModel dataStreamInfo) {
        // No data stream clears its line.
        if (dataStreamInfo == null) {
            mDataText.setText("");
            return;
        }
        // For example a width of 1920, height 1080, 15 frames and 512 give "Data 1920x1080  15 fps
        // 512 kbps".
        mDataText.setText(String.format(Locale.ROOT, "Data %dx%d  %d fps %d kbps", dataStreamInfo.getWidth(),
            dataStreamInfo.getHeight(), dataStreamInfo.getFrameRate(), dataStreamInfo.getBitRate()));
    }
}
