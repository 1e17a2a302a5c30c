/*
 * Sends trial requests as form posts and turns each reply or failure into a TrialResult. execute
 * builds the URL from the base URL and the request label, optionally swaps the host name for a
 * resolved address, and posts the request attributes with cookies. It then lets createResult pick
 * the result subtype whose accepts parses the JSON. Each caught failure still returns a disabled
 * result carrying an errorCode, so callers can read the cause.
 */
package com.wellavan.base.triallogin.api;

import android.text.TextUtils;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.base.triallogin.api.message.BusinessListResponse;
import com.wellavan.base.triallogin.api.message.BusinessListResult;
import com.wellavan.base.triallogin.api.message.CheckVerifyCodeResult;
import com.wellavan.base.triallogin.api.message.LoginResponse;
import com.wellavan.base.triallogin.api.message.VerifyCodeResult;
import com.wellavan.compons.http.HttpUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class TrialNetwork {

	/**
	 * 根据请求id创建响应的结果对象
	 */
	public static TrialResult createResult(TrialRequest request)
	{
		TrialResult result = null;
		switch (request.getCode())
		{
			// 1.获取验证码
			case 1:
				result = new CheckVerifyCodeResult();
				break;
			// 2.校验验证码
			case 2:
				result = new BusinessListResponse();
				break;
			// 3.获取验证码
			case 3:
				result = new VerifyCodeResult();
				break;
			// 4.开通
			case 4:
				result = new LoginResponse();
				break;
			// 5.获取行业列表
			case 5:
				result = new BusinessListResult();
				break;
		}
		return result;
	}

	/**
	 * 请求trial接口
	 */
	public static TrialResult execute(TrialRequest request, boolean useBackup)
	{
		// The request's extras are copied into a new map, so the Host entry added below does not
		// touch the request's own map.
		HashMap<String, String> host = new HashMap<String, String>();
		if (request.getExtras() != null)
			host.putAll(request.getExtras());
		String reqUrl = String.format("%s%s", GlobalSettings.getBaseUrl(),
				request.getLabel());
		// With useBackup, the host name from settings is resolved to an address. If that gives
		// one, the URL names the address while the Host header keeps the name; for example, a base
		// URL on host N becomes one on the resolved IP with Host set to N. An empty lookup leaves
		// the URL unchanged.
		if (useBackup)
		{
			String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
			if (!TextUtils.isEmpty(ip))
			{
				host.put("Host", GlobalSettings.getSettings().locale);
				reqUrl = reqUrl.replace(GlobalSettings.getSettings().locale, ip);
			}
		}

		TrialResult result;
		try
		{
			String json = HttpUtils.postFormWithCookie(reqUrl, host,
					request.getAttributes());
			result = createResult(request);
			boolean parseResult = result.accepts(json);
			// A reply that fails to parse is disabled and marked 1005. A parsed reply keeps
			// errorCode at its default 0.
			if (!parseResult)
				result.errorCode = 1005;
			result.setEnabled(parseResult);
		}
		catch (SocketTimeoutException e)
		{
			FileLog.writeErrorLog("trial\u63a5\u53e3\u901a\u4fe1\u8d85\u65f6\u9519\u8bef=" + e.getMessage() + " cmdtype:"
					+ request.getCode());
			result = createResult(request);
			result.setEnabled(false);
			result.errorCode = 1002;
			result.flag = true;
		}
		catch (UnknownHostException e)
		{
			FileLog.writeErrorLog("trial\u63a5\u53e3\u901a\u4fe1\u4f4d\u7f6e\u57df\u540d\u9519\u8bef=" + e.getMessage() + " cmdtype:"
					+ request.getCode());
			result = createResult(request);
			result.setEnabled(false);
			result.errorCode = 1001;
			result.flag = true;
		}
		catch (IOException e)
		{
			FileLog.writeErrorLog("trial\u63a5\u53e3\u901a\u4fe1IO\u9519\u8bef=" + e.getMessage() + " cmdtype:"
					+ request.getCode());
			result = createResult(request);
			result.setEnabled(false);
			result.errorCode = 1003;
		}
		catch (Exception e)
		{
			FileLog.writeErrorLog("trial\u63a5\u53e3\u901a\u4fe1\u5f02\u5e38=" + e.getMessage() + " cmdtype:"
					+ request.getCode());
			result = createResult(request);
			result.setEnabled(false);
			result.errorCode = 1004;
		}
		return result;
	}
}
