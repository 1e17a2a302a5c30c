/*
 * Toggles one customer's selection in the visit search list and keeps selectedCustomers and the
 * count on the OK button in step with it.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

    class VisitItemClickListener implements AdapterView.OnItemClickListener {
    	
    	private final CMSearchingMultiModeForVisitActivity activity;
    	
    	VisitItemClickListener(CMSearchingMultiModeForVisitActivity activity) {
    		this.activity = activity;
    	}

    	@Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Position counts a header row, so position 1 maps to customers[0]; the header and any
			// position past the list end are ignored.
			if (position >= 1 && (position - 1) < activity.customers.size()) {
				int index = position - 1;
				CustomerInfo custInfo = (CustomerInfo) activity.customers.get(index);
				
				// Customers with checkState 13 or 14 cannot be selected or deselected.
				if (custInfo.checkState == 13 || custInfo.checkState == 14) {
					return ;
				}
				
				if (custInfo.selected) {
					custInfo.selected = false;
					activity.customers.set(index, custInfo);
					activity.adapter.notifyDataSetChanged();
					// Deselecting removes entries with a matching id; selecting appends, so
					// selectedCustomers keeps the order of the taps.
					for (int i = 0; i < activity.selectedCustomers.size() ; i++) {
						if (activity.selectedCustomers.get(i).id.equals(custInfo.id)) {
							activity.selectedCustomers.remove(i);
						}
					}
					activity.selectButton.setText(activity.getString(R.string.ok) + "(" + activity.selectedCustomers.size() + ")");
				} else {
					custInfo.selected = true;
					activity.customers.set(index, custInfo);
					activity.selectedCustomers.add(custInfo);
					activity.adapter.notifyDataSetChanged();
				}
				// The label is the OK text followed by the running count, for example (2) with two
				// customers selected.
				activity.selectButton.setText(activity.getString(R.string.ok) + "(" + activity.selectedCustomers.size() + ")");
			}
		}
    	
    }
