/*
 * Opens a two-button confirmation dialog for deleting a queued record. The dialog is stored in the
 * adapter's deleteDialog, and the tapped view, whose tag holds the record, is passed to
 * QueueDeleteConfirmListener.
 */
package com.wellavan.lightapp.visit.model;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class QueueDeleteClickListener implements View.OnClickListener {
	final SubmitQueueAdapter adapter;
	QueueDeleteClickListener(SubmitQueueAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.deleteDialog = new ConfirmDialog(
				adapter.context,
				adapter.context.getString(R.string.res_msg_tip),
				adapter.context.getString(R.string.cuslogin_queue_deletehint),
				ConfirmDialog.TYPE_TWO_BUTTONS,
				new QueueDeleteConfirmListener(this, v));
		adapter.deleteDialog.show();
	}
}
