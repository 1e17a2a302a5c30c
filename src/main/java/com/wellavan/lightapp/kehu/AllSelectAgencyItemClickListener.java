/*
 * In selectAgency mode, tapping a row returns that agency's id and name to the caller as RESULT_OK
 * and closes the screen; otherwise taps do nothing.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 经销商item点击
 */
class AllSelectAgencyItemClickListener implements AdapterView.OnItemClickListener {

	final CMAllSelectAgencyActivity activity;

	AllSelectAgencyItemClickListener(CMAllSelectAgencyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (activity.selectAgency) {
			Intent mIntent = new Intent();
			// The row position is one past the list index, so position 1 maps to agencies[0].
			mIntent.putExtra("selectAgencyId", activity.agencies
					.get(position - 1).id);
			mIntent.putExtra("selectAgencyIdName", activity.agencies
					.get(position - 1).name);
			activity.setResult(Activity.RESULT_OK, mIntent);
			activity.finishWithResult();
		}
	}
}
