/*
 * Builds the code-5 list request, which sets only its label and sends no form attributes.
 */
package com.wellavan.base.triallogin.api.message;

import com.wellavan.base.triallogin.api.TrialRequest;

/**
 * 获取行业列表
 */
public class BusinessListRequest extends TrialRequest
{
	public BusinessListRequest()
	{
		super(5);
		label = "/client/getExperienceVersionOptions.action";
	}
}
