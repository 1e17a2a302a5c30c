/*
 * Reacts to a change in the number of picked customers. It sets or clears the tip text, posts a
 * redraw and refreshes the dialogs. It then copies the picker's items into selectedCms and passes
 * them to addCms.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.BaseSelectMultView;

import java.util.ArrayList;

class NewPlanSelectListener implements BaseSelectMultView.OnSizeChangeListener {

	final SeniorVisitNewPlanActivity activity;
	
	NewPlanSelectListener(SeniorVisitNewPlanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSizeChanged(int size) {
		if (size > 0) {
			activity.tipText = SeniorVisitNewPlanActivity.visitorTipsText;
		} else {
			activity.tipText = null;
		}
		// The redraw is posted to the handler, so it runs after this callback returns rather than
		// inside it.
		activity.handler.post(new NewPlanDelayedRedrawTask(this));
		
		activity.refreshDialogs();
		
		ArrayList<CustomerInfo> customerInfos = (ArrayList<CustomerInfo>) activity.customerMultiView.getItems();
        activity.selectedCms.clear();
        activity.selectedCms.addAll(customerInfos);
    	activity.addCms(customerInfos);

	}

}
