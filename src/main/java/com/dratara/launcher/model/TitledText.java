package com.dratara.launcher.model;

/**
 * getText returns newFallback when non-empty, otherwise newPrimary.
 */
public class TitledText extends FallbackText
{

	public TitledText(String newPrimary, String newFallback)
	{
		super(newPrimary, newFallback);
	}

}
