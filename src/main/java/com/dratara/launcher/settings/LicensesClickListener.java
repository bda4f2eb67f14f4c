/*
 * Shows a licenses dialog built from the raw notices resource, including the dialog library's own
 * license, on the fragment's stored activity.
 */
package com.dratara.launcher.settings;

import android.preference.Preference;

import com.dratara.bluemirroring.R;

import de.psdev.licensesdialog.LicensesDialog;

class LicensesClickListener implements Preference.OnPreferenceClickListener {
	final SoftKeySettingsFragment fragment;

	LicensesClickListener(final SoftKeySettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		new LicensesDialog.Builder(fragment.activity)
				.setNotices(R.raw.notices)
				.setTitle(R.string.licenses).setIncludeOwnLicense(true)
				.build().show();
		// Returning true marks the click as handled.
		return true;
	}

}
