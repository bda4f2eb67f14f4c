/*
 * Runs all Bluetooth traffic to one stored device on its own HandlerThread. start() creates the
 * thread and the single instance, and the public methods post message codes that handleMessage
 * handles on that thread. Every message is dropped unless Bluetooth is on and a device address is
 * stored. While the connection state is 0, any message starts a connect attempt instead of its own
 * work; once the state is 4, the code picks which protocol send runs; in other states it is
 * dropped. screenOnPending is shared with BtConnectionListener under the handler's lock.
 */
package com.dratara.launcher.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.innowave.bluetooth.BtConnection;
import com.innowave.bluetooth.BtConnectionManager;
import com.innowave.bluetooth.ConnectionCallback;
import com.innowave.util.PreferenceStore;
import com.dratara.launcher.CalibrationActivity;
import com.dratara.launcher.model.ConnectingEvent;
import com.dratara.launcher.model.DeviceNotFoundEvent;
import com.dratara.launcher.model.WaitingForDeviceEvent;
import com.dratara.launcher.protocol.DrataraProtocol;
import com.dratara.launcher.protocol.TouchPoint;
import com.dratara.launcher.system.BluetoothUtil;
import com.dratara.launcher.system.ScreenTimeout;

import de.greenrobot.event.EventBus;

public class BtHandler extends Handler {
	/**
	 * Receives the connection callbacks, which update screenOnPending and queue screen messages
	 * back on this handler.
	 */
	private ConnectionCallback connectionListener = new BtConnectionListener(
			this);

	private DrataraProtocol protocol;
	private String deviceAddress;

	public BtConnection getConnection() {
		return connection;
	}

	private BtConnection connection;

	/**
	 * Set by start() and read by BtConnectionListener and by the calibration intents below.
	 */
	static Context context;

	/**
	 * Grows by 200 for each retry while the device is missing, and is reset to 0 only when a
	 * connect is started.
	 */
	private int waitedMs;

	private static Looper looper;
	private static BtHandler instance;

	/**
	 * 화면상태
	 */
	volatile boolean screenOnPending = false;

	/**
	 * An empty stored address makes handleMessage drop every message. The protocol is bound to
	 * this handler and is read back from the connection, so both use the same object.
	 */
	private BtHandler(Looper looper) {
		super(looper);

		deviceAddress = PreferenceStore.getInstance(null).getString("device_addr", "");
		connection = new BtConnectionManager(new DrataraProtocol(this));
		protocol = (DrataraProtocol) connection.getProtocol();
	}

	public static BtHandler getInstance() {
		return instance;
	}

	/**
	 * bluetooth thread 구성
	 */
	public static BtHandler start(Context context) {
		// getLooper waits until the thread's looper is ready, so the handler is never built on a
		// null looper.
		HandlerThread thread = new HandlerThread("BtThread");
		BtHandler.context = context;
		thread.start();

		looper = thread.getLooper();
		instance = new BtHandler(looper);
		return instance;
	}

	/**
	 *  bluetooth가 연결되어 있는가?
	 */
	public static boolean isRunning() {
		BtHandler handler = getInstance();
		return handler != null && handler.isConnected();
	}

	private boolean isConnected() {
		// 4 is the state that handleMessage treats as connected.
		return connection.getState() == 4;
	}

	public void sendCalibration(TouchPoint tp) {
		this.sendMessage(this.obtainMessage(5, tp));
	}

	public void sendScreenState(boolean on) {
		// Code 4 is handled as the calibration status, with the Boolean in obj, not as the screen
		// warning.
		this.sendMessage(this.obtainMessage(4, on));
	}
	
	/**
	 * protocol.sendDistractedDrivingWarning 전달
	 * @param on
	 * @param delay 0이면 5초마다 다시 전송
	 */
	public synchronized void setScreenOn(boolean on, int delay) {
		// This is synchronized on the handler, which is the same lock BtConnectionListener takes.
		// A repeated on request while the flag is set is ignored. Example: setScreenOn(true, 0)
		// posts code 0 with arg1 0, which sends true and then posts itself again every 5000 ms.
		// setScreenOn(false, x) removes that pending code 0 and posts code 1, which sends false.
		if (on) {
			if (!screenOnPending) {
				screenOnPending = true;
				this.sendMessage(this.obtainMessage(0, delay, 0));
			}
		} else {
			if (screenOnPending) {
				screenOnPending = false;
				this.removeMessages(0);
				this.sendEmptyMessage(1); // must get delivered
			}
		}
	}

	public void refreshDevice() {
		if (connection != null) {
			BluetoothDevice device = connection.getDevice();
		}
	}

