/*
 * Parses the server's per-data-set refresh reply and saves one boolean per data set to app
 * key-value storage. accepts first sets updated from the raw text, then parses the JSON and
 * collects items for whichever of the five keys are present. It saves those items in one call and
 * finally stamps ClickDebounce.lastClickTime.
 */
package com.wellavan.base.login.request;

import android.content.Context;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.kehu.model.ClickDebounce;
import com.wellavan.base.login.net.LoginResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClientVerSettingResponse extends LoginResponse {
	/**
	 * accepts sets this to true when the raw reply contains the character "1" anywhere, and does
	 * so before the JSON is parsed; the shown code never resets it.
	 */
	private boolean updated = false;
    public ClientVerSettingResponse() {
        super(118);
    }

    public boolean getUpdated() {
    	return updated;
    }
    
    @Override
    public boolean accepts(String responsestr) {
        try {
        	if ( responsestr.contains("1") ) {
        		updated = true;
        	}
        	
        	JSONObject jsonData = new JSONObject(responsestr);    		
    		Context context = ExmobiApp.getInstance().getApplicationContext();
    		
    	    ArrayList<KeyValueItem> keyValueItems = new ArrayList<KeyValueItem>();

    		// A flag is true only when the value is exactly "1"; a key missing from the reply adds
    		// no item to the saved list.
    		if(jsonData.has("cm") ) {        			
    			keyValueItems.add(new KeyValueItem("cm",jsonData.getString("cm").equals("1")?true:false));
    		}
    		
    		if(jsonData.has("dept") ) {        			
    			keyValueItems.add(new KeyValueItem("dept",jsonData.getString("dept").equals("1")?true:false));
    		}
    		
    		if(jsonData.has("emp") ) {        			
    			keyValueItems.add(new KeyValueItem("emp",jsonData.getString("emp").equals("1")?true:false));
    		}
    		
    		if(jsonData.has("pd") ) {        			
    			keyValueItems.add(new KeyValueItem("pd",jsonData.getString("pd").equals("1")?true:false));
    		}
    		
    		if(jsonData.has("linkman") ) {        			
    			keyValueItems.add(new KeyValueItem("linkman",jsonData.getString("linkman").equals("1")?true:false));
    		}
    		
    		
    	    AppHelper.saveValues(context, keyValueItems);
    		ClickDebounce.lastClickTime = System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
