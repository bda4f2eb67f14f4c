/*
 * Checks the device-picker screen against a simulated Bluetooth adapter: which devices it lists
 * and in what order, what tapping a row does, and how it reacts when the adapter is off or
 * missing. setUp enables the shadow adapter, pairs two devices in a fixed order and saves the
 * first one's address under "device_addr", so the screen treats it as the current device. Each
 * test builds a fresh activity through start() and drives it with broadcasts, list clicks or
 * activity results. It drains the main looper after each step so that receivers and posted work
 * have run before anything is asserted.
 */
package com.dratara.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dratara.bluemirroring.R;
import com.dratara.launcher.service.AppMonitorService;
import com.innowave.util.ListItemAdapter;
import com.innowave.util.PreferenceStore;

import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    /**
     * STORED is paired and saved as the current device, while OTHER is paired but not saved, so
     * their two rows differ in the check indicator.
     */
    private static final String STORED = "00:11:22:33:44:55";
    private static final String OTHER = "00:11:22:33:44:66";
    private BluetoothAdapter bluetooth;

    @Before
    public void setUp() {
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice other = bluetooth.getRemoteDevice(OTHER);
        shadowOf(other).setName("Car");
        // LinkedHashSet keeps STORED ahead of OTHER, which the tests rely on when they assert rows
        // 0 and 1.
        shadowOf(bluetooth).setBondedDevices(new LinkedHashSet<>(List.of(bluetooth.getRemoteDevice(STORED), other)));
        // The activity reads this same "device_addr" key to decide which row is checked and
        // whether a click needs confirming.
        PreferenceStore.getInstance(null).putString("device_addr", STORED);
    }

    private DeviceListActivity start() {
        // setup() takes the activity through create, start and resume, so discovery has already
        // begun when a test looks at it.
        return Robolectric.buildActivity(DeviceListActivity.class).setup().get();
    }

    private void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // sendBroadcast only queues delivery, so the looper is idled to run the activity's
        // receiver before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent enableRequest(DeviceListActivity activity) {
        // Takes the next activity started for a result and asserts it is the system
        // enable-Bluetooth request with code 1000; callers pass it back through receiveResult so
        // the answer matches that request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(1000, request.requestCode);
        return request.intent;
    }

    @Test
    public void listsPairedDevicesWithStoredCheckedThenFoundOnesOnce() {
        DeviceListActivity activity = start();
        TextView status = activity.findViewById(R.id.status);
        assertEquals(activity.getString(R.string.searching), status.getText().toString());
        assertTrue(bluetooth.isDiscovering());
        // Three discoveries arrive: "found" twice and a device reporting a bonded state that is
        // not in the paired set. Only three rows result (two paired, one found), so the repeat is
        // listed once and the bonded one is not added from discovery.
        BluetoothDevice found = bluetooth.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(found).setName("Phone");
        BluetoothDevice bonded = bluetooth.getRemoteDevice("00:11:22:33:44:88");
        shadowOf(bonded).setBondState(BluetoothDevice.BOND_BONDED);
        for (BluetoothDevice device : List.of(found, found, bonded)) {
            broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        ListItemAdapter list = activity.deviceAdapter;
        assertEquals(3, list.getCount());
        // In a list item, text 1 holds the address and text 0 the name.
        assertEquals(STORED, list.getListItem(0).getText(1));
        // Only the saved device gets ic_checked; the other paired row has indicator 0.
        assertEquals(R.drawable.ic_checked, list.getListItem(0).getIndicatorResId());
        assertEquals(OTHER, list.getListItem(1).getText(1));
        assertEquals(0, list.getListItem(1).getIndicatorResId());
        assertEquals("Phone", list.getListItem(2).getText(0));
        assertEquals(found.getAddress(), list.getListItem(2).getText(1));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals(activity.getString(R.string.search_finished), status.getText().toString());
    }

    private void click(DeviceListActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // The shadow click runs the list's item-click listener as a real tap would.
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingNewDeviceAsksStoresReturnsAndStartsServiceStoredOneJustCloses() {
        DeviceListActivity activity = start();
        // Tapping the device that is already saved finishes the screen without asking, as the null
        // latest dialog shows.
        click(activity, 0);
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A second activity is built because the first is already finishing.
        activity = start();
        click(activity, 1);
        // Choosing a row stops discovery before the confirmation dialog is shown.
        assertFalse(bluetooth.isDiscovering());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ask_device_select, "Car"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the looper is idled before the saved address,
        // result and started service are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OTHER, PreferenceStore.getInstance(null).getString("device_addr", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(OTHER, shadowOf(activity).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
        assertTrue(activity.isFinishing());
        // The service start is recorded on the application, since the activity starts it through
        // its context.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppMonitorService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void bluetoothOffAsksToEnableOnceAndOnRestartsDiscovery() {
        shadowOf(bluetooth).setEnabled(false);
        DeviceListActivity activity = start();
        Intent request = enableRequest(activity);
        Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        // An "off" broadcast while the first enable request is still open must not start a second
        // one, which the null next request confirms.
        broadcast(off);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Declining the request makes the activity ask again, so a new request is expected.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        request = enableRequest(activity);
        shadowOf(bluetooth).setEnabled(true);
        // The adapter is enabled before RESULT_OK is delivered, since the activity restarts
        // discovery on that answer.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bluetooth.isDiscovering());
        broadcast(off);
        enableRequest(activity);
        // Discovery is cancelled first, so isDiscovering after the STATE_ON broadcast proves the
        // broadcast itself restarted it.
        bluetooth.cancelDiscovery();
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(bluetooth.isDiscovering());
        // After the restarts the paired devices still appear once each: two rows, not duplicated.
        assertEquals(2, activity.deviceAdapter.getCount());
    }

    @Test
    public void noBluetoothAdapterClosesTheScreen() {
        // With Bluetooth marked unsupported the shadow returns no default adapter; create() alone
        // is enough because the activity finishes during onCreate.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertTrue(Robolectric.buildActivity(DeviceListActivity.class).create().get().isFinishing());
    }
}
