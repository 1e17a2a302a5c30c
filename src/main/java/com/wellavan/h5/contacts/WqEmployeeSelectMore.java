/*
 * Cordova plugin for picking several employees, paired with DirectoryMultiSelectTask. It
 * registers, launches and filters by requestId in the same order as the single picker. It expects
 * the event data to be an ArrayList of EmployeeInfo and answers with a JSON array of {id, name,
 * isEMP} objects.
 */
package com.wellavan.h5.contacts;

import android.text.TextUtils;
import android.util.Log;

import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.Date;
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

public class WqEmployeeSelectMore extends CordovaPlugin implements Observer {

	public final String requestId = UUID.randomUUID().toString();
	private CallbackContext callbackContext;

	WqCordovaActivity activity;

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		activity = (WqCordovaActivity) this.cordova.getActivity();
		this.callbackContext = callbackContext;
		EventCenter.getInstance().addObserver(this);
		activity.getThreadPool().execute(new DirectoryMultiSelectTask(this, args));
		return true;
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// 只处理本次请求的选择结果
		if (arg1 != null && arg1 instanceof ResultEvent && requestId.equals(((ResultEvent) arg1).requestId)) {
			ArrayList<EmployeeInfo> employeeInfos = new ArrayList<EmployeeInfo>();
			// A matching event whose data is not an ArrayList is ignored and the observer stays
			// registered, so a later matching event can still answer.
			if (((ResultEvent) arg1).data instanceof ArrayList) {
				employeeInfos = (ArrayList<EmployeeInfo>) ((ResultEvent) arg1).data;
				EventCenter.getInstance().deleteObserver(this);
				if (employeeInfos != null) {
					JSONArray array = new JSONArray();
					// Timestamps logged before and after the loop show how long the conversion
					// takes.
					Log.e("time", new Date().getTime() + "");
					for (EmployeeInfo employee : employeeInfos) {
						// Null entries are skipped, so the array can be shorter than the list.
						if (employee != null) {
							JSONObject obj = new JSONObject();
							try {
								obj.put("id", TextUtils.isEmpty(employee.id) ? "" : employee.id);
								obj.put("name", TextUtils.isEmpty(employee.name) ? "" : employee.name);
								// The flag is normalised to "1" or "0": "1" stays "1", while null,
								// "", "2" or "yes" all become "0".
								obj.put("isEMP", TextUtils.isEmpty(employee.isEmp) ? "0" : "1".equals(employee.isEmp) ? "1" : "0");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							array.put(obj);
						}
					}
					Log.e("time", new Date().getTime() + "");
					callbackContext.success(array);
				}
			}
		}
	}
}
