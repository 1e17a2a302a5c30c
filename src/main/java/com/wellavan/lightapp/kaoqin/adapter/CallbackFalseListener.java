/*
 * Click handler that passes its fixed row position with false to the AttendanceView's
 * onCallbackSelected. The callback is read at click time, and the click does nothing while it is
 * null.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.view.View;

class CallbackFalseListener implements View.OnClickListener {
	
	final AttendanceView attendanceView;
	final int position;
	
	CallbackFalseListener(AttendanceView attendanceView,int position) {
		this.attendanceView = attendanceView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		
		if (attendanceView.callback != null) {
			attendanceView.callback.onCallbackSelected(position, false);
		}
		
	}
	
}
