/*
 * Handles the retry dialog shown after a failed record submission. The continue button closes the
 * dialog, disables the submit button, shows progress and resubmits with the page's current state;
 * the cancel button only closes the dialog. Which submit call is used depends on kqParam.type.
 */
package com.wellavan.lightapp.kaoqin;

import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 提交失败对话框 按钮点击事件监听器
 *
 */
class RetrySubmitListener implements ConfirmDialog.ConfirmDialogListener {
	final RemarksSubmitHandler remarksSubmitHandler;

	RetrySubmitListener(RemarksSubmitHandler remarksSubmitHandler) {
		this.remarksSubmitHandler = remarksSubmitHandler;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:// 继续提交

			remarksSubmitHandler.activity.confirmDialog.dismiss(); // 关闭提示框
			// 显示提交中 对话框
			remarksSubmitHandler.activity.submitButton.setEnabled(false);
			remarksSubmitHandler.activity.showProgressDialog("");

			// Type "1" sends the detailed punch with the list item at listPosition. Any other or
			// empty type sends the status punch with its flag set to true. Both reuse the
			// activity's requestId and the remark text as currently typed.
			if(!TextUtils.isEmpty(remarksSubmitHandler.activity.kqParam.type) && "1".equals(remarksSubmitHandler.activity.kqParam.type)){
				// 考勤记录上传逻辑处理
				remarksSubmitHandler.activity.remarkManager.submitPunchDetailed(
					remarksSubmitHandler.activity,
					remarksSubmitHandler.activity.selectedPoint,
					remarksSubmitHandler.activity.rgType,
					remarksSubmitHandler.activity.currentLocation,
					remarksSubmitHandler.activity.submitHandler,
					remarksSubmitHandler.activity.imagePreview.getPhotoNames(),
					remarksSubmitHandler.activity.remarkTextView.getText().toString(),
					remarksSubmitHandler.activity.locTime,
					remarksSubmitHandler.activity.requestId,
					remarksSubmitHandler.activity.rgId,remarksSubmitHandler.activity.kqParam.items.get(remarksSubmitHandler.activity.listPosition),
					remarksSubmitHandler.activity.kqParam);
				
			}else{
				// 考勤记录上传逻辑处理
				remarksSubmitHandler.activity.remarkManager.submitPunchWithStatus(
					remarksSubmitHandler.activity,
					remarksSubmitHandler.activity.selectedPoint,
					remarksSubmitHandler.activity.rgType,
					remarksSubmitHandler.activity.kqParam,
					remarksSubmitHandler.activity.currentLocation,
					remarksSubmitHandler.activity.submitHandler,
					remarksSubmitHandler.activity.imagePreview.getPhotoNames(),
					remarksSubmitHandler.activity.remarkTextView.getText().toString(),
					remarksSubmitHandler.activity.locTime,
					true,
					remarksSubmitHandler.activity.requestId,
					remarksSubmitHandler.activity.rgId);
				
			
			}
			break;
		case R.id.button2:

			// The failure handling already enabled the submit button, so cancel only needs to
			// close the dialog.
			remarksSubmitHandler.activity.confirmDialog.dismiss(); // 关闭对话框
																//不需要提交
			break;
		}
	}
}
