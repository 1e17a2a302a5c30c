/*
 * Toggles one customer's selection in the multi-select search list and keeps checkedCustomers and
 * the count on the OK button in step with it.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	
	private final CMSearchingMultiModeActivity activity;

	SearchItemClickListener(CMSearchingMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position counts a header row, so list index = position - 1; for example, position 1 is
		// customers[0]. The header and a footer position past the end are ignored.
		if (position >= 1 && (position - 1) < activity.customers.size()) {
			int index = position - 1;
			CustomerInfo custInfo = (CustomerInfo) activity.customers.get(index);
			
			// 类型为13或14的不给操作
			if (custInfo.checkState == 13 || custInfo.checkState == 14) {
				return ;
			}
			
			// Deselecting removes entries with a matching id from checkedCustomers; selecting
			// appends the customer, so checkedCustomers keeps the order of the taps.
			if (custInfo.selected) {
				custInfo.selected = false;
				// Writes back the same object, and notifyDataSetChanged makes the adapter redraw
				// the changed flag.
				activity.customers.set(index, custInfo);
				activity.adapter.notifyDataSetChanged();
				for (int i = 0; i < activity.checkedCustomers.size() ; i++) {
					if (activity.checkedCustomers.get(i).id.equals(custInfo.id)) {
						activity.checkedCustomers.remove(i);
					}
				}
				activity.selectButton.setText(activity.getString(R.string.ok) + "(" + activity.checkedCustomers.size() + ")");
			} else {
				custInfo.selected = true;
				activity.customers.set(index, custInfo);
				activity.checkedCustomers.add(custInfo);
				activity.adapter.notifyDataSetChanged();
			}
			// The label is the OK text followed by the count in brackets; three checked customers
			// give a count of (3).
			activity.selectButton.setText(activity.getString(R.string.ok) + "(" + activity.checkedCustomers.size() + ")");
		}
	}
	
}
