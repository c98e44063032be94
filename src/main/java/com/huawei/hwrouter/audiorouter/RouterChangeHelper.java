/*
 * Applies routing decisions to AudioManager and caches whether a wired or Bluetooth headset is
 * connected. HWAudioManager passes a mode to AudioRouteChangeWithMode, which maps speaker,
 * earpiece, wired headset and Bluetooth to speakerphone and SCO calls. HWAudioManager also updates
 * the cached flags from its broadcast receivers, while the constructor seeds them from the current
 * device state.
 */
package com.huawei.hwrouter.audiorouter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.media.AudioManager;

public class RouterChangeHelper {

    private static String TAG = "RouterChangeHelper ";
    private AudioManager audioManager;

    private boolean _startSco = false;
    private boolean isWireHeadSetConnected;
    private boolean isBluetoothHeadSetConnected;

    public RouterChangeHelper(AudioManager audioManager) {
        this.audioManager = audioManager;
        // Snapshot only; later changes arrive through the setters.
        isWireHeadSetConnected = audioManager.isWiredHeadsetOn();
        // Any Bluetooth headset profile state other than STATE_DISCONNECTED, including connecting,
        // counts as connected.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        isBluetoothHeadSetConnected = (adapter != null && adapter.getProfileConnectionState(
                BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED);
    }

    /**
     * Values outside the four modes do nothing.
     */
    public void AudioRouteChangeWithMode(int audioMode) {
        switch (audioMode) {
            case AudioRouterConstant.MODE_SPEAKER: // speaker
                changeToSpeakerMode();
                break;
            case AudioRouterConstant.MODE_EARPIECE: // receiver
                changeSpeakerPhone();
                break;
            case AudioRouterConstant.MODE_HEADSET: // wired headset
                changeToHeadsetMode();
                break;
            case AudioRouterConstant.MODE_BLUETOOTH: // bluetooth
                changeToBlueTooth();
                break;
            default:
                break;
        }
    }

    /**
     * Earpiece routing only turns the speakerphone off and leaves any Bluetooth SCO link as it is.
     */
    public void changeSpeakerPhone() {
        audioManager.setSpeakerphoneOn(false);
    }

    public void changeToSpeakerMode() {
        enableBluetooth(0);
        audioManager.setSpeakerphoneOn(true);
    }

    public void changeToHeadsetMode() {
        enableBluetooth(0);
        audioManager.setSpeakerphoneOn(false);
    }

    public void changeToBlueTooth() {
        enableBluetooth(1);
    }

    /**
     * 1 turns SCO on and starts the link, 0 turns it off and stops it; other values change
     * nothing, and the result is always 0.
     */
    public int enableBluetooth(int enable) {
        enableBluetoothSco(enable);
        return setBluetoothScoService(enable);
    }

    public int setBluetoothScoService(int enable) {
        if (enable == 1) {
            audioManager.startBluetoothSco();
        } else if (enable == 0) {
            audioManager.stopBluetoothSco();
        }
        return 0;
    }

    public void enableBluetoothSco(int enable) {
        if (enable == 0) {
            audioManager.setBluetoothScoOn(false);
            return;
        } else if (enable == 1) {
            audioManager.setBluetoothScoOn(true);
            return;
        }
    }

    /**
     * Turns SCO off, waits 500 ms on the calling thread, then routes MODE_NORMAL audio to A2DP; an
     * interrupt skips the routing step and only prints the stack trace.
     */
    public void setBluetoothA2dpOn() {
        try {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();

            Thread.sleep(500L);

            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_BLUETOOTH_A2DP, AudioManager.ROUTE_BLUETOOTH_SCO);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean isWireHeadSetConnected() {
        return isWireHeadSetConnected;
    }

    public void setWireHeadSetConnected(boolean isWireHeadSetConnected) {
        this.isWireHeadSetConnected = isWireHeadSetConnected;
    }

    public boolean isBluetoothHeadSetConnected() {
        return isBluetoothHeadSetConnected;
    }

    public void setBluetoothHeadSetConnected(boolean isBluetoothHeadSetConnected) {
        this.isBluetoothHeadSetConnected = isBluetoothHeadSetConnected;
    }

    @SuppressWarnings("unused")
    private int isHeadSetOrBluetoothConnect() {
        return this.isWireHeadSetConnected ? 1 : this.isBluetoothHeadSetConnected ? 2 : 0;
    }
}
