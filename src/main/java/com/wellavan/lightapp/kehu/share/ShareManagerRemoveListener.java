/*
 * Handles taps on the list of already chosen customers: it unchecks the tapped employee, writes it
 * back over the entry with the same id in the main customer data, drops it from the selection and
 * refreshes both lists.
 */
package com.wellavan.lightapp.kehu.share;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.share.model.Employee;

import java.util.ArrayList;

class ShareManagerRemoveListener implements AdapterView.OnItemClickListener {

	final ShareManagerActivity activity;

	ShareManagerRemoveListener(ShareManagerActivity parent) {
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// 点击已选列表时的回调：从已选列表中移除该项，恢复列表项状态

		Employee type1 = new Employee();
		ArrayList data = activity.customerAdapter.getData();
		type1 = (Employee) activity.selectedCustomers.get(position);
		type1.checked = "0";
		for (int i = 0; i < data.size(); i++) {
			if (type1 != null
					&& type1.id.equals(((Employee) data.get(i)).id)) {
				data.set(i, type1);
				break;
			}

		}


		activity.selectedCustomers.remove(type1);
		activity.customerAdapter.notifyDataSetChanged();
		activity.selectedAdapter.notifyDataSetChanged();
		// The selection bar stays visible only while something is chosen, and the confirm label
		// carries the count, e.g. three chosen gives the ok text followed by "(3)".
		if (activity.selectedCustomers.size() > 0) {
			activity.selectLayout.setVisibility(View.VISIBLE);
			activity.confirmButton.setText(activity.getString(R.string.ok)
					+ "(" + activity.selectedCustomers.size() + ")");
		} else {
			activity.selectLayout.setVisibility(View.GONE);
		}

	}
}
