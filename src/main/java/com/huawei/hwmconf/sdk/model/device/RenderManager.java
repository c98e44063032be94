/*
 * Keeps one shared set of video render surfaces for calls and for multi-stream conferences, and
 * registers their renderer indexes with the conference SDK. initCallVideo first logs the camera,
 * microphone and speaker lists and stores the camera count. It then builds a hidden local view
 * plus local, remote and auxiliary (bfcp) views and reads an index for each view that gets one.
 * initMultiConfSurfaceViewAndHandle builds seven remote views, one large and six numbered, and
 * passes each index to updateVideoWindow. It then hands all seven indexes to the SDK in a single
 * handle object. The isInit and isMultiConfInit flags turn repeat calls into no-ops until
 * clearCallVideo detaches every surface, hides and drops the views, and lowers both flags; camera,
 * beauty and preview calls go straight to the SDK.
 */
package com.huawei.hwmconf.sdk.model.device;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.huawei.conflogic.HwmDeviceInfo;
import com.huawei.conflogic.HwmDeviceInfoNotify;
import com.huawei.conflogic.HwmMobileRemoteViewHandleInfo;
import com.huawei.conflogic.HwmVideoHdAccelerate;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.videoengine.ViERenderer;

import java.util.List;

/**
 * Reached only through getIns; both init paths, clearCallVideo and the getters all share the
 * fields below.
 */
public class RenderManager {
    private final static String TAG = "RenderManager";
    private static RenderManager ins;
    /**
     * Made by createLocalRenderer and never given an index, so clearCallVideo releases it through
     * freeLocalRenderResource and then only hides it.
     */
    private SurfaceView localHideView;

    private SurfaceView localCallView;
    private SurfaceView remoteCallView;
    private SurfaceView bfcpCallView;

    /**
     * Indexes come from ViERenderer.getIndexOfSurface. clearCallVideo does not reset them, so
     * after a clear the index getters still return the old values.
     */
    private int localCallIndex;
    private int remoteCallIndex;
    private int bfcpCallIndex;
    /**
     * Raised at the start of initCallVideo, before any view exists, and lowered only by
     * clearCallVideo.
     */
    private boolean isInit = false;
    /**
     * Zero means the count is not known yet; getDeviceInfo fills it, or getCameraNum does on first
     * use.
     */
    private int numberOfCameras = 0;

    // 多流会议的显示句柄
    private SurfaceView remoteLargeSurfView;
    private SurfaceView remoteFirstSurfView;
    private SurfaceView remoteSecondSurfView;
    private SurfaceView remoteThirdSurfView;
    private SurfaceView remoteFourthSurfView;
    private SurfaceView remoteFifthSurfView;
    private SurfaceView remoteSixthSurfView;

    /**
     * These stay 0 until initMultiConfSurfaceViewAndHandle runs and keep their values after
     * clearCallVideo, which passes them to setSurfaceNullFromIndex either way.
     */
    private int remoteLargeSurfViewIdx;
    private int remoteFirstSurfViewIdx;
    private int remoteSecondSurfViewIdx;
    private int remoteThirdSurfViewIdx;
    private int remoteFourthViewIdx;
    private int remoteFifthViewIdx;
    private int remoteSixthViewIdx;

    /**
     * Raised only after the handle has been passed to the SDK.
     */
    private boolean isMultiConfInit =false;

    /**
     * Private so the only instance is the one getIns creates.
     */
    private RenderManager() {

    }

