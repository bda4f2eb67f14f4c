package com.dratara.launcher;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dratara.bluemirroring.R;
import com.dratara.launcher.activity.BluetoothActivity;
import com.innowave.util.ListItemAdapter;
import com.innowave.util.PreferenceStore;

/**
 * Lists the paired devices, the stored one checked, then the ones that discovery finds.
 */
public class DeviceListActivity extends BluetoothActivity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    ListItemAdapter deviceAdapter;
    BluetoothAdapter bluetoothAdapter;
    private TextView statusText;
    private final BroadcastReceiver discoveryReceiver = new BluetoothDiscoveryReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_device_list);
        bluetoothAdapter = adapter;
        statusText = (TextView) findViewById(R.id.status);
        deviceAdapter = new ListItemAdapter(this);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(new DeviceItemClickListener(this));

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, filter);

        if (bluetoothAdapter.isEnabled()) {
            startDiscovery();
        }
    }

    @Override
    protected void onDestroy() {
        if (bluetoothAdapter != null) {
            unregisterReceiver(discoveryReceiver);
            bluetoothAdapter.cancelDiscovery();
        }
        super.onDestroy();
    }

    @Override
    protected void onBluetoothEnabled() {
        statusText.post(new DiscoveryRunnable(this));
    }

    @Override
    protected void onBluetoothDisabled() {
        promptEnableBluetooth();
    }

    void startDiscovery() {
        String stored = PreferenceStore.getInstance(null).getString("device_addr", "");
        deviceAdapter.clear();
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            deviceAdapter.addItem(new DeviceItem(this, device.getName(), device.getAddress(),
                    device.getAddress().equals(stored)));
        }
        deviceAdapter.notifyDataSetChanged();

        statusText.setText(R.string.searching);
        bluetoothAdapter.cancelDiscovery();
        bluetoothAdapter.startDiscovery();
    }

    void onDiscoveryFinished() {
        statusText.setText(R.string.search_finished);
    }
}
