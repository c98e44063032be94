/*
 * Holds one device's foreground and background playback modes as a swappable pair. A user toggle
 * swaps them, e.g. headset to speaker and back. A mode above MODE_EARPIECE marks the external
 * device, which lets the plug helpers find it on either side.
 */
package com.huawei.hwrouter.audiorouter;

/**
 * 某种外设对应的音频播放模式
 */

public class AudioAction {

    //音频播放模式 -1,0：无外设(或者是扬声器)、1：听筒、2：有线耳机、3：蓝牙设备
    private int mAudioMode = AudioRouterConstant.MODE_SPEAKER;

    //后台音频播放模式 0：无外设(或者是扬声器)、1：听筒、2：有线耳机、3：蓝牙设备 （后台音频播放模式与前台音频播放模式相互变化）
    private int mBackgroundAudioMode;

    /**
     * The background mode stays at the int default 0, which is MODE_SPEAKER.
     */
    public AudioAction(int audioMode){
        this.mAudioMode = audioMode;
    }

    public AudioAction(int audioMode, int backgroundAudioMode) {
        this.mAudioMode = audioMode;
        this.mBackgroundAudioMode = backgroundAudioMode;
    }

    public int getAudioMode() {
        return mAudioMode;
    }

    //将前台和后台的mode对应起来
    public int changeMode(){
        // Swaps the two sides and returns the new foreground; e.g. (2, 0) becomes (0, 2) and
        // returns 0.
        int resultMode = mAudioMode;
        mAudioMode = mBackgroundAudioMode;
        mBackgroundAudioMode = resultMode;
        return mAudioMode;
    }

    //获取当前插入的mode
    public int getPluginMode(){
        // Finds the device even after a toggle: (0, 2) returns 2. Returns 0 when neither side is
        // external.
        if (mAudioMode > AudioRouterConstant.MODE_EARPIECE) {
            return mAudioMode;
        } else if (mBackgroundAudioMode > AudioRouterConstant.MODE_EARPIECE) {
            return mBackgroundAudioMode;
        }
        return 0;
    }

    //获取当前拔出的mode
    public int getUnPluginMode(){
        // Returns the side opposite the device: (2, 0) and (0, 2) both return 0.
        if (mAudioMode > AudioRouterConstant.MODE_EARPIECE) {
            return mBackgroundAudioMode;
        } else if (mBackgroundAudioMode > AudioRouterConstant.MODE_EARPIECE) {
            return mAudioMode;
        }
        return 0;
    }

}
