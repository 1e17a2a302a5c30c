/*
 * Handles the visit-list reply for message 701. It closes the progress dialog and attaches each
 * visit's locally stored customer. It then gives the list to the adapter and picks which of the
 * four layouts to show. The handler writes straight into the activity's fields and views. The
 * no-argument Handler constructor binds it to the looper of the thread that creates it, so these
 * updates run on that thread.
 */
package com.wellavan.lightapp.dms.chepu;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.api.VisitListResponse;

class ChepuManagerDataHandler extends Handler {

	final ChepuManagerActivity activity;
	
	
	ChepuManagerDataHandler(ChepuManagerActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 701:
			activity.dismissProgressDialog();
			VisitListResponse response = (VisitListResponse) msg.obj;

			// 获取提示信息，若无，则用默认文字
			String message = activity.getString(R.string.rquire_data_failure);
			if (response.message != null
					&& response.message.length() > 0) {
				message = response.message;
			}

			// There are three outcomes. A success with code "1" and records shows the list. A
			// success with code "1" and no records shows the empty layout. Anything else shows the
			// no-network view with response.errorMsg.
			if (response.isSuccess()) { // 若响应成功
				if (response.code != null
						&& "1".equals(response.code)) { // 若响应success
					// The reply's list replaces activity.visitList. The item click listener later
					// indexes this same list.
					activity.visitList = response.visitRecords;
					if (activity.visitList != null && activity.visitList.size() > 0) {
						// 找到客户
						for (int i = 0; i < activity.visitList.size(); i++) {
							if (!TextUtils.isEmpty(activity.visitList.get(i).customerId)) {
								// Only visits with a non-empty customerId are looked up in the
								// offline store. When no stored customer is found, that visit's
								// customerInfo is left as the reply gave it.
								CustomerInfo customer = OfflineDataManager.getInstance(activity.context).getCustomer(activity.visitList.get(i).customerId);
								if (customer != null) {
									// 覆盖本地客户帐期
									customer.paymentTerm = activity.visitList.get(i).paymentTerm;
									activity.visitList.get(i).customerInfo = customer;
								}
							}
						}
						// 显示数据
						activity.adapter.setData(activity.visitList);
						activity.adapter.notifyDataSetChanged();
						activity.noDataLayout.setVisibility(View.GONE);
						activity.hintView.setVisibility(View.VISIBLE);
						activity.hasDataLayout.setVisibility(View.VISIBLE);
						activity.noNetView.setVisibility(View.GONE);
					} else {
						activity.hintView.setVisibility(View.INVISIBLE);
						activity.noDataLayout.setVisibility(View.VISIBLE);
						activity.hasDataLayout.setVisibility(View.GONE);
						activity.noNetView.setVisibility(View.GONE);
					}
				} else {
					// A successful response whose code is not "1" is shown the same way as a
					// failed response.
					activity.hintView.setVisibility(View.INVISIBLE);
					activity.noDataLayout.setVisibility(View.GONE);
					activity.hasDataLayout.setVisibility(View.GONE);
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.setMessage(response.errorMsg);
				}
			} else {
				activity.hintView.setVisibility(View.INVISIBLE);
				activity.noDataLayout.setVisibility(View.GONE);
				activity.hasDataLayout.setVisibility(View.GONE);
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.noNetView.setMessage(response.errorMsg);
			}

			break;
		default:
			break;
		}
	};
	
	
}
