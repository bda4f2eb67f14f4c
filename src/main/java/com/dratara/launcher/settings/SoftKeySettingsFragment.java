/*
 * Builds the settings screen from pref_general and wires each preference, found by key, to its
 * listener. Every lookup is null-checked, so a key missing from the XML is skipped. The app
 * monitor entry is removed from general_category, and the version row shows the package's version
 * name. onResume re-syncs the soft key checkbox and its summary with the service state.
 */
package com.dratara.launcher.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.support.v4.app.FragmentActivity;

import com.dratara.bluemirroring.R;
import com.dratara.launcher.service.SoftKeyService;
import com.github.machinarius.preferencefragment.PreferenceFragment;

public class SoftKeySettingsFragment extends PreferenceFragment {
    /**
     * Set in onCreate before any listener is made, and read by those listeners.
     */
    FragmentActivity activity;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        /* load preference XML file */
        addPreferencesFromResource(R.xml.pref_general);

        // The entry is removed only when both it and its group are found.
        Preference pref = findPreference("app_monitor_enabled");
        if (pref != null) {
            PreferenceGroup group = (PreferenceGroup) findPreference("general_category");
            if (group != null) {
                group.removePreference(pref);
            }
        }

        pref = findPreference("soft_key_enabled");
        if (pref != null) {
            pref.setOnPreferenceClickListener(new SoftKeyServiceClickListener(this));
        }

        pref = findPreference("soft_key_activation_mode");
        if (pref != null) {
            pref.setOnPreferenceChangeListener(new SoftKeyModeChangeListener(this));
        }

        pref = findPreference("screen_on_enabled");
        if (pref != null) {
            pref.setOnPreferenceChangeListener(new ScreenOnChangeListener(this));
        }

        pref = findPreference("weather_refresh_interval");
        if (pref != null) {
            pref.setOnPreferenceChangeListener(new WeatherIntervalChangeListener(this));
        }

        pref = findPreference("version");
        if (pref != null) {
            // "---" stays as the summary when the package lookup throws NameNotFoundException.
            String version = "---";
            try {
                PackageManager manager = activity.getPackageManager();
                PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                ;
            }
            pref.setSummary(version);
        }

        pref = findPreference("licenses");
        if (pref != null) {
            pref.setOnPreferenceClickListener(new LicensesClickListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-synced on every resume, so the box follows SoftKeyService.isEnabled() rather than
        // the saved value.
        CheckBoxPreference pref = (CheckBoxPreference) findPreference("soft_key_enabled");
        if (pref != null) {
            // The summary uses the same service check, so the text always matches the box.
            pref.setChecked(SoftKeyService.isEnabled());
            pref.setSummary(SoftKeyService.isEnabled() ? R.string.soft_key_enabled_summary : R.string.soft_key_is_not_enabled_summary);
        }
    }
}
