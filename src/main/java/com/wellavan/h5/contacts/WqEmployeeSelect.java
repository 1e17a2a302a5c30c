/*
 * Cordova plugin for picking one employee. execute stores the callback, registers this object with
 * EventCenter and queues a DirectorySingleSelectTask. update then waits for a ResultEvent whose
 * requestId equals this instance's id, unregisters, and returns the chosen employee to JavaScript
 * as one JSON object with snake_case keys. requestId is fixed when the plugin object is created,
 * so every call on one instance shares it, and each execute replaces the stored callback.
 */
package com.wellavan.h5.contacts;

import android.text.TextUtils;

import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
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

public class WqEmployeeSelect extends CordovaPlugin implements Observer {

	/**
	 * Generated once per plugin instance, handed to the picker as searchKey and used in update to
	 * ignore other requests' events.
	 */
	public final String requestId = UUID.randomUUID().toString();
	private CallbackContext callbackContext;
	private EmployeeInfo employee;
	WqCordovaActivity activity;

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		// The action name is not checked, so every action opens the picker. Returning true tells
		// Cordova the call is handled and the answer comes later through callbackContext.
		activity = (WqCordovaActivity) this.cordova.getActivity();
		this.callbackContext = callbackContext;
		EventCenter.getInstance().addObserver(this);
		activity.getThreadPool().execute(new DirectorySingleSelectTask(this, args));
		return true;
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// 只处理本次请求的选择结果
		if (arg1 != null && arg1 instanceof ResultEvent && requestId.equals(((ResultEvent) arg1).requestId)) {
			// The cast assumes the event's data is an EmployeeInfo.
			EmployeeInfo selected = (EmployeeInfo) ((ResultEvent) arg1).data;
			// The observer is removed as soon as a matching event arrives, even when it carries no
			// employee, and then no callback is sent.
			EventCenter.getInstance().deleteObserver(this);
			if (selected != null) {
				employee = selected;
				if (employee != null) {
					JSONObject obj = new JSONObject();
					try {
						// Null or empty fields are sent as "", so every key is present in the
						// result.
						obj.put("check", TextUtils.isEmpty(employee.check) ? "" : employee.check);
						obj.put("checkable", TextUtils.isEmpty(employee.checkable) ? "" : employee.checkable);
						obj.put("code", TextUtils.isEmpty(employee.code) ? "" : employee.code);
						// The department name is looked up in the offline store by deptId rather
						// than read from the employee.
						obj.put("depart", OfflineDataStore.getInstance(activity).getDeptName(employee.deptId));
						obj.put("dept_id", TextUtils.isEmpty(employee.deptId) ? "" : employee.deptId);
						obj.put("email", TextUtils.isEmpty(employee.email) ? "" : employee.email);
						obj.put("emp_position", TextUtils.isEmpty(employee.empPosition) ? "" : employee.empPosition);
						obj.put("id", TextUtils.isEmpty(employee.id) ? "" : employee.id);
						obj.put("imuser_flag", TextUtils.isEmpty(employee.imuserFlag) ? "" : employee.imuserFlag);
						obj.put("is_self", TextUtils.isEmpty(employee.isSelf) ? "" : employee.isSelf);
						obj.put("job", TextUtils.isEmpty(employee.job) ? "" : employee.job);
						obj.put("mobile", TextUtils.isEmpty(employee.mobile) ? "" : employee.mobile);
						obj.put("name", TextUtils.isEmpty(employee.name) ? "" : employee.name);
						obj.put("pic_url", TextUtils.isEmpty(employee.picUrl) ? "" : employee.picUrl);
						obj.put("sex", TextUtils.isEmpty(employee.sex) ? "" : employee.sex);
						obj.put("sortLetters", TextUtils.isEmpty(employee.sortLetters) ? "" : employee.sortLetters);
						obj.put("superior_id", TextUtils.isEmpty(employee.superiorId) ? "" : employee.superiorId);
						obj.put("tel", TextUtils.isEmpty(employee.tel) ? "" : employee.tel);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callbackContext.success(obj);
				}
			}
		}
	}
}
