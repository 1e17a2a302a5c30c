/*
 * Builds the code-2 request that posts the phone number, the entered code and the key id as
 * params.* form fields to the check label.
 */
package com.wellavan.base.triallogin.api.message;

import com.wellavan.base.triallogin.api.TrialRequest;

/**
 * 校验验证码
 */
public class CheckVerifyCodeRequest extends TrialRequest
{
	public CheckVerifyCodeRequest(String phoneNumber, String verifyCode,
			String keyId)
	{
		super(2);
		label = "/client/v1/checkExperienceVerfiyCode.action";

		this.attributes.put("params.encodeMobile", phoneNumber);
		this.attributes.put("params.verfiycode", verifyCode);
		this.attributes.put("params.keyid", keyId);
	}
}
