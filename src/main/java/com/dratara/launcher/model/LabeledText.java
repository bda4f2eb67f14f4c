package com.dratara.launcher.model;

/**
 * getText returns newFallback when non-empty, otherwise newPrimary.
 */
public class LabeledText extends FallbackText
{

	public LabeledText(String newPrimary, String newFallback)
	{
		super(newPrimary, newFallback);
	}

}
