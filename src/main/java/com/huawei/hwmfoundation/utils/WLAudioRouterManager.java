/*
 * Reports which extra audio output is connected, using one shared instance. A connected Bluetooth
 * headset is checked first, then a wired headset, and CONNECTION_NULL is returned when neither is
 * found. Each call reads the current system state, and nothing is cached between calls.
 */
package com.huawei.hwmfoundation.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

/**
 * Tells which extra audio device (wired headset or Bluetooth headset) is connected.
 */
public class WLAudioRouterManager {
    private static final WLAudioRouterManager INSTANCE = new WLAudioRouterManager();

    public enum AudioDeviceConnection {
        CONNECTION_NULL,
        CONNECTION_HEADSET,
        CONNECTION_BLUETOOTH
    }

    /**
     * Hears the current route after a change.
     */
    public interface AudioRouterNotify {
        void onAudioRouterChange(int curRoute);
    }

    private WLAudioRouterManager() {
    }

    public static WLAudioRouterManager getInstance() {
        return INSTANCE;
    }

    /**
     * A connected Bluetooth headset wins over a wired one.
     */
    public AudioDeviceConnection isHeadSetOrBluetoothConnect(Context context) {
        // This is null on a device without Bluetooth, which falls through to the wired check.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()
            && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
            return AudioDeviceConnection.CONNECTION_BLUETOOTH;
        }
        // The service is looked up on the application context, so an Activity passed in is only
        // used to reach it.
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.isWiredHeadsetOn()) {
            return AudioDeviceConnection.CONNECTION_HEADSET;
        }
        return AudioDeviceConnection.CONNECTION_NULL;
    }
}
