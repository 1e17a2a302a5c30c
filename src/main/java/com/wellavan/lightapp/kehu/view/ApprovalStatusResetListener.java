/*
 * Works as a select-or-clear button: an empty field opens the selector, and a filled one is
 * cleared back to no limit.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class ApprovalStatusResetListener implements View.OnClickListener {

	final CustomerApprovalStatusView_vertical view;
	
	ApprovalStatusResetListener(CustomerApprovalStatusView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!this.view.hasValue) {
			this.view.openSelector();
		} else {
			// The cleared state is value "-1", the no-limit text, and every slot of approvalStatus
			// set to 0, whatever the array length.
			this.view.setValue("-1");
			this.view.setDisplayValue(CustomerApprovalStatusView_vertical.NO_LIMIT_TEXT);
			for (int i = 0; i < this.view.approvalStatus.length; i++) {
				this.view.approvalStatus[i] = 0;
			}
		}
	}
}
