/*
 * Adapter selection callback that hands the chosen Intent straight to the activity's returnResult.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;

import com.wellavan.lightapp.kehu.model.SingleFilterAdapter;

class AreaResultListener implements SingleFilterAdapter.OnSelectListener {
	final CMCustViewAreaActivity activity;

	AreaResultListener(CMCustViewAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(Intent intent) {
		activity.returnResult(intent);
	}
}
