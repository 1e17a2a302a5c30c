/*
 * Confirm button of the relocation-reason popup: it closes the popup, stores the typed explanation
 * as the relocation reason, then submits the label.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class CMAddCustomerMapLabelConfirmListener implements View.OnClickListener {

	final CMAddCustomerMapLableActivity activity;
	CMAddCustomerMapLabelConfirmListener(CMAddCustomerMapLableActivity activity) {
		this.activity =activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }

        // The reason is stored before submitLabel runs, so the submission sees it.
        activity.relocReason = activity.explainEdit.getText().toString();
        activity.submitLabel();
	}
}
