/*
 * Drives an Android camera preview in buffered-callback mode and passes each preview frame to
 * native code, optionally through a GL beauty filter first. startCapture only applies camera
 * parameters (size, format, fps, focus) and registers for the local renderer's surface callbacks.
 * surfaceCreated then queues three reusable buffers and attaches the display, and surfaceChanged
 * starts the preview. onPreviewFrame checks each frame's length, sends it to JNIBridge directly or
 * via beautyProcess (whose output returns through onOutputBeautifiedFrame), and re-queues the
 * buffer. Every state change happens under captureSysLock; destroyCapture stops, releases the
 * camera and clears the references.
 */
package com.huawei.videoengine.capture;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.huawei.videoengine.CaptureCapabilityAndroid;
import com.huawei.videoengine.JNIBridge;
import com.huawei.videoengine.LogFile;
import com.huawei.videoengine.ViERenderer;
import com.huawei.videoengine.VideoCapture;
import com.huawei.videoengine.VideoCaptureDeviceInfo;
import com.huawei.videoengine.gip.GLBeautyProcessNv21ToNv21;

import java.util.List;
import java.util.Locale;

public class VideoCapturePreviewCallbackImpl extends VideoCaptureBase implements VideoCapture,
		android.hardware.Camera.PreviewCallback,
		SurfaceHolder.Callback, GLBeautyProcessNv21ToNv21.OutputCallback {
	private static int LOGLEVEL = 2;
	private static String TAG = "hme_engine_java[Cam]";
	/**
	 * With LOGLEVEL at 2, DEBUG is true and VERBOSE is false, so the per-frame log lines stay off.
	 */
	private static boolean VERBOSE = LOGLEVEL > 2;
	private static boolean DEBUG = LOGLEVEL > 1;

	private static final String java_version = "LOG-iMedia Video" + " BUSINESS 1.2.3.B010";

	/**
	 * Picks, from the camera's supported fps ranges, the one that contains configFps and whose
	 * lower bound sits closest below it. invoke() must run before the getters are read; if no
	 * range contains configFps, both values stay 0.
	 */
	private static class MatchPreviewFpsRange {
	    private int minFps;
	    private int maxFps;
	    private List<int[]> fpsRange;
	    private int configFps;
	    public MatchPreviewFpsRange(int configFpsVal, List<int[]> fpsRangeVal) {
	        configFps = configFpsVal;
	        fpsRange = fpsRangeVal;
	    }
	    /**
	     * @return the minFps
	     */
	    public int getMinFps() {
	        return minFps;
	    }
	    /**
	     * @return the maxFps
	     */
	    public int getMaxFps() {
	        return maxFps;
	    }
	    /**
	     * Example: configFps 15000 with ranges [7500,30000], [15000,15000], [15000,30000] gives
	     * gap 7500, then gap 0, which replaces it; the third gap of 0 is not smaller, so
	     * [15000,15000] wins. Ties keep the earliest range.
	     */
	    public MatchPreviewFpsRange invoke() {

	        minFps = 0;
	        maxFps = 0;
	        // The starting gap is an exclusive bound: a range whose lower bound is 30000 or more
	        // below configFps is never picked, e.g. [0,30000] for configFps 30000.
	        int fpsGap = 30000;
	        for (int i = 0; i < fpsRange.size();i++) {
	            int[] fps = fpsRange.get(i);
	            if (configFps >= fps[0] && configFps <= fps[1]) {
	                if ((configFps - fps[0]) < fpsGap) {
	                    fpsGap = configFps - fps[0];
	                    minFps = fps[0];
	                    maxFps = fps[1];
	                }
	            }
	        }
	        return this;
	    }
	}

	private VideoCaptureDeviceInfo.AndroidVideoCaptureDevice currentDevice = null;
	private CaptureCapabilityAndroid currentCapability = null;
	PixelFormat pixelFormat = null;
	private int PIXEL_FORMAT = ImageFormat.NV21;
	private boolean captureSystemRunFlag = false;
	/**
	 * Byte length set by startCapture; onPreviewFrame forwards only frames of exactly this length.
	 */
	protected int expectedFrameSize = 0;
	private int config_PIXEL_FORMAT = ImageFormat.NV21;
	/**
	 * Format code sent to JNIBridge with every frame that bypasses the beauty filter.
	 */
	private int outputPixelForamt = 12;

	/**
	 * Set once surfaceCreated has queued buffers and attached the display, and cleared when
	 * surfaceChanged starts the preview or startCapture runs again. Until then a repeated
	 * surfaceCreated skips the setup.
	 */
	private boolean isStartPreviewFlag = false;

	private SurfaceHolder localPreview = null;
	/**
	 * True once setPreviewCallback has queued this object's buffers; only then does onPreviewFrame
	 * hand buffers back to the camera.
	 */
	private boolean ownsBuffers = false;
	/**
	 * Size of the buffers currently held; addCallbackBuffersForCamera reallocates only when a
	 * different size is requested.
	 */
	private int capMemorySize = 0;
	private final static int numCaptureBuffers = 3;
	
	protected boolean enablePreProcess = false;
	protected GLBeautyProcessNv21ToNv21 beautyProcess = null;

	/**
	 * Kept as fields so the same arrays can be queued again on the next surfaceCreated without
	 * reallocating.
	 */
	private byte[] g_buffer1;
	private byte[] g_buffer2, g_buffer3;

	/**
	 * Stores the camera, device and native context under the lock and marks the capture system
	 * alive. It also fills pixelFormat with NV21 bit depth; a failed lookup (-1) is only logged
	 * and the object is still built.
	 */
	public VideoCapturePreviewCallbackImpl(int captureID, long context,
			Camera camera, VideoCaptureDeviceInfo.AndroidVideoCaptureDevice device) {
		if(LogFile.isOpenLogcat()){
			Log.d(TAG,"enter VideoCapturePreviewCallbackImpl! java version:"+java_version);
		}
		
		captureSysLock.lock();
		try{
			currentCapability = new CaptureCapabilityAndroid();
			pixelFormat = new PixelFormat();
	
			this.captureID = captureID;
			nativeContext = context;
			this.camera = camera;
			currentDevice = device;
	
			PixelFormat.getPixelFormatInfo(PIXEL_FORMAT, pixelFormat);
	
			// captureSystemRunFlag gates the surface callbacks and destroyCapture; only
			// destroyCapture clears it.
			captureSystemRunFlag = true;
	
			if (pixelFormat.bitsPerPixel == -1) {
				if(LogFile.isOpenLogcat()){
					Log.e(TAG,
							String.format(Locale.US,
									"Java VideoCapturePreviewCallbackImpl"
											+ " fail! not support format:%d",
									PIXEL_FORMAT));
				}
			}
		}finally{
			captureSysLock.unlock();
		}
		
		if(LogFile.isOpenLogcat()){
			Log.d(TAG,
					"VideoCapturePreviewCallbackImpl.java! leave VideoCapturePreviewCallbackImpl!");
		}
	}

	/**
	 * Returns 0 on success, -1 when the camera, capability, format list, usable format or
	 * parameters are missing, and -2 on a checked exception. Runtime exceptions are rethrown. The
	 * preview itself is not started here.
	 */
	public int startCapture(int width, int height, int minFps, int previewImageType) {

		if (DEBUG && LogFile.isOpenLogcat()) {
			Log.d(TAG,
					"StartCapture " + width + "x" + height + "@" + minFps
							+ " previewImageType:" + previewImageType);
		}

		try {
			captureSysLock.lock();
			// The beauty processor is reused if present and sized to the requested output, but
			// started only when enablePreProcess is already set; otherwise enableBeauty starts it
			// later.
			if (beautyProcess == null) {
				beautyProcess = new GLBeautyProcessNv21ToNv21();
			}
			beautyProcess.setOutputCallback(this);
			beautyProcess.configureOutputSize(width, height);
			if(enablePreProcess) {
				beautyProcess.enableBeauty(true);
				beautyProcess.start();
			}
			try {
				if (camera == null) {
					if(LogFile.isOpenLogcat()){
						Log.e(TAG,
								String.format(Locale.US,
										"Camera not initialized %d", captureID));
					}
					return -1;
				}

				if (null == currentCapability) {
					if(LogFile.isOpenLogcat()){
						Log.e(TAG, "null == currentCapability in StartCapture!");
					}
					return -1;
				}

				currentCapability.width = width;
				currentCapability.height = height;
				// The requested rate is kept in maxFPS of the shared capability, which
				// setPreviewCallback and enableBeauty read for their sizes.
				currentCapability.maxFPS = minFps;

				List<Integer> supportSize = camera.getParameters()
						.getSupportedPreviewFormats();
				int supportSizeLen = supportSize.size();

				if (supportSizeLen <= 0) {
					if(LogFile.isOpenLogcat()){
						Log.e(TAG, "StartCapture: suport format num: "
								+ supportSizeLen + "is invalid");
					}
					return -1;
				}

				// The requested format is narrowed in two steps: first to one the camera lists,
				// then to one PixelFormat can give a bit depth for. A 0 from the second step means
				// no usable format.
				int currentFormat = previewImageType;
				currentFormat = checkLocalSupportedFormat(currentFormat,
						supportSize);
				if(LogFile.isOpenLogcat()){
					Log.d(TAG, "StartCapture: current format:" + currentFormat);
				}

				currentFormat = checkFormatBits(currentFormat);

				if (0 == currentFormat) {
					return -1;
				}

				Camera.Parameters parameters = camera.getParameters();

				if (null == parameters) {
					if(LogFile.isOpenLogcat()){
						Log.e(TAG, "start capture! null == parameters!");
					}
					return -1;
				}

				parameters.setPreviewSize(currentCapability.width,
						currentCapability.height);

				parameters.setPreviewFormat(currentFormat);

				// check the fps
				int configFps = 0;

				// This nearest discrete rate is used only in the fallback branch, when the device
				// reports no fps ranges.
				Integer supportedFps = checkSupportedFps(minFps, parameters);

				if (null != supportedFps) {
					configFps = supportedFps.intValue();
				}
				List<int[]> fpsRangeList = parameters
						.getSupportedPreviewFpsRange();
				// Android fps ranges are scaled by 1000, so a request of 15 fps is matched as
				// 15000.
				int minFpsConfig = minFps * 1000;
				if (null != fpsRangeList) {
					MatchPreviewFpsRange matchPreviewFpsRange = new MatchPreviewFpsRange(
							minFpsConfig, fpsRangeList).invoke();
					// A max of 0 means no range contained the requested rate, so the camera keeps
					// its current range.
					if (matchPreviewFpsRange.getMaxFps() > 0) {
						parameters.setPreviewFpsRange(
								matchPreviewFpsRange.getMinFps(),
								matchPreviewFpsRange.getMaxFps());
					}
				} else {
					// fall back to a single frame rate
					if (configFps > 0) {
						if(LogFile.isOpenLogcat()){
							Log.d(TAG, "configFps:" + configFps
									+ ", InputFrameFps:" + minFpsConfig);
						}
						parameters.setPreviewFrameRate(configFps);
					} else {
						if(LogFile.isOpenLogcat()){
							Log.d(TAG, "configFps <= 0");
						}
					}
				}
				
				setFocusMode(parameters);
				
				if(LogFile.isOpenLogcat()){
					Log.d(TAG, "StartCapture! PIXEL_FORMAT:"
							+ PIXEL_FORMAT
							+ " Config PicFormat: "
							+ previewImageType
							+ "current PicFormat:"
							+ currentFormat
							+ " pixelFormat.bitsPerPixel:"
							+ pixelFormat.bitsPerPixel);
				}

				// All parameter changes take effect in this single call; the platform throws a
				// RuntimeException for values it rejects, which is rethrown to the caller.
				camera.setParameters(parameters);

				// Registering as the renderer's surface callback is what later drives
				// surfaceCreated and surfaceChanged; with no renderer, nothing here starts the
				// preview.
				localPreview = ViERenderer.getLocalRenderer();
				if(localPreview != null){
					localPreview.addCallback(this);
				}else{
					if(LogFile.isOpenLogcat()){
						Log.e(TAG, "localPreview null!!");
					}
				}

				// Example: 640x480 at 12 bits per pixel gives 640*480*12/8 = 460800 bytes;
				// multiplying before dividing keeps the result exact.
				int bufSize = width * height * pixelFormat.bitsPerPixel / 8;

				// Clearing the flag lets the next surfaceCreated queue buffers and attach the
				// display for the new settings.
				isStartPreviewFlag = false;
				
				// callback buffers are allocated later, in surfaceCreated
				expectedFrameSize = bufSize;
				config_PIXEL_FORMAT = currentFormat;

			} finally {
				captureSysLock.unlock();
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception ex) {
			if(LogFile.isOpenLogcat()){
				Log.e(TAG, "Failed to start camera");
			}
			return -2;
		}

		if (DEBUG && LogFile.isOpenLogcat()) {
			Log.d(TAG, "StartCapture success!");
		}

		return 0;
	}

	/**
	 * Stops and drops the beauty processor first, so a later start builds a new one. With a null
	 * camera it returns -1; with a camera that is not running it only detaches the surface
	 * callback.
	 */
	public int stopCapture() {
		if (DEBUG && LogFile.isOpenLogcat()) {
			Log.d(TAG, "Enter java StopCapture! isRunning:" + isRunning);
		}

		captureSysLock.lock();
		try {
			if(beautyProcess != null) {
				beautyProcess.stop();
				beautyProcess = null;
			}
			if (null != camera && isRunning) {
				try {
					openFlashLight(false);
					camera.stopPreview();
					isRunning = false;
					// Clears whichever preview callback registration this platform level uses, so
					// no more frames reach onPreviewFrame.
					if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
						camera.setPreviewCallbackWithBuffer(null);
					} else {
						camera.setPreviewCallback(null);
					}
					if(localPreview != null){
						localPreview.removeCallback(this);
					}
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception ex) {
					Log.e(TAG, "Failed to stop camera");
					return -1;
				}
			} else if (null == camera) {
				if(LogFile.isOpenLogcat()){
					Log.e(TAG,
							"camera==null or camera flag not true in StopCapture! flag: "
									+ isRunning);
				}
				return -1;
			} else {
				try {
					if(localPreview != null){
						localPreview.removeCallback(this);
					}
				} catch (Exception e) {
					if(LogFile.isOpenLogcat()){
						Log.e(TAG, "Failed to removeCallback!");
					}
					return -1;
				}
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "stop camera RuntimeException");
			throw e;
		} catch (Exception ex) {
			Log.e(TAG, "Failed to stop camera");
			Log.e(TAG, "Message" + ex.getMessage());
		} finally {
			captureSysLock.unlock();
		}
		if (LogFile.isOpenLogcat()) {
			Log.d(TAG, "leave java StopCapture! isRunning:" + isRunning);
		}

		return 0;
	}

	/**
	 * Only the first call while captureSystemRunFlag is set stops the preview and releases the
	 * camera; later calls just clear fields again.
	 */
	public int destroyCapture() {
		if(LogFile.isOpenLogcat()){
			Log.d(TAG, "enter destroyCapture!");
		}
		
		captureSysLock.lock();
		try {
			if(LogFile.isOpenLogcat()){
				Log.d(TAG, "CaptureSystemRunFlag:"
						+ captureSystemRunFlag
						+ " isRunningFlag:" + isRunning);
			}

			if (captureSystemRunFlag) {
				if (isRunning) {
					stopCapture();
				}

				try {
					if(LogFile.isOpenLogcat()){
						Log.d(TAG, "before camera.release");
					}

					if (null != camera) {
						camera.release();
						camera = null;
						nativeContext = 0;
					} else {
						if(LogFile.isOpenLogcat()){
							Log.d(TAG, "camera already free!");
						}
					}
					
					if(LogFile.isOpenLogcat()){
						Log.d(TAG, "after camera.release");
					}
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception ex) {
					if(LogFile.isOpenLogcat()){
						Log.e(TAG, "Failed to delete camera android!");
					}

					// The flag is cleared even on failure, so later calls skip the release step.
					captureSystemRunFlag = false;
					return -1;
				}

				captureSystemRunFlag = false;
			}

			// After this every reference is null, so later capture calls find no camera and return
			// -1.
			freeResource();

		} finally {
			captureSysLock.unlock();
		}

		if(LogFile.isOpenLogcat()){
			Log.d(TAG, "leave destroyCapture!");
		}
		return 0;
	}

	public int openFlashLight(boolean openOrNot) {
		return controlFlashLight(openOrNot);
	}

	/**
	 * For front cameras of the Android23 type the rotation is mirrored: 90 becomes (360-90)%360 =
	 * 270. For the two listed models an extra 180 is added, so 90 becomes (360-90+180)%360 = 90.
	 */
	public int setPreviewRotation(int rotation) {

		if(LogFile.isOpenLogcat()){
			Log.i(TAG, "SetPreviewRotation start, rotation=" + rotation);
		}

		captureSysLock.lock();

		try {
			if (null == camera) {
				if(LogFile.isOpenLogcat()){
					Log.e(TAG,
							String.format(Locale.US,
									"Camera not initialized in SetPreviewRotation!"));
				}

				return -1;
			}

			boolean running = isRunning;

			int rotationFinal = rotation;
			if (currentDevice.frontCameraType == VideoCaptureDeviceInfo.FrontFacingCameraType.Android23) {
				if (model.equals("GT-I9001") || model.equals("LG-E730")) {
					rotationFinal = (360 - rotation + 180) % 360;
				} else {
					rotationFinal = (360 - rotation) % 360;
				}
			}

			if(LogFile.isOpenLogcat()){
				Log.i(TAG, "SetPreviewRotation 3");
			}

			camera.setDisplayOrientation(rotationFinal);
		} catch (Exception ex) {
			if(LogFile.isOpenLogcat()){
				Log.e(TAG, "Failed in setPreviewCallback!");
			}

			if(LogFile.isOpenLogcat()){
				Log.e(TAG, "Message" + ex.getMessage());
			}

			return -1;
		} finally {
			captureSysLock.unlock();
		}

		if(LogFile.isOpenLogcat()){
			Log.i(TAG, "SetPreviewRotation end, rotation=" + rotation);
		}

		return 0;
	}

	/**
	 * Ignores its arguments and always reports success.
	 */
	public int resetCaptureFormat(int width, int height, int minFps) {

		return 0;
	}
	
	/**
	 * Disabling stops and drops the processor. Enabling builds one if needed, sized from
	 * currentCapability, and starts it. enablePreProcess then decides which path onPreviewFrame
	 * and onOutputBeautifiedFrame take.
	 */
	public int enableBeauty(boolean enable) {
		Log.i(TAG, "enable beauty: " + enable);
		captureSysLock.lock();
		try {
			if(beautyProcess != null && !enable) {
				beautyProcess.stop();
				beautyProcess = null;
			}
			if(enable) {
				if(beautyProcess == null) {
					beautyProcess = new GLBeautyProcessNv21ToNv21();
					beautyProcess.setOutputCallback(this);
					beautyProcess.configureOutputSize(currentCapability.width, currentCapability.height);
				}
				beautyProcess.enableBeauty(true);
				beautyProcess.start();
			}
			enablePreProcess = enable;
		} finally {
			captureSysLock.unlock();
		}
		return 0;
	}

	/**
	 * Runs for each filled camera buffer while holding captureSysLock, so it cannot overlap start,
	 * stop or surface setup.
	 */
	public void onPreviewFrame(byte[] data, Camera camera) {
		captureSysLock.lock();
		try {
			// With an invalid surface the frame is dropped, but its buffer is re-queued; the
			// camera has only three, and a buffered callback gets no frames once all are held.
			if (localPreview != null && !localPreview.getSurface().isValid()) {
				Log.d(TAG, "Invalid preview surface!");
				if (ownsBuffers && null != data && null != camera) {
					camera.addCallbackBuffer(data);
				}
				return;
			}
			if (VERBOSE && LogFile.isOpenLogcat()) {
				Log.d(TAG, String.format(Locale.US,
						"preview frame length %d nativeContext %x", data.length,
						nativeContext));
			}

			// Frames arriving after stop, or with null data or camera, are dropped without
			// re-queueing.
			if (!isRunning || (null == data) || (null == camera)) {
				return;
			}

			try {
				// Example: with expectedFrameSize 460800, only 460800-byte buffers are delivered;
				// buffers of another length are logged and skipped.
				if (data.length == expectedFrameSize) {
					if(!enablePreProcess || beautyProcess == null) {
						JNIBridge.provideCameraFrame(data, expectedFrameSize,
								outputPixelForamt, nativeContext);
					}else {
						// The filtered frame comes back later through onOutputBeautifiedFrame, not
						// as a return value here.
						beautyProcess.processNV21(data, data.length);
					}

					if (VERBOSE && LogFile.isOpenLogcat()) {
						Log.d(TAG, String.format(Locale.US, "frame delivered"));
					}
				} else {
					if(LogFile.isOpenLogcat()){
						Log.d(TAG, String
								.format(Locale.US,
										"err! frame delivered data.length:%d, expectedFrameSize:%d ",
										data.length, expectedFrameSize));
					}
				}

				// The buffer is handed back to the camera's buffer queue, whether or not the frame
				// had the expected size.
				if (ownsBuffers) {
					camera.addCallbackBuffer(data);
				}
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception ex) {
				if(LogFile.isOpenLogcat()){
					Log.e(TAG, "Failed in onPreviewFrame!");
				}
			}
		} finally {
			captureSysLock.unlock();
		}
	}

	/**
	 * Stops a running preview first, then queues buffers and registers the buffered callback
	 * before attaching the display. The preview is started in surfaceChanged, not here. Any
	 * Throwable is logged and swallowed.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		captureSysLock.lock();
		try {
			if(LogFile.isOpenLogcat()){
				Log.i(TAG, "enter surfaceCreated! isRunning:" + isRunning + " isStartPreviewFlag:"
						+ isStartPreviewFlag + " holder:" + holder);
			}
			
			
			if (captureSystemRunFlag && !isStartPreviewFlag) {
				try {
					if (camera != null) {
						if (isRunning) {
							camera.stopPreview();
							isRunning = false;
							Log.i(TAG, "stop preview!");
						}

						isStartPreviewFlag = true;

						setPreviewCallback();

						camera.setPreviewDisplay(holder);
						Log.i(TAG, "setPreviewDisplay ok!");
					}
				} catch (Throwable e) {
					if(LogFile.isOpenLogcat()){
						Log.e(TAG, "Exception in surfaceCreated()", e);
					}
					return;
				}
			}else if(isStartPreviewFlag) {
				if(LogFile.isOpenLogcat()){
					Log.i(TAG, "now is starting preview, can't repeat start preview!");
				}
			}else {
				if(LogFile.isOpenLogcat()){
					Log.e(TAG, "camera has destroyed in surfaceCreated");
				}
			}
		} finally {
			captureSysLock.unlock();
		}

		try {
			// A 20 ms pause taken after the lock is released; an interruption is ignored.
			Thread.sleep(20);
		} catch (InterruptedException e) {}

		if(LogFile.isOpenLogcat()){
			Log.i(TAG, "leave surfaceCreated! ");
		}
	}

	/**
	 * Starts the preview only when it is not running, then clears isStartPreviewFlag so a later
	 * surfaceCreated can reconfigure. A size change on a running preview does nothing.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		captureSysLock.lock();
		try{
			if(LogFile.isOpenLogcat()){
				Log.i(TAG, "enter surfaceChanged, format=" + format + ", widht=" + width
						+ ", height=" + height);
				Log.i(TAG, "isStartPreviewFlag:" + isStartPreviewFlag + " CaptureSystemRunFlag:"
						+ captureSystemRunFlag);
			}

			if (captureSystemRunFlag) {
				try {
					if (null != camera) {
						if (!isRunning) {
							if(LogFile.isOpenLogcat()){
								Log.i(TAG, "before start preview in surfaceChanged!");
							}

							camera.startPreview();
							if(LogFile.isOpenLogcat()){
								Log.i(TAG, "after  start preview in surfaceChanged!");
							}

							isRunning = true;
							isStartPreviewFlag = false;
						}
					} else {
						if(LogFile.isOpenLogcat()){
							Log.i(TAG, "capture has destory in surfaceChanged!");
						}
					}
				} catch (Exception ex) {
					if(LogFile.isOpenLogcat()){
						Log.e(TAG, "startPreview Failed in surfaceChanged!");
					}

					if(LogFile.isOpenLogcat()){
						Log.e(TAG, "Message" + ex.getMessage());
					}

					return;
				}
			} else {
				if(LogFile.isOpenLogcat()){
					Log.i(TAG, "capture system had destroy in surfaceChanged!");
				}
			}
		}finally{
			captureSysLock.unlock();
		}

		if(LogFile.isOpenLogcat()){
			Log.i(TAG, "leave surfaceChanged");
		}
	}

	/**
	 * Only logs; the preview keeps running, and onPreviewFrame drops frames while the surface is
	 * invalid.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(LogFile.isOpenLogcat()){
			Log.i(TAG, "surfaceDestroyed! surface:" + this + " holder:"
				+ holder);
		}
	}

	/**
	 * Reads width, height and bit depth set by startCapture, so it must run after it;
	 * surfaceCreated calls it with the lock held.
	 */
	private void setPreviewCallback() {
		if(LogFile.isOpenLogcat()){
			Log.d(TAG,
					"setPreviewCallback, sdk version:"
							+ android.os.Build.VERSION.SDK_INT);
		}

		try {
			if (null == camera) {
				if(LogFile.isOpenLogcat()){
					Log.e(TAG,
							String.format(Locale.US,
									"Camera not initialized in setPreviewCallback!"));
				}

				return;
			}

			// size of one frame in the current format
			int bufSize = currentCapability.width * currentCapability.height
					* pixelFormat.bitsPerPixel / 8;

			// Buffers are queued before the buffered callback is set, so the camera has somewhere
			// to write the first frames.
			addCallbackBuffersForCamera(bufSize);
			// Updated only after allocation, so a later call with the same size reuses the arrays.
			capMemorySize = bufSize;
			ownsBuffers = true;

			camera.setPreviewCallbackWithBuffer(this);
		} catch (Exception ex) {
			if(LogFile.isOpenLogcat()){
				Log.e(TAG, "Failed in setPreviewCallback!");
			}

			if(LogFile.isOpenLogcat()){
				Log.e(TAG, "Message" + ex.getMessage());
			}
		}

		return;
	}

	/**
	 * Example: on the first call capMemorySize is 0, so bufSize 460800 allocates all three arrays.
	 * A later call with 460800 queues the same three arrays again without allocating.
	 */
	private void addCallbackBuffersForCamera(int bufSize) {

		for (int i = 0; i < numCaptureBuffers; ++i) {
			byte[] cbBuffer = null;

			switch (i) {
			case 0:
				if (capMemorySize != bufSize) {
					g_buffer1 = new byte[bufSize];
				}
				cbBuffer = g_buffer1;

				break;
			case 1:
				if (capMemorySize != bufSize) {
					g_buffer2 = new byte[bufSize];
				}
				cbBuffer = g_buffer2;

				break;
			// Covers the third buffer, index 2, since the loop runs three times.
			default:
				if (capMemorySize != bufSize) {
					g_buffer3 = new byte[bufSize];
				}
				cbBuffer = g_buffer3;

				break;
			}

			if (null == cbBuffer) {
				if(LogFile.isOpenLogcat()){
					Log.e(TAG, "null == buffer in local setPreviewCallback!");
				}
			} else {
				if(LogFile.isOpenLogcat()){
					Log.d(TAG, "start malloc buf! bufSize: " + bufSize + " i: "
							+ i);
				}
				camera.addCallbackBuffer(cbBuffer);
			}
		}
	}

	/**
	 * Drops every camera, device and buffer reference. isRunning, ownsBuffers and enablePreProcess
	 * are left as they are.
	 */
	private void freeResource() {
		currentCapability = null;
		localPreview = null;
		captureID = 0;
		nativeContext = 0;
		currentDevice = null;
		pixelFormat = null;
		camera = null;
		g_buffer1 = null;
		g_buffer2 = null;
		g_buffer3 = null;
		capMemorySize = 0;
	}

	/**
	 * Only on API 14 or later, and not on the one listed model, does it switch to
	 * continuous-picture focus when that mode is listed and not already set. The change takes
	 * effect through startCapture's setParameters call.
	 */
	private void setFocusMode(Camera.Parameters parameters) {
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
	            && !(model.equals("Full Android on exynos4412"))) {
	        // check the focus mode
	    	if (!parameters.getFocusMode().equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
	    		List<String> focusModes = parameters.getSupportedFocusModes();
	    		for(String focesMode : focusModes){
	    			if(LogFile.isOpenLogcat()){
		    			Log.d(TAG, "focesMode:" + focesMode);
	    			}
	    			if(focesMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
	    				if(LogFile.isOpenLogcat()){
		    				Log.d(TAG, "Support continuous-picture mode!");
	    				}
	    				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
	    				break;
	    			}
	    		}
	    	}else{
    			if(LogFile.isOpenLogcat()){
    				Log.d(TAG, "Default mode is continuous-picture!");
    			}
	    	}
	    }
	}

	/**
	 * Example: request 20 with supported [15, 24, 30]. 15 is taken first (diff 5), 24 replaces it
	 * (diff 4), and 30 (diff 10) does not, so 24 is returned. An exact match stops the loop, an
	 * empty list returns the request, and a null list returns -1, which startCapture's configFps >
	 * 0 check ignores.
	 */
	private Integer checkSupportedFps(int minFps, Camera.Parameters parameters) {
		int configFps = minFps;

		Integer matchFps = configFps;
		Integer minDif = 0;

		List<Integer> supportedFps = parameters
				.getSupportedPreviewFrameRates();

		if (null == supportedFps) {
			return -1;
		}

		for (Integer iFps : supportedFps) {
			if (configFps == iFps) {
				matchFps = configFps;
				break;
			}

			int fpsDif = Math.abs(configFps - iFps);
			if (0 == minDif) {
				matchFps = iFps;
				minDif = fpsDif;
				continue;
			}

			if (minDif > fpsDif) {
				matchFps = iFps;
				minDif = fpsDif;
			}
		}

		return matchFps;
	}

	/**
	 * Fills the shared pixelFormat as a side effect; its bitsPerPixel later sets the frame and
	 * buffer sizes. It falls back to NV21, and returns 0 only when NV21 also has no bit depth.
	 */
	private int checkFormatBits(int currentFormat) {
		PixelFormat.getPixelFormatInfo(currentFormat, pixelFormat);

		if (pixelFormat.bitsPerPixel == -1) {
			if(LogFile.isOpenLogcat()){
				Log.e(TAG, String.format(Locale.US,
						"start capture! not support format:%d", currentFormat));
			}

			currentFormat = ImageFormat.NV21;

			PixelFormat.getPixelFormatInfo(currentFormat, pixelFormat);
			if (pixelFormat.bitsPerPixel == -1) {
				if(LogFile.isOpenLogcat()){
					Log.e(TAG, String.format(Locale.US,
							"start capture! not support format:NV21"));
				}
				return 0;
			}
		}

		return currentFormat;
	}

	/**
	 * Example: when the request is not listed, a list [A, NV21] yields NV21 and a list [A, B]
	 * yields B, the last entry. A listed request is returned unchanged.
	 */
	private int checkLocalSupportedFormat(int currentFormat,
			List<Integer> supportSize) {
		int defaultFmt = ImageFormat.NV21;
		boolean supportConfigFormat = false;

		int formatLenth = supportSize.size();
		if(LogFile.isOpenLogcat()){
			Log.d(TAG, "checkLocalSupportedFormat: support format num:"
					+ formatLenth);
		}

		for (Integer iFmt : supportSize) {
			if(LogFile.isOpenLogcat()){
				Log.d(TAG, "checkLocalSupportedFormat: suport format:"
					+ iFmt);
			}
			// iFmt is unboxed here, so this compares numeric values rather than Integer identity.
			if (iFmt == currentFormat) {
				supportConfigFormat = true;
			}
		}
		if (!supportConfigFormat) {
			if(LogFile.isOpenLogcat()){
				Log.e(TAG,
					"checkLocalSupportedFormat: not support config format: "
							+ currentFormat);
			}

			currentFormat = defaultFmt;

			// falls back to the last supported format if the default one is missing
			int lastFmt = currentFormat;
			for (Integer iFmt : supportSize) {
				if(LogFile.isOpenLogcat()){
					Log.d(TAG, "checkLocalSupportedFormat: suport format:"
						+ iFmt);
				}
				if (iFmt == currentFormat) {
					supportConfigFormat = true;
				}
				lastFmt = iFmt;
			}

			if (!supportConfigFormat) {
				if(LogFile.isOpenLogcat()){
					Log.e(TAG,
						"checkLocalSupportedFormat: not support default format: "
								+ currentFormat);
				}
				currentFormat = lastFmt;
			}
		}
		return currentFormat;
	}

	/**
	 * Forwards a filtered frame only while beauty is enabled and the preview runs, so frames
	 * finishing after stop or disable are dropped. It sends the format the processor reports, not
	 * outputPixelForamt.
	 */
	@Override
	public void onOutputBeautifiedFrame(byte[] nv21, int frameSize, int format) {
		captureSysLock.lock();
		try {
			if(enablePreProcess && isRunning) {
				JNIBridge.provideCameraFrame(nv21, frameSize, format, nativeContext);
			}
		} finally {
			captureSysLock.unlock();
		}
	}
}
