/*
 * Cordova plugin that lets a web page pick a customer area. execute stores the callback and raw
 * argument, registers for result events and hands CustomerAreaPickerTask to the activity's thread
 * pool. update later receives the screen's ResultEvent, ignores events whose token is not this
 * instance's returnToken, and answers the callback with an id and name.
 */
package com.wellavan.h5.customer;

import android.content.Intent;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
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

public class WqCustomerAreaPicker extends CordovaPlugin implements Observer{
	 private CallbackContext callback;
	 WqCordovaActivity activity;
	 String pickerArgs;
	 
	 /**
	  * Random per plugin instance and sent to the screen as the returnTo extra; it is the only
	  * thing update uses to tell this picker's result apart from others on the shared EventCenter.
	  */
	 public final String returnToken=UUID.randomUUID().toString();
	/** The address of the picker's result, as the Open*Task copies of the tasks name it. */
	final String requestId = returnToken;
	String argsJson;
	
	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		this.activity	= (WqCordovaActivity) this.cordova.getActivity();
		callback=callbackContext;
		if(args!=null&&!args.isNull(0))
		{
		pickerArgs=args.getString(0);
		}
		// Registered before the task starts the picker so the result event cannot arrive
		// unobserved. It is removed once this picker's own result has been answered.
		EventCenter.getInstance().addObserver(this);
		activity.getThreadPool().execute(new CustomerAreaPickerTask(this));
		// Returning true only accepts the call, for any action name; the JavaScript result arrives
		// later through update.
		return true;
	}


	@Override
	public void update(Observable observable, final Object data) {
		if(data!=null&&data instanceof ResultEvent){
		if(!returnToken.equals(((ResultEvent)data).token)){
			return;
		}
		EventCenter.getInstance().deleteObserver(this);
		try{
		JSONObject json=new JSONObject();
		Intent it=(Intent) ((ResultEvent)data).data;
		String childIds="";
		
		if(it.getExtras().containsKey("childIds")){
			childIds=it.getStringExtra("childIds");
		}
		CMFilterItem item=(CMFilterItem) it.getSerializableExtra("cmFilterItem");
		// No item, or the id "-1", is reported as id "-1" with the localized no_limit string as
		// its name.
		if(item==null||item.getId().equals("-1")){
			json.put("id", "-1");
			json.put("name", ExmobiApp.getInstance().getString(R.string.no_limit));
		}else{
			json.put("id", item.getId());
			json.put("name", item.getName());
		}
		callback.success(json);
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		}
	}

}
