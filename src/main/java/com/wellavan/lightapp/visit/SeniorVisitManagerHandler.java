/*
 * Receives visit list responses on the manager screen. Message 701 carries a VisitListResponse: a
 * successful call with code "1" stores visitRecords and items on the activity, refreshes the plan
 * stats, attaches offline customer data to the plans, and shows either the list or the empty
 * layout. Any other outcome shows the no-network view with the error code. Other message codes are
 * ignored.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.api.VisitListResponse;

class SeniorVisitManagerHandler extends Handler {

	private final SeniorVisitManagerActivity activity;
	
	SeniorVisitManagerHandler(SeniorVisitManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 701:
			// The progress dialog closes before the response is read, so it is dismissed on
			// success and failure alike.
			activity.dismissProgressDialog();
			VisitListResponse vlResponse = (VisitListResponse) msg.obj;
			if (vlResponse.isSuccess()) {
				if (vlResponse.code != null && "1".equals(vlResponse.code)) {
					activity.visitList = vlResponse.visitRecords;
					activity.tempVisitList = vlResponse.items;
					activity.refreshPlanStats(activity.visitList);
					// Only a non-empty items list shows the list; visitRecords alone does not
					// decide it.
					if(activity.tempVisitList != null && activity.tempVisitList.size() > 0){
						// attach the offline customer info to each plan that has a customer id
						for(int i = 0; i < activity.visitList.size(); i++){
				        	if(!TextUtils.isEmpty(activity.visitList.get(i).cmId)){
				        		CustomerInfo customer = OfflineDataManager.getInstance(activity.context).getCustomer(activity.visitList.get(i).cmId);
				        		if(customer != null){
				        			// The plan's planFlag is copied onto the customer before the
				        			// customer is shared by both plan objects.
				        			customer.planFlag = activity.visitList.get(i).planFlag;
				        			activity.visitList.get(i).customerInfo = customer;
				        			((VisitPlan) activity.tempVisitList.get(i)).customerInfo = customer;
				        		}
				        	}
				        }	
						activity.adapter.setPlans(activity.tempVisitList);
						activity.adapter.notifyDataSetChanged();
						activity.noDataLayout.setVisibility(View.GONE);
						activity.hasDataLayout.setVisibility(View.VISIBLE);
						activity.noNetView.setVisibility(View.GONE);
					}else{
						activity.noDataLayout.setVisibility(View.VISIBLE);
						activity.hasDataLayout.setVisibility(View.GONE);
						activity.noNetView.setVisibility(View.GONE);	
					}
				} else {
					// A successful call whose code is not "1" is shown the same way as a failed
					// call.
					activity.noDataLayout.setVisibility(View.GONE);
					activity.hasDataLayout.setVisibility(View.GONE);
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showError(vlResponse.errorCode);
				}

			} else {
				activity.noDataLayout.setVisibility(View.GONE);
				activity.hasDataLayout.setVisibility(View.GONE);
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.noNetView.showError(vlResponse.errorCode);
			}
			break;

		}
	}

}
