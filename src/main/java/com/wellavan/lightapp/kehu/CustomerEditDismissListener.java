/*
 * Closes the shared commonDialog when its button3 is pressed and re-enables the submit button, so
 * the customer form can be submitted again; other buttons are ignored.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CustomerEditDismissListener implements ConfirmDialog.ConfirmDialogListener{
	final CMCustomerBasicInfoEditActivity activity;
	
	CustomerEditDismissListener(CMCustomerBasicInfoEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.button3:
			activity.commonDialog.dismiss();
			activity.submitButton.setEnabled(true);
			
			break;
			
			default:
		}
		
	}
}
