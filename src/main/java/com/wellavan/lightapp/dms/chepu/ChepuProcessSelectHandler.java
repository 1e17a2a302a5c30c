/*
 * Processes two server replies for the visit process screen. Message 705 carries the visit's
 * flows: none shows the no-flow dialog, one is opened directly, and several are listed. The visit
 * id is taken from the reply if the activity has none. Message 708 answers an arrive or leave
 * submission. On success it records the returned time, updates the arrive or leave views and
 * stores the saved location for the customer. For a leave it also starts the background upload
 * service and goes back. Failures show the timeout dialog, and pendingAction is cleared after
 * every 708 reply.
 */
package com.wellavan.lightapp.dms.chepu;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.visit.SeniorVisitFormBgSubmitService;
import com.wellavan.lightapp.visit.api.VisitDetailResponse;
import com.wellavan.lightapp.visit.api.VisitPicConfigResponse;
import com.wellavan.lightapp.visit.util.UploadLogger;

import java.util.UUID;

class ChepuProcessSelectHandler extends Handler {

	final ChepuProcessSelectActivity activity;
	
	ChepuProcessSelectHandler(ChepuProcessSelectActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 705:
			activity.dismissProgressDialog();
			VisitDetailResponse response = (VisitDetailResponse) msg.obj;
			String message = response.message;
			// A null or blank server message falls back to the connect-timeout text, which is what
			// the error dialog shows.
			if (message == null || message.trim().length() == 0) {
				message = activity.getString(R.string.connect_timeout);
			}

			if (response.isSuccess()) {
				// Only code "1" is accepted. A successful response with any other code shows the
				// same dialog as a failed response.
				if ("1".equals(response.code)) {
					if (response.getVisits() != null) {
						activity.flows = response.getVisits();
						
						// For an empty list, showProcessOnBack keeps its earlier value. The
						// single-flow branch clears it, and the multi-flow branch sets it.
						if (activity.flows.size() == 0) {
							// 没有拜访流程
							activity.noFlowDialog.show();
						} else if (activity.flows.size() == 1) {
							// 只有1个流程，直接展示
							activity.showProcessOnBack = false;
							activity.currentFlow = activity.flows.get(0);
							activity.showFlow(activity.flows.get(0));
						}else {
							// 多个拜访流程，列表显示
							activity.showProcessOnBack = true;
							activity.flowAdapter.setData(activity.flows);
							activity.flowAdapter.notifyDataSetChanged();
							activity.showProcessList();
						}
					} else {
						// A null flow list clears showProcessOnBack without touching flows or
						// showing any dialog.
						activity.showProcessOnBack = false;
					}

					// A visit id that the activity already has is kept. The reply's id only fills
					// an empty one.
					if (TextUtils.isEmpty(activity.visitId)) {
						activity.visitId = response.visitId;
					}
				} else {
					activity.timeoutDialog.setMessage(message);
					activity.timeoutDialog.show();
				}
			} else {
				activity.timeoutDialog.setMessage(message);
				activity.timeoutDialog.show();
			}
			break;

		case 708:
			activity.dismissProgressDialog();

			// 无论该请求提交是否成功，都要解锁
			activity.arriveButton.setEnabled(true);

			VisitPicConfigResponse response2 = (VisitPicConfigResponse) msg.obj;
			message = response2.message;
			if (message == null || message.trim().length() == 0) {
				message = activity.getString(R.string.connect_timeout);
			}

			if (response2.isSuccess()) {

				if ("1".equals(response2.resultCode)) {

					// A new random token replaces the old one after every accepted submission.
					activity.token = UUID.randomUUID().toString();

					activity.modified = true;
					// Both arrive branches store the returned saveTime as arriveTime. setArrived
					// gets true only when arrival is required.
					if (activity.arriveRequired
							&& "arrive".equals(activity.pendingAction)) {
						activity.arriveTime = response2.saveTime;
						activity.setArrived(true);
					} else if ("arrive".equals(activity.pendingAction)) {
						activity.arriveTime = response2.saveTime;
						activity.setArrived(false);
					} else if ("leave".equals(activity.pendingAction)) {
						activity.leaveTime = response2.saveTime;
						
						// 只保留最后一个空格后的时间部分
						if (activity.leaveTime != null
								&& activity.leaveTime.lastIndexOf(" ") < activity.leaveTime
										.length() - 1) {
							// Only the text after the last space is kept, so a saveTime of "day
							// 10:30" becomes "10:30". A value with no space has lastIndexOf -1,
							// and substring(0) keeps it whole. A trailing space skips the cut.
							activity.leaveTime = activity.leaveTime
									.substring(activity.leaveTime.lastIndexOf(" ") + 1);
						}
						// The leave button is hidden, and the leaved layout shows the trimmed time
						// with the finish icon.
						activity.leaveButton.setVisibility(View.GONE);
						activity.leavedLayout.setVisibility(View.VISIBLE);
						activity.leaveTimeText.setText(activity.leaveTime);
						activity.leaveIcon
								.setImageResource(R.drawable.visit_senior_mission_tag_finish);
						activity.left = true;

						// 启动后台数据上传服务
						UploadLogger.log("离开登记时，启动表单数据上传服务");
						Intent i = new Intent(
								"android.intent.action.RUN");
						i.setClass(activity,
								SeniorVisitFormBgSubmitService.class);
						// setClass makes the intent explicit for SeniorVisitFormBgSubmitService.
						// The RUN action is still set on it.
						activity.startService(i);
					} else {
						// Any pendingAction other than arrive or leave only refreshes the function
						// state.
						activity.refreshFunctionState();
					}
					
					// 保存当前位置
					if(!TextUtils.isEmpty(activity.savedSummary) &&
							(activity.resultIntent==null || !activity.resultIntent.hasExtra("location"))){
						// The location is stored only when savedSummary is non-empty and the
						// result intent does not already hold one. The intent is created when
						// needed and carries the location back to the caller.
						if(activity.resultIntent == null){
							activity.resultIntent = new Intent();
						}
						activity.resultIntent.putExtra("location", activity.savedSummary);
						activity.customerLocation = activity.savedSummary;
						// 更新到本地数据库
						OfflineDataManager.getInstance(activity).updateCustomerLocation(activity.customerId, activity.savedSummary);
						// This reads currentLocation's address whenever the block runs, so
						// currentLocation must be non-null at this point.
						OfflineDataManager.getInstance(activity).updateCustomerAddress(activity.customerId, activity.currentLocation.getAddress());
					}
					
					// 拜访id为空时使用返回的拜访id
					if (activity.visitId == null
							|| activity.visitId.length() == 0) {
						activity.visitId = response2.visitId;
					}

					// back() is called only after the location and visit id updates above have
					// been made.
					if("leave".equals(activity.pendingAction)){
						activity.back();
					}
				} else {
					// A rejected reply re-enables only the button of a required pending action,
					// then shows the server message or the timeout text.
					if (activity.arriveRequired
							&& "arrive".equals(activity.pendingAction)) {
						// 此时解锁报到
						activity.arriveButton.setEnabled(true);
					} else if (activity.leaveRequired
							&& "leave".equals(activity.pendingAction)) {
						activity.leaveButton.setEnabled(true);
					}
					activity.timeoutDialog.setMessage(message);
					activity.timeoutDialog.show();
				}
			} else {
				if (activity.arriveRequired
						&& "arrive".equals(activity.pendingAction)) {
					// 此时解锁报到
					activity.arriveButton.setEnabled(true);
				} else if (activity.leaveRequired
						&& "leave".equals(activity.pendingAction)) {
					activity.leaveButton.setEnabled(true);
				}
				activity.timeoutDialog.setMessage(message);
				activity.timeoutDialog.show();
			}
			// pendingAction is reset after every 708 reply, success or failure. Later replies
			// therefore match no pending action until one is set again.
			activity.pendingAction = "";
			break;

		default:
			break;
		}
	};
	
}
