package com.dratara.launcher.model;

/**
 * getText returns newFallback when non-empty, otherwise newPrimary.
 */
public class HeadedText extends FallbackText
{
	public HeadedText(String newPrimary, String newFallback)
	{
		super(newPrimary, newFallback);
	}

}
