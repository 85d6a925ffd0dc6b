/*
 * Keeps one observable per process that turns NetworkReceiver callbacks into a Bundle with the
 * connected flag and passes that to observers. getInstance creates it and registers the receiver
 * on the first call. The register, add and remove methods are aliases for adding and deleting an
 * Observer.
 */
package com.melmetec.tchat.util;

import android.os.Bundle;

import com.melmetec.tchat.observable.NetworkReceiver;
import com.melmetec.tchats.App;

import java.util.Observer;

/**
 * Tells observers when the network comes or goes: the data is a Bundle with the boolean
 * "observable.network.status". It listens through a NetworkReceiver.
 */
public class NetworkObservable extends com.melmetec.tchat.observable.NetworkObservable
		implements NetworkReceiver.NetworkListener {

	public static final String NETWORK_STATUS = "observable.network.status";

	private static NetworkObservable instance;

	/**
	 * Synchronized, so two threads cannot each create an instance and register a second receiver.
	 */
	public static synchronized NetworkObservable getInstance() {
		if (instance == null) {
			instance = new NetworkObservable();
			new NetworkReceiver(App.getAppContext()).register(instance);
		}
		return instance;
	}

	@Override
	public void onStatusChanged(int type, boolean hasNetwork) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(NETWORK_STATUS, hasNetwork);
		notifyWithData(bundle);
	}

	public void register(Observer observer) {
		addObserver(observer);
	}

	public void addListener(Observer observer) {
		addObserver(observer);
	}

	public void registerObserver(Observer observer) {
		addObserver(observer);
	}

	public void unregister(Observer observer) {
		deleteObserver(observer);
	}

	public void removeListener(Observer observer) {
		deleteObserver(observer);
	}

	public void unregisterObserver(Observer observer) {
		deleteObserver(observer);
	}
}
