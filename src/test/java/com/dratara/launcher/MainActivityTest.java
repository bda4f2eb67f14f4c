/*
 * Exercises the launcher home screen: sixteen shortcut slots, filling them with apps or created
 * shortcuts, launching and clearing them, and its answers to Bluetooth events posted on the
 * EventBus. setUp clears static caches so each test sees the package manager it sets up. It
 * registers a launchable "Maps" activity and a "Route" activity that answers
 * ACTION_CREATE_SHORTCUT, saves Maps into slot 0 and starts MainActivity. Helpers find a slot's
 * card by its integer tag and read the title and icon from the card's children. choose() waits for
 * the picker fragment tagged "dialog" and clicks the row with a given title, and longPressAndPick
 * opens a card's action menu and picks an entry by index.
 */
package com.dratara.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratara.bluemirroring.R;
import com.dratara.launcher.model.ConnectedEvent;
import com.dratara.launcher.model.DeviceNotFoundEvent;
import com.dratara.launcher.model.VisibilityEvent;
import com.dratara.launcher.shortcut.AppInfo;
import com.dratara.launcher.shortcut.ShortcutManager;
import com.dratara.launcher.view.ButtonCardView;
import com.innowave.util.PreferenceStore;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * MAPS is registered with a launcher filter and ROUTE only with ACTION_CREATE_SHORTCUT, so
     * each appears in a different picker list.
     */
    private static final ComponentName MAPS = new ComponentName("com.example.maps", "com.example.maps.Main");
    private static final ComponentName ROUTE = new ComponentName("com.example.maps", "com.example.maps.Route");
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The ShortcutManager singleton is cleared through reflection, so an instance built in an
        // earlier test is not reused.
        Field instance = ShortcutManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // AppListDialog keeps its app and shortcut lists in static fields, which are cleared for
        // the same reason.
        AppListDialog.installedApps = null;
        AppListDialog.shortcutChoices = null;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(MAPS).nonLocalizedLabel = "Maps";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(MAPS, launcher);
        pm.addActivityIfNotPresent(ROUTE).nonLocalizedLabel = "Route";
        pm.addIntentFilterForActivity(ROUTE, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Only the installed entry whose component is MAPS is saved, into slot 0, so exactly one
        // slot starts filled.
        for (Object item : ShortcutManager.getInstance().getInstalledApps(app)) {
            if (MAPS.equals(((AppInfo) item).getIntent().getComponent())) {
                ShortcutManager.getInstance().saveShortcut(app, 0, (AppInfo) item);
            }
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Idling lets work the activity posted during startup finish before the test reads the
        // cards.
        idle();
    }

    @After
    public void tearDown() {
        // Each test's activity is taken through pause, stop and destroy before the next setUp
        // builds another.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ButtonCardView card(int slot) {
        // The slot number is boxed to an Integer, so the tag lookup matches a card whose tag
        // equals that number.
        return (ButtonCardView) activity.getWindow().getDecorView().findViewWithTag(slot);
    }

    private CharSequence title(int slot) {
        // Child 1 of a card is its title TextView and child 0 its icon ImageView; icon() assumes
        // that icon is a BitmapDrawable.
        return ((TextView) card(slot).getChildAt(1)).getText();
    }

    private Bitmap icon(int slot) {
        return ((BitmapDrawable) ((ImageView) card(slot).getChildAt(0)).getDrawable()).getBitmap();
    }

    private AppInfo saved(int slot) {
        // Loads all 16 slots and returns the one at the given index; removeEmptiesSlot expects
        // null there once a slot is cleared.
        return (AppInfo) ShortcutManager.getInstance().loadShortcuts(app, 16).get(slot);
    }

    private void choose(String title) throws Exception {
        // The picker shows up later, so this sleeps 10 ms and drains the looper up to 500 times,
        // about five seconds, until the "dialog" fragment exists.
        for (int i = 0; i < 500 && activity.getSupportFragmentManager().findFragmentByTag("dialog") == null; i++) {
            Thread.sleep(10);
            idle();
        }
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // The list is either the AlertDialog's own list or the first child of its custom content
        // area; both layouts are handled.
        ListView list = dialog.getListView() != null ? dialog.getListView()
                : (ListView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built through the adapter and matched by its R.id.text, so rows
            // need not be laid out on screen.
            TextView text = adapter.getView(i, null, list).findViewById(R.id.text);
            if (title.contentEquals(text.getText())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    private void longPressAndPick(int slot, int action) {
        // Long press opens an AlertDialog of actions; in these tests index 0 leads to the app
        // list, 1 to the shortcut list and 2 clears the slot.
        card(slot).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, action);
        idle();
    }

    @Test
    public void showsSavedAndEmptySlotsOnTwoPages() {
        assertEquals("Maps", title(0).toString());
        for (int slot = 1; slot < 16; slot++) {
            assertEquals("", title(slot).toString());
            // An empty slot shows the ic_add_item image, compared pixel by pixel with sameAs.
            assertTrue(icon(slot).sameAs(((BitmapDrawable) activity.getDrawable(R.drawable.ic_add_item)).getBitmap()));
        }
    }

    @Test
    public void tapOnEmptySlotAssignsChosenApp() throws Exception {
        card(9).performClick();
        choose("Maps");
        assertEquals("Maps", title(9).toString());
        assertEquals(MAPS, saved(9).getIntent().getComponent());
    }

    @Test
    public void shortcutChoiceIsSavedWithItsIcon() throws Exception {
        longPressAndPick(3, 1);
        choose("Route");
        // Picking "Route" makes the activity start that activity's ACTION_CREATE_SHORTCUT request
        // for a result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, request.getAction());
        Bitmap bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        // The result carries the target intent, the name "Home route" and a 5 by 5 bitmap, so a
        // width of 5 shows the slot uses the returned icon.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(MAPS))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Home route")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap));
        idle();
        assertEquals("Home route", title(3).toString());
        assertEquals(5, icon(3).getWidth());
        // Replacing the shortcut with the Maps app drops the custom bitmap: slot 3's icon then
        // equals slot 0's app icon.
        longPressAndPick(3, 0);
        choose("Maps");
        assertTrue(icon(3).sameAs(icon(0)));
    }

    @Test
    public void tapOnFilledSlotLaunchesItsIntent() {
        card(0).performClick();
        assertEquals(MAPS, shadowOf(activity).getNextStartedActivity().getComponent());
        // A tap first sends the SET_LANDSCAPE_ONE_TIME broadcast naming the target package,
        // recorded as the first broadcast, alongside starting the saved intent.
        Intent landscape = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("action.dratara.SET_LANDSCAPE_ONE_TIME", landscape.getAction());
        assertEquals("com.example.maps", landscape.getStringExtra("package_name"));
    }

    @Test
    public void removeEmptiesSlot() {
        longPressAndPick(0, 2);
        assertEquals("", title(0).toString());
        assertNull(saved(0));
    }

    @Test
    public void deviceNotFoundDialogButtonsAct() {
        EventBus.getDefault().post(new DeviceNotFoundEvent());
        // One dialog serves all three button checks, so each button is clicked in turn on the same
        // instance.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The adapter is turned off only now, so the neutral button finds it off and asks to
        // enable Bluetooth.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(DeviceListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bluetoothTurnedOnAtFirstStartAsksOnceAndKeepsSoftKeyOffer() {
        // Clearing this flag makes the activity behave as on a first start and offer the soft-key
        // setting.
        PreferenceStore.getInstance(null).putBoolean("soft_key_service_msg_shown", false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Counting dialogs beforehand lets the check look only at dialogs this start opened.
        int before = ShadowDialog.getShownDialogs().size();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Intent request = shadowOf(first.get()).getNextStartedActivityForResult().intent;
        // The activity is paused while the enable request is open, then gets RESULT_OK with the
        // adapter now on and resumes, as after a real system prompt.
        first.pause();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(first.get()).receiveResult(request, Activity.RESULT_OK, null);
        first.resume();
        List<String> showing = new ArrayList<>();
        // Only dialogs still showing are collected; exactly the soft-key message and then the
        // no-device message must remain, so enabling Bluetooth neither hides the soft-key offer
        // nor adds another dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            if (dialog.isShowing()) {
                showing.add(shadowOf((AlertDialog) dialog).getMessage().toString());
            }
        }
        assertEquals(List.of(app.getString(R.string.soft_key_accessibility_on), app.getString(R.string.no_device_selected)),
                showing);
        first.pause().stop().destroy();
    }

    @Test
    public void linkEventShowsInStatusLineAndHidingEventCloses() throws Exception {
        // The event is posted from another thread and joined, then the looper is idled, so the
        // status line updates only after the activity hands it to the main thread.
        Thread poster = new Thread(() -> EventBus.getDefault().post(new ConnectedEvent("00:11:22:33:44:55", "Car")));
        poster.start();
        poster.join();
        idle();
        assertEquals(app.getString(R.string.status_connected, "Car"),
                ((TextView) activity.findViewById(R.id.status)).getText().toString());
        // A visible event leaves the screen open, and a hidden one finishes it.
        EventBus.getDefault().post(new VisibilityEvent(true));
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new VisibilityEvent(false));
        assertTrue(activity.isFinishing());
    }
}
