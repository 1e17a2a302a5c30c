/*
 * Dispatches top bar clicks on the missed-visit screen. The left image goes back, the right text
 * submits the missed visit, and other ids are ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;

class MissedTopbarClickListener implements View.OnClickListener {

	private final SeniorVisitMissedActivity activity;
	
	MissedTopbarClickListener(SeniorVisitMissedActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.visit_topbar_img_left:
			activity.back();
            break;
        case R.id.visit_topbar_tv_right:
        	activity.submitMissedVisit();
            break;
        }
	}

}
