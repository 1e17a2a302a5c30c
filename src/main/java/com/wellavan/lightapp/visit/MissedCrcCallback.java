/*
 * Opens the customer details screen when the customer item on the missed-visit screen is clicked.
 * It uses the activity's own cmId and tradeType, ignores the clicked object, and plays a slide
 * transition.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.view.ItemTextView;

import java.util.HashMap;

class MissedCrcCallback implements ItemTextView.ItemClickListener {

	private final SeniorVisitMissedActivity activity;
	
	MissedCrcCallback(SeniorVisitMissedActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(Object obj) {
		Intent intent = new Intent(activity, CRCDetailsActivity.class);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tradeType", activity.tradeType);
		intent.putExtra("cmId", activity.cmId);
		intent.putExtra("jsonhashmap", params);
		activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	}

}
