/*
 * Tests the static helpers DeviceHelper and BluetoothUtil under Robolectric: starting and stopping
 * the monitor service along with its stored setting, the full-screen window flag, toggling the
 * adapter, reading a device's state from a profile proxy, and dropping other bonds. The
 * PreferenceStore singleton and the shadow adapter are shared between steps, and BluetoothUtil's
 * cached instance is cleared by reflection when a test needs a fresh one.
 */
package com.dratara.launcher.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.view.WindowManager;

import com.dratara.launcher.service.AppMonitorService;
import com.innowave.util.PreferenceStore;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {

    @Test
    public void monitorAndFullScreenFollowTheirSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Enabling both stores true and starts AppMonitorService; disabling stores false and stops
        // it.
        DeviceHelper.enableMonitor(app);
        assertTrue(PreferenceStore.getInstance(null).getBoolean("app_monitor_enabled", false));
        assertEquals(AppMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        DeviceHelper.setMonitorEnabled(app, false);
        assertFalse(PreferenceStore.getInstance(null).getBoolean("app_monitor_enabled", true));
        assertEquals(AppMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // With no stored value the flag gets set; once the store holds false, a second call clears
        // it.
        DeviceHelper.applyFullScreenSetting(activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        PreferenceStore.getInstance(null).putBoolean("full_screen", false);
        DeviceHelper.applyFullScreenSetting(activity);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void bluetoothToggles() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The first toggle enables the adapter, so it starts disabled, and a second toggle turns
        // it back off.
        BluetoothUtil.toggleBluetooth();
        assertTrue(adapter.isEnabled());
        BluetoothUtil.toggleBluetooth();
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void inputDeviceStateComesFromTheInputProfile() throws Exception {
        Field instance = BluetoothUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The cached instance is cleared so getInstance builds a new one after the profile proxy
        // below is set.
        instance.set(null, null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A dynamic proxy answers every method with STATE_CONNECTED, so whatever state query
        // BluetoothUtil makes on profile 4 reports connected.
        shadowOf(adapter).setProfileProxy(4, (BluetoothProfile) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BluetoothProfile.class}, (proxy, method, args) -> BluetoothProfile.STATE_CONNECTED));
        assertTrue(BluetoothUtil.getInstance().isInputConnected(adapter.getRemoteDevice("00:11:22:33:44:55")));
    }

    @Test
    public void otherBondsAreRemovedBesideAnUnnamedDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:01");
        shadowOf(other).setName("Car 1");
        shadowOf(other).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(other).setCreatedBond(true);
        shadowOf(adapter).setBondedDevices(Set.of(adapter.getRemoteDevice("00:11:22:33:44:00"), other));
        // With an unnamed device and a named "Car 1" bonded, and an address matching neither, the
        // named bond is removed.
        BluetoothUtil.removeOtherBonds("car", "00:11:22:33:44:02");
        assertEquals(BluetoothDevice.BOND_NONE, other.getBondState());
        // With Bluetooth reported unsupported, the second call asserts nothing: the test passes
        // only if it completes without throwing.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        BluetoothUtil.removeOtherBonds("car", "00:11:22:33:44:02");
    }
}
