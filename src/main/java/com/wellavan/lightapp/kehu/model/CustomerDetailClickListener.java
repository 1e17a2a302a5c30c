/*
 * Opens the customer detail screen for one map page. On click it reads the customer at the stored
 * position from the adapter's list, passes that customer's id and the adapter's params map as
 * extras, starts the activity and applies a slide transition.
 */
package com.wellavan.lightapp.kehu.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;

class CustomerDetailClickListener implements View.OnClickListener{
	final CustomerMapPagerAdapter adapter;
	final int position;

	CustomerDetailClickListener(CustomerMapPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The list is read when the click happens, so a list swapped in through setItems changes
		// which customer opens.
		CustomerInfo customerInfo = adapter.items.get(position);
		Intent intent = new Intent(adapter.context,CRCDetailsActivity.class);
		intent.putExtra("cmId", customerInfo.id);
		intent.putExtra("jsonhashmap",adapter.params);
		adapter.context.startActivity(intent);
		((Activity)adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
