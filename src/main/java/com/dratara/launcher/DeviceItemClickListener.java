/*
 * Handles a tap on a device row. The row's address text must be a full colon-separated MAC
 * address, and then discovery is cancelled. Tapping the device already stored as "device_addr"
 * just closes the list; any other device needs confirmation, which DeviceSelectListener carries
 * out.
 */
package com.dratara.launcher;

import android.view.View;
import android.widget.AdapterView;

import com.innowave.util.DialogUtil;
import com.innowave.util.ListItem;
import com.innowave.util.ListItemAdapter;
import com.innowave.util.PreferenceStore;
import com.dratara.bluemirroring.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Click listener for device item.
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceListActivity activity;

    DeviceItemClickListener(DeviceListActivity deviceListActivity) {
        this.activity = deviceListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItemAdapter adapter = (ListItemAdapter) parent.getAdapter();
        ListItem deviceItem = adapter.getListItem(position);

        CharSequence name = deviceItem.getText(0);
        CharSequence address = deviceItem.getText(1);

        // Rows with a null address do nothing.
        if (address != null) {
            // matches() needs the whole text to be six two-digit hex groups joined by colons, e.g.
            // 00:11:22:AA:bb:cc; a dash-separated address or extra text is ignored.
            Pattern mac48Pattern = Pattern.compile(
                    "((?:[\\da-fA-F]{2}:){5}[\\da-fA-F]{2})", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
            Matcher matcher = mac48Pattern.matcher(address);

            if (matcher.matches()) {
                this.activity.bluetoothAdapter.cancelDiscovery();
                String selectedAddress = matcher.group(1);

                // String comparison is case-sensitive, so the stored address in a different letter
                // case counts as a new device and asks again.
                if (PreferenceStore.getInstance(null).getString("device_addr", "").equals(selectedAddress)) {
                    activity.finish();
                } else {
                    DialogUtil.showConfirm(
                            activity,
                            null,
                            activity.getString(R.string.ask_device_select, name),
                            activity.getString(R.string.select),
                            new DeviceSelectListener(this, selectedAddress),
                            null);
                }
            }
        }
    }
}
