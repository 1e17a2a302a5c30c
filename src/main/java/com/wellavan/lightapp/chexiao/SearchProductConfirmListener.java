/*
 * Returns the products checked in the search results to the calling activity and closes the search
 * screen.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class SearchProductConfirmListener implements View.OnClickListener {
	final BuFenHuiKuShenQingSearchProductActivity activity;

	SearchProductConfirmListener(final BuFenHuiKuShenQingSearchProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();             
		// The selection is cast to Serializable and sent under the "selectedList" extra with
		// RESULT_OK.
		intent.putExtra("selectedList", (Serializable)activity.resultAdapter.getSelectedItems());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
