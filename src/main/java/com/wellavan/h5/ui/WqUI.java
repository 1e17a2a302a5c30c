/*
 * Cordova plugin that turns a JSON "flag" into a message on the activity's handler.
 * startProgressBar and toast send START_PROGRESS_DAILOG or TOAST, with the optional message text
 * as obj. stopProgressBar sends an empty STOP_PROGRESS_DAILOG. The callback is never answered. A
 * malformed JSON argument propagates as the thrown JSONException.
 */
package com.wellavan.h5.ui;

import android.os.Message;
import android.text.TextUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * flag：startProgressBar（启动加载），stopProgressBar（停止加载），toast（提示信息）
 */
public class WqUI extends CordovaPlugin{
	private WqCordovaActivity activity;
	/**
	 * A field rather than a local, but each call rewrites it, defaulting to "" when the key is
	 * missing.
	 */
	private String flag = "";
	@Override
	public boolean execute(String action, CordovaArgs args,CallbackContext callbackContext) throws JSONException {
		
		activity = (WqCordovaActivity)cordova.getActivity();
		// Unknown flags are silently ignored.
		if(args==null||args.isNull(0)){return false;}
		
		String message = "";
		String json = args.getString(0);
		JSONObject obj = new JSONObject(json);
		flag = obj.has("flag")? obj.getString("flag"):"";
		
		if("startProgressBar".equals(flag)){
			message = obj.has("message")? obj.getString("message"):"";
			
			Message msg = new Message();
			msg.what = WqCordovaActivity.START_PROGRESS_DAILOG;
			// An empty or missing message leaves obj null on the message.
			if(!TextUtils.isEmpty(message)){
				msg.obj = message;
			}
			activity.mHandler.sendMessage(msg);
		}else if("stopProgressBar".equals(flag)){
			activity.mHandler.sendEmptyMessage(WqCordovaActivity.STOP_PROGRESS_DAILOG);
		}else if("toast".equals(flag)){
			message = obj.has("message")? obj.getString("message"):"";
			
			Message msg = new Message();
			msg.what = WqCordovaActivity.TOAST;
			if(!TextUtils.isEmpty(message)){
				msg.obj = message;
			}
			activity.mHandler.sendMessage(msg);
		}
		// True is returned for every request that parses, whatever its flag.
		return true;
	}

}
