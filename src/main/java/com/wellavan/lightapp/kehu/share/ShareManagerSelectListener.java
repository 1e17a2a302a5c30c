/*
 * Handles taps on the share manager's customer list. Only items whose selectable flag is "1"
 * react: a tap checks an unchecked item and appends it to the selected customers, or unchecks a
 * checked one and removes selected entries whose id matches. Both branches then refresh the
 * adapters and show the selection bar with the count on the confirm button, or hide it when
 * nothing is left.
 */
package com.wellavan.lightapp.kehu.share;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.share.model.Employee;

import java.util.ArrayList;

class ShareManagerSelectListener implements AdapterView.OnItemClickListener {

	final ShareManagerActivity activity;

	ShareManagerSelectListener(ShareManagerActivity parent) {
		activity = parent;
	}

	// 在容器或层次结构中选择表项的回调方法。
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		Employee type = new Employee();
		ArrayList data = activity.customerAdapter.getData();
		// A null or any other selectable value makes the tap do nothing, so such items are listed
		// but cannot be chosen.
		if (((Employee)data.get(position)).selectable!=null&&"1".equals(((Employee)data.get(position)).selectable)) {
			if (((Employee) data.get(position)).checked == null
					|| "0".equals(((Employee) data.get(position)).checked)) {
				// 未选中状态
				type = (Employee) data.get(position);
				type.checked = "1";
				data.set(position, type);
				activity.customerAdapter.notifyDataSetChanged();
				activity.selectedCustomers.add(type);
				activity.selectedAdapter.notifyDataSetChanged();
				
				if (activity.selectedCustomers.size() > 0) {
					activity.selectLayout.setVisibility(View.VISIBLE);
					activity.confirmButton
							.setText(activity.getString(R.string.ok)
									+ "("
									+ activity.selectedCustomers.size()
									+ ")");
				} else {
					activity.selectLayout.setVisibility(View.GONE);
				}
			} else {
				// 选中状态
				type = (Employee) data.get(position);
				type.checked = "0";
				data.set(position, type);
				activity.customerAdapter.notifyDataSetChanged();
				
				// Matching by id rather than by reference lets an entry go even when the selected
				// list holds a different instance of the same employee.
				for (int i = 0; i < activity.selectedCustomers.size(); i++) {
					if (((Employee) activity.selectedCustomers.get(i)).id.equals(type.id)) {
						activity.selectedCustomers.remove(i);
					}
				}
				activity.selectedAdapter.notifyDataSetChanged();
				if (activity.selectedCustomers.size() > 0) {
					activity.selectLayout.setVisibility(View.VISIBLE);
					activity.confirmButton
							.setText(activity.getString(R.string.ok)
									+ "("
									+ activity.selectedCustomers.size()
									+ ")");
				} else {
					activity.selectLayout.setVisibility(View.GONE);
				}
			}
		}


	}

}
