/*
 * Confirm-dialog listener that closes the sub-folder activity's online error dialog when its
 * button is clicked.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

class DismissDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
final DocManagerSubFolderActivity activity;
    DismissDialogClickListener(DocManagerSubFolderActivity activity) {
 	    this.activity = activity;
    }
	@Override
	public void onClick(View view) {
		activity.onlineErrorDialog.dismiss();
	}

 }
