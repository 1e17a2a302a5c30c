/*
 * Cordova plugin for picking a customer type. execute stores the callback and arguments and runs
 * CustomerTypePickerTask on the activity's thread pool, which fills selectedItem and filterItems
 * and opens the picker. update takes the matching ResultEvent's Intent and answers with the chosen
 * item's id and name.
 */
package com.wellavan.h5.customer;

import android.content.Intent;

import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.base.db.cmfilteritem.FilterItem;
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
import org.json.JSONException;
import org.json.JSONObject;

public class WqCustomerTypePicker extends CordovaPlugin implements Observer {
	private CallbackContext callback;
	WqCordovaActivity activity;
	CordovaArgs args;
	
	/**
	 * Filled by CustomerTypePickerTask with all filter types and sent to the picker as its
	 * choices.
	 */
	ArrayList<CMFilterItem> filterItems;

	public final String returnToken = UUID.randomUUID().toString();
	/** The address of the picker's result, as the Open*Task copies of the tasks name it. */
	final String requestId = returnToken;
	FilterItem cmFilterItem;
	CMFilterItem selectedItem;

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		this.activity = (WqCordovaActivity) this.cordova.getActivity();
		callback = callbackContext;
		this.args=args;
		activity.getThreadPool().execute(
				new CustomerTypePickerTask(this));
		return true;
	}

	@Override
	public void update(Observable observable, final Object data) {
		if (data != null && data instanceof ResultEvent) {
			if (returnToken.equals(((ResultEvent) data).token)) {
				Intent it = (Intent) ((ResultEvent) data).data;
				EventCenter.getInstance().deleteObserver(this);
				// A null Intent or a missing cmFilterItem extra unregisters the plugin without
				// calling the callback.
				if (it != null) {
					// The picker's choice replaces the selectedItem the task prepared.
					selectedItem = (CMFilterItem) it.getSerializableExtra("cmFilterItem");
					if (selectedItem != null) {
						JSONObject json = new JSONObject();
						try {
							json.put("id", selectedItem.getId());
							json.put("name",selectedItem.getName());
							// success sits inside the try, so if either put fails nothing is sent.
							callback.success(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

	}
}
