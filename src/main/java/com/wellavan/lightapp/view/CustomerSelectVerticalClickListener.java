/*
 * Decides what a click on an editable CustomerSelectView_Vertical does, and ignores clicks on one
 * that is not editable. With showFlag set, it opens CRCDetailsActivity for the loaded customer.
 * Without it, it shows a select dialog titled dialogTitle when that is set, or opens the customer
 * selector directly.
 */
package com.wellavan.lightapp.view;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;

import java.util.HashMap;

class CustomerSelectVerticalClickListener implements View.OnClickListener {
	
	final CustomerSelectView_Vertical customerSelectVerticalView;
	CustomerSelectVerticalClickListener(CustomerSelectView_Vertical customerSelectVeView){
		this.customerSelectVerticalView = customerSelectVeView;
	}

	@Override
	public void onClick(View v) {
		if (customerSelectVerticalView.editable) {
			if (customerSelectVerticalView.showFlag) {
				// With showFlag set but customerInfo still null, the click does nothing.
				if (customerSelectVerticalView.customerInfo != null) {
					// 跳转
					HashMap<String, String> jsonMap = new HashMap<String, String>();
					// The trade type is sent in a String map under the jsonhashmap extra, and the
					// customer id is sent separately as cmId.
					jsonMap.put("tradeType", customerSelectVerticalView.customerInfo.tradeType);
					Intent intent = new Intent(customerSelectVerticalView.context, CRCDetailsActivity.class);
					intent.putExtra("cmId", customerSelectVerticalView.customerInfo.id);
					intent.putExtra("jsonhashmap", jsonMap);
					customerSelectVerticalView.activity.startActivity(intent);
					customerSelectVerticalView.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			} else {
				// A dialogTitle routes the click through the confirm dialog, whose button listener
				// opens the selector.
				if (customerSelectVerticalView.dialogTitle != null) {
					customerSelectVerticalView.showSelectDialog(customerSelectVerticalView.dialogTitle);
				} else {
					customerSelectVerticalView.openCustomerSelect();
				}
			}
		}
	}

}
