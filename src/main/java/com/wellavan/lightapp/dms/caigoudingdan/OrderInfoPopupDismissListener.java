/*
 * Re-enables the submit button when the popup dialog closes, matching the other dismiss listener.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.content.DialogInterface;

class OrderInfoPopupDismissListener implements DialogInterface.OnDismissListener {
	final DMSCGOrderInfoActivity activity;
	
	OrderInfoPopupDismissListener(final DMSCGOrderInfoActivity activity) {
        super();
        this.activity = activity;
    }
	
	@Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.submitText.setEnabled(true);
    }
}
