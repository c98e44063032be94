package com.synefen.bbdpro.common;

import android.hardware.Camera;
import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * What a phone has and Robolectric lacks, for every run (TestBaseApplication): a back and a front
 * camera, and media playback of any source. Robolectric's player plays for the media's duration on
 * the app's clock: a video that the stand-ins serve lasts as long as its file's header (mvhd) says
 * and shows its first frame as it starts; other media (the app's sounds) last a second.
 */
final class HostPhone {
    private HostPhone() {
    }

    static void install() {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
            ShadowCamera.addCameraInfo(facing, info);
        }
        ShadowMediaPlayer.setMediaInfoProvider(HostPhone::mediaInfo);
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String name = ReflectionHelpers.getField(source, "dataSource");
        if (!name.startsWith("http")) {
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        }
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(videoDuration(name), 0);
        info.scheduleEventAtOffset(1, (player, shadow) -> shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0));
        return info;
    }

    /** The duration in ms that the MP4 file at that URL gives in its movie header. */
    static int videoDuration(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            byte[] bytes = out.toByteArray();
            int at = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("mvhd");
            ByteBuffer header = ByteBuffer.wrap(bytes, at + 4, bytes.length - at - 4);
            boolean wide = header.get() == 1;
            header.position(at + (wide ? 24 : 16));
            long timescale = header.getInt();
            return (int) ((wide ? header.getLong() : header.getInt() & 0xffffffffL) * 1000 / timescale);
        } catch (Exception e) {
            throw new IllegalArgumentException("no video at " + url, e);
        }
    }
}
