/*
 * Click handler for the activity's copy popup. Position 0 opens a two-button confirm dialog
 * handled by CopyRecordDialogListener, and every click then closes the popup if it exists.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CustomFormItemClickListener implements AdapterView.OnItemClickListener {
	
    final CustomFormActivity activity;

    CustomFormItemClickListener(CustomFormActivity activity)
    {
    	this.activity = activity;
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (position) {
		case 0:
				// Stored on the activity so CopyRecordDialogListener can dismiss this same dialog
				// from either of its buttons.
				activity.tipDialog = new ConfirmDialog(activity,activity.getString(R.string.res_msg_tip),
						     activity.getString(R.string.copy_record_tips), ConfirmDialog.TYPE_TWO_BUTTON, new CopyRecordDialogListener(this));
				activity.tipDialog.show();
			break;

		default:
			break;
		}

		if (activity.copyPopup != null) {
			activity.copyPopup.dismiss();
		}

	}
}
