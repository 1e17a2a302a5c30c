/*
 * Clear button for the multi-mode area picker. It empties the query results, the selected ids and
 * the selected items, resets the confirm label, flips the cascade switch, and reloads the areas on
 * a background thread.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CustomerareapickerMultiModeView_vertical;

class MulModeClearClickListener implements View.OnClickListener {
	final CMCustViewAreaMulModeActivity activity;

	MulModeClearClickListener(CMCustViewAreaMulModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showProgressDialog("");
		activity.queriedItems.clear();
		activity.selectedAreaIds.clear();
		activity.selectedItems.clear();
		activity.rightTextView.setText(R.string.ok);

		// cascadeEnabled is static, so the flip is seen by every user of that view class. Both
		// branches negate it and then show the icon for the new state: on becomes off, with the
		// switch_off image.
		if (CustomerareapickerMultiModeView_vertical.cascadeEnabled) {
			CustomerareapickerMultiModeView_vertical.cascadeEnabled = !CustomerareapickerMultiModeView_vertical.cascadeEnabled;
			activity.cascadeSwitch.setImageResource(R.drawable.setting_switch_off);
		} else {
			CustomerareapickerMultiModeView_vertical.cascadeEnabled = !CustomerareapickerMultiModeView_vertical.cascadeEnabled;
			activity.cascadeSwitch.setImageResource(R.drawable.setting_switch_on);
		}
		// The adapter is given the new flag before the reload starts.
		activity.areaAdapter.setCascadeEnabled(CustomerareapickerMultiModeView_vertical.cascadeEnabled);

		new MulModeClearThread(this).start();
	}
}
