/*
 * Lazily created singleton that asks the default adapter for A2DP, headset and input-device
 * profile proxies when it is constructed. ProfileListener stores each proxy in a package field
 * when the system delivers it. Until a proxy arrives its field is null, and the query and connect
 * methods for that profile return false or do nothing. Connection changes and unbonding use
 * reflection on framework methods. The static helpers read the default adapter afresh on each call
 * and need no instance.
 */
package com.dratara.launcher.system;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;
import android.util.Log;

import com.dratara.launcher.MyApplication;

/**
 * Singleton instance for checking Bluetooth state
 */

public class BluetoothUtil {

	private static BluetoothUtil instance;

	private final BluetoothAdapter adapter;

	/**
	 * Proxies arrive asynchronously through ProfileListener and stay null until delivered, so
	 * every use checks for null first.
	 */
	BluetoothProfile a2dpProfile;
    BluetoothProfile headsetProfile;
	BluetoothProfile inputProfile;

	private BluetoothUtil() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			try {
				adapter.getProfileProxy(MyApplication.getContext(), listener, BluetoothProfile.A2DP);
				// 4: input device profile
				adapter.getProfileProxy(MyApplication.getContext(), listener, 4);
				adapter.getProfileProxy(MyApplication.getContext(), listener, BluetoothProfile.HEADSET);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The first call constructs the instance and starts the proxy requests; later calls return
	 * that same instance.
	 */
	public static BluetoothUtil getInstance() {
		if (instance == null) {
			instance = new BluetoothUtil();
		}
		return instance;
	}

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when the constructor passes it to getProfileProxy, even though it is declared later.
	 */
	private final BluetoothProfile.ServiceListener listener = new ProfileListener(this);

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (adapter != null) {
			if (a2dpProfile != null) adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
			if (inputProfile != null) adapter.closeProfileProxy(4, inputProfile);
            if (headsetProfile != null) adapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
		}
	}

	/**
	 * Invokes android framework's hidden API via reflection
	 */
	private void changeConnection(BluetoothDevice device, BluetoothProfile profile, boolean connect) {
		// Returns early when the profile is already in, or moving to, the requested state;
		// otherwise it sets priority 100 and calls connect or disconnect by name, logging the
		// boolean result. The simple class name appears only in log lines.
		try {
			Class<? extends BluetoothProfile> clazz = profile.getClass();
			String name = clazz.getSimpleName();
			int status = profile.getConnectionState(device);
			if (connect) {
				if (status == BluetoothProfile.STATE_CONNECTED || status == BluetoothProfile.STATE_CONNECTING) {
					Log.i("BtUtil", name + " is already connected");
					return;
				}
			} else {
				if (status == BluetoothProfile.STATE_DISCONNECTED || status == BluetoothProfile.STATE_DISCONNECTING) {
					Log.i("BtUtil", name + " is already disconnected");
					return;
				}
			}
			if (connect) {
				clazz.getMethod("setPriority", BluetoothDevice.class, int.class).invoke(profile, device, 100);
				boolean result = (Boolean) clazz.getMethod("connect", BluetoothDevice.class).invoke(profile, device);
				Log.i("BtUtil", name + " connecting... " + result);
			} else {
				clazz.getMethod("setPriority", BluetoothDevice.class, int.class).invoke(profile, device, 100);
				boolean result = (Boolean) clazz.getMethod("disconnect", BluetoothDevice.class).invoke(profile, device);
				Log.i("BtUtil", name + " disconnecting... " + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the bond of each paired device whose lowercased name starts with indicator, except
	 * the device at address; indicator must be lowercase to match. E.g. indicator "car", address
	 * X, bonded "Car-A" at X and "car-B" at Y: only car-B is unbonded. A null or empty address, or
	 * no adapter, changes nothing.
	 */
	public static void removeOtherBonds(String indicator, String address) {
		if (!TextUtils.isEmpty(address)) {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null) {
				return;
			}
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				// A device whose name is not known yet is kept.
				String name = device.getName();
				if (name != null && name.toLowerCase().startsWith(indicator)) {
					if (!device.getAddress().equals(address)) {
						try {
							device.getClass().getMethod("removeBond").invoke(device);
						} catch (Exception e) {
							// A failed removeBond is logged and the loop continues with the next
							// device.
							Log.e("BtUtil", e.getMessage());
						}
					}
				}
			}
		}
	}

	private boolean isProfileConnected(BluetoothDevice device, BluetoothProfile profile) {
		try {
			// Only STATE_CONNECTED counts, so a device that is still connecting reads as not
			// connected; an exception from the proxy also gives false.
			int status = profile.getConnectionState(device);
			if (status == BluetoothProfile.STATE_CONNECTED) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isPaired(BluetoothDevice device) {
		return device.getBondState() == BluetoothDevice.BOND_BONDED;
	}

	/**
	 * Available when connected on one of the profiles whose proxies have been delivered.
	 */
	public synchronized boolean isAvailable(BluetoothDevice device) {
		// headsetProfile is null-checked here because isProfileConnected does not check it, unlike
		// the A2DP and input helpers.
		return isA2dpConnected(device) || isInputConnected(device)
				|| (headsetProfile != null && isProfileConnected(device, headsetProfile));
	}

	public static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public static void toggleBluetooth() {
		// With no adapter isBluetoothEnabled is false, so enableBluetooth runs and returns without
		// effect.
		if (isBluetoothEnabled()) disableBluetooth();
		else enableBluetooth();
	}

	/**
	 * Turns Bluetooth on directly if it is off
	 */
	public static void enableBluetooth() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				if (!adapter.isEnabled()) {
					// enable returns before the radio is on, so the log records only that the
					// request was made.
					adapter.enable();
					Log.i("BtUtil", "BT is on");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns Bluetooth off directly if it is on
	 */
	public static void disableBluetooth() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				if (adapter.isEnabled()) {
					// disable is asynchronous too, so the radio may still be on when this returns.
					adapter.disable();
					Log.i("BtUtil", "BT is off");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Attempt to bind or unbind an a2dp device via reflection.
	 */
	public synchronized void setA2dpConnected(BluetoothDevice device, boolean connect) {
		try {
			// Does nothing until the A2DP proxy has been delivered.
			if (a2dpProfile != null) {
				changeConnection(device, a2dpProfile, connect);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Check if the given bluetooth device is connected via a2dp profile
	 */
	public synchronized boolean isA2dpConnected(BluetoothDevice device) {
		try {
			if (a2dpProfile != null) {
				return isProfileConnected(device, a2dpProfile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Attempt to bind or unbind an input device (such as Bluetooth keyboard) via reflection
	 */
	public synchronized void setInputConnected(BluetoothDevice device, boolean connect) {
		try {
			// Does nothing until ProfileListener has stored an input proxy.
			if (inputProfile != null) {
				changeConnection(device, inputProfile, connect);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Check if the given bluetooth device is connected via input device profile
	 */
	public synchronized boolean isInputConnected(BluetoothDevice device) {
		try {
			if (inputProfile != null) {
				return isProfileConnected(device, inputProfile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
