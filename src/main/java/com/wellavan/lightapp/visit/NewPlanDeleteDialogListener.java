/*
 * Handles the delete confirmation opened by a long press in the new-plan customer list.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

class NewPlanDeleteDialogListener implements ConfirmDialog.ConfirmDialogListener {

	private final NewPlanItemLongClickListener owner;
	private final int position;
	
	NewPlanDeleteDialogListener(NewPlanItemLongClickListener listener, int position) {
		this.owner = listener;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
    	// button1 removes the customer at the stored position from selectedCms, rebinds the
    	// adapter and refreshes the customer layout; the position was already corrected for header
    	// rows.
    	case R.id.button1:
    		CustomerInfo customer = (CustomerInfo) owner.activity.adapter.getItem(position);
    		owner.activity.selectedCms.remove(customer);
    		owner.activity.adapter.setCustomers(owner.activity.selectedCms);
    		owner.activity.adapter.notifyDataSetChanged();
    		owner.activity.refreshCmLayout();
    		break;
    	// button2 only dismisses the dialog held in the activity's progressDialog.
    	case R.id.button2:
    		owner.activity.progressDialog.dismiss();
    		break;
    	}
	}

}
