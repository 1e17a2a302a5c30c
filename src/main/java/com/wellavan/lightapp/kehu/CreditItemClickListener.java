/*
 * Opens CMCreditDetailActivity for a tapped credit row, forwarding the screen's own returnTo and
 * checkKey extras. It starts the activity for request code 132 and uses a slide-in transition.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CreditInfo;

class CreditItemClickListener implements AdapterView.OnItemClickListener {
	final CMCreditCheckViewActivity activity;

	CreditItemClickListener(CMCreditCheckViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		intent = new Intent(activity, CMCreditDetailActivity.class);
		// position minus 1 maps the list row to creditItems, so that row 1 reads index 0; this
		// matches one row sitting above the data.
		intent.putExtra("id", ((CreditInfo) activity.creditItems.get(position - 1)).id);
		intent.putExtra("credit_id", ((CreditInfo) activity.creditItems.get(position - 1)).creditId);
		intent.putExtra("returnTo",
				activity.getIntent().getStringExtra("returnTo"));
		intent.putExtra("checkKey",
				activity.getIntent().getStringExtra("checkKey"));
		// isEdit is always sent as true from this list.
		intent.putExtra("isEdit", true);
		activity.startActivityForResult(intent, 132);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
