/*
 * Opens the customer details screen when the customer item is tapped. It does so only if
 * CustomerLoader.checkCustomer accepts the current customerId; otherwise the tap does nothing
 * here.
 */
package com.wellavan.lightapp.dms.chepu;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.view.ItemTextView;

import java.util.HashMap;

class CustomerDetailClickListener implements ItemTextView.ItemClickListener {

	private final ChepuProcessSelectActivity activity;

	CustomerDetailClickListener(ChepuProcessSelectActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void onClick(Object object) {

		if (CustomerLoader.checkCustomer(activity, activity.customerId)) {
			Intent intent = new Intent(activity, CRCDetailsActivity.class);
			// The trade type travels inside a HashMap extra named jsonhashmap, while the customer
			// id goes as a plain extra. The HashMap is created raw, which is why the unchecked and
			// rawtypes warnings are suppressed.
			HashMap<String, String> params = new HashMap();
			params.put("tradeType", activity.customerCode);
			intent.putExtra("cmId", activity.customerId);
			intent.putExtra("jsonhashmap", params);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

}
