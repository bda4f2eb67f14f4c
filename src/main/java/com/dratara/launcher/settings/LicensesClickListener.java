package com.dratara.launcher.settings;

import android.preference.Preference;

import com.dratara.bluemirroring.R;

class LicensesClickListener implements Preference.OnPreferenceClickListener {
	final SoftKeySettingsFragment fragment;

	LicensesClickListener(final SoftKeySettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Builds and shows the licenses dialog from R.raw.notices. Returning true marks the click
		// as handled.
		new de.psdev.licensesdialog.f(fragment.fragmentManager)
				.b(R.raw.notices)
				.a(R.string.licenses).a(true)
				.a().b();
		return true;
	}

}
