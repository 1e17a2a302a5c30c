/*
 * Passes a linkman row's delete click to the activity, which removes the view that was clicked.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.wellavan.lightapp.kehu.view.AddCustomerLinkManView;

class CMAddCustomerLinkManListener implements AddCustomerLinkManView.OnDelClickListener {

	final CMAddCustomerActivity activity;

	CMAddCustomerLinkManListener(CMAddCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete(View v) {
		this.activity.removeLinkmanView(v);
	}
}
