/*
 * Click handler that passes its fixed row position with true to AttendanceView's onSelectChanged.
 * The callback is read at click time, and nothing happens while it is null.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.view.View;

class SelectTrueListener implements View.OnClickListener {
	
	final AttendanceView attendanceView;
	final int position;
	
	SelectTrueListener(AttendanceView attendanceView,int position) {
		this.attendanceView = attendanceView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		
		if (attendanceView.callback != null) {
			attendanceView.callback.onSelectChanged(position, true);
		}
		
	}
	
}
