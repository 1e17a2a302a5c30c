/*
 * Removes the tapped person from DeleteContactsActivity's selection: it clears their selected
 * flag, refreshes both lists and updates the bottom bar.
 */
package com.wellavan.lightapp.im.contactlist;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;

class DeleteContactsItemClickListener implements AdapterView.OnItemClickListener {
	final DeleteContactsActivity activity;
	DeleteContactsItemClickListener(DeleteContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		new EmployeeInfo();
		ArrayList<EmployeeInfo> listall = activity.selectedAdapter.getMembers();
		// position indexes selectedContacts directly, with no header offset.
		EmployeeInfo temp = (EmployeeInfo) activity.selectedContacts.get(position);
		temp.selected = "0";
		// The cleared flag is written back into the entry of the selected adapter's members that
		// has the same userId; only the first match is changed.
		for (int i = 0; i < listall.size(); i++) {
			if (temp != null
					&& temp.userId.equals(listall.get(i).userId)) {
				listall.set(i, temp);

				break;
			}
		}

		activity.selectedContacts.remove(temp);
		activity.contactAdapter.notifyDataSetChanged();
		activity.selectedAdapter.notifyDataSetChanged();
		// Scrolls to the last remaining entry: going from 3 entries to 2 selects row 1, and with
		// none left it selects row 0.
		activity.selectedListView.setSelection(Math.max(activity.selectedContacts.size() - 1, 0));

		/* 隐藏/显示底部编辑界面 */
		if (activity.selectedContacts.size() > 0) {
			activity.selectedLayout.setVisibility(View.VISIBLE);
			activity.confirmSelectButton.setText(activity.getString(R.string.ok)
					+ "(" + activity.selectedContacts.size() + ")");
		} else {
			activity.selectedLayout.setVisibility(View.GONE);
		}
	}
}
