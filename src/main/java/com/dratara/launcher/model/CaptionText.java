package com.dratara.launcher.model;

/**
 * getText returns newFallback when non-empty, otherwise newPrimary.
 */
public class CaptionText extends FallbackText
{

	public CaptionText(String newPrimary, String newFallback)
	{
		super(newPrimary, newFallback);
	}

}
