/*
 * Handles a tap on an attention row's follow control. It drops repeated taps on the selected row,
 * then either asks the user to confirm an unfollow or sends a follow request straight away. The
 * selected row is stored in the adapter, while the time of the last tap is a static field reached
 * through AttentionAdapter.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.dailyreport.model.AttentionItem;

class AttendClickListener implements View.OnClickListener {
	final AttentionAdapter adapter;
	final int position;
	final AttentionItem item;

	AttendClickListener(AttentionAdapter adapter, int position,
			AttentionItem item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// ignore repeated taps on the same item within two seconds
		if (adapter.selectedPosition == position) {
			// Each dropped tap restarts the 2000 ms window. After a handled tap at 0 ms, taps at
			// 1500 and 3000 ms are both dropped, because each is measured from the tap before it.
			if (System.currentTimeMillis() - AttentionAdapter.lastClickTime < 2000L) {
				AttentionAdapter.lastClickTime = System.currentTimeMillis();
				return;
			}
			AttentionAdapter.lastClickTime = System.currentTimeMillis();
		} else {
			adapter.selectedPosition = position;
			AttentionAdapter.lastClickTime = System.currentTimeMillis();
		}
		if (item.attended) {
			// The dialog is stored in the adapter so that CancelAttendDialogListener can dismiss
			// it.
			adapter.loadingDialog = new ConfirmDialog(adapter.context,
					adapter.context.getString(R.string.res_msg_tip),
					adapter.context.getString(R.string.daily_cancelatte),
					ConfirmDialog.DEFAULT_STYLE, new CancelAttendDialogListener(this));
			adapter.loadingDialog.show();
		} else {
			// "1" asks to follow; the confirm dialog path sends "0" instead.
			adapter.requestAttention(item.id, "1", position);
		}
	}
}
