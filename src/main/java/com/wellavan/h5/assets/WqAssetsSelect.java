/*
 * A Cordova plugin that lets an H5 page pick an asset. When a first argument is present, execute
 * hands a SelectLauncher to the activity's thread pool, and the launcher observes EventCenter and
 * opens the selection screen. update receives ResultEvents and accepts only the one whose
 * requestId matches this plugin's. It then stops observing and replies with the chosen asset's
 * code, id, type and customer fields as JSON.
 */
package com.wellavan.h5.assets;

import com.wellavan.lightapp.assetinspect.model.AssetItem;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqAssetsSelect extends CordovaPlugin implements Observer {

	/**
	 * The id is generated once per plugin instance, so repeated execute calls on the same instance
	 * reuse the same id.
	 */
	public final String requestId = UUID.randomUUID().toString();
	WqCordovaActivity activity;
	private CallbackContext callback;
	private CordovaArgs args;
	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		activity =(WqCordovaActivity) cordova.getActivity();
		this.callback = callbackContext;
		this.args = args;
		boolean hasParams = false;
		if(args != null && !args.isNull(0)){
			hasParams = true;
			activity.getThreadPool().execute(new SelectLauncher(this));
		}
		// This returns false when there is no first argument, and no callback is sent in that
		// case.
		return hasParams;
	}

	@Override
	public void update(Observable observable, Object data) {
		if(null!=data && data instanceof ResultEvent){
			ResultEvent resultEvent = (ResultEvent) data;
			if(requestId.equals(resultEvent.requestId)){
				EventCenter.getInstance().deleteObserver(this);
				AssetItem item = (AssetItem)resultEvent.data;
				// A matching event with no asset stops observation but sends no reply.
				if(null!=item){
					JSONObject json = new JSONObject();
						try {
							json.put("asset_code", item.assetCode);
							json.put("asset_id", item.assetId);
							json.put("asset_type", item.assetType);
							json.put("cus_addr", item.cusAddr);
							json.put("cus_id", item.cusId);
							json.put("cus_name", item.cusName);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback.success(json);
				}
				
			}
		}
		
	}
}
