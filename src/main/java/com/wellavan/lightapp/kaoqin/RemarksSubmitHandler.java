/*
 * Handles result messages for the remarks page and updates the NewRemarksActivity it holds.
 * Message what 3 carries the server time, which the retry submit calls pass along as locTime.
 * Messages 10 and 39 both carry a submit result and share showSubmitResult. Result dialogs are
 * stored in confirmDialog and the server time warning in warnDialog. Their listeners act on the
 * activity through this handler's activity field.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kaoqin.data.response.AttendanceStatusResponse;
import com.wellavan.lightapp.kaoqin.request.RecordStatusResponse;
import com.wellavan.lightapp.kaoqin.request.ServiceTimeResponse;
import com.wellavan.lightapp.kaoqin.entity.AttendanceStatus;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 提交 考勤记录结果的处理器
 *
 */
class RemarksSubmitHandler extends Handler {

	final NewRemarksActivity activity;

	RemarksSubmitHandler(NewRemarksActivity activ) {

		activity = activ;
	}

	/** 显示 提交结果*/
	private boolean showSubmitResult(String resultCode, String msg,
			AttendanceStatus func, boolean isSuccess) {
		// Success codes 1, 2 and 3 return true. A failed response, or any other code, reaches the
		// retry dialog at the end and returns false.
		if (isSuccess) {
			if ("1".equals(resultCode)) {// success
				CustomToast.showToast(activity,
						activity.getString(R.string.kaoqin_submit_location_data)
								+ "!", Toast.LENGTH_SHORT);
				// 上传签到/签退 图片
				if(null != activity.imagePreview
						&& activity.imagePreview.getImageList().size() > 0){
					// Photo upload starts only when a preview exists with at least one image. The
					// ids are copied from kqParam, and fileType depends on whether kqParam.type is
					// "1".
					UploadParams upParam = new UploadParams();
					upParam.customerId = activity.kqParam.customerId;
					upParam.visitId = activity.kqParam.visitId;
					upParam.recordId = activity.kqParam.recordId;
					upParam.locationId = activity.kqParam.locationId;
					upParam.businessType = "7782273732704823937";
					if(!TextUtils.isEmpty(activity.kqParam.type) && "1".equals(activity.kqParam.type)){
						upParam.fileType = "7361624903301668276";
					}else{
						upParam.fileType = "6014697364812946406";
					}
					activity.imagePreview.setUploadParams(upParam);
					
					// Params are handed to the preview before UpLoadService is started, and the
					// page finishes right after starting it.
					Intent sit1 = new Intent("android.intent.action.RUN");
					sit1.setClass(activity, UpLoadService.class);
					activity.startService(sit1);
				}
				activity.finishWithResult(func); // 成功后 退出当前页
				return true;
			} else if ("2".equals(resultCode)) {
				// Code 2 shows the server message and leaves the page with back() when confirmed,
				// without a result.
				activity.confirmDialog = new ConfirmDialog(
						activity,
						activity.getString(R.string.res_msg_tip),
						msg,
						ConfirmDialog.SINGLE_BUTTON,
						new FailDialogBackListener(this));
				activity.confirmDialog.show();

				return true;

			} else if("3".equals(resultCode)){
				// Code 3 shows the server message too, but sets result 2002 before leaving.
				activity.confirmDialog = new ConfirmDialog(
						activity,
						activity.getString(R.string.res_msg_tip),
						msg,
						ConfirmDialog.SINGLE_BUTTON,
				
						new FailDialogExitListener(this));
				activity.confirmDialog.show();

				return true;
			} 

		}
		// 服务器提交考勤记录失败 则弹出提示对话框
		activity.submitButton.setEnabled(true);
		// The submit button is enabled again before the retry dialog appears. The message is the
		// server reason when present, or a network hint when msg is null or empty.
		activity.confirmDialog = new ConfirmDialog(activity,
				activity.getString(R.string.res_msg_tip),
				ConfirmDialog.DOUBLE_BUTTON, new RetrySubmitListener(this));
		if (msg != null && msg.length() > 0) {
			activity.confirmDialog.setMessage(activity.getString(R.string.cm_str_submit_failreason) + msg);
		} else {
			activity.confirmDialog.setMessage(activity.getString(R.string.submit_data_fail_check_net));
			
		}

		activity.confirmDialog.setPositiveButtonText(activity.getString(R.string.kaoqin_submit_again));

		activity.confirmDialog.show();
		return false;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:// 获取服务器时间结果
			{
				activity.dismissProgressDialog();

				ServiceTimeResponse locStat = (ServiceTimeResponse) msg.obj;

				// The time counts as obtained only when the response succeeds and the time is
				// non-empty. locTime is still overwritten in that case; for example, a successful
				// response with "" sets locTime to "" and shows the warning.
				boolean getServiceTimeSuc = false;
				if (locStat.isSuccess()) {// 服务器时间获取成功
					activity.locTime = locStat.getServiceTime();
					if (activity.locTime != null && activity.locTime.length() > 0) {
						getServiceTimeSuc = true;
					}
				}

				if (!getServiceTimeSuc) {// 获取服务器时间失败
					// The warning lets the user reload the data or leave the page, through
					// SubmitRetryListener.
					activity.warnDialog = new ConfirmDialog(
							activity,
							activity.getString(R.string.res_msg_tip),
							activity.getString(R.string.unstable_net_check_net) + "？",
							ConfirmDialog.DOUBLE_BUTTON,
							new SubmitRetryListener( this));
					activity.warnDialog.show();
				}
				break;
			}
		case 10:// 考勤记录提交结果
			activity.dismissProgressDialog();
			RecordStatusResponse stat1 = (RecordStatusResponse) msg.obj;
			
			// Each result type passes its own status object on; finishWithResult receives it on
			// code 1.
			showSubmitResult(stat1.code, stat1.message, stat1.getStatus(), stat1.isSuccess());
			
			
			break;
			// 补充说明
		case 39:{
				
				activity.dismissProgressDialog();
				
				AttendanceStatusResponse rs= (AttendanceStatusResponse) msg.obj;
				showSubmitResult(rs.code, rs.message, rs.getInfo(), rs.isSuccess());
			}
			break;
			default:
		}
		// Every case reaches super.handleMessage, since no branch returns early.
		super.handleMessage(msg);
	}

}
