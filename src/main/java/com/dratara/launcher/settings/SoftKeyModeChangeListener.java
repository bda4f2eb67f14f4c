/*
 * Passes the new soft key activation mode, cast to String, to SoftKeyService.setActivationMode.
 * Returning true lets the preference store the value.
 */
package com.dratara.launcher.settings;

import android.preference.Preference;

import com.dratara.launcher.service.SoftKeyService;

class SoftKeyModeChangeListener implements Preference.OnPreferenceChangeListener {
    final SoftKeySettingsFragment fragment;

    SoftKeyModeChangeListener(final SoftKeySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        SoftKeyService.setActivationMode((String) newValue);
        return true;
    }
}
