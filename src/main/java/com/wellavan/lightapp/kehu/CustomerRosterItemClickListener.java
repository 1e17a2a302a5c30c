package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerItem;

import java.util.HashMap;

class CustomerRosterItemClickListener implements AdapterView.OnItemClickListener {
	final CustomerRosterActivity activity;

	CustomerRosterItemClickListener(CustomerRosterActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is shifted by one, because the list appears to have a header row at position 0.
		// The check skips that header and positions past the data.
		if (position >= 1 && position - 1 < activity.customerList.size()) {
			CustomerItem cmInfo = activity.customerList.get(position - 1);

			Intent intent = new Intent(activity, CRCDetailsActivity.class);
			intent.putExtra("cmId", cmInfo.id);
			// The trade type goes in a map extra keyed "jsonhashmap" next to the "cmId" extra. The
			// detail screen reads both.
			HashMap<String, String> jsonhashmap = new HashMap<String, String>();
			jsonhashmap.put("tradeType", cmInfo.tradeType);
			intent.putExtra("jsonhashmap", jsonhashmap);
			// Started for a result with request code 0, so the roster can react when the detail
			// screen closes.
			activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
}
