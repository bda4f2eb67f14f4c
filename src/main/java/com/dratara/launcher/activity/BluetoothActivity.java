/*
 * Abstract activity that checks the default Bluetooth adapter on every resume and reports the
 * state through onBluetoothDisabled. promptEnableBluetooth starts the system enable request, and
 * its result returns in onActivityResult as request 1000. That result calls onBluetoothEnabled on
 * RESULT_OK and onBluetoothDisabled otherwise. A state-change receiver is registered in onResume
 * and removed in onPause.
 */
package com.dratara.launcher.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.github.johnpersano.supertoasts.SuperToast;
import com.innowave.util.DialogUtil;
import com.dratara.bluemirroring.R;

/**
 * A base activity that handles Bluetooth enabling request before doing other
 * things.
 */
public abstract class BluetoothActivity extends BaseActivity {

	protected abstract void onBluetoothEnabled();

	protected abstract void onBluetoothDisabled();

	protected BluetoothAdapter adapter;

	/**
	 * True while an enable request is outstanding, so repeated prompts do not open a second system
	 * dialog; cleared when request 1000 returns.
	 */
	protected boolean awaitingEnable;

	/**
	 * Calls {@link #onBluetoothDisabled()} if Bluetooth is not enabled.
	 */
	public void requireBluetooth() {
		// An enabled adapter gives no callback here; only the disabled case is reported.
		if (!adapter.isEnabled()) {
			onBluetoothDisabled();
		}
	}

	/**
	 * Asks the user to turn Bluetooth on; the answer comes back as request 1000.
	 */
	public void promptEnableBluetooth() {
		if (!awaitingEnable) {
			awaitingEnable = true;
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1000);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000 :
                awaitingEnable = false;
                if (resultCode == RESULT_OK) {
                    onBluetoothEnabled();
                } else {
                    onBluetoothDisabled();
                }
                break;
            default :
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	private final BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);
	boolean checked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null on hardware without Bluetooth, in which case a toast is shown and the activity
		// finishes.
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			SuperToast.create(this, getString(R.string.no_bluetooth_service), SuperToast.Duration.LONG)
					.show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		// Must stay paired with the registration in onResume, since unregistering a receiver that
		// is not registered throws.
		unregisterReceiver(stateReceiver);
		DialogUtil.dismiss();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(stateReceiver, filter);
		requireBluetooth();
	}

}
