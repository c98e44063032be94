// Stand-in for the OCR vendor framework's card detection state machine (com.tencent.youtu, native, not served):
// a frame whose luma is flat holds no card; two busy frames in a row count as a steady card, and the second is handed back as the image.
package com.tencent.youtu.ytframework.framework;

import android.hardware.Camera;

import java.util.HashMap;

public class YtFSM {

    public interface EventListener {
        void onFrameworkReady();

        void onEvent(HashMap<String, Object> messages);
    }

    private static final YtFSM INSTANCE = new YtFSM();
    private static final double MIN_CONTRAST = 8.0;

    private EventListener listener;
    private int width;
    private int height;
    private int steadyFrames;
    private boolean running;

    public static YtFSM getInstance() {
        return INSTANCE;
    }

    public void setCameraSupperSize(Camera.Size size) {
        width = size.width;
        height = size.height;
    }

    public void start(EventListener eventListener) {
        listener = eventListener;
        steadyFrames = 0;
        running = true;
        listener.onFrameworkReady();
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Looks at the luma plane (the first width*height bytes of an NV21 frame).
     */
    public void update(byte[] frame) {
        if (!running || listener == null || frame == null) {
            return;
        }
        int n = Math.min(frame.length, width * height > 0 ? width * height : frame.length);
        double sum = 0;
        double sq = 0;
        for (int i = 0; i < n; i++) {
            int y = frame[i] & 0xff;
            sum += y;
            sq += y * y;
        }
        double mean = sum / n;
        double contrast = Math.sqrt(Math.max(0, sq / n - mean * mean));
        HashMap<String, Object> messages = new HashMap<>();
        if (contrast < MIN_CONTRAST) {
            steadyFrames = 0;
            messages.put("ui_tips", "ocr_card_not_found");
            messages.put("ui_action", "card_not_found");
        } else if (++steadyFrames < 2) {
            messages.put("ui_tips", "ocr_keep_steady");
            messages.put("ui_action", "pass");
        } else {
            running = false;
            messages.put("process_action", "succeed");
            messages.put("image", frame);
        }
        listener.onEvent(messages);
    }
}
