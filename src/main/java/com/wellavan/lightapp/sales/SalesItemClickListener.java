/*
 * Opens the detail screen for a tapped sales order, passing its id and requesting a result with
 * code 113.
 */
package com.wellavan.lightapp.sales;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.sales.model.SalesOrder;

class SalesItemClickListener implements AdapterView.OnItemClickListener{
	final SalesListActivity activity;
	SalesItemClickListener(SalesListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's positions count header rows, so with one header a tap at position 1 maps to
		// salesList index 0.
		position = position - activity.listView.getHeaderViewsCount();
		SalesOrder order = (SalesOrder) activity.salesList.get(position);
		Intent intent = new Intent(activity, SalesDetailActivity.class);
		intent.putExtra("salesId", order.id);
		activity.startActivityForResult(intent, 113);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