	/**
	 * Quitting the looper first stops message handling before the connection closes. Clearing
	 * instance makes isRunning() false.
	 */
	public void stop() {
		looper.quit();
		connection.close();
		instance = null;

		ScreenTimeout.restoreTimeout(context);
	}

	/**
	 * States 0 and 2 post code 6, which has no case when connected, so its only effect is the
	 * connect path in state 0. State 3 re-posts ConnectingEvent for the current device.
	 */
	public void requestConnection() {
		if (connection != null) {
			switch (connection.getState()) {
			case 0:
			case 2:
			{
				sendMessage(obtainMessage(6));
				break;
			}
			case 3:
			{
				BluetoothDevice device = connection.getDevice();
				if (device != null) {
					EventBus.getDefault().post(
							new ConnectingEvent(device.getAddress(), device
									.getName()));
				}
				break;
			}
			}
		}
	}

	// after BT connect
	public void requestScreenInfo() {
		this.sendMessage(this.obtainMessage(2));
	}

	@Override
	public void handleMessage(Message msg) {
		// These checks run before the state switch, so a failing message is lost and not retried.
		if (!BluetoothUtil.isBluetoothEnabled()) {
			Log.d("BtHandler", "BT is off");
			return;
		}

		if (TextUtils.isEmpty(deviceAddress)) {
			Log.w("BtHandler", "Device not selected");
			return;
		}

		int state = connection.getState();
		switch (state) {
		case 0: // closed
		{
			BluetoothDevice device = BluetoothAdapter.getDefaultAdapter()
					.getRemoteDevice(deviceAddress);
			if (BluetoothUtil.getInstance().isPaired(device)
					&& BluetoothUtil.getInstance().isAvailable(device)) {
				// After any earlier wait, this sleeps 1 s on the Bluetooth thread, which delays
				// every queued message. An interrupt cuts the sleep short.
				if (waitedMs != 0) {
					try {
						Log.w("BtHandler", "== Waiting for one sec");
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
				waitedMs = 0;
				connection.connect(deviceAddress, false, connectionListener);
			} else {
				// Retries every 200 ms. After 26 retries waitedMs is 5200 > 5000, and the next
				// message posts DeviceNotFoundEvent instead. waitedMs is not reset here, so this
				// branch repeats until the device is paired and available.
				if (waitedMs > 5000) {
					EventBus.getDefault().post(new DeviceNotFoundEvent());
				} else {
					EventBus.getDefault().post(new WaitingForDeviceEvent());

					// 같은 메시지를 200ms 후에 다시 시도
					Message retry = Message.obtain();
					// Only what and arg1 carry over to the retry; obj is not copied.
					retry.what = msg.what;
					retry.arg1 = msg.arg1;
					sendMessageDelayed(retry, 200L);
					waitedMs += 200;
				}
			}
			break;
		}
		case 4: // connected
			switch (msg.what) {
			case 2:
				Log.d("BtHandler", "@@@ SEND BT SCREEN INFO");
				protocol.sendDisplayInfo();
				break;
			case 4:
				Log.d("BtHandler", "@@@ SEND CALIBRATION STATUS NOTIFY");
				protocol.sendCalibrationStatus((Boolean) msg.obj);
				break;
			case 0:
				Log.d("BtHandler", "@@@ SEND BT SCREEN ON");
				// This sends the current flag, not a value taken from the message.
				protocol.sendDistractedDrivingWarning(screenOnPending);
				if (msg.arg1 == 0) {
					this.sendEmptyMessageDelayed(0, 5000L);
				} else {
					screenOnPending = false;
				}
				break;
			case 1:
				Log.d("BtHandler", "@@@ SEND BT SCREEN OFF");
				protocol.sendDistractedDrivingWarning(screenOnPending);
				break;
			case 101:
				Log.d("BtHandler", "@@@ SEND BT SCREEN INFO by Request");
				protocol.sendDisplayInfo();
				break;
			case 100:
				Log.d("BtHandler", "@@@ SEND BT ECHO response");
				String reply = (String) msg.obj;
				protocol.sendEchoReply(reply);
				break;
			case 5:
				Log.d("BtHandler", "@@@ SEND CALIBRATION NOTIFY");
				protocol.sendTouchCalibration((TouchPoint) msg.obj);
				break;
			case 102:
				Log.d("BtHandler", "@@@ Calibration Start received");
				String displayId = (String) msg.obj;
				Intent intent = new Intent(context,
						CalibrationActivity.class);
				// portrait is true exactly when the received display id ends with the character 0.
				intent.putExtra("portrait", displayId.endsWith("0"));
				intent.putExtra("req_start", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 103:
				Log.d("BtHandler", "@@@ Calibration Stop received");
				Intent stopIntent = new Intent(
						"dratara.intent.action.CALI_STOP");
				context.sendBroadcast(stopIntent);
				break;
			}
		}
	}
}
