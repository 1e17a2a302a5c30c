/*
 * Reacts to the unfollow confirmation dialog opened by AttendClickListener, taking the adapter,
 * the item and the row position from that listener.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CancelAttendDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final AttendClickListener holder; 
	
	CancelAttendDialogListener(AttendClickListener holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm dismisses the dialog first and then sends the unfollow request, "0", for the
		// same item and row. button2 only dismisses the dialog.
		case R.id.button1:
			holder.adapter.loadingDialog.dismiss();
			holder.adapter.requestAttention(holder.item.id, "0", holder.position);
			break;
		case R.id.button2:
			holder.adapter.loadingDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
