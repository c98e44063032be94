/*
 * Keeps one process-wide audio router that decides whether call audio plays through the speaker,
 * earpiece, wired headset or Bluetooth, and keeps that choice in step with device and call events.
 * init must run first: it stores the context, creates the AudioManager handle, the
 * RouterChangeHelper and the AudioDirector, registers two broadcast receivers and seeds the
 * director with the devices present. Plug and unplug events are reported to the director, and the
 * helper applies the mode it chooses to AudioManager before registered listeners are told. The
 * isInCall flag, set through setInCall, decides whether Bluetooth is used as SCO or A2DP and
 * whether call-end handling reapplies the route.
 */
package com.huawei.hwrouter.audiorouter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HWAudioManager {
    private static String TAG = "HWAudioManager ";
    /**
     * Lazily created by getInstance and never reset, so the hasInit guard in init applies once per
     * process.
     */
    private static HWAudioManager mHWAudioManager;
    /**
     * Whether has been inited.
     */
    private boolean hasInit = false;
    /**
     * True between setInCall(true) and setInCall(false); read by the phone-state receiver and by
     * BlueToothThread, the latter on its own thread.
     */
    private boolean isInCall = false;
    // audio info
    public AudioDirector audioDirector;
    public AudioManager audioManager;
    // other
    public List<AudioRouterChangeReceiver> routerChangeListeners = new ArrayList<AudioRouterChangeReceiver>();

    private Context mContext;
    /**
     * Null until innerInit runs, like audioManager and audioDirector, so calling the routing,
     * query and call-state methods before init fails with a NullPointerException.
     */
    private RouterChangeHelper mRouterChangeHelper;

    /**
     * Private construction.
     */
    private HWAudioManager() {
    }

    /**
     * Get the singleton instance of HWAudioManager.
     */
    public static HWAudioManager getInstance() {
        // Synchronizing on the class lets concurrent first calls create only one instance.
        synchronized (HWAudioManager.class) {
            if (mHWAudioManager == null) {
                mHWAudioManager = new HWAudioManager();
            }
            return mHWAudioManager;
        }
    }

    private void registerOutputDevicesChangeObserver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        // Broadcasts are delivered only from senders holding the BLUETOOTH permission, and the
        // receiver is registered on the application context rather than on the context passed to
        // init.
        mContext.getApplicationContext().registerReceiver(headsetAndBluetoothReceiver, intentFilter, "android.permission.BLUETOOTH", null);
    }

    private void registerPhoneStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mContext.getApplicationContext().registerReceiver(PhoneStateReceiver, intentFilter);
    }

    /**
     * Turns device connection broadcasts into plug events for the director: each handled branch
     * updates the helper's cached flag, asks devicePlugForChange for the new mode, applies it when
     * it is not MODE_NO_NEED_CHANGE, and sets bActiveDevice so listeners are told. Listeners
     * receive activeAudioDevice even when it is MODE_NO_NEED_CHANGE, so they must accept that
     * value.
     */
    private BroadcastReceiver headsetAndBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            int state;
            boolean bActiveDevice = false;
            int activeAudioDevice = AudioRouterConstant.MODE_NO_NEED_CHANGE;
            // Only the adapter reaching STATE_OFF is handled, as a Bluetooth extraction; turning
            // on and intermediate states return without notifying.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state != BluetoothAdapter.STATE_OFF) {
                    return;
                }
                mRouterChangeHelper.setBluetoothHeadSetConnected(false);
                // device 3 (bluetooth) plugged out
                activeAudioDevice = audioDirector.devicePlugForChange(AudioRouterConstant.MODE_BLUETOOTH, AudioRouterConstant.PLUGIN_EXTRACT);
                // SCO is stopped regardless of the director's answer.
                mRouterChangeHelper.enableBluetooth(0);
                if (activeAudioDevice != AudioRouterConstant.MODE_NO_NEED_CHANGE) {
                    mRouterChangeHelper.AudioRouteChangeWithMode(activeAudioDevice);
                }
                bActiveDevice = true;
            } else if (action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                // Only the connected and disconnected profile states are handled; connecting and
                // disconnecting states fall through without notifying listeners.
                state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                switch (state) {
                    case BluetoothProfile.STATE_CONNECTED:
                        // connected
                    	mRouterChangeHelper.setBluetoothHeadSetConnected(true);
                        // Connection setup is deferred to BlueToothThread, which notifies
                        // listeners itself, so bActiveDevice stays false here.
                        new BlueToothThread().start();
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        // disconnected
                    	mRouterChangeHelper.setBluetoothHeadSetConnected(false);
                        activeAudioDevice = audioDirector.devicePlugForChange(AudioRouterConstant.MODE_BLUETOOTH, AudioRouterConstant.PLUGIN_EXTRACT);
                        mRouterChangeHelper.enableBluetooth(0);
                        if (activeAudioDevice != AudioRouterConstant.MODE_NO_NEED_CHANGE) {
                        	mRouterChangeHelper.AudioRouteChangeWithMode(activeAudioDevice);
                        }
                        bActiveDevice = true;
                        break;
                }
            } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        // An unplug broadcast is ignored while AudioManager still reports a wired
                        // headset, leaving the cached flag and the route unchanged.
                        if (audioManager.isWiredHeadsetOn()) {
                            return;
                        }
                        mRouterChangeHelper.setWireHeadSetConnected(false);
                        // device 2 (wired headset) plugged out
                        activeAudioDevice = audioDirector.devicePlugForChange(AudioRouterConstant.MODE_HEADSET, AudioRouterConstant.PLUGIN_EXTRACT);
                        if (activeAudioDevice != AudioRouterConstant.MODE_NO_NEED_CHANGE) {
                        	mRouterChangeHelper.AudioRouteChangeWithMode(activeAudioDevice);
                        }
                        bActiveDevice = true;
                        break;
                    case 1:
                    	mRouterChangeHelper.setWireHeadSetConnected(true);
                        // Plugging in a wired headset stops any Bluetooth SCO link before the
                        // director picks the new route.
                        if (mRouterChangeHelper.isBluetoothHeadSetConnected()) {
                        	mRouterChangeHelper.enableBluetooth(0);
                        }
                        // device 2 (wired headset) plugged in
                        activeAudioDevice = audioDirector.devicePlugForChange(AudioRouterConstant.MODE_HEADSET, AudioRouterConstant.PLUGIN_INSERT);
                        if (activeAudioDevice != AudioRouterConstant.MODE_NO_NEED_CHANGE) {
                        	mRouterChangeHelper.AudioRouteChangeWithMode(activeAudioDevice);
                        }
                        bActiveDevice = true;
                        break;
                }
            } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED)) {
                intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            }
            if (bActiveDevice) {
                for (AudioRouterChangeReceiver receiver : routerChangeListeners) {
                    receiver.onAudioRouterChanged(activeAudioDevice);
                }
            }
        }
    };

    /**
     * Acts only when the call state reaches CALL_STATE_IDLE; the outgoing-call broadcast and
     * ringing or off-hook states do nothing.
     */
    private BroadcastReceiver PhoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {
                return;
            }
            // The state is read from TelephonyManager instead of the intent extras, so each
            // broadcast acts on the call state at the time it is handled.
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (telMgr.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // When a tracked call ends, SCO is stopped, the handler waits one second on
                    // the receiving thread, then the director's current route is reapplied;
                    // isInCall itself is left true here.
                    if (isInCall) {
                        mRouterChangeHelper.enableBluetooth(0);
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                        }
                        int audioDevice = audioDirector.getAudioRouter();
                        if (audioDevice != AudioRouterConstant.MODE_NO_NEED_CHANGE) {
                            mRouterChangeHelper.AudioRouteChangeWithMode(audioDevice);
                        }
                    } else {
                        // With no tracked call, setInCall(false) clears the flag, restores
                        // MODE_NORMAL and abandons audio focus.
                        setInCall(false);
                    }
                default:
            }
        }
    };

    /**
     * Finishes a Bluetooth headset connection off the receiver thread: after a two-second wait it
     * turns the speaker off and selects SCO (in a call, after switching to MODE_NORMAL) or A2DP
     * routing, then reports a Bluetooth insertion to the director. Listeners are notified only
     * when the director returns a real mode. If the sleep is interrupted, the routing steps are
     * skipped but the insertion is still reported.
     */
    private class BlueToothThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(2000L);
                audioManager.setSpeakerphoneOn(false);
                if (isInCall) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    mRouterChangeHelper.enableBluetooth(1);
                } else {
                    // setBluetoothA2dpOn blocks this thread for a further 500 ms.
                    mRouterChangeHelper.setBluetoothA2dpOn();
                }
            } catch (InterruptedException e) {
            }
            // device 3 (bluetooth) plugged in
            int activeAudioDevice = audioDirector.devicePlugForChange(AudioRouterConstant.MODE_BLUETOOTH, AudioRouterConstant.PLUGIN_INSERT);
            if (activeAudioDevice != AudioRouterConstant.MODE_NO_NEED_CHANGE) {
                for (AudioRouterChangeReceiver receiver : routerChangeListeners) {
                    receiver.onAudioRouterChanged(activeAudioDevice);
                }
            }
        }
    }

    /**
     * init
     * 
     * @param context Context
     * @param initMode AUDIOMODE, 0-SPEAKER, 1-RECEIVER, -1-follow the current speakerphone state
     */
    public void init(Context context, int initMode) {
        // Repeated calls return at once, so the context and initMode of later calls are ignored.
        if (hasInit) {
            return;
        }
        this.hasInit = true;
        // innerInit must run before the flags are read because it creates the helper, whose
        // constructor takes them from AudioManager and the Bluetooth adapter.
        this.innerInit(context);
        boolean bWiredHeadset = mRouterChangeHelper.isWireHeadSetConnected();
        boolean bBlueTooth = mRouterChangeHelper.isBluetoothHeadSetConnected();
        
        /* init mode */
        List<Integer> allDevices = new ArrayList<Integer>();
        // -1 is resolved from the current speakerphone state, so it never reaches the device list.
        if (initMode == -1) {
            if (audioManager.isSpeakerphoneOn()) {
                initMode = AudioRouterConstant.MODE_SPEAKER;
            } else {
                initMode = AudioRouterConstant.MODE_EARPIECE;
            }
        }
        // 0: speaker, 1: receiver, 2: wired headset, 3: bluetooth
        if (initMode == AudioRouterConstant.MODE_EARPIECE) {
            // The list always starts with exactly one built-in output, followed by any connected
            // external devices.
            allDevices.add(AudioRouterConstant.MODE_EARPIECE);
        } else {
            allDevices.add(AudioRouterConstant.MODE_SPEAKER);
        }
        
        if (bWiredHeadset) {
            allDevices.add(AudioRouterConstant.MODE_HEADSET);
        }
        
        if (bBlueTooth) {
            allDevices.add(AudioRouterConstant.MODE_BLUETOOTH);
        }
        
        // Example: with initMode -1, speakerphone on, a wired headset and no Bluetooth headset,
        // the list is [MODE_SPEAKER, MODE_HEADSET]; the director's choice is applied below only if
        // it is speaker or earpiece.
        int audioDeviceOut = audioDirector.init(allDevices);
        if (audioDeviceOut == AudioRouterConstant.MODE_SPEAKER || audioDeviceOut == AudioRouterConstant.MODE_EARPIECE) {
            if (initMode != -1) {
                mRouterChangeHelper.AudioRouteChangeWithMode(audioDeviceOut);
            }
        }
    }
    
    /**
     * Add a listener for receiving notification of changing audion router.
     * 
     * @param receiver
     *            audio router change receiver
     */
    public void addRouterChangeListener(AudioRouterChangeReceiver receiver) {
        // Null is ignored; duplicates are kept, so a receiver added twice is notified twice per
        // change.
        if (receiver == null) {
            return;
        }
        routerChangeListeners.add(receiver);
    }

    /**
     * Remove a listener that was previously added via addRouterChangeListener(AudioRouterChangeReceiver).
     * 
     * @param receiver
     *            audio router change receiver
     */

    public void removeRouterChangeListener(AudioRouterChangeReceiver receiver) {
        if (receiver == null) {
            return;
        }
        // Removes one occurrence, matched with equals.
        routerChangeListeners.remove(receiver);
    }

    /**
     * get current audio router
     * 
     * @return current audio router
     */
    public int getAudioRouter() {
        return audioDirector.getAudioRouter();
    }

    /**
     * user click to change audio router
     */
    public void changeAudioRouter() {
        // The director picks the next mode for a user toggle; nothing is applied or announced when
        // it returns MODE_NO_NEED_CHANGE.
        int userClick = audioDirector.userClickForChange();

        if (userClick != AudioRouterConstant.MODE_NO_NEED_CHANGE) {
            mRouterChangeHelper.AudioRouteChangeWithMode(userClick);
            // send notify to upper
            for (AudioRouterChangeReceiver receiver : routerChangeListeners) {
                receiver.onAudioRouterChanged(userClick);
            }
        }
    }

    /**
     * whether the wire head set is connected
     * 
     * @return true if the wire head set is connected, otherwise false
     */
	public boolean isWireHeadSetConnected() {
		// Returns the helper's cached flag, which the headset broadcasts keep updated, rather than
		// querying the device.
		return mRouterChangeHelper.isWireHeadSetConnected();
	}
	
	/**
	 * whether the blue tooth head set is connected
	 * 
	 * @return true if the blue tooth head set is connected, otherwise false
	 */
	public boolean isBluetoothHeadSetConnected() {
		return mRouterChangeHelper.isBluetoothHeadSetConnected();
	}

    /**
     * call this method before a call and after a call
     * 
     * @param isInCall true if before the call, otherwise false.
     */
    public void setInCall(boolean isInCall) {
        // The flag is stored first so the receivers and BlueToothThread see the new state; mode
        // and focus are then switched before any Bluetooth rerouting.
        this.isInCall = isInCall;
        setAudioMode(isInCall);
        setAudioFocus(isInCall);

        // 3: bluetooth
        if (isBluetoothHeadSetConnected() && getAudioRouter() == AudioRouterConstant.MODE_BLUETOOTH) {
            if (isInCall) {
            	mRouterChangeHelper.enableBluetooth(1);
            } else {
            	mRouterChangeHelper.setBluetoothA2dpOn();
            }
        }
    }
    
    /**
     * set audio mode: in communication or normal
     * @param isInCall
     */
    public void setAudioMode(boolean isInCall) {
        if (isInCall) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
    
    /**
     * set audio focus
     * @param isInCall
     */
    public void setAudioFocus(boolean isInCall) {
        if (isInCall) {
            // With a null listener, focus changes are not reported back to this class.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            // Before Ice Cream Sandwich, focus is abandoned, requested again and abandoned; on
            // models whose name contains MI-ONE it is requested and then abandoned; elsewhere it
            // is simply abandoned.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                audioManager.abandonAudioFocus(null);
                audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                audioManager.abandonAudioFocus(null);
            } else if (android.os.Build.MODEL.contains("MI-ONE")) {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                audioManager.abandonAudioFocus(null);
            } else {
                audioManager.abandonAudioFocus(null);
            }
        }
    }

    /**
     * Do inner construction.
     * @param context
     */
    private void innerInit(Context context) {
        // The context is kept for registering receivers; the service lookup and the registrations
        // use its application context.
        mContext = context;
        //AudioManager
        audioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // Must follow the AudioManager lookup, since the helper reads the initial wired headset
        // state from it.
        mRouterChangeHelper = new RouterChangeHelper(audioManager);
        audioDirector = new AudioDirector();

        // register changing audio router
        registerOutputDevicesChangeObserver();
        // Receivers are registered last because their handlers use the helper and director created
        // above.
        registerPhoneStateReceiver();
    }

}
