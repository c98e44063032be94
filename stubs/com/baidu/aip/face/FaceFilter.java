// Stand-in for the Baidu face SDK (a vendor face-liveness engine, not served here): frames come from the image file named by the system property "face.frame" (the device), and with no detector the whole frame counts as one face looking straight ahead.
package com.baidu.aip.face;

import android.graphics.Bitmap;

public class FaceFilter {
    public interface OnTrackListener {
        void onTrack(TrackedModel trackedModel);
    }

    public static class TrackedModel {
        private final ImageFrame frame;

        public TrackedModel(ImageFrame frame) {
            this.frame = frame;
        }

        public ImageFrame getFrame() {
            return frame;
        }

        /** The face is the whole frame here: a copy of it. */
        public Bitmap cropFace() {
            Bitmap b = frame.getBitmap();
            return b.copy(b.getConfig() == null ? Bitmap.Config.ARGB_8888 : b.getConfig(), false);
        }
    }
}