    // 设备类型：2 摄像头，0 麦克风，1 扬声器
    private void getDeviceInfo() {
        // The same type code 2 is what getCameraNum queries, and its count is the only device
        // count this class keeps.
        HwmDeviceInfoNotify hwmCameraNotify = TupConfSDKManager.getInstance().getDeviceInfo(2);
        numberOfCameras = hwmCameraNotify.getDeviceNum();
        List<HwmDeviceInfo> hwmDeviceInfoList = hwmCameraNotify.getDeviceInfo();
        // A null or empty list just skips logging; the stored count still comes from getDeviceNum.
        if (hwmDeviceInfoList != null && !hwmDeviceInfoList.isEmpty()) {
            for (HwmDeviceInfo hwmDeviceInfo : hwmDeviceInfoList) {
                printCamera(hwmDeviceInfo);
            }
        }

        // Microphone and speaker entries are only logged; their counts are not kept.
        List<HwmDeviceInfo> deviceInfoListMic = TupConfSDKManager.getInstance().getDeviceInfo(0).getDeviceInfo();
        if (deviceInfoListMic != null && !deviceInfoListMic.isEmpty()) {
            for (HwmDeviceInfo hwmDeviceInfo : deviceInfoListMic) {
                printMic(hwmDeviceInfo);
            }
        }

        List<HwmDeviceInfo> deviceInfoListSpeaker = TupConfSDKManager.getInstance().getDeviceInfo(1).getDeviceInfo();
        if (deviceInfoListSpeaker != null && !deviceInfoListSpeaker.isEmpty()) {
            for (HwmDeviceInfo hwmDeviceInfo : deviceInfoListSpeaker) {
                printSpeaker(hwmDeviceInfo);
            }
        }
    }

