/*
 * Handles the approval dialog on the plan manager screen. Confirming sends every plan id in
 * planList as condition.planIds in an ApprovalPlanRequest, run on a VisitRequestThread that
 * reports to the activity's mHandler. The other button only closes the dialog.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.ApprovalPlanRequest;

import java.util.HashMap;

class PlanManagerDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

	private final SeniorVisitPlanManagerActivity activity;
	
	PlanManagerDialogClickListener(SeniorVisitPlanManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// The dialog closes before the request is built, so it is gone while the thread runs.
			activity.approvalDialog.dismiss();
			String token = LoginConfig.getInstance().getToken(activity.activityContext);
			HashMap<String, String> params = new HashMap<String, String>();
			// comma separated ids of all listed plans
			String ids = "";
			if(activity.planList != null){
				for(int i = 0; i < activity.planList.size(); i++){
					// The last id gets no trailing comma, so ids 5, 8, 9 become "5,8,9"; a null or
					// empty planList sends an empty string.
					if(i == activity.planList.size()-1){
						ids += ((VisitPlan) activity.planList.get(i)).id;
					}else{
						ids += ((VisitPlan) activity.planList.get(i)).id+",";
					}
				}
			}
			
			params.put("condition.planIds", ids);
			ApprovalPlanRequest dayPortalRequest = new ApprovalPlanRequest(token, params);
            new VisitRequestThread(((SeniorVisitPlanManagerActivity) activity).mHandler, dayPortalRequest).start();
			break;

		case R.id.button2:
			activity.approvalDialog.dismiss();
			break;
		}

	}

}
