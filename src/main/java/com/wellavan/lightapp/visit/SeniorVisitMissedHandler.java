/*
 * Handles server replies on the missed-visit screen. Message 708 carries a VisitPicConfigResponse:
 * on success with code "1" it fills UploadParams for the photo view, starts UpLoadService, shows a
 * success toast and returns isModify before going back. Message 709 carries an ApproveListResponse
 * whose reasons are joined with "#" for the reason picker, which opens when pendingShowReasons is
 * set. A failed call shows the activity's dialog instead.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.model.VisitItemInfo;
import com.wellavan.lightapp.visit.api.ApproveListResponse;
import com.wellavan.lightapp.visit.api.VisitPicConfigResponse;

class SeniorVisitMissedHandler extends Handler {

	private final SeniorVisitMissedActivity activity;

	SeniorVisitMissedHandler(SeniorVisitMissedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 708:
			activity.dismissProgressDialog();

			VisitPicConfigResponse visitPicConfigResponse = (VisitPicConfigResponse) msg.obj;
			if (visitPicConfigResponse.isSuccess()) {

				// A successful call with any other code toasts the server's message, or
				// save_failure when that message is blank.
				if (RESULT_OK_CODE.equals(visitPicConfigResponse.resultCode)) {

					UploadParams uploadParams = new UploadParams();
					String personTenantId = LoginConfig.getInstance()
							.getPersonTenantId(activity);

					uploadParams.uploadUrl = activity.uploadUrl;
					uploadParams.tenantId = personTenantId;
					uploadParams.picDir = activity.picDir;
					uploadParams.cmId = activity.cmId;
					// The business type id is chosen by isFlowTwo; both values are passed on as
					// they stand.
					uploadParams.businessTypeId = activity.isFlowTwo ? "6348961129055486481"
							: "6236314140056018231";
					uploadParams.moduleId = "7452503564606001852";
					activity.photoView.setUploadParams(uploadParams);

					// The upload service starts only after the photo view has received its
					// parameters.
					Intent startService = new Intent("android.intent.action.RUN");
					startService.setClass(activity, UpLoadService.class);
					activity.startService(startService);

					CustomToast.showToast(activity,
							activity.getString(R.string.save_success), 0);

					Intent closes = new Intent();
					closes.putExtra("isModify", true);
					// Result code 0 with isModify true is what the caller receives before this
					// screen goes back.
					activity.setResult(0, closes);
					activity.back();

				} else {
					String message = visitPicConfigResponse.resultMessage;
					if (message == null || message.trim().length() == 0) {
						message = activity.getString(R.string.save_failure);
					}
					CustomToast.showToast(activity, message, 0);
				}

			} else {
				activity.dialog.setMessage(activity.getString(R.string.save_failure));
				activity.dialog.show();
			}
			break;
		case 709:
			activity.dismissProgressDialog();

			ApproveListResponse reasonResponse = (ApproveListResponse) msg.obj;
			if (reasonResponse.isSuccess()) {
				String code = reasonResponse.code;
				activity.reasonList = reasonResponse.items;
				
				String strs = "";
				if (RESULT_OK_CODE.equals(code)) {
					// Each reason's time is appended after a "#", then the leading "#" is cut, so
					// times a and b give "a#b" and an empty list gives "".
					for(Object item : activity.reasonList){
						strs += "#"+((VisitItemInfo) item).time;
					}
					if(strs.startsWith("#")){
						strs = strs.substring(1);
					}
					activity.reasonSelect.setSelectItem(strs);
					// The picker opens here only when MissedSelectCallback asked for it by setting
					// pendingShowReasons.
					if(activity.pendingShowReasons){
						activity.reasonSelect.openSelectPage();
					}
				} else {
					String message = reasonResponse.message;
					if (message == null || message.trim().length() == 0) {
						message = activity.getString(R.string.connect_timeout);
					}
					CustomToast.showToast(activity, message, 0);
				}
			} else {
				activity.dialog.setMessage(activity.getString(R.string.connect_timeout));
				activity.dialog.show();
			}
			break;
		}
	}

	/**
	 * Code that marks a successful result in both response types.
	 */
	private static final String RESULT_OK_CODE = "1";

}
