/*
 * Keeps the confirm button label in step with the number of selected areas.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.MultiFilterAdapter;

class MulModeCountListener implements MultiFilterAdapter.OnSelectionCountListener {
	final CMCustViewAreaMulModeActivity activity;

	MulModeCountListener(CMCustViewAreaMulModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionCountChanged(int count) {
		// A count of 0 shows the plain ok text; a count of 3 shows the ok text followed by "(3)".
		if (count == 0) {
			activity.rightTextView.setText(activity.getString(R.string.ok));
		} else {
			activity.rightTextView.setText(activity.getString(R.string.ok)
					+ "(" + count + ")");
		}

	}
}
