package com.dratara.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.dratara.bluemirroring.R;
import com.dratara.launcher.service.AppMonitorService;
import com.dratara.launcher.service.BtHandler;
import com.dratara.launcher.service.InsecureSppShadow;
import com.dratara.launcher.system.BluetoothUtil;
import com.innowave.util.PreferenceStore;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InsecureSppShadow.class)
public class CalibrationActivityTest {
    private BluetoothDevice device;

    @Before
    public void connect() throws Exception {
        Field util = BluetoothUtil.class.getDeclaredField("instance");
        util.setAccessible(true);
        util.set(null, null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        PreferenceStore.getInstance(null).putString("device_addr", device.getAddress());
        Robolectric.buildService(AppMonitorService.class).create().startCommand(0, 1);
        for (int i = 0; i < 500 && !BtHandler.isRunning(); i++) {
            Thread.sleep(10);
        }
        assertTrue(BtHandler.isRunning());
    }

    @After
    public void stopLink() {
        if (BtHandler.getInstance() != null) {
            BtHandler.getInstance().stop();
        }
    }

    private CalibrationActivity start(Intent intent) {
        return Robolectric.buildActivity(CalibrationActivity.class, intent).setup().get();
    }

    private static void touch(CalibrationActivity activity, float x, float y) {
        activity.findViewById(android.R.id.content)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void touchSendsTouchedPointOverLink() throws Exception {
        touch(start(new Intent().putExtra("req_start", true)), 12, 34);
        InputStream sink = shadowOf(device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        StringBuilder sent = new StringBuilder();
        for (int i = 0; i < 500 && !sent.toString().matches("(?s).*touch_y.*}.*"); i++) {
            if (sink.available() > 0) {
                sent.append((char) sink.read());
            } else {
                Thread.sleep(10);
            }
        }
        JSONObject frame = new JSONObject(sent.substring(sent.lastIndexOf("{"), sent.lastIndexOf("}") + 1));
        assertEquals("touch_calibration_notify", frame.getString("code"));
        assertEquals(12, frame.getInt("touch_x"));
        assertEquals(34, frame.getInt("touch_y"));
    }

    @Test
    public void backAsksAndConfirmingCloses() {
        CalibrationActivity activity = start(new Intent().putExtra("req_start", true));
        activity.findViewById(R.id.btn_back).performClick();
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void crossPulsesOneAtATimeWhileShownAndAfterClose() {
        ValueAnimator.clearAllAnimations();
        ActivityController<CalibrationActivity> controller = Robolectric.buildActivity(CalibrationActivity.class,
                new Intent().putExtra("req_start", true)).setup();
        for (int second = 1; second <= 6; second++) {
            if (second == 4) {
                controller.pause().stop().destroy();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            int running = ValueAnimator.getCurrentAnimationsCount();
            assertTrue("second " + second + ": " + running, running == 1 || running == 2);
        }
    }

    @Test
    public void closesAtOnceWithoutLink() {
        BtHandler.getInstance().stop();
        assertTrue(start(new Intent().putExtra("req_start", true)).isFinishing());
    }

    @Test
    public void twoPassStartTurnsLandscapeIntoPortraitThenCloses() {
        CalibrationActivity landscape = start(new Intent());
        touch(landscape, 5, 5);
        assertTrue(landscape.isFinishing());
        Intent next = shadowOf(landscape).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("portrait", false));
        CalibrationActivity portrait = start(next);
        assertEquals(1, portrait.getRequestedOrientation());
        touch(portrait, 5, 5);
        assertFalse(portrait.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(portrait.isFinishing());
    }
}
