// Stand-in for the OCR vendor framework's card detection state machine (com.tencent.youtu, native, not served):
// a frame whose luma is flat holds no card; two busy frames in a row count as a steady card, and the second is handed back as the image
// (a JPEG of it when it is an NV21 frame of the camera's size).
package com.tencent.youtu.ytframework.framework;

import android.hardware.Camera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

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
            messages.put("image", width * height * 3 / 2 == frame.length ? jpeg(frame) : frame);
        }
        listener.onEvent(messages);
    }

    /** The NV21 frame (the luma plane, then V/U pairs) as a JPEG. */
    private byte[] jpeg(byte[] frame) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int uv = width * height + y / 2 * width + (x & ~1);
                double luma = frame[y * width + x] & 0xff;
                double v = (frame[uv] & 0xff) - 128;
                double u = (frame[uv + 1] & 0xff) - 128;
                image.setRGB(x, y, clamp(luma + 1.402 * v) << 16 | clamp(luma - 0.344 * u - 0.714 * v) << 8 | clamp(luma + 1.772 * u));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
