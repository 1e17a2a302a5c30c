/*
 * Opens a two-button delete confirmation on a long press in the new-plan list. The dialog is
 * stored in the activity's progressDialog, where the dialog listener dismisses it.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class NewPlanItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final SeniorVisitNewPlanActivity activity;
	
	NewPlanItemLongClickListener(SeniorVisitNewPlanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position counts header views; subtracting them gives the adapter index, so one
		// header and position 3 give 2.
		int viewPos = position - activity.listView.getHeaderViewsCount();
		activity.progressDialog = new ConfirmDialog(
				activity.context,
				"",
				activity.getString(R.string.delete_ask)
						+ "？",
				ConfirmDialog.TYPE_TWO_BUTTONS,
				new NewPlanDeleteDialogListener(this, viewPos));
		// button1's label uses the same delete_ask text as the message.
		activity.progressDialog.setButtonText(
				activity.getString(R.string.delete_ask),
				R.id.button1);
		activity.progressDialog.show();
		// Returning true consumes the long press, so no normal click follows.
		return true;
	}


}
