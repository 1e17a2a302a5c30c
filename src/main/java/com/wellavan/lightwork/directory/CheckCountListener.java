/*
 * Restyles the multi-select activity's confirm button each time the adapter reports a new
 * selection count. It reaches the button through the handler's activity field.
 */
package com.wellavan.lightwork.directory;

import android.graphics.Color;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightwork.directory.adapter.DirectoryAdapter;

class CheckCountListener implements DirectoryAdapter.SelectionCountListener{
	final DepartmentMultiHandler activity;
	
	CheckCountListener(DepartmentMultiHandler activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionCountChanged(int count) {
		// With nothing selected, the button shows the bare OK label on the no-data background.
		// Otherwise the count is appended in white text, so three picks read as OK(3).
		if (count == 0) {
			activity.activity.rightButton.setText(activity.activity.getString(R.string.ok));
			activity.activity.rightButton.setTextColor(Color.parseColor("#999999"));
			activity.activity.rightButton.setBackgroundResource(R.drawable.daily_btn_no_data);
		} else {
			activity.activity.rightButton.setText(activity.activity.getString(R.string.ok) + "(" + count + ")");
			activity.activity.rightButton.setTextColor(Color.WHITE);
			activity.activity.rightButton.setBackgroundResource(R.drawable.daily_btn_ok);
		}
	}
	
}
