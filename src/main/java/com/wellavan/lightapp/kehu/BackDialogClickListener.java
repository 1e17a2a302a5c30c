/*
 * Handles the discard-changes confirmation dialog. button1 closes the dialog and leaves through
 * activity.back(). button2 only closes it, so editing continues.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class BackDialogClickListener implements ConfirmDialog.ConfirmDialogListener{
	final CMCustomerBasicInfoEditActivity activity;
	
	BackDialogClickListener(CMCustomerBasicInfoEditActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button1:
			activity.discardDialog.dismiss();
			activity.back();
			
			break;
			
		case R.id.button2:
			activity.discardDialog.dismiss();
			break;
			
			default:
		}
		
	}
}
