/*
 * Click handler for tipDialog: a click on button3 dismisses the dialog and finishes the activity
 * with a slide-out animation; clicks on any other id do nothing.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;

class DetailsDialogClickListener implements ConfirmDialogListener {
	
	private final CRCDetailsActivity activity;
	
	DetailsDialogClickListener(CRCDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.button3:
    		activity.tipDialog.dismiss();
    		activity.finish();
            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            break;
		}
    }
    
}
