/*
 * Handles the customer-sort screen's replies. 813 carries an ApplyStatusResponse that chooses
 * which customer order to show and fills the remark field. 810 carries a SaveArrangeResponse that
 * finishes a save. originalIdsText keeps the joined customer ids from load time, so that the save
 * branch can tell whether the order changed.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.api.ApplyStatusResponse;
import com.wellavan.lightapp.visit.api.SaveArrangeResponse;

class SeniorVisitRouteCmSortHandler extends Handler {
	final SeniorVisitRouteCmSortActy activity;
	SeniorVisitRouteCmSortHandler(SeniorVisitRouteCmSortActy activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 813: // 获取审批路线明细
			activity.dismissProgressDialog();
		
			final ApplyStatusResponse applyStatusResponse = (ApplyStatusResponse) msg.obj;
			if ("1".equals(applyStatusResponse.code)) {
				// A pending application with applyInfo wins. Its applyReason is what goes into
				// originalIds and the remark field.
				if ("1".equals(applyStatusResponse.hasApply) && applyStatusResponse.applyInfo != null) { // 存在正在使用的路线
					activity.customers = applyStatusResponse.applyInfo.cusList;
					activity.originalIds = applyStatusResponse.applyInfo.applyReason;
				} else { // 不存在正在使用的路线，使用当前路线
					activity.customers = activity.route.customers;
					activity.originalIds = "";
				}
				
				if (activity.remarkEdit != null) {
					activity.remarkEdit.setText(activity.originalIds);
				}
				// This snapshot is taken after the list is chosen and before any drag, so the 810
				// branch compares against the order first shown.
				activity.originalIdsText = activity.joinCustomerIds(activity.customers);
				activity.adapter.setData(activity.customers);
				activity.adapter.notifyDataSetChanged();
				
				activity.noNetView.setVisibility(View.GONE);
				if (activity.headView != null)
					activity.headView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.VISIBLE);
			} else {
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
				activity.noNetView.showError(applyStatusResponse.errorCode);
			}
			break;
		case 810: // 保存排序结果
			activity.dismissProgressDialog();
			SaveArrangeResponse response = (SaveArrangeResponse) msg.obj;
			if ("1".equals(response.code)) {
				// A route that needs approval ends through the one-button dialog, whose
				// CmSortDialogClickListener closes it and calls back(). No result is set on this
				// path.
				if (activity.route.needApprove) {
					activity.submitDialog = new ConfirmDialog(activity.context,
	    					activity.getString(R.string.res_msg_tip),
	    					activity.getString(R.string.label_cmsort_approval),
	    					ConfirmDialog.ONE_BUTTON,
	    					new CmSortDialogClickListener(this));
					activity.submitDialog.show();
				} else {
					CustomToast.showToast(activity.context, activity.getString(R.string.label_cmsort_savesuccess), Toast.LENGTH_SHORT);
					
					String newIds = activity.joinCustomerIds(activity.customers);
					// Only a changed order returns result 200 with the updated route and isModify.
					// An unchanged save leaves the result untouched before back().
					if (!newIds.equals(activity.originalIdsText)) {
						Intent intent = activity.getIntent();
						activity.route.customerIds = newIds;
						activity.route.customers = activity.customers;
						intent.putExtra("route", activity.route);
						intent.putExtra("isModify", true);
						activity.setResult(200, intent);
					}
					
					activity.back();
				}
			} else {
				// The server message is shown when present. Otherwise the toast shows the
				// save-failure text, a full-width colon and the code.
				String text = TextUtils.isEmpty(response.message) ? activity
						.getString(R.string.save_failure) + "："
						+ response.code : response.message;
				CustomToast.showToast(activity.context, text, Toast.LENGTH_SHORT);
			}
			break;
		}
	}
}
