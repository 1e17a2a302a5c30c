/*
 * Cordova plugin for picking several customers. execute stores the callback and arguments and runs
 * CustomerSelectMoreTask on the activity's thread pool. That task folds the argument JSON into
 * this plugin's option fields, registers the plugin with EventCenter and opens the multi-select
 * screen. update answers the callback with a JSON array built from the matching ResultEvent's
 * customer list.
 */
package com.wellavan.h5.customer;

import android.text.TextUtils;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WqCustomerSelectMore extends CordovaPlugin implements
		Observer {
	private CallbackContext callback;
	WqCordovaActivity activity;
	CordovaArgs args;

	public final String returnToken = UUID.randomUUID().toString();
	/** The address of the picker's result, as the Open*Task copies of the tasks name it. */
	final String requestId = returnToken;
	/**
	 * Option fields shared with CustomerSelectMoreTask, which overwrites them from each call's
	 * argument and reads them into the intent extras; they live on the plugin instance, so they
	 * persist between calls on it.
	 */
	String selectedIds="";
	String unEnableIds="";
	boolean isOnline=true;
	boolean hiddenAdd=false;
	/**
	 * Only when this is non-empty does the task forward it and isOnline to the screen.
	 */
	String queryEmpId="";
	
	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		this.activity = (WqCordovaActivity) this.cordova.getActivity();
		callback = callbackContext;
		this.args = args;
		activity.getThreadPool().execute(
				new CustomerSelectMoreTask(this));
		return true;
	}

	@Override
	public void update(Observable observable, final Object data) {
		if (data != null && data instanceof ResultEvent) {

			if (returnToken.equals(((ResultEvent) data).token)) {
				// The data must be an ArrayList; its elements are cast to CustomerInfo only as the
				// loop reads them.
				ArrayList<CustomerInfo> selectList = (ArrayList<CustomerInfo>) ((ResultEvent) data).data;
				EventCenter.getInstance().deleteObserver(this);
				// A null list unregisters without answering, while an empty list answers with an
				// empty array.
				if (selectList != null) {
					JSONArray jsonArr = new JSONArray();
					for (int i = 0; i < selectList.size(); i++) {
						CustomerInfo cinfo = selectList.get(i);
						// Null entries are skipped, so a list of three with one null yields a
						// two-element array.
						if(cinfo!=null){
							JSONObject json = new JSONObject();
							try {
								// Each object has the same keys and empty-string defaults as the
								// single-select reply.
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
							jsonArr.put(json);
						}
						
					}
					callback.success(jsonArr);
				}
			}

		}
	}

}
