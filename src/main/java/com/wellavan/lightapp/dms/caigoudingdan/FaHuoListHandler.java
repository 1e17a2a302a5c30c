/*
 * Handles the shipment list reply for the shipment screen: on failure it shows an error and leaves
 * the screen, on success it refills the shipment list and expands every group.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.order.request.command.SentListResponse;

class FaHuoListHandler  extends Handler {
	final DMSFaHuoListActivity activity;
	
	FaHuoListHandler(final DMSFaHuoListActivity activity) {
        super();
        this.activity = activity;
    }
	
	@Override
	public void handleMessage(Message message) {
		// The progress dialog is closed for every message, including what values that are not
		// handled.
		this.activity.dismissProgressDialog();
		
		switch (message.what) {
        case 1009:
            SentListResponse sentListResponse = (SentListResponse) message.obj;
            String errMsg = sentListResponse.message;
            // Failure covers an invalid response or any code other than "1"; an empty server
            // message falls back to the timeout text.
            if (!sentListResponse.isValid() || !"1".equals(sentListResponse.code)) {
                if (StringUtils.isEmpty(errMsg)) {
                    errMsg = this.activity.getString(R.string.connect_timeout);
                }
                this.activity.showToast(errMsg);
                this.activity.back();
                return;
            }
            
            // The list is cleared before adding, so a repeated reply replaces the shipments
            // instead of appending to them.
            this.activity.shipments.clear();
            this.activity.shipments.addAll(sentListResponse.sentList);
            this.activity.adapter.notifyDataSetChanged();
            
            // 展开所有的物流单记录
            for (int i = 0; i < this.activity.adapter.getGroupCount(); i++) {
            	this.activity.shipmentList.expandGroup(i);
            }
            
            return;
            
        default:
            break;
        }
	}

}
