package com.wellavan.lightapp.visit.model;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitsubmit.SVSubmitInfo;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.visit.SeniorVisitSendQueueActivity;

/**
 * button1 confirms the deletion and button2 cancels. Any exception during deletion is swallowed.
 */
class QueueDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final QueueDeleteClickListener deleteListener;
	final View view;
	QueueDeleteConfirmListener(QueueDeleteClickListener deleteListener, View view) {
		this.deleteListener = deleteListener;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			deleteListener.adapter.deleteDialog.dismiss();
			try {
				SVSubmitInfo record = (SVSubmitInfo) view.getTag();
				// Removes the record from the list before deleting its file and database rows.
				// Once the list is empty, the queue screen switches to its empty state.
				deleteListener.adapter.records.remove(record);
				if (deleteListener.adapter.records.size() == 0 && deleteListener.adapter.context8 instanceof SeniorVisitSendQueueActivity) {
					((SeniorVisitSendQueueActivity) deleteListener.adapter.context8).showEmpty();
				}
				deleteListener.adapter.deleteRecord(record.getDataPath());
			} catch (Exception ex) {
			}
			break;
		case R.id.button2:
			deleteListener.adapter.deleteDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
