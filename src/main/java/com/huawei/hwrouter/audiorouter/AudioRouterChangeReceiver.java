package com.huawei.hwrouter.audiorouter;

/**
 * Told by HWAudioManager when the audio route changes: 0 speaker, 1 receiver, 2 wired headset,
 * 3 Bluetooth, -1 none.
 */
public interface AudioRouterChangeReceiver {
    void onAudioRouterChanged(int audioOutDeviceType);
}
