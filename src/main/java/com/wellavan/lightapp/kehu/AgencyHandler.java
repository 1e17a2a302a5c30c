/*
 * Handles the reply to the agency customer search on the thread that owns this Handler. A failed
 * or invalid reply ends in a toast. A good reply is appended to the activity's shared allItems
 * list, which is re-marked and pushed into agencyAdapter.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.response.CustomerSearchResponse;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class AgencyHandler extends Handler{
	
	final CMRecentSelectAgencyActivity activity;

    AgencyHandler(CMRecentSelectAgencyActivity cmrecentselectagencyactivity)
    {
        super();
        activity = cmrecentselectagencyactivity;
    }
    
    @Override
    public void handleMessage(Message msg){
    	super.handleMessage(msg);
    	// Only what == 23 is acted on; every other message is ignored.
    	switch (msg.what){
    	case 23:	
    		CustomerSearchResponse response = (CustomerSearchResponse)msg.obj;
        	// The timeout text is the fallback message, so a reply with an empty message still
        	// shows something meaningful.
        	String msgstr = activity.getString(R.string.connect_timeout);
    		if (!StringUtils.isEmpty(response.message))
                msgstr = response.message;
            // Both checks must pass: the reply must be valid and its code must be exactly "1",
            // otherwise nothing is added to the list.
            if (!response.isValid() || !"1".equals(response.code)){
            	CustomToast.showToast(activity, msgstr, Toast.LENGTH_SHORT);
            	return;
            }
    		ArrayList<CustomerInfo> list = response.customers;
    		if(list != null){
    			// Results are appended, not replaced, so repeated replies build up in allItems.
    			activity.allItems.addAll(list);
    			// Re-marking runs over the whole merged list, so earlier items are updated against
    			// the current selection too.
    			activity.allItems = activity.markSelectedAndDisabled(activity.allItems);
    			activity.agencyAdapter.setItems(activity.allItems);
    			activity.agencyAdapter.notifyDataSetChanged();
    		}
    		break;
    	default :
    		break;
    	}
    }

}
