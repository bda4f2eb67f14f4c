/*
 * Applies the keep-screen-on setting as soon as the user changes it, passing the new value to
 * ScreenTimeout with the fragment's activity.
 */
package com.dratara.launcher.settings;

import android.preference.Preference;

import com.dratara.launcher.system.ScreenTimeout;

class ScreenOnChangeListener implements Preference.OnPreferenceChangeListener {
    final SoftKeySettingsFragment fragment;

    ScreenOnChangeListener(final SoftKeySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // The cast needs a Boolean, so this fits only a two-state preference. Returning true lets
        // the change be saved.
        final boolean retain = (Boolean) newValue;
        ScreenTimeout.setKeepScreenOn(fragment.activity, retain);
        return true;
    }
}
