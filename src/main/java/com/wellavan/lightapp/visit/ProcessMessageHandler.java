/*
 * Receives results posted to SeniorVisitProcessSelectActivity's handler and updates that
 * activity's fields and views on the handler's thread. Each message code carries a different
 * response in msg.obj: a customer list, visit details with flow items, an arrive or leave upload
 * result, a remark-update flag result, or a form sync result. Every branch except the customer
 * lookup closes the progress dialog first, and failures fall back to timeoutDialog, a toast or a
 * retry dialog. The handler writes straight into package-visible activity fields, so the dialogs,
 * buttons and adapter must exist before any message arrives.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.response.CustomerListResponse;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.api.FlagResponse;
import com.wellavan.lightapp.visit.api.ReleaseSyncResponse;
import com.wellavan.lightapp.visit.api.VisitDetailResponse;
import com.wellavan.lightapp.visit.api.VisitPicConfigResponse;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.util.ArrayList;
import java.util.UUID;

class ProcessMessageHandler extends Handler {

	final SeniorVisitProcessSelectActivity activity;

	ProcessMessageHandler(SeniorVisitProcessSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 22: // 客户查询解析结果
		{
			CustomerListResponse response = (CustomerListResponse) msg.obj;
			// Only code "1" counts as success; a null response or any other code shows the no-data
			// toast.
			if (response != null && "1".equals(response.code)) {
				/** 客户列表 **/
				ArrayList<CustomerInfo> list = response.customers;
				if (list != null && list.size() > 0) {
					// Only the first customer in the list is used.
					CustomerInfo c = list.get(0);
					if (c != null)
						activity.customerInfo = c;

					String verifyStr = "";
					// unvisitedDays chooses the status text. "0" gives the visited-today string,
					// any other non-empty value is formatted into no_visit (e.g. "5" fills its %s
					// with 5), and an empty value gives never_visit.
					if (!TextUtils.isEmpty(activity.customerInfo.unvisitedDays)
							&& "0".equals(activity.customerInfo.unvisitedDays)) {
						verifyStr = /** 今天已核实 **/
						activity.getString(R.string.visited_today);
					} else if (!TextUtils.isEmpty(activity.customerInfo.unvisitedDays)) {
						/** 已 %s 天未核实 **/
						String temp = activity.getString(R.string.no_visit);
						verifyStr = String.format(temp, activity.customerInfo.unvisitedDays);
					} else {
						verifyStr = /** 从未核实 **/
						activity.getString(R.string.never_visit);
					}

					// 地址信息显示
					if (!TextUtils.isEmpty(c.address)) {
						activity.customerAddrText.setText(c.address);
					} else {
						activity.customerAddrText.setText(activity.getString(R.string.no_address));
					}

					// The status line is the visit demand, if present, prefixed by the need string
					// and followed by a comma, then the verification text.
					String tempStr = "";
					if (!TextUtils.isEmpty(c.visitDemand)) {
						tempStr = activity.getString(R.string.need) + c.visitDemand + ",";
					}

					// 核实信息显示
					tempStr += verifyStr;
					activity.visitStatusText.setText(tempStr);

				} else {
					CustomToast.showToast(activity, activity.getString(R.string.no_search_data));
				}
			} else {
				CustomToast.showToast(activity, activity.getString(R.string.no_search_data));
			}
			break;
		}
		case 705: {
			activity.dismissProgressDialog();
			VisitDetailResponse result = (VisitDetailResponse) msg.obj;
			// A null or blank server message is replaced by the connect-timeout string, so the
			// timeout dialog in this branch always has text.
			String resultDes = result.message;
			if (resultDes == null || resultDes.trim().length() == 0) {
				resultDes = activity.getString(R.string.connect_timeout);
			}
			if (result.isParsed()) {
				if ("1".equals(result.code)) {
					if (result.getVisits() != null) {
						// The number of returned flow items decides the screen. None opens
						// noProgressDialog. One opens that item's form directly and sets
						// showListOnBack to false. More fill processAdapter and show the list,
						// with showListOnBack set to true.
						activity.visitFlowList = result.getVisits();
						if (activity.visitFlowList.size() == 0) {
							// 拜访项为空，提示拜访完成
							activity.noProgressDialog.show();
						} else if (activity.visitFlowList.size() == 1) {
							activity.showListOnBack = false;
							// 只有一个拜访项，直接弹出该项目对应的表单
							activity.visitFlow = activity.visitFlowList.get(0);
							activity.showVisitFlow(activity.visitFlowList.get(0));
						} else {
							// 两个以上的拜访项，弹出拜访项列表
							activity.showListOnBack = true;
							activity.processAdapter.setData(activity.visitFlowList);
							activity.processAdapter.notifyDataSetChanged();
							activity.showProcessList();
						}
					} else {
						activity.showListOnBack = false;
					}
					// The visit id from the response is taken only while the activity has none, so
					// an existing id is kept.
					if (TextUtils.isEmpty(activity.visitId)) {
						// 获取拜访ID
						activity.visitId = result.visitId;
					}
					// The sync needs a selected flow, which the single-item branch sets here or a
					// list click sets later, and it also needs formCache to be on.
					if (activity.visitFlow != null && activity.formCache) {
						// 更新表单涉及的数据
						VisitUtils.syncVisitFunctionData(activity, activity.accountId,
								activity.handler, activity.visitFlow, activity.customerId,
								activity.visitId);
					}
				} else {
					activity.timeoutDialog.setMessage(resultDes);
					activity.timeoutDialog.show();
				}
			} else {
				// 解析错误
				activity.timeoutDialog.setMessage(resultDes);
				activity.timeoutDialog.show();
			}
			break;
		}
		case 708: {

			activity.dismissProgressDialog();
			VisitPicConfigResponse upload = (VisitPicConfigResponse) msg.obj;
			String resultDes = upload.resultMessage;
			if (resultDes == null || resultDes.trim().length() == 0) {
				resultDes = activity.getString(R.string.connect_timeout);
			}
			if (upload.isParsed()) {
				if ("1".equals(upload.resultCode)) {
					// The customer address label takes the fix's address only when the submitted
					// data has visitData.syncCustLocation set to "1" and the fix has a non-empty
					// address.
					if ("1".equals(activity.submitMap.get("visitData.syncCustLocation"))
							&& activity.locationInfo != null
							&& !TextUtils.isEmpty(activity.locationInfo.getAddress())) {
						activity.customerAddrText.setText(activity.locationInfo.getAddress());
					}
					// Each successful upload replaces requestToken with a fresh random UUID.
					activity.requestToken = UUID.randomUUID().toString();
					if (activity.locationInfo != null) {
						// The current fix is copied into the arrive or leave fields, chosen by
						// action. llc is "latitude,longitude", e.g. "31.2,121.5"; lla is the
						// address; the offset is lastDistance as text. Remarks and picture path
						// are reset to empty.
						if ("arrive".equals(activity.action)) {
							activity.arriveLlc = activity.locationInfo.getLatitude() + ","
									+ activity.locationInfo.getLongitude();
							activity.arriveLla = activity.locationInfo.getAddress();
							activity.arrivePosOffset = String.valueOf(activity.lastDistance);
							activity.arriveRemarks = "";
							activity.arrivePicturePath = "";
						} else if ("leave".equals(activity.action)) {
							activity.leaveLlc = activity.locationInfo.getLatitude() + ","
									+ activity.locationInfo.getLongitude();
							activity.leaveLla = activity.locationInfo.getAddress();
							activity.leavePosOffset = String.valueOf(activity.lastDistance);
							activity.leaveRemarks = "";
							activity.leavePicturePath = "";
						}
					}
					// Persists the arrival or departure using the server's save time and visit id.
					activity.saveArriveOrLeave(upload.saveTime, upload.visitId);
				} else {
					// On failure the button is re-enabled only when the matching hasArrive or
					// hasLeave flag is already set for the current action.
					if (activity.hasArrive && "arrive".equals(activity.action)) {
						activity.arriveButton.setEnabled(true);
					} else if (activity.hasLeave && "leave".equals(activity.action)) {
						activity.leaveButton.setEnabled(true);
					}
					activity.timeoutDialog.setMessage(resultDes);
					activity.timeoutDialog.show();
				}
			} else {
				// 解析错误
				if (activity.hasArrive && "arrive".equals(activity.action)) {
					activity.arriveButton.setEnabled(true);
				} else if (activity.hasLeave && "leave".equals(activity.action)) {
					activity.leaveButton.setEnabled(true);
				}
				activity.timeoutDialog.setMessage(resultDes);
				activity.timeoutDialog.show();
			}
			// action is cleared on every path of this branch, so later messages see no pending
			// arrive or leave.
			activity.action = "";
			break;
		}
		case 715: {
			activity.dismissProgressDialog();
			FlagResponse upload = (FlagResponse) msg.obj;
			String resultDes = upload.message;
			// Unlike the other branches, this check uses TextUtils.isEmpty, so a whitespace-only
			// message is shown as it is.
			if (TextUtils.isEmpty(resultDes)) {
				resultDes = activity.getString(R.string.connect_timeout);
			}
			if ("1".equals(upload.code)) {
				// enabled3 decides which remark was saved. True stores pendingContent as the
				// arrival remark and false as the leave remark, and the explain icon on that side
				// is hidden.
				if (upload.enabled3) // 到店展示备注
				{
					activity.arriveRemarks = activity.pendingContent;
					activity.arriveExplainIcon.setVisibility(View.GONE);
				} else { // 离店展示备注
					activity.leaveRemarks = activity.pendingContent;
					activity.leaveExplainIcon.setVisibility(View.GONE);
				}
				CustomToast.showToast(activity, activity.getString(R.string.save_success), 0);
			} else {
				CustomToast.showToast(activity, resultDes, 0);
			}
			break;
		}

		case 716:
			activity.dismissProgressDialog();
			ReleaseSyncResponse res = (ReleaseSyncResponse) msg.obj;
			// Only a failed sync reacts; on success this branch just closes the progress dialog. A
			// new ConfirmDialog is built each time and stored in errorDialog, and its retry
			// listener reaches it again through this handler.
			if (!"1".equals(res.code)) {
				// 提示错误信息
				activity.errorDialog = new ConfirmDialog(
						activity,
						activity.mContext.getString(R.string.res_msg_tip),
						activity.mContext.getString(R.string.visit_str_getformerror),
						ConfirmDialog.TYPE_TWO_BUTTONS,
						new ErrorRetryClickListener(this));
				activity.errorDialog.setPositiveText(activity.mContext.getString(R.string.try_again));
				activity.errorDialog.show();
			}
			break;
		default:
			break;
		}
	}
}
