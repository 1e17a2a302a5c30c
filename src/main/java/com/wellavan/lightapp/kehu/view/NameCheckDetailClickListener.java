/*
 * Opens the credit detail screen for the view's current creditInfo, passing its ids and the field
 * key; it does nothing while creditInfo is null.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CMCreditDetailActivity;

class NameCheckDetailClickListener implements View.OnClickListener {

	final CustomerNameCheckView_vertical view;
	
	NameCheckDetailClickListener(CustomerNameCheckView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (this.view.creditInfo != null) {
			// The context must be an Activity, because it is cast below to start the screen for a
			// result with request code 132 and a slide transition.
			Intent intent = new Intent(this.view.context, CMCreditDetailActivity.class);
			intent.putExtra("id", this.view.creditInfo.id);
			intent.putExtra("credit_id", this.view.creditInfo.creditId);
			intent.putExtra("returnTo", this.view.fieldKey);
			((Activity)this.view.context).startActivityForResult(intent, 132);        
			((Activity)this.view.context).overridePendingTransition(R.anim.slide_right_in,  
	                R.anim.slide_left_out);
		}
	}

}
