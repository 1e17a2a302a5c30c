/*
 * Cordova plugin entry for the date picker. execute stores the arguments on itself and the
 * callback on the activity as callbackContextDateSelect, then runs a DateSelectTask on the
 * activity's thread pool. That task reads args and dateInit from this object. execute returns true
 * without answering the callback itself.
 */
package com.wellavan.h5.ui;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;

/**
 * 选取日期：
 * 参数：dateType（类型），dateInit（初始日期）
 */
public class WqDateSelectUI extends CordovaPlugin
{
	CordovaArgs args;
	WqCordovaActivity activity;
	/**
	 * Kept across calls. The task overwrites it only when the request JSON parses far enough to
	 * reach dateInit.
	 */
	String dateInit = "";
	
	
	private CallbackContext callbackContext;
	
	@Override
	public boolean execute(String action, CordovaArgs args,CallbackContext callbackContext) throws JSONException
	{
		this.callbackContext = callbackContext;
		activity = (WqCordovaActivity)cordova.getActivity();
		// The activity, not this plugin, holds the context the page waits on.
		activity.callbackContextDateSelect = callbackContext;
		this.args = args;
		
		activity.getThreadPool().execute(new DateSelectTask(this));
		return true;
	}

	
}
