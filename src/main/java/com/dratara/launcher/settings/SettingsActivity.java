/*
 * Hosts the settings screen. onCreate places the fragment from createFragment in the content view
 * and enables the action bar Up arrow, which onOptionsItemSelected handles by finishing the
 * activity.
 */
package com.dratara.launcher.settings;

import android.os.Bundle;
import android.view.MenuItem;

import com.dratara.launcher.activity.BaseActivity;
import com.github.machinarius.preferencefragment.PreferenceFragment;

public class SettingsActivity extends BaseActivity {
	/*
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// replace swaps out any fragment already in the content view, such as one restored after
		// re-creation, so only one is shown.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, createFragment())
				.commit();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Respond to the action bar's Up/Home button
			finish();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	/**
	 * Subclasses can override this to show a different PreferenceFragment.
	 */
	protected PreferenceFragment createFragment() {
		return new SoftKeySettingsFragment();
	}
}
