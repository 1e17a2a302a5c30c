/*
 * Opens the payment list for the bill on the detail screen.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;

class PayListClickListener implements View.OnClickListener {
	final CXPeiSongDetailActivity activity;
	
	PayListClickListener(CXPeiSongDetailActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
		Intent payListIntent = new Intent(activity.mContext, CXPayListActivity.class);
		
		// sourceType is compared as text, so String "1" and Integer 1 both pick the related bill
		// id with type "2". Any other value, null included, sends the bill's own id with type "3".
		payListIntent.putExtra("billId", "1".equals("" + activity.detail.sourceType) ? activity.detail.relatedBillId : activity.detail.billId);
		payListIntent.putExtra("billType", "1".equals("" + activity.detail.sourceType) ? "2" : "3");
		
		activity.startActivity(payListIntent);
    }
}
