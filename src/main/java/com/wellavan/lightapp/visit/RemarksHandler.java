/*
 * Processes the save reply for the remarks page. A successful reply with result code "1" starts
 * uploading any attached images, then returns save time, visit id, location, remarks and picture
 * path to the caller through the activity's own intent and closes the page. Any other reply only
 * shows a toast. Messages with other what values go only to the superclass.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.api.VisitPicConfigResponse;

class RemarksHandler extends Handler {
	final SeniorVisitRemarksActivity activity;
	RemarksHandler(final SeniorVisitRemarksActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 708:
			activity.dismissProgressDialog();
			VisitPicConfigResponse onlySoftVersion = (VisitPicConfigResponse) msg.obj;
			String onlySoftVersionInfo = onlySoftVersion.resultMessage;
			// A null or blank server message is replaced with the timeout text, so the toast has
			// text to show.
			if (onlySoftVersionInfo == null
					|| onlySoftVersionInfo.trim().length() == 0) {
				onlySoftVersionInfo = activity
						.getString(R.string.connect_timeout);
			}
			if (onlySoftVersion.isSuccess()) {
				String resultCode = onlySoftVersion.resultCode;
				if ("1".equals(resultCode)) {

					// 上传图片，如果有的话
					if (activity.imagePreview != null
							&& activity.imagePreview.getImages().size() > 0) {
						// Uploading runs only when the preview exists and holds at least one
						// image; the type id below depends on isRevoke.
						UploadParams uploadParams = new UploadParams();
						String tenantId = LoginConfig.getInstance()
								.getPersonTenantId(activity);
						uploadParams.uploadUrl = activity.uploadUrl;
						uploadParams.tenantId = tenantId;
						uploadParams.localDir = activity.picDir;
						uploadParams.extra = "";
						uploadParams.businessId = activity.customerId;
						uploadParams.typeId = activity.isRevoke ? "6348961129055486481"
								: "6236314140056018231";
						uploadParams.moduleId = "7452503564606001852";
						// The params are attached to the preview before the upload service is
						// started.
						activity.imagePreview
								.setUploadParams(uploadParams);
						Intent srvIntent = new Intent(
								"android.intent.action.RUN");
						srvIntent.setClass(activity, UpLoadService.class);
						activity.startService(srvIntent);
					}

					CustomToast.showToast(activity,
							activity.getString(R.string.save_success),
							Toast.LENGTH_SHORT);
					// The extras are put on the intent that launched this page and handed back
					// with RESULT_OK.
					Intent returnIntent = activity.getIntent();
					returnIntent.putExtra("savetime",
							onlySoftVersion.saveTime);
					returnIntent.putExtra("visitid",
							onlySoftVersion.visitId);
					// With a fix, llc is "latitude,longitude"; without one, llc, lla and
					// pos_offset are sent as empty strings rather than left out.
					if (activity.locationInfo != null) {
						returnIntent.putExtra(
								"llc",
								activity.locationInfo.getLatitude() + ","
										+ activity.locationInfo.getLongitude());
						returnIntent.putExtra("lla",
								activity.locationInfo.getAddress());
						returnIntent.putExtra("pos_offset",
								String.valueOf(activity.distance));
					} else {
						returnIntent.putExtra("llc", "");
						returnIntent.putExtra("lla", "");
						returnIntent.putExtra("pos_offset", "");
					}
					returnIntent.putExtra("remarks", activity.remarksText);
					returnIntent.putExtra("picture_path",
							activity.picturePath);
					activity.setResult(Activity.RESULT_OK, returnIntent);
					activity.back();
				} else {
					CustomToast.showToast(activity, onlySoftVersionInfo,
							Toast.LENGTH_SHORT);
				}
			} else {
				CustomToast.showToast(activity, onlySoftVersionInfo,
						Toast.LENGTH_SHORT);
			}
			break;
	}
	super.handleMessage(msg);
	}
}
