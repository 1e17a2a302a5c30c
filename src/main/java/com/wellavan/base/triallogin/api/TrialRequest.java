/*
 * Base request type that hands its numeric code to BaseInfo; subclasses fill in label and
 * attributes.
 */
package com.wellavan.base.triallogin.api;

import com.wellavan.compons.model.BaseInfo;

public class TrialRequest extends BaseInfo
{
	public TrialRequest(int code)
	{
		super(code);
	}
}
