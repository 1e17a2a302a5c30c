/*
 * Cordova plugin that lets the page pick one or several entries from a flat list. execute resets
 * the per-request lists, keeps the JSON argument and hands the work to NewSelectTask on the thread
 * pool. That task fills the fields here, registers this object with EventCenter and opens the
 * selection screen. When a ResultEvent carrying this instance's requestId arrives, update
 * unregisters the observer. It then answers the stored callback with one {id, name} object in
 * single mode, or an array of them in multiple mode.
 */
package com.wellavan.h5.ui;

import android.text.TextUtils;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.List;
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
 * 单选或多选（multiple）：
 * 参数传递：id，name
 */
public class WqNewSelectUI extends CordovaPlugin implements Observer
{
	WqCordovaActivity activity;
	/**
	 * One random id per plugin instance. The selection screen echoes it as the event key, so
	 * events meant for other plugins are skipped.
	 */
	String requestId = UUID.randomUUID().toString();
	List<SelectableOption> items = new ArrayList<SelectableOption>();
	
	private CallbackContext callbackContext;
	private List<SelectableOption> selectedItems = new ArrayList<SelectableOption>();
	List<String> selectedIds = new ArrayList<String>();
	String paramsJson = "";
	String dataJson = "";//参数
	String title = "";
	String selectIds = "";
	boolean singleSelect = true;
	
	@Override
	public boolean execute(String action, CordovaArgs args,CallbackContext callbackContext) throws JSONException
	{
		// Cleared before the argument checks, so a repeat call never appends to the previous
		// request's items.
		this.items.clear();
		this.selectedItems.clear();
		this.selectedIds.clear();
		activity = (WqCordovaActivity)cordova.getActivity();
		this.callbackContext = callbackContext;
		
		// A null first argument returns false to Cordova. An empty string returns true, with
		// nothing opened and no reply.
		if(args.isNull(0)){
			return false;
		}
		
		paramsJson = args.getString(0);
		if(TextUtils.isEmpty(paramsJson)){
			return true;
		}
		
		activity.getThreadPool().execute(new NewSelectTask(this));
		
		return true;
	}


	@Override
	public void update(Observable observable, Object data)
	{
		// Only a ResultEvent whose key equals this requestId is handled. Anything else leaves the
		// observer registered.
		if (data == null || !(data instanceof ResultEvent) || !requestId.equals(((ResultEvent)data).key))
		{ return; }
		if (!(((ResultEvent)data).data instanceof List)){return;}
		List<SelectableOption> mlist = (List<SelectableOption>)((ResultEvent)data).data;
		// Unregistered only after the event is confirmed as this request's, so one result
		// completes one request.
		EventCenter.getInstance().deleteObserver(this);
		
		selectedItems.clear();
		if (mlist != null)
		{
			selectedItems.addAll(mlist);
		}
		
		// In single mode an empty selection sends no reply, whereas multiple mode still replies
		// with an empty array.
		if(singleSelect){
			if(selectedItems!=null&&selectedItems.size()>0){
				SelectableOption so = null;
				JSONObject obj = new JSONObject();
				try{
					so = selectedItems.get(0);
					obj.put("id", so.getKey());
					// The option's toString supplies the display name that is returned alongside
					// its key.
					obj.put("name", so.toString());
					callbackContext.success(obj);
				}catch(JSONException e){
					e.printStackTrace();
					callbackContext.success(new JSONObject());
				}
				
			}
		}else{
			if(selectedItems!=null){
				SelectableOption so = null;
				JSONArray mArray = new JSONArray();
				JSONObject obj = null;
				try{
					for(int i=0;i<selectedItems.size();i++){
						obj = new JSONObject();
						so = selectedItems.get(i);
						obj.put("id", so.getKey());
						obj.put("name", so.toString());
						mArray.put(obj);
					}
					callbackContext.success(mArray);
				}catch(JSONException e){
					// A JSON failure part way through replies with an empty array, dropping
					// entries already built.
					callbackContext.success(new JSONArray());
					e.printStackTrace();
				}
			}
		}
		
	}
	
}
