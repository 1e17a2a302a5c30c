/*
 * Builds the code-3 request for a verification code, posting the phone number and an area code.
 * The area code falls back to "86" when the stored setting comes back empty, as in
 * QuickVerifyCodeRequest.
 */
package com.wellavan.base.triallogin.api.message;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.triallogin.api.TrialRequest;

/**
 * 获取验证码
 */
public class VerifyCodeRequest extends TrialRequest
{
	public VerifyCodeRequest(String phoneNumber)
	{
		super(3);
		label = "/client/v1/getExperienceVerfiyCode.action";

		this.attributes.put("params.encodeMobile", phoneNumber);
		String areaCode = AppHelper.getString2(ExmobiApp.getInstance(),
				"cuslogin_select_country_code", "");
		if (TextUtils.isEmpty(areaCode))
			areaCode = "86";
		this.attributes.put("params.areaCode", areaCode);
	}

}
