/*
 * Passes the Intent built when a filter is chosen in the type picker's list straight to the
 * activity's finishWithResult().
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;

import com.wellavan.lightapp.kehu.model.TypePickerScreeningListAdapter;

class TypePickerResultListener implements TypePickerScreeningListAdapter.OnFilterSelectedListener
{
	final CMCustomerTypePickerActivity activity;
	TypePickerResultListener(CMCustomerTypePickerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSelected(Intent intent) {
		activity.finishWithResult(intent);
	}
}
