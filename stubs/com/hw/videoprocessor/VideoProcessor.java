// Stand-in for VideoProcessor (a MediaCodec transcoder, not served here): no codec on this device, so the video is copied unchanged.
package com.hw.videoprocessor;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {
    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {
        private String input, output;

        public Processor input(String path) {
            input = path;
            return this;
        }

        public Processor input(android.net.Uri uri) {
            input = uri.getPath();
            return this;
        }

        public Processor output(String path) {
            output = path;
            return this;
        }

        /**
         * The width is ignored in this stub, unlike VideoProcessor, which scales its output to it;
         * the height and bitrate setters below likewise do nothing.
         */
        public Processor outWidth(int w) {
            return this;
        }

        public Processor outHeight(int h) {
            return this;
        }

        public Processor bitrate(int b) {
            return this;
        }

        public void process() throws Exception {
            try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
        }
    }
}
