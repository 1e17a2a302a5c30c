/*
 * Builds the code-4 request that starts a trial for a chosen industry and adds client and device
 * details as form fields. Each value is read from GlobalSettings when the request is constructed.
 */
package com.wellavan.base.triallogin.api.message;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.triallogin.api.TrialRequest;

/**
 * 开通体验
 */
public class StartExperienceRequest extends TrialRequest
{

	public StartExperienceRequest(String businessId, String phoneNumber)
	{
		super(4);
		label = "/client/startExperienceVersion.action";

		// params.clueId is filled from the phoneNumber argument and params.industryId from
		// businessId.
		this.attributes.put("params.clueId", phoneNumber);
		this.attributes.put("params.industryId", businessId);

		String clientid = GlobalSettings.getInstance().getSeriesNumber();
		// The client id carries the same "gaeaclient-android-" prefix as in
		// QuickVerifyCodeRequest.
		this.attributes.put("params.clientId", "gaeaclient-android-" + clientid);
		String clientver = GlobalSettings.getInstance().getSoftVersion();
		this.attributes.put("params.clientVer", clientver);
		String appid = GlobalSettings.getInstance().appId;
		this.attributes.put("params.appId", appid);
		String appver = GlobalSettings.getInstance().getAppVersion();
		this.attributes.put("params.appVer", appver);
		String screenwidth = String
				.valueOf(GlobalSettings.getInstance().getScreenWidth());
		this.attributes.put("params.screenwidth", screenwidth);

		String screenheight = String.valueOf(GlobalSettings.getInstance()
				.getScreenHeight());
		this.attributes.put("params.screenheight", screenheight);

		String imsi = GlobalSettings.getInstance().getImsi();
		this.attributes.put("params.imsi", imsi);

		String imei = GlobalSettings.getInstance().getImei();
		// The IMEI is sent under the key params.esn.
		this.attributes.put("params.esn", imei);

		// For example, OS version 9 gives "Android 9".
		String os = "Android " + GlobalSettings.getInstance().getOsVersion();
		this.attributes.put("params.os", os);
		String deviceType = GlobalSettings.getInstance().getModel();
		this.attributes.put("params.phoneModel", deviceType);

		String language = StringUtils.getLanguage();
		this.attributes.put("params.language", language);
	}

}
