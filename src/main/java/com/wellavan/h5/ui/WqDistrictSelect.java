/*
 * Cordova plugin for country, province, city and county selection. execute stores the callback on
 * the activity as callbackContextDistrictSelect and keeps the first argument as the JSON params.
 * It then runs a DistrictSelectTask that reads params and writes selectType on this object.
 */
package com.wellavan.h5.ui;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;

/**
 * 选取国家，省份，城市,县
 * 多个编码传递时，都以逗号分开
 */
public class WqDistrictSelect extends CordovaPlugin {
	WqCordovaActivity activity;
	String params = "";
	/**
	 * Persists between calls. The task replaces it only when the request has a "type" key.
	 */
	String selectType = "";
	
	@Override
	public boolean execute(String action, CordovaArgs args,CallbackContext callbackContextDistrictSelect) throws JSONException{
		
		activity = (WqCordovaActivity)cordova.getActivity();
		activity.callbackContextDistrictSelect = callbackContextDistrictSelect;
		params = args.getString(0);
		activity.getThreadPool().execute(new DistrictSelectTask(this));
		return true;
	}
}
