/*
 * Decides what a click on an editable CustomerSelectView does, and ignores clicks on one that is
 * not editable. With showFlag set, it opens CRCDetailsActivity for the loaded customer. Without
 * it, it shows a select dialog titled dialogTitle when that is set, or opens the customer selector
 * directly.
 */
package com.wellavan.lightapp.view;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;

import java.util.HashMap;

class CustomerSelectClickListener implements View.OnClickListener {
	
	final CustomerSelectView customerSelectView;
	CustomerSelectClickListener(CustomerSelectView customerSelectView){
		this.customerSelectView = customerSelectView;
	}

	@Override
	public void onClick(View v) {
		if (customerSelectView.editable) {
			if (customerSelectView.showFlag) {
				// With showFlag set but no customer loaded, the click does nothing.
				if (customerSelectView.customerInfo != null) {
					// 跳转
					HashMap<String, String> jsonMap = new HashMap<String, String>();
					// The trade type travels in a String map under the jsonhashmap extra, next to
					// the customer id as cmId.
					jsonMap.put("tradeType", customerSelectView.customerInfo.tradeType);
					Intent intent = new Intent(customerSelectView.context,
							CRCDetailsActivity.class);
					intent.putExtra("cmId", customerSelectView.customerInfo.id);
					intent.putExtra("jsonhashmap", jsonMap);
					customerSelectView.activity.startActivity(intent);
					customerSelectView.activity.overridePendingTransition(
							R.anim.slide_right_in, R.anim.slide_left_out);
				}
			} else {
				if (customerSelectView.dialogTitle != null) {
					customerSelectView.showSelectDialog(customerSelectView.dialogTitle);
				} else {
					customerSelectView.openCustomerSelect();
				}
			}
		}
	}

}
