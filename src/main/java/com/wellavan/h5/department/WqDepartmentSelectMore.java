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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部门多选：
 * 回传：[{id，name}]
 */
public class WqDepartmentSelectMore extends CordovaPlugin implements Observer {
	WqCordovaActivity activity;
	private CallbackContext callbackContext;
	CordovaArgs args;
	public final String requestId = UUID.randomUUID().toString();

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		activity = (WqCordovaActivity) cordova.getActivity();
		this.callbackContext = callbackContext;
		this.args = args;
		activity.getThreadPool().execute(new DepartmentSelectMoreTask(this));
		return true;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof ResultEvent) {
			if (!requestId.equals(((ResultEvent) data).tag)) {
				return;
			}
			HashMap<String,Object> resultMap = (HashMap<String,Object>)((ResultEvent) data).data;
			EventCenter.getInstance().deleteObserver(this);
			ArrayList<DepartmentItem> deps = (ArrayList<DepartmentItem>) resultMap.get("selectDepList");
			if (deps == null) {
				return;
			}
			try {
				JSONArray array = new JSONArray();
				for (DepartmentItem item : deps) {
					JSONObject jo = new JSONObject();
					jo.put("id", item.id);
					jo.put("name", item.name);
					array.put(jo);
				}
				callbackContext.success(array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
