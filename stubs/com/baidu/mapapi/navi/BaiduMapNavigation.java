/* Stand-in for the Baidu map SDK: hands a route to the Baidu Map app. The stand-in has no map app to
 * hand it to, so every request is refused with BaiduMapAppNotSupportNaviException. */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
	private static boolean supportWebNavi = true;

	public static void setSupportWebNavi(boolean support) {
		supportWebNavi = support;
	}

	public static void openBaiduMapNavi(NaviParaOption option, Context context)
			throws BaiduMapAppNotSupportNaviException {
		if (option == null || context == null || option.startPoint == null || option.endPoint == null) {
			throw new IllegalArgumentException("start point, end point and context can not be null");
		}
		throw new BaiduMapAppNotSupportNaviException("No map app for navigation is available");
	}
}
