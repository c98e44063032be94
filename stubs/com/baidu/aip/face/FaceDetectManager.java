// Stand-in for the Baidu face SDK (a vendor face-liveness engine, not served here): frames come from the image file named by the system property "face.frame" (the device), and with no detector the whole frame counts as one face looking straight ahead.
package com.baidu.aip.face;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FaceDetectManager {
    public interface OnFaceDetectListener {
        void onDetectFace(int status, FaceInfo[] infos, ImageFrame imageFrame);
    }

    private static final long FRAME_INTERVAL_MS = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DetectRegionProcessor> preProcessors = new ArrayList<>();
    private CameraImageSource imageSource;
    private OnFaceDetectListener detectListener;
    private FaceFilter.OnTrackListener trackListener;
    private boolean running;

    public FaceDetectManager(Context context) {
    }

    public void setImageSource(CameraImageSource source) {
        imageSource = source;
    }

    public void addPreProcessor(DetectRegionProcessor processor) {
        preProcessors.add(processor);
    }

    public void setOnFaceDetectListener(OnFaceDetectListener listener) {
        detectListener = listener;
    }

    public void setOnTrackListener(FaceFilter.OnTrackListener listener) {
        trackListener = listener;
    }

    public void start() {
        running = true;
        handler.postDelayed(loop, FRAME_INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(loop);
    }

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            ImageFrame frame = imageSource == null ? null : imageSource.nextFrame();
            if (frame != null) {
                FaceInfo[] infos = new FaceInfo[]{new FaceInfo()};
                if (detectListener != null) detectListener.onDetectFace(0, infos, frame);
                if (trackListener != null && running) trackListener.onTrack(new FaceFilter.TrackedModel(frame));
            }
            if (running) handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };
}
