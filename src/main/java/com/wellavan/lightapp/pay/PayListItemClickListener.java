/*
 * Opens PayDetailActivity for the tapped payment record, passing the record as the "pay" extra.
 */
package com.wellavan.lightapp.pay;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.pay.payment.PayInfo;

class PayListItemClickListener implements AdapterView.OnItemClickListener {

	final PayListActivity activity;

	PayListItemClickListener(PayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adapter positions count the header rows, so their number is subtracted: with one header,
		// position 1 maps to record 0.
		PayInfo payInfo = (PayInfo) activity.payRecords.get(position - activity.orderListView.getHeaderViewsCount());
		Intent intent = new Intent(activity.mContext, PayDetailActivity.class);
		intent.putExtra("pay", payInfo);
		activity.startActivity(intent);
	}
}
