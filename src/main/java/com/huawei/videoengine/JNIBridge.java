/*
 * Static entry points covering device core counts, H.264 and H.265 codec support checks, and
 * factories for capture device info, MediaCodec encoders and decoders and a non-GLES renderer. The
 * native declarations pass frames, textures, sizes and encoded streams into native code, most of
 * them keyed by a long nativeObject handle. The class itself holds no state.
 */
package com.huawei.videoengine;

import android.content.Context;
import android.view.SurfaceView;

import com.huawei.videoengine.capture.VideoCaptureDeviceInfoImpl;
import com.huawei.videoengine.codec.MediaCodecDecoderImpl;
import com.huawei.videoengine.codec.MediaCodecDecoderTextureImpl;
import com.huawei.videoengine.codec.MediaCodecEncoderImpl;
import com.huawei.videoengine.codec.MediaCodecUtils;
import com.huawei.videoengine.render.VideoRenderGLESImpl;
import com.huawei.videoengine.render.VideoRenderNoGLESImpl;
import com.huawei.videoengine.utils.DeviceInfo;

import java.nio.ByteBuffer;

public class JNIBridge {

	public static int getNumberOfCPUCores() {
		return DeviceInfo.getNumberOfCPUCores();
	}

	public static int getNumAvailableCores() {
		return DeviceInfo.getNumAvailableCores();
	}

	/**
	 * MimeTypes.VIDEO_AVC, "video/avc", is the MediaCodec MIME type for H.264.
	 */
	public static boolean isAVCEncoderSupported() {
		// The four support checks differ only in the codec type and MIME type passed to
		// MediaCodecUtils.isCodecSupported.
		return MediaCodecUtils.isCodecSupported(
		        MediaCodecUtils.CodecType.ENCODER,
		        MediaCodecUtils.MimeTypes.VIDEO_AVC);
	}

	public static boolean isAVCDecoderSupported() {
		return MediaCodecUtils.isCodecSupported(
		        MediaCodecUtils.CodecType.DECODER,
		        MediaCodecUtils.MimeTypes.VIDEO_AVC);
	}

	/**
	 * MimeTypes.VIDEO_HEVC, "video/hevc", is the MediaCodec MIME type for H.265.
	 */
	public static boolean isHEVCEncoderSupported() {
		return MediaCodecUtils.isCodecSupported(
		        MediaCodecUtils.CodecType.ENCODER,
		        MediaCodecUtils.MimeTypes.VIDEO_HEVC);
	}

	public static boolean isHEVCDecoderSupported() {
		return MediaCodecUtils.isCodecSupported(
		        MediaCodecUtils.CodecType.DECODER,
		        MediaCodecUtils.MimeTypes.VIDEO_HEVC);
	}

	public static VideoCaptureDeviceInfo createCaptureDeviceInfo(int id, Context context) {
		return VideoCaptureDeviceInfoImpl.createVideoCaptureDeviceInfoAndroid(id, context);
	}

	public static void deleteVideoCature(VideoCapture captureModule) {
		// A null captureModule throws NullPointerException here.
		captureModule.destroyCapture();
	}

	public static boolean useOpenGL2(Object renderer) {
		// isInstance is false for null and true for subclasses of VideoRenderGLESImpl, so any
		// other renderer yields false.
		return VideoRenderGLESImpl.class.isInstance(renderer);
	}

	public static MediaCodecEncoder createMediaCodecEncoder() {
		return new MediaCodecEncoderImpl();
	}

	public static MediaCodecDecoder createMediaCodecDecoder(int type) {
		// type 1 decodes into a texture
		if (type == 1)
			return new MediaCodecDecoderTextureImpl();
		// Every other type value, including 0 or negative ones, gets MediaCodecDecoderImpl.
		return new MediaCodecDecoderImpl();
	}

	public static VideoRenderNoGLES createRenderNoGLES(SurfaceView surfaceView) {
		return new VideoRenderNoGLESImpl(surfaceView);
	}

	/**
	 * Native methods have no Java body; calling one before its library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native int createOpenGLNative(long nativeObject, int x, int y);

	public static native void drawNative(long nativeObject);

	public static native void freeGlNative(long nativeObject);

	public static native void setSurface(long nativeObject, Object surface);

	public static native void setDecodedSize(long nativeObject, int width, int height);

	public static native void provideDecodedYUV(long nativeObject, int width, int height, int ySize, int vuSize);

	public static native void provideDecodeTexture(long nativeObject, long matrix4Position, int textureId);

	/**
	 * This and the ByteBuffer variant below take no nativeObject handle, unlike most native calls
	 * here; they differ only in how the frame is passed.
	 */
	public static native void provideCameraFrame(byte[] decodedFrame, int width, int height, long lenght);

	public static native void provideCameraFrameBuffer(ByteBuffer decodedFrame, int width, int height, long lenght);

	public static native void provideCameraTexture(long nativeObject, int texId, int width, int height, int format, long ptrNativeFence);

	public static native void provideEncodedStream(long nativeObject, int width, int height, int type, boolean isRawFormat);

	/**
	 * Also takes no nativeObject handle; only sizes, colour adjustment values and a format are
	 * passed.
	 */
	public static native void glReadPixels(final int width, final int height, final int hue, final int lum, final int sat, final int format);
}
