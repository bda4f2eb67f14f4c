package com.dratara.launcher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the screen turning on and off to BtHandler.
 */
class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		BtHandler btHandler = BtHandler.getInstance();
		if (btHandler != null) {
			btHandler.setScreenOn(Intent.ACTION_SCREEN_ON.equals(intent.getAction()), 0);
		}
	}
}
