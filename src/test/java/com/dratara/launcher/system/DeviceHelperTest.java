package com.dratara.launcher.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.view.WindowManager;

import com.dratara.launcher.service.AppMonitorService;
import com.innowave.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {

    @Test
    public void monitorAndFullScreenFollowTheirSettings() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceHelper.enableMonitor(app);
        assertTrue(PreferenceStore.getInstance(null).getBoolean("app_monitor_enabled", false));
        assertEquals(AppMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        DeviceHelper.setMonitorEnabled(app, false);
        assertFalse(PreferenceStore.getInstance(null).getBoolean("app_monitor_enabled", true));
        assertEquals(AppMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        DeviceHelper.applyFullScreenSetting(activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        PreferenceStore.getInstance(null).putBoolean("full_screen", false);
        DeviceHelper.applyFullScreenSetting(activity);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void bluetoothToggles() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothUtil.toggleBluetooth();
        assertTrue(adapter.isEnabled());
        BluetoothUtil.toggleBluetooth();
        assertFalse(adapter.isEnabled());
    }
}
