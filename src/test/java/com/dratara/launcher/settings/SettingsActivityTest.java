/*
 * Tests the settings screen that SettingsActivity hosts as a SoftKeySettingsFragment in its
 * content container. Before each test the activity is brought up and the test registers on the
 * default EventBus, so onEvent keeps the last PreferenceChange posted. The click and choose
 * helpers act as a user would and then idle the main looper, so handlers and dialogs have run
 * before the assertions. Tests then check the started intents, sent broadcasts, system settings,
 * the service's static mode and the dialogs shown. Teardown unregisters and restores the
 * activation mode "slide".
 */
package com.dratara.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dratara.bluemirroring.R;
import com.dratara.launcher.model.PreferenceChange;
import com.dratara.launcher.service.SoftKeyService;
import com.dratara.launcher.service.TouchMode;
import com.innowave.util.PreferenceStore;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;
    private SoftKeySettingsFragment fragment;
    private PreferenceChange posted;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so the fragment and its
        // preference screen already exist.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        fragment = (SoftKeySettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // EventBus finds the public onEvent method by its name when this object registers.
        EventBus.getDefault().register(this);
    }

    @After
    public void reset() {
        // The default bus is static; without this it would keep delivering events to a finished
        // test object.
        EventBus.getDefault().unregister(this);
        SoftKeyService.setActivationMode("slide");
    }

    /**
     * Keeps only the latest change; a later post overwrites an earlier one.
     */
    public void onEvent(PreferenceChange change) {
        posted = change;
    }

    private Preference click(String key) {
        Preference pref = fragment.findPreference(key);
        // Clicking through the preference screen runs the same click handlers as a real tap.
        pref.performClick(fragment.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        return pref;
    }

    private void choose(String key, String value) {
        ListPreference pref = (ListPreference) click(key);
        ((AlertDialog) pref.getDialog()).getListView().performItemClick(null, pref.findIndexOfValue(value), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsVersionAndUpCloses() {
        // The app monitor switch is not part of this screen.
        assertNull(fragment.findPreference("app_monitor_enabled"));
        assertEquals("1.0", fragment.findPreference("version").getSummary());
        // The home item is the action bar's up button, and it finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void softKeyItemOpensAccessibilitySettingsWithLandscapeBroadcast() {
        // The click leaves the box unchecked and shows a dialog instead of turning the keys on
        // directly.
        assertFalse(((CheckBoxPreference) click("soft_key_enabled")).isChecked());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getText(R.string.soft_key_accessibility_on), shadowOf(dialog).getMessage());
        // Confirming opens the accessibility settings and broadcasts a one-time landscape request
        // that names the settings package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Intent broadcast = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("action.dratara.SET_LANDSCAPE_ONE_TIME", broadcast.getAction());
        assertEquals("com.android.settings", broadcast.getStringExtra("package_name"));
    }

    @Test
    public void activationModeReachesSoftKeyService() throws Exception {
        choose("soft_key_activation_mode", "one_touch");
        // The mode lives in a private static field, read by reflection with a null target.
        Field touchMode = SoftKeyService.class.getDeclaredField("touchMode");
        touchMode.setAccessible(true);
        assertEquals(TouchMode.ONE_TOUCH, touchMode.get(null));
        // The choice is also stored under the preference's own key.
        assertEquals("one_touch", PreferenceStore.getInstance(null).getString("soft_key_activation_mode", null));
    }

    @Test
    public void keepScreenOnOffAndOnWritesTimeout() {
        ContentResolver resolver = activity.getContentResolver();
        // First click turns keep-screen-on off; the timeout is then set to 30000 ms, the second
        // click turns it on and writes 600000, and the third turns it off and writes 30000 back.
        click("screen_on_enabled");
        Settings.System.putInt(resolver, "screen_off_timeout", 30000);
        click("screen_on_enabled");
        assertEquals(600000, Settings.System.getInt(resolver, "screen_off_timeout", 0));
        click("screen_on_enabled");
        assertEquals(30000, Settings.System.getInt(resolver, "screen_off_timeout", 0));
    }

    @Test
    public void weatherIntervalPostsPreferenceChange() {
        // Choosing "60" posts a PreferenceChange that carries the preference itself and the string
        // value.
        choose("weather_refresh_interval", "60");
        assertSame(fragment.findPreference("weather_refresh_interval"), posted.preference);
        assertEquals("60", posted.value);
    }

    @Test
    public void licensesItemShowsNotices() {
        // The notices dialog holds a WebView as the first child of its custom frame, loaded with
        // HTML that names EventBus.
        click("licenses");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView notices = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        assertTrue(shadowOf(notices).getLastLoadDataWithBaseURL().data.contains("EventBus"));
    }
}
