/*
 * Keeps one process-wide record of the Wi-Fi state and forwards changes to registered observers.
 * The first getWifiObserved call builds the instance, reads the current state and registers a
 * receiver on the application context. Each state-change broadcast refreshes the cached state and
 * calls every observer, and tap flips Wi-Fi based on that cached state.
 */
package com.model.creative.launcher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.model.creative.launcher.Launcher;

import java.util.ArrayList;

final public class WifiObserved {
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (!TextUtils.equals(action, WifiManager.WIFI_STATE_CHANGED_ACTION))
				return;
			wifiStatus = wifiManager.getWifiState();
			// Walking from the end lets an observer remove itself in its callback without the loop
			// skipping another one.
			for (int n = wifiObservers.size(); --n >= 0;) {
				wifiObservers.get(n).onWifiChange(wifiStatus);
			}
		}
	};

	private Context context;
	private WifiManager wifiManager;
	private int wifiStatus;
	private ArrayList<WifiObserver> wifiObservers = new ArrayList<WifiObserved.WifiObserver>();
	private static WifiObserved sInstance;

	public static WifiObserved getWifiObserved(final Launcher launcher) {
		if (sInstance == null) {
			sInstance = new WifiObserved(launcher);
		}
		return sInstance;
	}

	private WifiObserved(final Launcher launcher) {
		context = launcher.getApplicationContext();
		wifiManager = (WifiManager) launcher.getSystemService(Context.WIFI_SERVICE);
		wifiStatus = wifiManager.getWifiState();
		// A failed registration is ignored, leaving wifiStatus at the value read above.
		try {
			context.registerReceiver(batteryReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		} catch (Exception e) {
		}
	}

	public void addListener(final WifiObserver observer) {
		if (!wifiObservers.contains(observer)) {
			wifiObservers.add(observer);
		}
	}

	public int getWifiStatus() {
		return wifiStatus;
	}

	public void removeListener(final WifiObserver observer) {
		wifiObservers.remove(observer);
	}

	public void tap() {
		final boolean isEnable;
		// Only a cached state of 3 turns Wi-Fi off; every other state asks for it on.
		isEnable = wifiStatus == 3 ? false : true;
		wifiManager.setWifiEnabled(isEnable);
	}

	public interface WifiObserver {
		public void onWifiChange(int wifiStatus);
	}
}
