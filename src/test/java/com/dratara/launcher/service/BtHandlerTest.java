/*
 * Runs the AppMonitorService link end to end over a shadowed Bluetooth socket. Frames written into
 * the socket's input feeder stand for the device, and frames read from its output sink are what
 * the app sent. setUp saves and pairs the device, answers every A2DP profile call with
 * profileState, clears BluetoothUtil's singleton, creates the socket and registers the test on
 * EventBus so onEvent records posted events. connect() queues device frames before starting the
 * service. next() and read() poll for output, and timeout() reads the system screen-off timeout,
 * which the service raises while connected and restores afterwards.
 */
package com.dratara.launcher.service;

import static com.dratara.launcher.protocol.DrataraProtocolTest.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.TextView;

import com.dratara.bluemirroring.R;

import com.dratara.launcher.CalibrationActivity;
import com.dratara.launcher.DeviceListActivity;
import com.dratara.launcher.MainActivity;
import com.dratara.launcher.model.ConnectingEvent;
import com.dratara.launcher.model.DeviceNotFoundEvent;
import com.dratara.launcher.model.WaitingForDeviceEvent;
import com.dratara.launcher.protocol.DrataraProtocol;
import com.dratara.launcher.system.BluetoothUtil;
import com.innowave.util.PreferenceStore;

import de.greenrobot.event.EventBus;

