/*
 * Parses a reply into code and message and, from a data object, into mobileBinding, clueId, isUsed
 * and keyId. TrialNetwork picks this parser for request code 1.
 */
package com.wellavan.base.triallogin.api.message;

import org.json.JSONObject;

import com.wellavan.base.triallogin.api.TrialResult;

public class CheckVerifyCodeResult extends TrialResult
{
	public String message;
	public String code;

	public String mobileBinding;
	public String clueId;
	public String isUsed;
	public String keyId;

	public CheckVerifyCodeResult()
	{
		super(1);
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
			// A code of "0" returns true before data is read, which leaves the four data fields
			// null.
			if ("0".equals(code))
			{
				return true;
			}
			JSONObject data = null;
			if (jObject.has("data"))
				data = jObject.getJSONObject("data");
			if (data != null)
			{
				if (data.has("mobileBinding"))
					mobileBinding = data.getString("mobileBinding");
				if (data.has("clueId"))
					clueId = data.getString("clueId");
				if (data.has("isUsed"))
					isUsed = data.getString("isUsed");
				if (data.has("keyid"))
					keyId = data.getString("keyid");
			}
		}
		catch (Exception e)
		{
			// Bad JSON, or a data value that is not an object, yields false.
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
