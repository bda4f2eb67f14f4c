/*
 * Posts a PreferenceChange with the preference and its new value on the default EventBus, so
 * subscribers can react to the weather refresh interval.
 */
package com.dratara.launcher.settings;

import android.preference.Preference;

import com.dratara.launcher.model.PreferenceChange;

import de.greenrobot.event.EventBus;

class WeatherIntervalChangeListener implements Preference.OnPreferenceChangeListener {
    final SoftKeySettingsFragment fragment;

    WeatherIntervalChangeListener(final SoftKeySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // This runs before the preference saves the value, so subscribers should take the value
        // from the event. Returning true lets it be saved.
        final PreferenceChange change = new PreferenceChange(preference, newValue);
        EventBus.getDefault().post(change);
        return true;
    }
}
