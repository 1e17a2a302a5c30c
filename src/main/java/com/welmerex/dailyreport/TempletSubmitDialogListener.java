package com.welmerex.dailyreport;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.model.BlogDraft;

import java.util.ArrayList;

/**
 * Asks before a template report goes to the whole company or names a department: confirming sends
 * it, cancelling leaves the screen as it was.
 */
class TempletSubmitDialogListener implements DialogClickListener {

	final NewDailyTempletActivity activity;
	final BlogDraft report;
	final ArrayList pictures;

	TempletSubmitDialogListener(NewDailyTempletActivity activity, BlogDraft report, ArrayList pictures) {
		this.activity = activity;
		this.report = report;
		this.pictures = pictures;
	}

	@Override
	public void onClick(View view) {
		activity.alertDialog.dismiss();
		if (view.getId() == R.id.button1) {
			activity.showProgressDialog(activity.getString(R.string.data_submiting));
			activity.submitRecord(report, pictures);
		}
	}
}
