/*
 * Parses the code reply, keeping its code, its message and the key id from the data object.
 */
package com.wellavan.base.triallogin.api.message;

import org.json.JSONObject;

import com.wellavan.base.triallogin.api.TrialResult;

/**
 * 获取验证码
 */
public class VerifyCodeResult extends TrialResult
{
	public String keyId;
	public String message;
	public String code;

	public VerifyCodeResult()
	{
		super(3);
	}

	@Override
	public boolean accepts(String json)
	{
		try
		{
			JSONObject jObject = new JSONObject(json);
			if (jObject.has("code"))
				code = jObject.getString("code");
			if (jObject.has("message"))
				message = jObject.getString("message");
			// Success depends only on parsing: any code value returns true, a missing keyid gives
			// an empty string, and a data value that is not an object returns false.
			if (jObject.has("data"))
				keyId = jObject.getJSONObject("data").optString("keyid");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
