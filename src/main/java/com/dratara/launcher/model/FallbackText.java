package com.dratara.launcher.model;

import android.text.TextUtils;

class FallbackText
{
	
	String primary;
	String fallback;

	FallbackText(String newPrimary, String newFallback)
	{
		primary = newPrimary;
		fallback = newFallback;		
	}

	/**
	 * Returns fallback whenever it is non-empty, and primary only when fallback is null or empty.
	 */
	public String getText()
	{
		if (TextUtils.isEmpty(fallback)) return primary;
		else return fallback;
	}
}
