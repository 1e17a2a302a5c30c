package com.wellavan.lightapp.visit.model;

import android.util.Log;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitsubmit.SVSubmitInfo;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.visit.SeniorVisitSendQueueActivity;

/**
 * button1 confirms the deletion and button2 cancels. An exception during deletion is logged.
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
				// Deletes the record's file and database rows before removing it from the list.
				// Once the list is empty, the queue screen switches to its empty state.
				deleteListener.adapter.deleteRecord(record.getDataPath());
				deleteListener.adapter.records.remove(record);
				deleteListener.adapter.notifyDataSetChanged();
				if (deleteListener.adapter.records.size() == 0 && deleteListener.adapter.context instanceof SeniorVisitSendQueueActivity) {
					((SeniorVisitSendQueueActivity) deleteListener.adapter.context).showEmpty();
				}
			} catch (Exception ex) {
				Log.w("QueueDeleteConfirmListener", "Deleting queued record failed", ex);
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
