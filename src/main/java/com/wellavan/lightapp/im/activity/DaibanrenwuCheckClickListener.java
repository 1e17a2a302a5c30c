package com.wellavan.lightapp.im.activity;

import android.view.View;

/**
 * The "all" box of batch mode selects every to-do or none.
 */
class DaibanrenwuCheckClickListener implements View.OnClickListener {
	final DaibanrenwuActivity activity;

	DaibanrenwuCheckClickListener(DaibanrenwuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectAllBox.isChecked()) {
			activity.noticeAdapter.selectAll();
		} else {
			activity.noticeAdapter.deselectAll();
		}
		activity.noticeAdapter.notifyDataSetChanged();
	}
}
