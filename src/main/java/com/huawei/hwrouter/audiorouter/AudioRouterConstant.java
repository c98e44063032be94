/*
 * Integer codes shared by the audio router: output modes, plug event kinds, connection states, and
 * a broadcast action string.
 */
package com.huawei.hwrouter.audiorouter;

/**
 * autoRouter module constant
 */

public class AudioRouterConstant {
    //未插入外设(或者是扬声器)
    public static final int MODE_AUTO = -1;
    /**
     * AudioAction and AudioDirector treat any mode above MODE_EARPIECE as an external device, so a
     * new device mode needs a value above 1, while 0 and 1 stay the fallback outputs.
     */
    public static final int MODE_SPEAKER = 0;
    //听筒
    public static final int MODE_EARPIECE = 1;
    //有线耳机
    public static final int MODE_HEADSET = 2;
    //蓝牙耳机
    public static final int MODE_BLUETOOTH = 3;

    //无需改变音频播放模式
    public static final int MODE_NO_NEED_CHANGE = MODE_AUTO;

    //拔出
    public static final int PLUGIN_EXTRACT = 0;
    //插入
    public static final int PLUGIN_INSERT = 1;

    //没有外设
    public static final int NO_PLUGIN_CONNECTED = 0;
    //插入有线耳机
    public static final int HEADSET_CONNECTED = 1;
    //连接了蓝牙耳机
    public static final int BLUETOOTH_CONNECTED = 2;

    //检测蓝牙耳机要接入广播action
    public static final String ACTION_BLUETOOTH_AUDIO_STATE_CHANGED = "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED";
}
