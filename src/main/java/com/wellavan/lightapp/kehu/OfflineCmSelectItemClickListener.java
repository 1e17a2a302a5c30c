/*
 * Toggles a customer's selection when its row is tapped in the multi-select list. It keeps the
 * selected list and the confirm button's count in step with each row's selected flag.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

class OfflineCmSelectItemClickListener implements AdapterView.OnItemClickListener {

	final OfflineCmSelectMultiModeActivity activity;

	OfflineCmSelectItemClickListener(OfflineCmSelectMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		// The list position is shifted down by one to index customerList, so position 1 is the
		// first customer; taps at or past the end of the list are ignored.
		if (index - 1 < activity.customerList.size()) {
			CustomerInfo mCustomerInfo = activity.customerList.get(index - 1);
			// customers of type 13 and 14 cannot be selected
			if (mCustomerInfo.checkState != 13
					&& mCustomerInfo.checkState != 14) {
				if (mCustomerInfo.selected) {
					mCustomerInfo.selected = false;
					activity.customerList.set(index - 1, mCustomerInfo);
					activity.adapter.notifyDataSetChanged();

					// Deselecting removes the selected-list entries whose id matches the tapped
					// customer.
					for (int i = 0; i < activity.selectedList.size(); i++) {
						if (activity.selectedList.get(i).id
								.equals(mCustomerInfo.id)) {
							activity.selectedList.remove(i);
						}
					}

					activity.confirmButton.setText(activity
							.getString(R.string.ok)
							+ "("
							+ activity.selectedList.size() + ")");
				} else {
					mCustomerInfo.selected = true;
					activity.customerList.set(index - 1, mCustomerInfo);
					activity.selectedList.add(mCustomerInfo);
					activity.adapter.notifyDataSetChanged();
				}

				// The count label is refreshed after both selecting and deselecting.
				activity.confirmButton.setText(activity
						.getString(R.string.ok)
						+ "("
						+ activity.selectedList.size() + ")");
			}
		}
	}

}
