/*
 * Cordova plugin for picking a single node from a tree. execute keeps the JSON argument, registers
 * with EventCenter and runs TreeSelectTask on the thread pool. That task reads paramsJson,
 * checkable and requestId from here, writes data, title and selectIds back, and opens the tree
 * screen. update accepts only a ResultEvent keyed by requestId, reads its map payload, and answers
 * the callback with the first department in "selectDepList" as {id, name}. onDestroy removes the
 * observer.
 */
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 树形单选：
 * 回传：id，name
 */
public class WqTreeUI extends CordovaPlugin implements Observer{
	
	public final String requestId = UUID.randomUUID().toString();
	
	WqCordovaActivity activity;
	String paramsJson;
	String data = "";
	
	private CallbackContext callbackContext;
	@Override
	public boolean execute(String action, CordovaArgs args,CallbackContext callbackContext) throws JSONException{
		
		activity = (WqCordovaActivity)cordova.getActivity();
		this.callbackContext = callbackContext;
		// This resource default lasts only until TreeSelectTask runs. The task replaces it with
		// the request's title, or "" when absent.
		title = activity.getString(R.string.select);
		
		// A null argument returns false to Cordova. An empty string returns true without
		// registering or replying.
		if(args.isNull(0)){return false;}	
   	 	paramsJson = args.getString(0);
   	 	
   	 	if(TextUtils.isEmpty(paramsJson)){return true;}
		
		// Registered only when the tree is actually opened.
		EventCenter.getInstance().addObserver(this);
		// The observer is added before the task starts, so a result arriving any time after the
		// screen opens is seen.
		activity.getThreadPool().execute(new TreeSelectTask(this));
		return true;
	}
	
	private boolean isCheckNodeFlag = false;
	/**
	 * Passed to the tree screen as SelectOptions.checkNode by TreeSelectTask.
	 */
	boolean checkable = false;

	@Override
	public void update(Observable observable, Object data)
	{
		if (data == null || !(data instanceof ResultEvent) || !requestId.equals(((ResultEvent) data).key))
		{ return; }
		
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>)((ResultEvent)data).data;
		EventCenter.getInstance().deleteObserver(this);
		
		// A missing or empty list sends no reply. Only the first department is returned.
		if(((ArrayList<DepartmentItem>)map.get("selectDepList")) != null && ((ArrayList<DepartmentItem>)map.get("selectDepList")).size() > 0){
			DepartmentItem dep = ((ArrayList<DepartmentItem>)map.get("selectDepList")).get(0);
				if(dep != null){
					try{
						JSONObject obj = new JSONObject();
						obj.put("id", dep.id);
						obj.put("name", dep.name);
						callbackContext.success(obj);
					}catch(JSONException e){
						// A JSON failure is logged and the callback is left unanswered.
						e.printStackTrace();
					}
					
				}
		}
	}
	
	String title = "";
	String selectIds;

	@Override
	public void onDestroy() {
		// Drops a registration still present when the screen never returned a matching result.
		EventCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}
}
