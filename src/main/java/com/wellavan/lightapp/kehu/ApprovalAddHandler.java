/*
 * Applies the approval screen's two server results on the handler's looper. A message with what 28
 * carries the customer form: on code "1" it rebuilds the container, contacts and delivery
 * addresses, and shows or hides the edit controls according to canEdit; on any other code it shows
 * the no-network view. A message with what 29 carries the submit result: on code "1" it updates
 * the stored approval status according to approvalFlag and then finishes with a result.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;
import com.wellavan.lightapp.kehu.response.CustomerFormResponse;
import com.wellavan.lightapp.kehu.response.ResultResponse;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.CustomToast;

class ApprovalAddHandler extends Handler {
	final CMApprovalAddActy activity;

	ApprovalAddHandler(CMApprovalAddActy activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

		case 28:// 获取客户表单信息

			CustomerFormResponse getFormResponse = (CustomerFormResponse) msg.obj;

			// The dialog is dismissed before the code check, so it closes on both branches.
			activity.dismissProgressDialog();
			if ("1".equals(getFormResponse.code)) {
				activity.approvalItems = getFormResponse.fields;
				// Old views are removed first so that a reload does not append a second copy of
				// the form.
				activity.container.removeAllViews();
				// 加载表单信息
				CustomerForms.loadFields(activity, activity.container,
						activity.approvalItems,true,true);
				// Turns off the bottom line of the last form view; if the container is empty,
				// getChildAt(-1) returns null and the instanceof test skips it.
				View last = activity.container.getChildAt(activity.container
						.getChildCount() - 1);
				if (last instanceof CMCustomView) {
					((CMCustomView) last).setBottomLineStatus(false);
				}
				// 加载联系人信息
				activity.addContactViews(getFormResponse.linkmans,
						getFormResponse.linkmanConfigs);
				// 加载交货地址信息
				activity.addDeliveryViews(getFormResponse.receiveAddresses);
				
				activity.tradeType = getFormResponse.tradeType;
				// 加载权限
				if (getFormResponse.canEdit) {
					activity.splitLine.setVisibility(View.VISIBLE);
					activity.editPassLayout.setVisibility(View.VISIBLE);
				} else {
					activity.splitLine.setVisibility(View.GONE);
					activity.editPassLayout.setVisibility(View.GONE);
				}
				// 显示相关设置
				activity.scrollView.setVisibility(View.VISIBLE);
				activity.optLayout.setVisibility(View.VISIBLE);
				activity.noNetView.setVisibility(View.GONE);
			} else {
				activity.scrollView.setVisibility(View.GONE);
				activity.optLayout.setVisibility(View.GONE);
				activity.noNetView.setVisibility(View.VISIBLE);
				// The error view is shown with error code 0 rather than a code taken from the
				// response.
				activity.noNetView.showNetError(0);
			}
			break;
		// 提交客户创建申请
		case 29:

			activity.dismissProgressDialog();
			ResultResponse createResponse = (ResultResponse) msg.obj;
			if (createResponse.isSucceeded()) {
				// Any non-empty server message is shown as a toast whether or not the code is "1".
				if (!TextUtils.isEmpty(createResponse.message))
					CustomToast.showToast(activity, createResponse.message,
							Toast.LENGTH_SHORT);

				if ("1".equals(createResponse.code)) {// 操作成功
					// approvalFlag "0" stores status "2" and approvalFlag "1" stores "3" for
					// approvalId; any other flag, or an empty id, leaves the stored status
					// unchanged.
					if ("0".equals(activity.approvalFlag)) {
						if (!StringUtils.isEmpty(activity.approvalId)) {
							OfflineDataManager.getInstance(activity)
									.updateApprovalStatus(activity.approvalId,
											"2");
						}
					} else if ("1".equals(activity.approvalFlag)) {
						if (!StringUtils.isEmpty(activity.approvalId)) {
							OfflineDataManager.getInstance(activity)
									.updateApprovalStatus(activity.approvalId,
											"3");
						}
					}
					activity.isModified = true;
					activity.finishWithResult();
				}
			} else {
				// A failed response shows a generic check-network message and ignores the
				// response's own message and code.
				CustomToast
						.showToast(activity.mContext,
								activity.getString(R.string.unstable_net_check_net),
								Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}

	}
}
