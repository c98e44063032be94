package com.synefen.bbdpro.common;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The phone's camera for every run, where Robolectric's sees nothing: it sees the image file that
 * the run names with the system property camera.image. While the preview runs, the image comes to
 * the preview callback ten times a second as an NV21 frame of the preview size (scaled to fit, on a
 * white ground), and takePicture hands a JPEG of it to the picture callback. The cameras' info stays
 * Robolectric's; their preview sizes are a phone's back camera's, HD ones included: the sizes that the
 * property camera.sizes names ("" for none) come before Robolectric's, else 1920x1080 and 1280x720.
 */
@Implements(Camera.class)
public class ShadowPhoneCamera extends ShadowCamera {
    public static final String IMAGE_PROPERTY = "camera.image";
    public static final String SIZES_PROPERTY = "camera.sizes";
    private static final long FRAME_MS = 100;
    private static String framed;
    private static byte[] frame;

    @RealObject
    private Camera camera;
    private int previews;

    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        String sizes = System.getProperty(SIZES_PROPERTY, "1920x1080,1280x720");
        if (!parameters.get("preview-size-values").startsWith(sizes)) {
            parameters.set("preview-size-values", sizes + "," + parameters.get("preview-size-values"));
        }
        return parameters;
    }

    @Implementation
    protected void startPreview() {
        super.startPreview();
        deliver(new Handler(Looper.myLooper()), ++previews, 0);
    }

    /** Hands the preview's frames on while this preview runs. */
    private void deliver(Handler handler, int preview, long delay) {
        handler.postDelayed(() -> {
            String path = System.getProperty(IMAGE_PROPERTY);
            if (path != null && isPreviewing() && preview == previews) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                String key = path + new File(path).lastModified() + "@" + size.width + "x" + size.height;
                BufferedImage image = key.equals(framed) ? null : image();
                if (image != null) {
                    frame = nv21(image, size.width, size.height);
                    framed = key;
                }
                if (key.equals(framed)) {
                    invokePreviewCallback(frame.clone());
                    deliver(handler, preview, FRAME_MS);
                }
            }
        }, delay);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        if (jpeg == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedImage image = image();
        if (image != null) {
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.createGraphics().drawImage(image, 0, 0, null);
            try {
                ImageIO.write(rgb, "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        jpeg.onPictureTaken(out.toByteArray(), camera);
    }

    private static BufferedImage image() {
        String path = System.getProperty(IMAGE_PROPERTY);
        try {
            return path == null ? null : ImageIO.read(new File(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** The image centred in a white width x height frame, in NV21 (the luma plane, then V/U pairs). */
    private static byte[] nv21(BufferedImage image, int width, int height) {
        float scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
        int left = (int) (width - image.getWidth() * scale) / 2;
        int top = (int) (height - image.getHeight() * scale) / 2;
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = (int) ((x - left) / scale);
                int sy = (int) ((y - top) / scale);
                boolean inside = x >= left && y >= top && sx < image.getWidth() && sy < image.getHeight();
                int rgb = inside ? image.getRGB(sx, sy) : 0xFFFFFF;
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                frame[y * width + x] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    int uv = width * height + y / 2 * width + x;
                    frame[uv] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                    frame[uv + 1] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                }
            }
        }
        return frame;
    }
}
