/*
 * Fills the approval detail screen from an apply-detail reply. On code "1" it sets the edit
 * button's visibility from the rearrange flag and shows a reject reason if there is one. It then
 * copies the applicant, route name, reason and customers into the views and the adapter, and
 * reveals the header and the list. Any other code shows the no-network view with the reply's error
 * code.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.api.ArrangeApplyDetailResponse;

class ApprovalDetailHandler extends Handler {
	
	final SeniorVisitApprovalDetailActy activity;

	ApprovalDetailHandler(SeniorVisitApprovalDetailActy activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 811:
			// The progress dialog closes before either branch runs.
			activity.dismissProgressDialog();
			ArrangeApplyDetailResponse response = (ArrangeApplyDetailResponse) msg.obj;
			// msg.obj must be a non-null reply for 811, because it is read here without a check.
			if ("1".equals(response.code)) {
				if ("1".equals(response.rearrange)) {
					activity.editButtonView.setVisibility(View.VISIBLE);
				} else {
					activity.editButtonView.setVisibility(View.GONE);
				}
				//拒绝原因
				if ("2".equals(response.approveType) && !TextUtils.isEmpty(response.opinion)) {
					activity.rejectReasonView.setText(activity.getString(R.string.label_route_rejecthint) + response.opinion);
					activity.rejectReasonView.setVisibility(View.VISIBLE);
				}
				
				activity.route = response.applyInfo;
				activity.empNameView.setText(activity.route.empName);
				activity.routeNameView.setText(activity.route.lineName);
				activity.reasonView.setText(activity.route.applyReason);
				// The adapter is given the reply's own customer list through activity.customers.
				activity.customers = activity.route.cusList;
				activity.adapter.setItems(activity.customers);
				activity.adapter.notifyDataSetChanged();
			
				activity.noNetView.setVisibility(View.GONE);
				activity.headerView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.VISIBLE);
				
	
				} else {
					// On failure the header view is left as it was.
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
					activity.noNetView.setErrorMessage(response.errorCode);
					break;
				}
				break;
			default:
				break;
		}
	
	
	}
	
	
}
