package com.wellavan.h5.ui;

import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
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
 * 树形多选：
 * 回传：[{id，name}]
 */
public class WqTreeMoreUI extends CordovaPlugin implements Observer {

	public final String requestId = UUID.randomUUID().toString();

	WqCordovaActivity activity;
	String paramsJson;
	String data = "";
	String title = "";
	String selectIds;
	int showToLevel;
	boolean isCheckNode;

	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		activity = (WqCordovaActivity) cordova.getActivity();
		this.callbackContext = callbackContext;
		title = activity.getString(R.string.select);

		if (args.isNull(0)) {
			return false;
		}
		paramsJson = args.getString(0);
		if (TextUtils.isEmpty(paramsJson)) {
			return true;
		}
		EventCenter.getInstance().addObserver(this);
		activity.getThreadPool().execute(new TreeMoreSelectTask(this));
		return true;
	}

	@Override
	public void onDestroy() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == null || !(data instanceof ResultEvent) || !requestId.equals(((ResultEvent) data).key)) {
			return;
		}
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) ((ResultEvent) data).data;
		EventCenter.getInstance().deleteObserver(this);

		@SuppressWarnings("unchecked")
		ArrayList<DepartmentItem> deps = (ArrayList<DepartmentItem>) map.get("selectDepList");
		if (deps == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray();
			for (DepartmentItem dep : deps) {
				JSONObject obj = new JSONObject();
				obj.put("id", dep.id);
				obj.put("name", dep.name);
				array.put(obj);
			}
			callbackContext.success(array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