import java.io.PipedInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InsecureSppShadow.class)
public class BtHandlerTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final String ECHO = "{\"code\":\"echo\",\"data\":\"hi\"}";

    /**
     * The list is synchronized because events are posted from the service's threads; count() also
     * locks it while streaming.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because the profile proxy reads it on the service's thread while a test changes it.
     */
    private volatile int profileState = BluetoothProfile.STATE_CONNECTED;
    private Application app;
    private BluetoothDevice device;
    private BluetoothSocket socket;
    private ServiceController<AppMonitorService> service;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starting from 30000 lets the tests see the service raise the timeout and then restore
        // it.
        Settings.System.putInt(app.getContentResolver(), "screen_off_timeout", 30000);
        PreferenceStore.getInstance(null).putString("device_addr", ADDRESS);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, (BluetoothProfile) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {BluetoothProfile.class}, (proxy, method, args) -> profileState));
        // BluetoothUtil's singleton is cleared so each test builds it again.
        Field instance = BluetoothUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The tests drive this socket's shadow, writing device frames to its input feeder and
        // reading the app's frames from its output sink.
        socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (home != null) {
            home.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Registered for Object, so it records every event type posted on the default bus.
     */
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void linkAnswersTheDeviceAndHoldsTheTimeoutWhileConnected() throws Exception {
        // The first echo carries 220 'x' characters, and the frames expected after it are display
        // info, the reply to "hi", then display info for the request; no reply to the long echo is
        // read.
        connect("{\"code\":\"echo\",\"data\":\"" + "x".repeat(220) + "\"}", ECHO, "{\"code\":\"display_info_request\"}");

        assertEquals("{\"code\":\"display_info_notify\",\"display_id\":\"" + DrataraProtocol.getDisplayId()
                + "\",\"width\":320,\"height\":470}", next());
        assertEquals("{\"code\":\"echo_reply\",\"data\":\"hi\"}", next());
        assertTrue(next().startsWith("{\"code\":\"display_info_notify\""));
        assertEquals(600000, timeout());

        // Closing the feeder ends the input stream; the loop then waits up to 1000 times 10 ms for
        // the timeout to return to 30000.
        shadowOf(socket).getInputStreamFeeder().close();
        for (int i = 0; i < 1000 && timeout() != 30000; i++) {
            Thread.sleep(10);
        }
        assertEquals(30000, timeout());
    }

    @Test
    public void screenTurnedOnBeforeTheLinkIsSentOnceConnected() throws Exception {
        service = Robolectric.buildService(AppMonitorService.class).create();
        // The screen-on broadcast comes before any link exists, yet the warning frame is the first
        // one read once the link is up.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertEquals("{\"code\":\"distracted_driving_warning_set\",\"value\":false}", next());
    }

    @Test
    public void deviceChosenFromTheHomeScreenGetsConnected() throws Exception {
        // With no saved address the home screen opens its no-device dialog, and its positive
        // button starts the device list.
        PreferenceStore.getInstance(null).putString("device_addr", "");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        home = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The device list is built from the intent MainActivity started, so the real navigation
        // path is followed.
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(0);
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The service is built from the intent the list's confirmation started, then started the
        // way the system would start it.
        service = Robolectric.buildService(AppMonitorService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);

        assertTrue(next().startsWith("{\"code\":\"display_info_notify\""));
        assertEquals(600000, timeout());
    }

    @Test
    public void homeStatusLineNamesTheDeviceWhileConnectingConnectedAndLost() throws Exception {
        shadowOf(device).setName("Car Display");
        home = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> shown = new ArrayList<>();
        ((TextView) home.get().findViewById(R.id.status)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }
            public void afterTextChanged(Editable s) { }
        });
        connect();
        next();
        shadowOf(socket).getInputStreamFeeder().close();
        // Waits up to 500 times 10 ms for the third status text, since the loss is reported from
        // another thread.
        for (int i = 0; i < 500 && shown.size() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of(app.getString(R.string.status_connecting, "Car Display"),
                app.getString(R.string.status_connected, "Car Display"),
                app.getString(R.string.status_lost, "Car Display")), shown);
    }

    @Test
    public void calibrationStartOpensOnlyForThisDisplayAndStopIsBroadcast() throws Exception {
        String id = DrataraProtocol.getDisplayId();
        // The first start names a different display (a "9" prefix), so only the second opens
        // calibration; the trailing echo's reply shows all earlier frames were handled.
        connect(calibration("start", "9" + id), calibration("start", id), calibration("stop", id), ECHO);
        next();
        assertEquals("{\"code\":\"echo_reply\",\"data\":\"hi\"}", next());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CalibrationActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("req_start", false) && started.getBooleanExtra("portrait", false));
        // No second started activity, so only the matching start opened calibration.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("dratara.intent.action.CALI_STOP", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void unavailableDeviceEndsInCodesAfterFiveSeconds() {
        service = Robolectric.buildService(AppMonitorService.class, new Intent().putExtra("restart", true)).create();
        for (int bond : new int[] {BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_NONE}) {
            shadowOf(device).setBondState(bond);
            // Both passes make the device unavailable: a bonded device whose profile is
            // disconnected, then an unbonded one whose profile reports connected.
            profileState = bond == BluetoothDevice.BOND_BONDED
                    ? BluetoothProfile.STATE_DISCONNECTED : BluetoothProfile.STATE_CONNECTED;
            events.clear();
            service.startCommand(0, bond);
            // BtHandler runs on its own looper, whose shadow lets the test advance its clock
            // without waiting.
            ShadowLooper looper = shadowOf(BtHandler.getInstance().getLooper());

            // During the first 5000 ms there are 26 waiting events and no not-found event; one
            // more second adds exactly one not-found event, no further waiting events and no
            // connecting event.
            looper.idleFor(Duration.ofMillis(5000));
            assertEquals(26, count(WaitingForDeviceEvent.class));
            assertEquals(0, count(DeviceNotFoundEvent.class));
            looper.idleFor(Duration.ofSeconds(1));
            assertEquals(1, count(DeviceNotFoundEvent.class));
            assertEquals(26, count(WaitingForDeviceEvent.class));
            assertEquals(0, count(ConnectingEvent.class));
        }
    }

    private void connect(String... frames) throws Exception {
        // Frames are written before the service starts, so they are already waiting when it opens
        // the link.
        for (String json : frames) {
            shadowOf(socket).getInputStreamFeeder().write(frame(json));
        }
        service = Robolectric.buildService(AppMonitorService.class).create().startCommand(0, 1);
    }

    private static String calibration(String step, String displayId) {
        return "{\"code\":\"touch_calibration_" + step + "\",\"display_id\":\"" + displayId + "\"}";
    }

    /** The next frame the app wrote, checked whole against the device's framing; returns its JSON. */
    private String next() throws Exception {
        byte[] head = read(5);
        // The length is little-endian in head[3] and head[4], plus one checksum byte; for example
        // 0x2C and 0x01 give 300 + 1 = 301 bytes.
        byte[] rest = read((head[3] & 0xFF | (head[4] & 0xFF) << 8) + 1);
        String json = new String(rest, 0, rest.length - 1, StandardCharsets.UTF_8);
        // Rebuilding the frame from the decoded JSON and comparing it whole checks the constants,
        // the length and the checksum together.
        assertArrayEquals(frame(json), ByteBuffer.allocate(5 + rest.length).put(head).put(rest).array());
        return json;
    }

    private byte[] read(int size) throws Exception {
        PipedInputStream sink = shadowOf(socket).getOutputStreamSink();
        // Polls up to 1000 times 10 ms until enough bytes are available, then asserts they arrived
        // and that one read returned all of them.
        for (int i = 0; i < 1000 && sink.available() < size; i++) {
            Thread.sleep(10);
        }
        assertTrue(sink.available() >= size);
        byte[] bytes = new byte[size];
        assertEquals(size, sink.read(bytes, 0, size));
        return bytes;
    }

    private int timeout() {
        // Returns -1 when the setting is missing.
        return Settings.System.getInt(app.getContentResolver(), "screen_off_timeout", -1);
    }

    private long count(Class<?> type) {
        synchronized (events) {
            return events.stream().filter(type::isInstance).count();
        }
    }
}
