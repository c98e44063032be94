/*
 * Lists the device's cameras as descriptors, reads each camera's supported preview formats, sizes
 * and frame rates on demand, and opens a camera to hand to a capture object. Cameras are opened on
 * a separate CameraThread while the caller polls every 20 ms up to a timeout. abandon and run
 * synchronize on the thread, so a camera that opens after the caller gave up is released.
 * Descriptors are matched by a unique name string that init builds from index, facing and
 * orientation. numberOfDevices rebuilds the list through init on every call until allocateCamera
 * succeeds, which discards capabilities already read.
 */
package com.huawei.videoengine.capture;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import com.huawei.videoengine.CaptureCapabilityAndroid;
import com.huawei.videoengine.LogFile;
import com.huawei.videoengine.VideoCapture;
import com.huawei.videoengine.VideoCaptureDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoCaptureDeviceInfoImpl implements VideoCaptureDeviceInfo {
    private static final String TAG          = "hme_engine_java";
    private static       int    LOGLEVEL     = 0;
    /**
     * VERBOSE and DEBUG are computed once at class initialization from LOGLEVEL; at 0 both are
     * false, and changing LOGLEVEL later does not update them.
     */
    private static       boolean    VERBOSE      = LOGLEVEL > 2;
    private static       boolean    DEBUG        = LOGLEVEL > 1;
    private static final String model        = android.os.Build.MODEL;
    /**
     * Set only by allocateCamera once a camera opens; until then numberOfDevices re-runs init.
     */
    private              boolean    cameraOpen   = false;
    private int id         = 0;

    /**
     * Filled by init; each entry caches its capability array after the first read.
     */
    private List<AndroidVideoCaptureDevice> deviceList;

    private VideoCaptureDeviceInfoImpl(int in, Context context) {
        id = in;
        Log.d(TAG, "id" + id + ", context" + context);
        deviceList = new ArrayList<AndroidVideoCaptureDevice>();
    }

    /**
     * init as shown returns 0 even when no camera is found, so this returns an instance whose list
     * may be empty. The null branch is reached only if init returns nonzero.
     */
    public static VideoCaptureDeviceInfo createVideoCaptureDeviceInfoAndroid(
            int in,
            Context context) {
        if (DEBUG && LogFile.isOpenLogcat()) {
            Log.d(TAG, String.format(Locale.US, "create device info enter."));
        }

        VideoCaptureDeviceInfoImpl self = new VideoCaptureDeviceInfoImpl(in, context);

        if (self.init() == 0) {
            return self;
        } else {
            if(LogFile.isOpenLogcat())
                Log.e(TAG, "Failed to create device info.");
        }

        return null;
    }

    /**
     * Returns null for an out-of-range index, which includes every index when the list is empty.
     */
    public String getDeviceUniqueName(final int index) {
        if (index < 0 || index >= deviceList.size()) {
            return null;
        }

        return deviceList.get(index).deviceUniqueName;
    }

    // Returns the number of Capture devices that is supported
    public int numberOfDevices() {
        // Each call before a successful allocateCamera replaces deviceList, so cached capabilities
        // are dropped and read again later.
        if (!cameraOpen) {
            if (LogFile.isOpenLogcat())
                Log.i(TAG, "NumberOfDevices : To init camera info");
            init();
        }

        return deviceList.size();
    }

    /**
     * Opens the camera only the first time for a device, copies its capabilities, and releases it
     * at once; later calls return the cached array. Returns an empty array when no name matches,
     * on timeout, or on an exception. Otherwise it returns the cached field as is, which stays
     * null if addDeviceInfo found no frame rates or sizes.
     */
    public CaptureCapabilityAndroid[] getCapabilityArray(final String deviceUniqueId) {
        Camera camera = null;

        final int TIMEOUT = 100;
        CaptureCapabilityAndroid[] emptyArray = new CaptureCapabilityAndroid[0];

        // Find the capability and return it if it exists
        try {
            if (LogFile.isOpenLogcat())
                Log.d(TAG, "GetCapabilityArray " + deviceUniqueId);

            for (AndroidVideoCaptureDevice device: deviceList) {
                if (device.deviceUniqueName.equals(deviceUniqueId)) {
                    if (device.captureCapabilies == null) { // not got camera parameters yet
                        CameraThread thread = null;

                        int cameraIndex = device.index;
                        thread = new CameraThread(cameraIndex);
                        thread.start();

                        int count = 0;

                        // The camera field is volatile, so this poll sees the assignment made in
                        // run. It gives up after 101 sleeps of 20 ms, about 2 s. If Camera.open
                        // threw, camera stays null and only this timeout ends the wait.
                        while (thread.camera == null) {
                            Thread.sleep(20); // I wish there was join(20)

                            if (++count > TIMEOUT) {
                                // Marks the thread so that a camera opened later is released by
                                // run instead of being stored.
                                thread.abandon();
                                if (LogFile.isOpenLogcat())
                                    Log.d(TAG, "GetCapabilityArray Failed for open camera overtime!");
                                return emptyArray;
                            }
                        }

                        camera = thread.camera;

                        addDeviceInfo(device, camera.getParameters());
                        camera.release();
                    }
                    return device.captureCapabilies;
                }
            }
        } catch (Exception ex) {
            if (LogFile.isOpenLogcat())
                Log.e(TAG, "GetCapabilityArray Failed to open camera- ex " +
                    ex.getLocalizedMessage());
            if (camera != null) {
                camera.release();
            }
            return emptyArray;
        }
        return emptyArray;
    }

    /**
     * Returns the orientation stored by init for the matching name, or -1 when none matches;
     * runtime exceptions are rethrown.
     */
    public int getOrientation(final String deviceUniqueId) {
        try {
            for (AndroidVideoCaptureDevice device: deviceList) {
                if (device.deviceUniqueName.equals(deviceUniqueId)) {
                    if (LogFile.isOpenLogcat())
                        Log.d("rotation", "java_GetOrientation device.orientation: " +
                            device.orientation);
                    return device.orientation;
                }
            }
        } catch (final RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            Log.e("Logerr", "IOException");
        }
        return -1;
    }

    /**
     * Opens the named camera, rereads and adjusts its capabilities, and wraps it in a capture
     * object chosen by cameraType: 101 and any unlisted value give CAP_ORDINARY, 102 gives
     * CAP_DUMMY_TEXTURE and 103 gives CAP_SURFACETEXTURE. Returns null when no name matches, when
     * opening times out or fails, or when the capability checks throw. A RuntimeException raised
     * after the camera opens releases the camera and is rethrown.
     */
    @Override
    public VideoCapture allocateCamera(final int capttureId,
                                                 final long nativeContext,
                                                 final int cameraType,
                                                 final String deviceUniqueId) {
        Camera camera = null;
        AndroidVideoCaptureDevice deviceToUse = null;
        final int TIMEOUT = 200;

        try {
            if (LogFile.isOpenLogcat())
                Log.d(TAG, "AllocateCamera " + deviceUniqueId);

            for (AndroidVideoCaptureDevice device: deviceList) {
                if (device.deviceUniqueName.equals(deviceUniqueId)) {
                    int cameraIndex = 0;

                    // Every case, including default, uses the descriptor's own index, so
                    // frontCameraType does not change which camera opens.
                    switch (device.frontCameraType){
                        case GalaxyS:
                        case HTCEvo:
                        case Android23:
                        default:
                            cameraIndex = device.index;
                            break;
                    }

                    CameraThread thread;
                    thread = new CameraThread(cameraIndex);
                    thread.start();

                    int count = 0;

                    if (LogFile.isOpenLogcat())
                        Log.d(TAG, "AllocateCamera : new CameraThread!");

                    try {
                        // Same polling as getCapabilityArray but with a limit of 200, so up to 201
                        // sleeps of 20 ms, about 4 s.
                        while (thread.camera == null) {
                            thread.sleep(20); // I wish there was join(20)

                            if (++count > TIMEOUT) {
                                if (LogFile.isOpenLogcat())
                                    Log.d(TAG, "AllocateCamera Failed for open camera overtime!");
                                thread.abandon();

                                // camera is still null here because it is assigned only after the
                                // wait succeeds; a camera that opens late is released through
                                // abandon.
                                if (camera != null) {
                                    camera.release();
                                }

                                return null;
                            }
                        }
                    } catch (Exception ex) {
                        if (LogFile.isOpenLogcat())
                            Log.e(TAG, "Failed to get camera right :" + ex.getLocalizedMessage());

                        return null;
                    }

                    camera = thread.camera;

                    // Rereads capabilities from the now-open camera, replacing any array cached
                    // earlier by getCapabilityArray.
                    addDeviceInfo(device, camera.getParameters());

                    try {
                        // Runs after addDeviceInfo, so the device-specific sizes and limits are
                        // applied on top of the fresh array.
                        verifyCapabilities(device);
                    } catch (Exception ex) {
                        if (LogFile.isOpenLogcat())
                            Log.e(TAG, "Failed to VerifyCapabilities ex::" + ex.getLocalizedMessage());
                        camera.release();

                        return null;
                    }

                    deviceToUse = device;
                }
            }

            // Non-null only if a name matched and every step above succeeded.
            if (camera != null) {
                if (VERBOSE && LogFile.isOpenLogcat()) {
                    Log.v(TAG, "AllocateCamera - creating VideoCapture");
                }

                cameraOpen = true;

                Log.i(TAG, "AllocateCamera - camera type:" + cameraType);

                if (cameraType == 101) {
                    return VideoCaptureFactory.createCapture(VideoCaptureFactory.CaptureType.CAP_ORDINARY, capttureId,
                                                             nativeContext, camera, deviceToUse);
                } else if (cameraType == 102) {
                    return VideoCaptureFactory.createCapture(VideoCaptureFactory.CaptureType.CAP_DUMMY_TEXTURE, capttureId,
                                                             nativeContext, camera, deviceToUse);
                } else if (cameraType == 103) {
                    return VideoCaptureFactory.createCapture(VideoCaptureFactory.CaptureType.CAP_SURFACETEXTURE, capttureId,
                                                             nativeContext, camera, deviceToUse);
                } else {
                    return VideoCaptureFactory.createCapture(VideoCaptureFactory.CaptureType.CAP_ORDINARY, capttureId,
                                                             nativeContext, camera, deviceToUse);
                }
            }
        } catch (final RuntimeException ex) {
            if (camera != null) {
                camera.release();
            }
            throw ex;
        } catch (Exception ex) {
            if (LogFile.isOpenLogcat())
                Log.e(TAG, "AllocateCamera Failed to open camera- ex " + ex.getLocalizedMessage());
            if (camera != null) {
                camera.release();
            }
            return null;
        }
        return null;
    }

    // Init the device list
    private int init() {
        int index = 0;
        int validCount = 0;

        // A fresh list replaces the old one, so repeated calls do not duplicate entries.
        deviceList = new ArrayList<AndroidVideoCaptureDevice>();

        for (index = 0; index < Camera.getNumberOfCameras(); ++index) {
            try {
                AndroidVideoCaptureDevice newDevice = new AndroidVideoCaptureDevice();
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(index, info);
                newDevice.index = index;

                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    // Names look like "Camera 1, Facing front, Orientation 270"; every other
                    // method matches on these strings.
                    newDevice.deviceUniqueName = "Camera " + index +
                        ", Facing back, Orientation " + info.orientation;
                    if (LogFile.isOpenLogcat())
                        Log.d(TAG, "back Camera, orientation: " + info.orientation);
                } else {
                    newDevice.deviceUniqueName = "Camera " + index +
                        ", Facing front, Orientation " + info.orientation;
                    // Any camera that does not face back gets this front type.
                    newDevice.frontCameraType = FrontFacingCameraType.Android23;
                    if (LogFile.isOpenLogcat())
                        Log.d(TAG, "front Camera, orientation: " + info.orientation);
                }

                newDevice.orientation = info.orientation;
                deviceList.add(newDevice);
                validCount++;
                // For this model string, listing stops once two cameras have been added.
                if (model.equals("LG-P920") && 2 == validCount) {
                    if (LogFile.isOpenLogcat())
                        Log.e(TAG, "Not use the camera 2 of LG-P920");
                    break;
                }
            } catch (Exception ex) {
                // A camera whose info cannot be read is skipped and not counted.
                if (LogFile.isOpenLogcat())
                    Log.e(TAG, "Failed to init VideoCaptureDeviceInfo ex::" + ex.getLocalizedMessage());
            }
        }

        // Both branches return 0, so an empty list shows up only in the log.
        if (validCount == 0) {
            if (LogFile.isOpenLogcat())
                Log.e(TAG, "no valid Camera!");
            return 0;
        }

        return 0;
    }

    /**
     * Builds one capability for each (format, size) pair, each carrying the highest supported
     * frame rate. With 2 formats and 3 sizes the array has 6 entries: the second format fills
     * indices 3 to 5, and index 4 reads sizes.get(4 - 6 + 3), which is sizes.get(1).
     */
    private void addDeviceInfo(final AndroidVideoCaptureDevice androidDevice,
                               final Camera.Parameters parameters) {
        List<Camera.Size> sizes  = parameters.getSupportedPreviewSizes();
        List<Integer> frameRates = parameters.getSupportedPreviewFrameRates();
        int maxFPS               = 0;

        // Returns without touching captureCapabilies, so a device that was never read keeps null.
        if ((frameRates == null) || (sizes == null)) {
            Log.e(TAG, "framerate or sizes is null");
            return;
        }

        List<Integer> formatsPerDevice = parameters.getSupportedPreviewFormats();
        int formatNum                  = formatsPerDevice.size();
        int iMaxSizePerFormat          = sizes.size();

        if (LogFile.isOpenLogcat())
            Log.d(TAG,
                "addDeviceInfo: suport format num:" + formatNum + "  iMaxSizePerFormat:" +
                iMaxSizePerFormat);

        for (Integer frameRate: frameRates) {
            if (VERBOSE && LogFile.isOpenLogcat()) {
                Log.d(TAG, "VideoCaptureDeviceInfoImpl:frameRate " + frameRate.intValue());
            }

            if (frameRate.intValue() > maxFPS) {
                maxFPS = frameRate.intValue();
            }
        }

        // With no formats, the array is neither created nor replaced.
        if (formatNum > 0) {
            if (LogFile.isOpenLogcat())
                Log.d(TAG, "addDeviceInfo!!model is " + model);
            androidDevice.captureCapabilies = new CaptureCapabilityAndroid[formatNum *
                                                                            iMaxSizePerFormat];

            int iFormat            = 0;
            int iCurCapabilityInfo = 0;

            for (Integer format: formatsPerDevice) {
                if (LogFile.isOpenLogcat())
                    Log.d(TAG, "Add capture Device Info! suport format:" + format);
                iFormat++;
                iCurCapabilityInfo = iMaxSizePerFormat * iFormat;

                for (int i = iCurCapabilityInfo - iMaxSizePerFormat; i < iCurCapabilityInfo; ++i) {
                    Camera.Size s = sizes.get(i - iCurCapabilityInfo + iMaxSizePerFormat);

                    if (LogFile.isOpenLogcat())
                        Log.d(TAG, "cur size(" + (i - iCurCapabilityInfo + iMaxSizePerFormat) +
                        "):" + s.width + "x" + s.height);
                    androidDevice.captureCapabilies[i] = new CaptureCapabilityAndroid();
                    androidDevice.captureCapabilies[i].height  = s.height;
                    androidDevice.captureCapabilies[i].width   = s.width;
                    androidDevice.captureCapabilies[i].maxFPS  = maxFPS;
                    androidDevice.captureCapabilies[i].VRawType = format;
                }
            }
        }
    }

    /**
     * For the device identifiers matched below, adds three 15 fps sizes that may be missing from
     * the reported list. For another identifier it caps every capability at 15 fps. Both paths
     * iterate captureCapabilies, so they need addDeviceInfo to have filled it.
     */
    private void verifyCapabilities(final AndroidVideoCaptureDevice androidDevice) {
        // Nexus S or Galaxy S
        if ((Build.DEVICE.equals("GT-I9000") && (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)) ||
            Build.DEVICE.equals("crespo")) {
            // 15 fps
            CaptureCapabilityAndroid specificCapability = new CaptureCapabilityAndroid();
            specificCapability.width  = 352;
            specificCapability.height = 288;
            specificCapability.maxFPS = 15;
            addDeviceSpecificCapability(androidDevice, specificCapability);

            specificCapability        = new CaptureCapabilityAndroid();
            specificCapability.width  = 176;
            specificCapability.height = 144;
            specificCapability.maxFPS = 15;
            addDeviceSpecificCapability(androidDevice, specificCapability);

            specificCapability        = new CaptureCapabilityAndroid();
            specificCapability.width  = 320;
            specificCapability.height = 240;
            specificCapability.maxFPS = 15;
            addDeviceSpecificCapability(androidDevice, specificCapability);
        }

        // Motorola Milestone
        if (Build.MANUFACTURER.equals("motorola") && Build.DEVICE.equals("umts_sholes")) {
            for (CaptureCapabilityAndroid capability: androidDevice.captureCapabilies) {
                capability.maxFPS = 15;
            }
        }
    }

    /**
     * Does nothing if an entry with the same width and height already exists, ignoring format and
     * fps. Otherwise it copies the array one slot to the right and puts the new entry first. Three
     * calls with all sizes missing leave 320x240, 176x144 and 352x288 at the front, in that order.
     */
    private void addDeviceSpecificCapability(final AndroidVideoCaptureDevice androidDevice,
                    final CaptureCapabilityAndroid specificCapability) {
        boolean foundCapability = false;

        for (CaptureCapabilityAndroid capability: androidDevice.captureCapabilies) {
            if (capability.width == specificCapability.width &&
                capability.height == specificCapability.height) {
                foundCapability = true;
                break;
            }
        }

        if (foundCapability) {
            return;
        }

        CaptureCapabilityAndroid[] newCaptureCapabilies = new CaptureCapabilityAndroid[androidDevice.captureCapabilies.length +
                                                                                       1];

        for (int i = 0; i < androidDevice.captureCapabilies.length; i++) {
            newCaptureCapabilies[i + 1] = androidDevice.captureCapabilies[i];
        }

        newCaptureCapabilies[0] = specificCapability;

        androidDevice.captureCapabilies = newCaptureCapabilies;
    }

    /**
     * Opens a camera by index off the calling thread, so the caller can stop waiting after a
     * timeout.
     */
    static class CameraThread extends Thread {
        int    index  = 0;
        public volatile Camera camera = null;
        private boolean abandoned = false;

        public CameraThread(final int index) {
            this.index = index;
        }

        /**
         * Synchronized with the block in run: either run sees abandoned and releases the camera
         * itself, or this method releases the one already stored.
         */
        private synchronized void abandon() {
            abandoned = true;
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }

        public void run() {
            this.setName("HMEV-Capture");

            try {
                // Camera.open can block, so it runs outside the synchronized block and only the
                // hand-off is locked.
                Camera opened = Camera.open(index);
                synchronized (this) {
                    if (abandoned) {
                        if (opened != null) {
                            opened.release();
                        }
                    } else {
                        camera = opened;
                    }
                }
            } catch (Exception ex) {
                if (LogFile.isOpenLogcat())
                    Log.e(TAG, "Failed to open camera@@@@@@@" + ex.getLocalizedMessage());
            }
        }
    }
}
