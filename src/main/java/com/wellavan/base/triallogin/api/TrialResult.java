/*
 * Result base that adds errorCode to Option; TrialNetwork sets it when a request fails.
 */
package com.wellavan.base.triallogin.api;

import com.wellavan.compons.model.Option;

public class TrialResult extends Option
{
	public int errorCode;

	public TrialResult(int code)
	{
		super(code);
	}
}
