package com.wellavan.base.triallogin.api;

import com.wellavan.compons.model.Option;

/**
 * Option carrying a numeric status alongside its code.
 */
public class TrialStatus extends Option
{
	public int status;
	/** Transport error code of a failed request (1001..1005), 0 otherwise. */
	public int code;
	/** The failure was a timeout or an unknown host, so a retry may go by the resolved address. */
	public boolean retryable;

	public TrialStatus(int code)
	{
		super(code);
	}
}
