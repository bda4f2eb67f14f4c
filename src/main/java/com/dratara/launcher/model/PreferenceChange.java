/*
 * Immutable pair of a Preference and its new value, both fixed once in the constructor.
 */
package com.dratara.launcher.model;

import android.preference.Preference;

public class PreferenceChange
{

	public final Preference preference;
	public final Object value;

	public PreferenceChange(Preference newPreference, Object newValue)
	{
		this.preference = newPreference;
		this.value = newValue;
	}
	
}
