package com.dratara.launcher.model;

/**
 * getText returns newFallback when non-empty, otherwise newPrimary.
 */
public class SummaryText extends FallbackText
{

	public SummaryText(String newPrimary, String newFallback)
	{
		super(newPrimary, newFallback);
	}

}
