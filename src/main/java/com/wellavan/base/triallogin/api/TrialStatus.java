package com.wellavan.base.triallogin.api;

import com.wellavan.compons.model.Option;

/**
 * Option carrying a numeric status alongside its code.
 */
public class TrialStatus extends Option
{
	public int status;

	public TrialStatus(int code)
	{
		super(code);
	}
}
