/*
 * Cordova plugin for a single choice from a flat list, done entirely on the calling thread.
 * execute parses the JSON argument for hasSelectItem, title, showToLevel and items, and turns each
 * item's selectItem/selectId into a ReportItem. It then registers with EventCenter and starts
 * SimpleSelectMultActivity in single-select mode, keyed by requestId. update later matches that
 * key, unregisters and answers the callback with the first chosen option as {selectId,
 * selectItem}. Parse errors are reported through callbackContext.error.
 */
package com.wellavan.h5.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.h5.ui.report.ReportItem;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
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
 * 单选，单级选择：
 * 参数传递：selectId，selectItem
 */
public class WqSingleSelectUI extends CordovaPlugin implements Observer {

	/**
	 * A fresh random key per plugin instance ties the selection screen's result event back to this
	 * object.
	 */
	public final String requestId = UUID.randomUUID().toString();
	private WqCordovaActivity activity;
	private CallbackContext callbackContext;
	private List<SelectableOption> items = new ArrayList<SelectableOption>();
	private List<SelectableOption> selectedItems = new ArrayList<SelectableOption>();
	private List<String> selectedIds = new ArrayList<String>();
	private String selectedValue = "";
	private String title = "";
	private int showToLevel = 0;
	@Override
	public boolean execute(String action, CordovaArgs args,CallbackContext callbackContext) throws JSONException
	{
		
		activity = (WqCordovaActivity)cordova.getActivity();
		this.callbackContext = callbackContext;
		
		// Reset before the argument checks, so leftovers from an earlier call never reach the new
		// screen.
		items.clear();
		selectedItems.clear();
		selectedIds.clear();
		// Cordova reports a false return as an invalid action. An empty string instead returns
		// true with no reply.
		if(args==null||args.isNull(0)){return false;}
		
		String json = args.getString(0);
		if(TextUtils.isEmpty(json)){return true;}
		
		JSONObject obj = null;
		try{
			obj = new JSONObject(json);
			
			selectedValue = obj.has("hasSelectItem")? obj.getString("hasSelectItem"):"";
			title = obj.has("title")? obj.getString("title"):"";
			
			// An absent key gives 0. A value such as "x" throws NumberFormatException, which is
			// caught below and sent as an error.
			showToLevel = Integer.parseInt(obj.has("showToLevel")? obj.getString("showToLevel"):"0");
			// A missing, null or empty items array returns true without opening anything and
			// without answering the callback.
			if(obj.has("items")){
				JSONArray jarray = obj.optJSONArray("items");
				if (jarray != null)
				{
					if (jarray.length() > 0)
					{
						for (int i=0;i<jarray.length();i++){
							JSONObject ro = jarray.getJSONObject(i);
							ReportItem rt = new ReportItem();
							// selectItem becomes the title and selectId becomes the name. This is
							// the same mapping NewSelectTask uses for name and id.
							rt.title = ro.optString("selectItem", "");
							rt.name = ro.optString("selectId", "");
							items.add(rt);
						}
						
						if(!TextUtils.isEmpty(selectedValue)){
							// For example, hasSelectItem "a,b" preselects both ids even though the
							// screen runs in single-select mode.
							String[] ids = selectedValue.split(",");
							selectedIds.clear();
							selectedIds.addAll(Arrays.asList(ids));
						}
						

						// Added before startActivity so the result event keyed by requestId
						// reaches update.
						EventCenter.getInstance().addObserver(this);
						
						Intent intent = new Intent(activity, SimpleSelectMultActivity.class);
						intent.putExtra("list", (Serializable)items);
						intent.putExtra("selected", (Serializable)selectedIds);
						if(TextUtils.isEmpty(title)){
							intent.putExtra("title", activity.getString(R.string.select));
						}else{
							intent.putExtra("title", title);
						}
						
						intent.putExtra("isSingleSelect", true);
						intent.putExtra("returnTo", requestId);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
						
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
			// Reports the exception text. This ends the request without registering the observer
			// only if parsing failed before registration.
			callbackContext.error(e.getMessage());
		}catch(NumberFormatException e){
			e.printStackTrace();
			callbackContext.error(e.getMessage());
		}
		
		return true;
	}


	@Override
	public void update(Observable observable, Object data)
	{
		if (data == null || !(data instanceof ResultEvent) || !requestId.equals(((ResultEvent)data).key))
		{ return; }
		List<SelectableOption> mlist = (List<SelectableOption>)((ResultEvent)data).data;
		// Removed once the matching result arrives, so later events with the same key are not
		// handled again.
		EventCenter.getInstance().deleteObserver(this);
		
		selectedItems.clear();
		if (mlist != null)
		{
			selectedItems.addAll(mlist);
		}
		
		// An empty selection sends no reply. Only the first option is returned even if several
		// arrive.
		if(selectedItems!=null&&selectedItems.size()>0){
			SelectableOption so = null;
			JSONObject obj = new JSONObject();
			try{
				so = selectedItems.get(0);
				obj.put("selectId", so.getKey());
				obj.put("selectItem", so.toString());
				callbackContext.success(obj);
			}catch(JSONException e){
				e.printStackTrace();
				// A JSON failure still completes the request, replying with an empty object.
				callbackContext.success(new JSONObject());
			}
			
		}
		
	}
}
