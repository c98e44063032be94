/*
 * Observers live in one static list, and registerReceiver adds at most one receiver, on the
 * application context. The static methods and the copy taken in onReceive share the class lock.
 * Each broadcast reads the current NetworkType through NetworkUtils before any observer is called.
 */
package com.huawei.hwmfoundation.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns connectivity broadcasts into calls of the registered observers: connected with the
 * network type, or disconnected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";
    private static final List<NetworkChangeObserver> OBSERVERS = new ArrayList<>();
    private static NetworkChangeReceiver sReceiver;

    public static synchronized void registerObserver(NetworkChangeObserver observer) {
        // Null observers and ones already registered are ignored, so each observer is called once
        // per broadcast.
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static synchronized void unregisterObserver(NetworkChangeObserver observer) {
        OBSERVERS.remove(observer);
    }

    /**
     * Starts listening on the application context, once.
     */
    public static synchronized void registerReceiver(Context context) {
        if (sReceiver != null) {
            return;
        }
        sReceiver = new NetworkChangeReceiver();
        context.getApplicationContext().registerReceiver(sReceiver,
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkType type = NetworkUtils.getNetworkType(context);
        HCLog.i(TAG, "network changed: " + type);
        List<NetworkChangeObserver> observers;
        synchronized (NetworkChangeReceiver.class) {
            // Notifying from a copy, outside the lock, lets an observer register or unregister
            // during its callback without changing the list being walked.
            observers = new ArrayList<>(OBSERVERS);
        }
        for (NetworkChangeObserver observer : observers) {
            if (type == NetworkType.NETWORK_NO) {
                observer.onNetworkDisconnected();
            } else {
                observer.onNetworkConnected(type);
            }
        }
    }
}
