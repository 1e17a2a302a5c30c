/*
 * Opens CMCreditDetailActivity for the credit shown in a CreditLabelViewV, passing its id, credit
 * id and returnTo value. Clicks do nothing while no credit info is set.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CMCreditDetailActivity;

class CreditDetailClickListener implements View.OnClickListener {

	final CreditLabelViewV creditLabelView;
	
	CreditDetailClickListener(CreditLabelViewV creditLabelViewV) {
		this.creditLabelView = creditLabelViewV;
	}
	
	@Override
	public void onClick(View v) {
		
		if (creditLabelView.creditInfo != null) {
			Intent intent = new Intent(creditLabelView.context, CMCreditDetailActivity.class);
			intent.putExtra("id", creditLabelView.creditInfo.id);
			intent.putExtra("credit_id", creditLabelView.creditInfo.creditId);
			// The next steps cast the view's context to Activity, so the view must be hosted
			// directly in an Activity; the result comes back under request code 132.
			intent.putExtra("returnTo", creditLabelView.returnTo);
			((Activity)creditLabelView.context).startActivityForResult(intent, 132);
			((Activity)creditLabelView.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

}
