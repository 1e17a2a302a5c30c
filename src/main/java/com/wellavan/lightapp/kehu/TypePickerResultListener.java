package com.wellavan.lightapp.kehu;

import android.content.Intent;

import com.wellavan.lightapp.kehu.model.ScreeningListAdapter2;

class TypePickerResultListener implements ScreeningListAdapter2.OnFilterSelectedListener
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
