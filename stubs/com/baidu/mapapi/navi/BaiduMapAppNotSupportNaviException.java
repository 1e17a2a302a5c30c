/* Stand-in for the Baidu map SDK: thrown when navigation cannot be handed to the Baidu Map app. */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
