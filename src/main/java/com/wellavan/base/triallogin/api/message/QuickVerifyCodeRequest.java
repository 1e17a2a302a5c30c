/*
 * Builds the code-1 request for a sent code. It posts the phone number, client id, client version,
 * a channel value from the app's manifest meta-data, and an area code as form fields.
 */
package com.wellavan.base.triallogin.api.message;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.triallogin.api.TrialRequest;

/**
 * 获取验证码
 */
public class QuickVerifyCodeRequest extends TrialRequest
{
	public QuickVerifyCodeRequest(String phoneNumber)
	{
		super(1);
		label = "/client/v1/quickExperienceVerfiyCode.action";

		this.attributes.put("params.encodeMobile", phoneNumber);
		this.attributes.put("params.clientid", "gaeaclient-android-"
				+ GlobalSettings.getInstance().getSeriesNumber());
		this.attributes.put("params.clientver",
				GlobalSettings.getInstance().getSoftVersion());

		// The value stays "default" when the meta-data lacks the key or the lookup throws, for
		// example when the app has no meta-data at all; the exception is dropped.
		String originUrl = "default";
		try
		{
			ApplicationInfo aInfo = ExmobiApp.getInstance().getPackageManager()
					.getApplicationInfo(ExmobiApp.getInstance().getPackageName(),
							PackageManager.GET_META_DATA);
			if (aInfo.metaData.containsKey("UMENG_CHANNEL"))
			{
				originUrl = aInfo.metaData.get("UMENG_CHANNEL").toString();
			}
		}
		catch (Exception e)
		{
		}
		this.attributes.put("params.originUrl", originUrl);

		// The area code falls back to "86" when the stored value comes back empty.
		String areaCode = AppHelper.getString2(ExmobiApp.getInstance(),
				"cuslogin_select_country_code", "");
		if (TextUtils.isEmpty(areaCode))
			areaCode = "86";
		this.attributes.put("params.areaCode", areaCode);

	}
}
