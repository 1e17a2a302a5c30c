/*
 * Cordova plugin for picking one customer. execute keeps the callback, the arguments and the
 * activity in fields, then runs CustomerSelectTask on the activity's thread pool. That task reads
 * the arguments, registers this plugin with EventCenter and opens the selection screen. update
 * turns the matching ResultEvent's CustomerInfo into JSON for the callback.
 */
package com.wellavan.h5.customer;

import android.text.TextUtils;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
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

public class WqCustomerSelect extends CordovaPlugin implements Observer{
	 private CallbackContext callback;
	 WqCordovaActivity activity;
	 CordovaArgs args;
	 
	 /**
	  * Generated once per plugin instance and passed on through CmSelectParam.returnTo; update
	  * acts only on ResultEvents carrying this same token.
	  */
	 public final String returnToken=UUID.randomUUID().toString();
	/** The address of the picker's result, as the Open*Task copies of the tasks name it. */
	final String requestId = returnToken;
	
	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		this.activity	= (WqCordovaActivity) this.cordova.getActivity();
		callback=callbackContext;
		this.args=args;
		activity.getThreadPool().execute(new CustomerSelectTask(this));
		return true;
	}


	@Override
	public void update(Observable observable, final Object data) {
		if(data!=null&&data instanceof ResultEvent){
			
			// Events with another token are left for their own observers; this one stays
			// registered until its own result arrives.
			if(returnToken.equals(((ResultEvent)data).token)){
				CustomerInfo cinfo=(CustomerInfo) ((ResultEvent)data).data;
				// Unregistered before building the reply, so a repeated event with the same token
				// is ignored; a null CustomerInfo still unregisters but never calls the callback.
				EventCenter.getInstance().deleteObserver(this);
				if(cinfo!=null){
					JSONObject json=new JSONObject();
					try {
						// The three non-string fields go in as they are, while each string field
						// below maps null or empty to "", so every listed key is present in the
						// reply.
						json.put("check", cinfo.checked);
						json.put("distance", cinfo.distance);
						json.put("labelType", cinfo.labelType);
						json.put("addr", TextUtils.isEmpty(cinfo.address)?"":cinfo.address);
						json.put("approval_status", TextUtils.isEmpty(cinfo.approvalStatus)?"":cinfo.approvalStatus);
						json.put("code", TextUtils.isEmpty(cinfo.code)?"":cinfo.code);
						json.put("cooperate_status", TextUtils.isEmpty(cinfo.cooperateStatus)?"":cinfo.cooperateStatus);
						json.put("district_id", TextUtils.isEmpty(cinfo.districtId)?"":cinfo.districtId);
						json.put("id", TextUtils.isEmpty(cinfo.id)?"":cinfo.id);
						json.put("lat", TextUtils.isEmpty(cinfo.lat)?"":cinfo.lat);
						json.put("location", TextUtils.isEmpty(cinfo.location)?"":cinfo.location);
						json.put("lon", TextUtils.isEmpty(cinfo.lon)?"":cinfo.lon);
						json.put("manager_name", TextUtils.isEmpty(cinfo.managerName)?"":cinfo.managerName);
						json.put("name", TextUtils.isEmpty(cinfo.name)?"":cinfo.name);
						json.put("name_py", TextUtils.isEmpty(cinfo.namePy)?"":cinfo.namePy);
						json.put("trade_type", TextUtils.isEmpty(cinfo.tradeType)?"":cinfo.tradeType);
						json.put("type_id", TextUtils.isEmpty(cinfo.typeId)?"":cinfo.typeId);
						json.put("type_image", TextUtils.isEmpty(cinfo.typeImage)?"":cinfo.typeImage);
					} catch (JSONException e) {
					}
					// A JSONException from put is swallowed, and the partly filled object is still
					// sent.
					callback.success(json);
				}
			}
		
		}
	}

}
