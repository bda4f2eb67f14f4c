package com.dratara.launcher.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.support.v4.app.p;

import com.dratara.bluemirroring.R;
import com.dratara.launcher.service.SoftKeyService;

public class SoftKeySettingsFragment extends com.github.a.a.a_2 {
    p fragmentManager;

    @Override
    public void a(final Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Kept in a field; the listeners use it for package info, the screen timeout and the
        // licenses dialog.
        fragmentManager = j();

        /* load preference XML file */
        b(R.xml.pref_general);

        // app_monitor_enabled is removed from general_category so it never shows. Each lookup is
        // null-checked so a missing key is skipped.
        Preference pref = a("app_monitor_enabled");
        if (pref != null) {
            PreferenceGroup group = (PreferenceGroup) a("general_category");
            if (group != null) {
                group.removePreference(pref);
            }
        }

        pref = a("soft_key_enabled");
        if (pref != null) {
            pref.setOnPreferenceClickListener(new SoftKeyServiceClickListener(this));
        }

        pref = a("soft_key_activation_mode");
        if (pref != null) {
            pref.setOnPreferenceChangeListener(new SoftKeyModeChangeListener(this));
        }

        pref = a("screen_on_enabled");
        if (pref != null) {
            pref.setOnPreferenceChangeListener(new ScreenOnChangeListener(this));
        }

        pref = a("weather_refresh_interval");
        if (pref != null) {
            pref.setOnPreferenceChangeListener(new WeatherIntervalChangeListener(this));
        }

        pref = a("version");
        if (pref != null) {
            // Shown as "---" when the package info cannot be found.
            String version = "---";
            try {
                PackageManager manager = fragmentManager.getPackageManager();
                PackageInfo info = manager.getPackageInfo(fragmentManager.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                ;
            }
            pref.setSummary(version);
        }

        pref = a("licenses");
        if (pref != null) {
            pref.setOnPreferenceClickListener(new LicensesClickListener(this));
        }
    }

    @Override
    public void r() {
        super.r();

        // Re-synced every time r() runs, so the box follows SoftKeyService.isEnabled() rather than
        // the saved value.
        CheckBoxPreference pref = (CheckBoxPreference) a("soft_key_enabled");
        if (pref != null) {
            pref.setChecked(SoftKeyService.isEnabled());
            pref.setSummary(SoftKeyService.isEnabled() ? R.string.soft_key_enabled_summary : R.string.soft_key_is_not_enabled_summary);
        }
    }
}
