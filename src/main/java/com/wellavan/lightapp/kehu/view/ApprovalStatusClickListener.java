/*
 * Opens the approval status view's selector on any click of the view this listener is attached to.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class ApprovalStatusClickListener implements View.OnClickListener {

	final CustomerApprovalStatusView_vertical view;
	
	ApprovalStatusClickListener(CustomerApprovalStatusView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		this.view.openSelector();
	}
}
