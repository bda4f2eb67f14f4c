package com.dratara.launcher.service;

import android.util.Log;

import com.innowave.bluetooth.BtConnection;
import com.innowave.bluetooth.ConnectionCallback;
import com.dratara.launcher.model.ConnectedEvent;
import com.dratara.launcher.model.ConnectingEvent;
import com.dratara.launcher.model.ConnectionFailedEvent;
import com.dratara.launcher.model.ConnectionLostEvent;
import com.dratara.launcher.model.DisconnectedEvent;
import com.dratara.launcher.system.ScreenTimeout;

import de.greenrobot.event.EventBus;

/**
 * Connection callbacks: each state change is posted as an event, and the screen timeout follows
 * the connection.
 */
class BtConnectionListener implements ConnectionCallback {
	final BtHandler handler;

	BtConnectionListener(BtHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onConnecting(BtConnection connection, String aName, String aAddress) {
		Log.i("BtHandler", "#1. Connecting to " + aName + " : " + aAddress);
		EventBus.getDefault().post(new ConnectingEvent(aAddress, aName));
	}

	@Override
	public void onConnected(BtConnection connection, String aName, String aAddress) {
		Log.i("BtHandler", "#2. Connected to " + aName + " : " + aAddress);
		// Runs on connect: screen state, then a screen info request are queued for the BT thread.
		// A screen-on asked for while disconnected left the flag set, and its message only started
		// the connect, so the flag is cleared and the screen state queued again.
		synchronized (handler) {
			boolean screenOn = handler.screenOnPending;
			handler.screenOnPending = false;
			handler.setScreenOn(screenOn, 0);
		}
		handler.requestScreenInfo();
		handler.refreshDevice();
		EventBus.getDefault().post(new ConnectedEvent(aAddress, aName));
		// The timeout preference applies only while connected. Connection loss and stop() restore
		// it; onDisconnected leaves it unchanged.
		ScreenTimeout.applyPreference(BtHandler.context);
	}

	@Override
	public void onConnectionLost(BtConnection connection, String aName, String aAddress) {
		Log.w("BtHandler", "#2. Connection lost " + aName + " : " + aAddress);
		EventBus.getDefault().post(new ConnectionLostEvent(aAddress, aName));
		ScreenTimeout.restoreTimeout(BtHandler.context);
	}

	@Override
	public void onConnectionFailed(BtConnection connection, String aName, String aAddress) {
		Log.w("BtHandler", "#3. Connection fail " + aName + " : " + aAddress);
		EventBus.getDefault().post(new ConnectionFailedEvent(aAddress, aName));
	}

	@Override
	public void onDisconnected(BtConnection connection, String aName, String aAddress) {
		EventBus.getDefault().post(new DisconnectedEvent(aAddress, aName));
	}
}
