/*
 * Click handler for a TextView that passes its fixed row position with false to AttendanceView's
 * onOffsiteSelected. It fires only when the clicked text contains the kaoqin_offsite string and a
 * callback is set.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.view.View;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

class OffsiteTextFalseListener implements View.OnClickListener {
	
	final AttendanceView attendanceView;
	final int position;
	
	OffsiteTextFalseListener(AttendanceView attendanceView,int position) {
		this.attendanceView = attendanceView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		if (((TextView) v).getText().toString().contains(attendanceView.context.getString(R.string.kaoqin_offsite))) {
			if (attendanceView.callback != null) {
				attendanceView.callback.onOffsiteSelected(position, false);
			}
		}
		
	}
	
}
