// Stand-in for the engine's network monitor: while monitoring, a connectivity broadcast tells the
// observers the new NetworkType code when it changed.
package com.netease.nrtc.hardware.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.nrtc.hardware.net.NetworkType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkMonitor {
    public static NetworkMonitor instance;
    private static final List<NetworkObserver> observers = new CopyOnWriteArrayList<>();

    private final Context context;
    private BroadcastReceiver receiver;
    private int lastType = -1;

    public NetworkMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void addObserver(NetworkObserver observer) {
        observers.add(observer);
    }

    public static void removeObserver(NetworkObserver observer) {
        observers.remove(observer);
    }

    @SuppressWarnings("deprecation")
    public synchronized void setMonitoring(boolean on) {
        if (on && receiver == null) {
            lastType = NetworkType.get(context);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    int type = NetworkType.get(context);
                    if (type != lastType) {
                        lastType = type;
                        for (NetworkObserver observer : observers) {
                            observer.onConnectionTypeChanged(type);
                        }
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } else if (!on && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
