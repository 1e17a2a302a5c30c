/*
 * Cordova plugin that lets a web page pick one department. execute stores the activity, callback
 * and arguments on fields and hands a DepartmentSelectTask to the activity's thread pool, which
 * registers this object with EventCenter and launches the picker. When update receives a
 * ResultEvent tagged with this instance's requestId, the first DepartmentItem in the result map's
 * selectDepList goes back to JavaScript as an object with id and name. An empty or missing list,
 * or a null first item, gets an error instead.
 */
package com.wellavan.h5.department;

import com.wellavan.lightapp.kehu.share.model.DepartmentItem;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部门选择器
 */
public class WqDepartmentSelect extends CordovaPlugin implements Observer {
	WqCordovaActivity activity;
	private CallbackContext callbackContext;
	CordovaArgs args;
	/**
	 * A random value per plugin instance, so results of other picker requests carry a different
	 * tag and are ignored.
	 */
	public final String requestId = UUID.randomUUID().toString();
	
	/**
	 * Overwritten by DepartmentSelectTask when arguments are present.
	 */
	String title = "";

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		activity = (WqCordovaActivity) cordova.getActivity();
		this.callbackContext = callbackContext;
		this.args = args;

		// execute returns at once; the answer reaches the callback later through update.
		activity.getThreadPool().execute(new DepartmentSelectTask(this));

		return true;
	}

	@Override
	public void update(Observable observable, Object data) {

		if (data != null && data instanceof ResultEvent) {

			// Events for other requests return before deregistration, so this instance stays an
			// observer until its own result arrives.
			if (!requestId.equals(((ResultEvent) data).tag)) {
				return;
			}

			// The event's data is cast straight to a HashMap, so a result event with this tag must
			// carry one.
			HashMap<String,Object> resultMap = (HashMap<String,Object>)((ResultEvent) data).data;
			// Unregisters before the result is checked, so an empty or null selection still ends
			// observation and the callback is completed with an error.
			EventCenter.getInstance().deleteObserver(this);
			if(resultMap.get("selectDepList")!=null && ((ArrayList<DepartmentItem>)resultMap.get("selectDepList")).size()>0){
				DepartmentItem item = ((ArrayList<DepartmentItem>)resultMap.get("selectDepList")).get(0);
				if(item!=null){
					try {
						JSONObject jo = new JSONObject();
						jo.put("id", item.id);
						jo.put("name", item.name);
						callbackContext.success(jo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return;
				}
			}
			callbackContext.error("No department selected");
		}

	}

}
