/*
 * Handles the retry dialog shown after a failed punch submission. The continue button finds the
 * relation code for the selected item and resends the punch; the cancel button only closes the
 * dialog.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceItem;

class ConfirmSubmitListener implements ConfirmDialog.ConfirmDialogListener {
	final DakaSubmitHandler handler;  
	
	ConfirmSubmitListener(DakaSubmitHandler daka){
		
		handler = daka;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.button1: // 继续提交按钮
			handler.activity.popupDialog.dismiss(); // 关闭对话框
			String codeRalation = "";
			AttendanceItem item = handler.activity.attendanceInfo.items.get(NewScheduleDakaActy.selectedPosition);
			if(handler.activity.mAttendanceItems != null && handler.activity.mAttendanceItems.size() > 0){
				// Scans every attendance entry without stopping early, so when several entries
				// share the item id, the last one's relationCode wins; with no match the code
				// stays empty.
				for(int i = 0; i < handler.activity.mAttendanceItems.size(); i++){
					if(item.id.equals(handler.activity.mAttendanceItems.get(i).itemId)){
						codeRalation = handler.activity.mAttendanceItems.get(i).relationCode;
					}
				}
			}
			// Resends with the activity's current requestId, which is only regenerated after a
			// code 1 result, so a retry from this dialog carries the same id as the failed
			// attempt.
			handler.activity.dakaSubmitter.submitPunch(handler.activity.mContext, null, handler.activity.signType,	
					handler.activity.locationInfo, handler.activity.handler, handler.activity.requestId, 
					codeRalation, handler.activity.attendanceInfo.items.get(NewScheduleDakaActy.selectedPosition), 
					handler.activity.attendanceInfo);
			break;
		case R.id.button2: // 取消按钮
			handler.activity.popupDialog.dismiss(); // 关闭对话框
			break;
		}
	}
}