    private void printCamera(HwmDeviceInfo hwmDeviceInfo) {
        // numberOfCameras is set just before this loop runs, so every camera line shows the same
        // total.
        HCLog.i(TAG, " numberOfCameras: " + numberOfCameras + " Camera name: " + hwmDeviceInfo.getStrName() + " orient: " + hwmDeviceInfo.getCameraOrient() +
                " deviceId: " + StringUtil.formatString(String.valueOf(hwmDeviceInfo.getDeviceId())) + " index: " + hwmDeviceInfo.getIndex());
    }
    private void printMic(HwmDeviceInfo hwmDeviceInfo) {
        HCLog.i(TAG, "Mic name: " + hwmDeviceInfo.getStrName() + " deviceId: " + StringUtil.formatString(String.valueOf(hwmDeviceInfo.getDeviceId()))
                + " index: " + hwmDeviceInfo.getIndex());
    }
    private void printSpeaker(HwmDeviceInfo hwmDeviceInfo) {
        HCLog.i(TAG, "Speaker name: " + hwmDeviceInfo.getStrName() + " deviceId: " + StringUtil.formatString(String.valueOf(hwmDeviceInfo.getDeviceId()))
                + " index: " + hwmDeviceInfo.getIndex());
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances; every later call
     * returns the same object.
     */
    public static synchronized RenderManager getIns() {
        if (ins == null) {
            ins = new RenderManager();
        }
        return ins;
    }

    // 初始化多流会议窗口
    public void initMultiConfSurfaceViewAndHandle(Context context) {
        // A second call while the flag is up does nothing, even with a different context, so the
        // views stay tied to the first context until clearCallVideo.
        if (!isMultiConfInit) {
            // The accelerate settings are only logged here and do not change how the views are
            // made.
            HwmVideoHdAccelerate hwmVideoHdAccelerate = TupConfSDKManager.getInstance().getHdAccelerate();
            // 获取视频质量选项
            HCLog.i(TAG, " initMultiConfSurfaceViewAndHandle hd_decoder: " + hwmVideoHdAccelerate.getHdDecoder() + " hd_encoder: " + hwmVideoHdAccelerate.getHdEncoder());
            // 是否软解码，true软，false硬
            boolean softDecConfig = true;
            HCLog.i(TAG, " initMultiConfSurfaceViewAndHandle  softDecConfig = " + softDecConfig);
            // Each createRenderer call returns a new view. Its index, read below, is the handle
            // the SDK uses for that window.
            remoteLargeSurfView = ViERenderer.createRenderer(context, true);
            remoteFirstSurfView = ViERenderer.createRenderer(context, true);
            remoteSecondSurfView = ViERenderer.createRenderer(context, true);
            remoteThirdSurfView = ViERenderer.createRenderer(context, true);
            remoteFourthSurfView = ViERenderer.createRenderer(context, true);
            remoteFifthSurfView = ViERenderer.createRenderer(context, true);
            remoteSixthSurfView = ViERenderer.createRenderer(context, true);

            remoteLargeSurfViewIdx = ViERenderer.getIndexOfSurface(remoteLargeSurfView);
            remoteFirstSurfViewIdx = ViERenderer.getIndexOfSurface(remoteFirstSurfView);
            remoteSecondSurfViewIdx = ViERenderer.getIndexOfSurface(remoteSecondSurfView);
            remoteThirdSurfViewIdx = ViERenderer.getIndexOfSurface(remoteThirdSurfView);
            remoteFourthViewIdx = ViERenderer.getIndexOfSurface(remoteFourthSurfView);
            remoteFifthViewIdx = ViERenderer.getIndexOfSurface(remoteFifthSurfView);
            remoteSixthViewIdx = ViERenderer.getIndexOfSurface(remoteSixthSurfView);
            // localCallIndex appears here too and is 0 unless initCallVideo ran earlier.
            HCLog.i(TAG, " initMultiConfSurfaceViewAndHandle remoteLargeSurfViewIdx= " + remoteLargeSurfViewIdx
                    + " remoteFirstSurfViewIdx= " + remoteFirstSurfViewIdx
                    + " remoteSecondSurfViewIdx= " + remoteSecondSurfViewIdx
                    + " remoteThirdSurfViewIdx= " + remoteThirdSurfViewIdx
                    + " remoteFourthViewIdx=" + remoteFourthViewIdx
                    + " remoteFifthViewIdx=" + remoteFifthViewIdx
                    + " remoteSixthViewIdx=" + remoteSixthViewIdx
                    + " localCallIndex=" + localCallIndex);
            // All seven calls pass the same first and third arguments; only the window index
            // differs.
            TupConfSDKManager.getInstance().updateVideoWindow(0, remoteLargeSurfViewIdx, 6);

            TupConfSDKManager.getInstance().updateVideoWindow(0, remoteFirstSurfViewIdx, 6);

            TupConfSDKManager.getInstance().updateVideoWindow(0, remoteSecondSurfViewIdx, 6);

            TupConfSDKManager.getInstance().updateVideoWindow(0, remoteThirdSurfViewIdx, 6);

            TupConfSDKManager.getInstance().updateVideoWindow(0, remoteFourthViewIdx, 6);

            TupConfSDKManager.getInstance().updateVideoWindow(0, remoteFifthViewIdx, 6);

            TupConfSDKManager.getInstance().updateVideoWindow(0, remoteSixthViewIdx, 6);

            // Collects all seven indexes so the SDK gets the full layout in one call, after each
            // window has been updated.
            HwmMobileRemoteViewHandleInfo handle = new HwmMobileRemoteViewHandleInfo();
            handle.setRemoteLargeViewIdx(remoteLargeSurfViewIdx);
            handle.setRemoteFirstViewIdx(remoteFirstSurfViewIdx);
            handle.setRemoteSecondViewIdx(remoteSecondSurfViewIdx);
            handle.setRemoteThirdViewIdx(remoteThirdSurfViewIdx);
            handle.setRemoteFourthViewIdx(remoteFourthViewIdx);
            handle.setRemoteFifthViewIdx(remoteFifthViewIdx);
            handle.setRemoteSixthViewIdx(remoteSixthViewIdx);
            TupConfSDKManager.getInstance().setMobileRemoteViewHandle(handle);

            // 窗口句柄创建完成之后，标记初始化标志位
            isMultiConfInit= true;
        }
    }

    /**
     * Returns null before initMultiConfSurfaceViewAndHandle and after clearCallVideo; the other
     * multi-stream view getters behave the same way.
     */
    public SurfaceView getRemoteFirstSurfView() {
        return remoteFirstSurfView;
    }

    public SurfaceView getRemoteSecondSurfView() {
        return remoteSecondSurfView;
    }

    public SurfaceView getRemoteThirdSurfView() {
        return remoteThirdSurfView;
    }

    public SurfaceView getRemoteLargeSurfView() {
        return remoteLargeSurfView;
    }

    /**
     * Returns 0 before multi init and the old value after clearCallVideo; the other index getters
     * behave the same way.
     */
    public int  getRemoteLargeSurfViewIdx() {
        return remoteLargeSurfViewIdx;
    }

    public int  getRemoteFirstSurfViewIdx() {
        return remoteFirstSurfViewIdx;
    }

    public int  getRemoteSecondSurfViewIdx() {
        return remoteSecondSurfViewIdx;
    }

    public int  getRemoteThirdSurfViewIdx() {
        return remoteThirdSurfViewIdx;
    }

    public SurfaceView getRemoteFourthSurfView() {
        return remoteFourthSurfView;
    }

    public SurfaceView getRemoteFifthSurfView() {
        return remoteFifthSurfView;
    }

    public SurfaceView getRemoteSixthSurfView() {
        return remoteSixthSurfView;
    }

    public int getRemoteFourthViewIdx() {
        return remoteFourthViewIdx;
    }

    public int getRemoteFifthViewIdx() {
        return remoteFifthViewIdx;
    }

    public int getRemoteSixthViewIdx() {
        return remoteSixthViewIdx;
    }

    /**
     * Returns early while isInit is up, so a caller must run clearCallVideo before building the
     * call views again.
     */
    public void initCallVideo(Context context) {
        if (isInit) {
            HCLog.d(TAG, "CallVideo is already init.");
            return;
        }
        HCLog.i(TAG, "start init CallVideo");
        isInit = true;

        // Logs the devices and fills numberOfCameras before any view is made.
        getDeviceInfo();

        // Kept below other windows; no index is read for it.
        localHideView = ViERenderer.createLocalRenderer(context);
        localHideView.setZOrderOnTop(false);
        localCallView = ViERenderer.createRenderer(context, true);

        HwmVideoHdAccelerate hwmVideoHdAccelerate = TupConfSDKManager.getInstance().getHdAccelerate();
        // 获取视频质量选项
        HCLog.i(TAG, " initCallVideo hd_decoder: " + hwmVideoHdAccelerate.getHdDecoder() + " hd_encoder: " + hwmVideoHdAccelerate.getHdEncoder());

        remoteCallView = ViERenderer.createRenderer(context, true);
        bfcpCallView = ViERenderer.createRenderer(context, true);
        // Neither view draws above the window. The local view is marked as a media overlay so
        // Android places it above the remote surface.
        remoteCallView.setZOrderOnTop(false);
        localCallView.setZOrderOnTop(false);
        localCallView.setZOrderMediaOverlay(true);
        // 渲染窗口初始化
        localCallIndex = ViERenderer.getIndexOfSurface(localCallView);
        remoteCallIndex = ViERenderer.getIndexOfSurface(remoteCallView);
        bfcpCallIndex = ViERenderer.getIndexOfSurface(bfcpCallView);

        HCLog.i(TAG, "localCallIndex: " + localCallIndex + " remoteCallIndex: " + remoteCallIndex);

        // Two separate render settings go to the SDK after all indexes are known; only the
        // arguments differ.
        TupConfSDKManager.getInstance().setVideoRenderInfo(1, 2);

        TupConfSDKManager.getInstance().setVideoRenderInfo(0, 1);
        HCLog.i(TAG, "end init CallVideo ");
    }

    /**
     * Lowers isInit first and frees the local renderer. It then detaches every surface by index,
     * then detaches, hides and drops each view. Finally it lowers isMultiConfInit so both init
     * paths can run again.
     */
    public void clearCallVideo() {
        HCLog.i(TAG, "start clearCallVideo");
        isInit = false;

        ViERenderer.freeLocalRenderResource();
        ViERenderer.setSurfaceNullFromIndex(remoteCallIndex);
        ViERenderer.setSurfaceNullFromIndex(localCallIndex);
        ViERenderer.setSurfaceNullFromIndex(bfcpCallIndex);

        ViERenderer.setSurfaceNullFromIndex(remoteLargeSurfViewIdx);
        ViERenderer.setSurfaceNullFromIndex(remoteFirstSurfViewIdx);
        ViERenderer.setSurfaceNullFromIndex(remoteSecondSurfViewIdx);
        ViERenderer.setSurfaceNullFromIndex(remoteThirdSurfViewIdx);
        ViERenderer.setSurfaceNullFromIndex(remoteFourthViewIdx);
        ViERenderer.setSurfaceNullFromIndex(remoteFifthViewIdx);
        ViERenderer.setSurfaceNullFromIndex(remoteSixthViewIdx);

        // Each view is null-checked, so calling clear before any init or twice in a row skips the
        // view steps.
        if (localCallView != null) {
            ViERenderer.setSurfaceNull(localCallView);
            localCallView.setVisibility(View.GONE);
            localCallView = null;
        }
        if (remoteCallView != null) {
            ViERenderer.setSurfaceNull(remoteCallView);
            remoteCallView.setVisibility(View.GONE);
            remoteCallView = null;
        }
        if (bfcpCallView != null) {
            ViERenderer.setSurfaceNull(bfcpCallView);
            bfcpCallView.setVisibility(View.GONE);
            bfcpCallView = null;
        }
        // The hidden view is not passed to setSurfaceNull; freeLocalRenderResource above handles
        // it.
        if (localHideView != null) {
            localHideView.setVisibility(View.GONE);
            localHideView = null;
        }
        if(remoteLargeSurfView != null){
            ViERenderer.setSurfaceNull(remoteLargeSurfView);
            remoteLargeSurfView.setVisibility(View.GONE);
            remoteLargeSurfView= null;
        }
        if(remoteFirstSurfView != null){
            ViERenderer.setSurfaceNull(remoteFirstSurfView);
            remoteFirstSurfView.setVisibility(View.GONE);
            remoteFirstSurfView = null;
        }
        if(remoteSecondSurfView != null){
            ViERenderer.setSurfaceNull(remoteSecondSurfView);
            remoteSecondSurfView.setVisibility(View.GONE);
            remoteSecondSurfView= null;
        }

        if(remoteThirdSurfView != null){
            ViERenderer.setSurfaceNull(remoteThirdSurfView);
            remoteThirdSurfView.setVisibility(View.GONE);
            remoteThirdSurfView= null;
        }

        if(remoteFourthSurfView != null){
            ViERenderer.setSurfaceNull(remoteFourthSurfView);
            remoteFourthSurfView.setVisibility(View.GONE);
            remoteFourthSurfView= null;
        }

        if(remoteFifthSurfView != null){
            ViERenderer.setSurfaceNull(remoteFifthSurfView);
            remoteFifthSurfView.setVisibility(View.GONE);
            remoteFifthSurfView= null;
        }

        if(remoteSixthSurfView != null){
            ViERenderer.setSurfaceNull(remoteSixthSurfView);
            remoteSixthSurfView.setVisibility(View.GONE);
            remoteSixthSurfView = null;
        }

        isMultiConfInit = false;

        HCLog.d(TAG, "end clearCallVideo");
    }

    public SurfaceView getLocalHideView() {
        return localHideView;
    }

    public SurfaceView getRemoteBfcpView() {
        return bfcpCallView;
    }

    public SurfaceView getLocalCallView() {
        return localCallView;
    }

    public int getLocalCallIndex() {
        return localCallIndex;
    }

    public SurfaceView getRemoteCallView() {
        return remoteCallView;
    }

    public int getRemoteCallIndex() {
        return remoteCallIndex;
    }

    public int getBfcpCallIndex() {
        return bfcpCallIndex;
    }

    /**
     * Reflects only the call-video flag; multi-stream init is tracked separately.
     */
    public boolean isVideoInit() {
        return isInit;
    }

    /**
     * Calls the no-argument openCamera, a different overload from the one openCamera(boolean)
     * uses.
     */
    public void switchCamera() {
        TupConfSDKManager.getInstance().openCamera();
    }

    public void openCamera(boolean open) {
        TupConfSDKManager.getInstance().openCamera(open);
    }

    /**
     * Returns the SDK result unchanged.
     */
    public int openBeauty(boolean beauty) {
        return TupConfSDKManager.getInstance().openBeauty(beauty);
    }

    public int openPreview(int width, int height) {
        return TupConfSDKManager.getInstance().openPreview(width, height);
    }

    /**
     * A stored count of 0 triggers a fresh query on every call. On a device reporting 0 cameras,
     * each call asks the SDK again; once a call sees 2, that value is kept and returned.
     */
    public int getCameraNum() {
        if (numberOfCameras == 0) {
            numberOfCameras = TupConfSDKManager.getInstance().getDeviceInfo(2).getDeviceNum();
            return numberOfCameras;
        }
        return numberOfCameras;
    }
}
