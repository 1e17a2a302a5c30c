/*
 * Main-thread handler for the approval detail screen, fed with network replies as Message objects.
 * what 812 carries an ApplyDetailResponse that fills the header fields, the customer list and the
 * action layout. what 809 carries an ArrangeResultResponse for the submitted decision. Both
 * branches close the progress dialog first and count only code "1" as success.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.api.ApplyDetailResponse;
import com.wellavan.lightapp.visit.api.ArrangeResultResponse;

class SeniorVisitRouteApprovalHandler extends Handler {
	final SeniorVisitRouteApprovalActy activity;
	SeniorVisitRouteApprovalHandler(SeniorVisitRouteApprovalActy activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 812: // 获取拜访路线审批申请详情
			activity.dismissProgressDialog();
			
			final ApplyDetailResponse applyDetailResponse = (ApplyDetailResponse) msg.obj;
			if ("1".equals(applyDetailResponse.code)) {
				activity.route = applyDetailResponse.applyDetail;
			
				activity.empNameView.setText(activity.route.empName);
				activity.routeNameView.setText(activity.route.lineName);
				activity.reasonEdit.setText(activity.route.applyReason);
				// activity.customers becomes the same list object as route.customers, not a copy.
				activity.customers = activity.route.customers;
				
				activity.adapter.setData(activity.customers);
				activity.adapter.notifyDataSetChanged();
				
				activity.noNetView.setVisibility(View.GONE);
				activity.headView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.VISIBLE);
				
					activity.optLayout.setVisibility(View.VISIBLE);
					
			} else {
				// On failure the error view replaces the list and shows errorCode; the header
				// views are not changed.
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
				activity.noNetView.showError(applyDetailResponse.errorCode);
			}
			break;
		case 809: // 提交审批结果
			activity.dismissProgressDialog();
			ArrangeResultResponse response = (ArrangeResultResponse) msg.obj;
			if ("1".equals(response.code)) {
				CustomToast.showToast(activity.context, activity.getString(R.string.save_success), Toast.LENGTH_SHORT);
				
				// The result is set before back(), so the screen that started this one receives
				// RESULT_OK.
				activity.setResult(Activity.RESULT_OK);
				activity.back();
			} else {
				// The server message is shown when present. Otherwise the toast shows the
				// save-failure text, a full-width colon and the code: code "0" gives the failure
				// text followed by "：0".
				String text = TextUtils.isEmpty(response.message) ? activity
						.getString(R.string.save_failure) + "："
						+ response.code : response.message;
				CustomToast.showToast(activity.context, text, Toast.LENGTH_SHORT);
			}
			break;
		}
	}
}
