/*
 * When the view is clicked, opens CRCDetailsActivity for the visit's customer, but only if
 * CustomerLoader reports that customer as available to this activity; otherwise the click does
 * nothing.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

import java.util.HashMap;

class CustomerDetailClickListener implements View.OnClickListener {

	final SeniorVisitProcessSelectActivity activity;

	CustomerDetailClickListener(SeniorVisitProcessSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (CustomerLoader.isCustomerAvailable(activity, activity.customerId)) {

			Intent intent = new Intent(activity,
					CRCDetailsActivity.class);

			// The trade type travels inside a HashMap extra named jsonhashmap, while the customer
			// id goes as a plain cmId extra.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tradeType", activity.tradeType);
			intent.putExtra("cmId", activity.customerId);
			intent.putExtra("jsonhashmap", map);

			activity.startActivity(intent);
			// The new screen slides in from the right while this one slides out to the left.
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);

		}
	}
}
