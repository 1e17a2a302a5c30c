/*
 * Returns the tapped customer to the caller. It sets result code 100 with the CustomerInfo under
 * the CMCustomerInfo extra, then finishes the activity.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.kehu.model.CustomerInfo;

class SmartSortItemClickListener implements AdapterView.OnItemClickListener
{
	final CMCustomerSmartSortActy activity;
	SmartSortItemClickListener(CMCustomerSmartSortActy acty)
	{
		this.activity = acty;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts the list header
		if (position >= 1 && position - 1 < activity.customerList.size()) {
			CustomerInfo info = activity.customerList.get(position - 1);
			Intent intent = new Intent();
			intent.putExtra("CMCustomerInfo", info);
			activity.setResult(100, intent);
			activity.finish();
		}
	}

}
