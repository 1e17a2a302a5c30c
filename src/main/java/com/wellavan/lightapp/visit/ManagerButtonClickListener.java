/*
 * Handles the manager screen's confirm dialog. Only a click on button3 acts, starting the visit
 * process for the activity's currentVisit; any other button id is ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ManagerButtonClickListener implements ConfirmDialog.ConfirmDialogListener {
	
	private final SeniorVisitManagerActivity activity;
	
	ManagerButtonClickListener(SeniorVisitManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
        case R.id.button3:
        	activity.startVisitProcess(activity.currentVisit);
            break;
        }
	}

}
