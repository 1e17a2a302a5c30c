/*
 * Handles clicks in the activity's large-file confirm dialog: button1 closes it and downloads the
 * stored item, while button2 only closes it.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.docmanager.DMTab;
import com.wellavan.compons.view.ConfirmDialog;

class SubFolderLargeFileDialogListener implements ConfirmDialog.ConfirmDialogListener {
final DocManagerSubFolderActivity activity;
/**
 * Entry captured when the listener is built, passed unchanged to downloadFile on confirm.
 */
final DMTab item;
    SubFolderLargeFileDialogListener(DocManagerSubFolderActivity activity, DMTab item) {
 	    this.activity = activity;
 	    this.item = item;
    }
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
	    	activity.largeFileDialog.dismiss();
	    	activity.downloadFile(item);
			break;
		case R.id.button2:
	    	activity.largeFileDialog.dismiss();
			break;
		// Any other view id is ignored and leaves the dialog open.
		default:
			break;
			}
	}
 }
