package com.wellavan.compons.net;

import com.wellavan.compons.http.HttpUtils;
import com.wellavan.compons.http.TokenExpiredException;

import java.io.IOException;
import java.util.Map;

/**
 * The receipt module's names for the HttpUtils calls it uses.
 */
public class HttpUtil {

	public static String getHostIp(String host) {
		return HttpUtils.resolveHost(host);
	}

	public static String post(String url, Map<String, String> headers, Map<String, String> form)
			throws IOException, TokenExpiredException {
		return HttpUtils.postFormWithCookie(url, headers, form);
	}
}
