package com.dratara.launcher.settings;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.innowave.util.DialogUtil;
import com.dratara.bluemirroring.R;
import com.dratara.launcher.service.SoftKeyService;

class SoftKeyServiceClickListener implements Preference.OnPreferenceClickListener {
    final SoftKeySettingsFragment fragment;

    SoftKeyServiceClickListener(final SoftKeySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final CheckBoxPreference pref = (CheckBoxPreference) preference;
        // The click has already toggled the box. Toggling back keeps it unchanged until the
        // service state itself changes and onResume() re-syncs it.
        pref.setChecked(!pref.isChecked());
        DialogUtil.show(fragment.getActivity(), R.string.soft_key_service, SoftKeyService.isEnabled() ? R.string.soft_key_accessibility_off
                : R.string.soft_key_accessibility_on, R.string.goto_accessibility_service, new AccessibilityDialogListener(this), null);
        return true;
    }
}
