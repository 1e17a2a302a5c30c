/*
 * Toggles the checked flag of a tapped job item in the screening activity's job adapter and
 * mirrors the change in the activity's selected jobs list, refreshing the list so the check state
 * redraws.
 */
package com.wellavan.lightapp.kehu.share;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.kehu.share.model.PositionItem;

import java.util.ArrayList;

class ScreeningDeptItemClickListener implements AdapterView.OnItemClickListener {

	final ShareManagerScreeningActivity activity;

	ScreeningDeptItemClickListener(ShareManagerScreeningActivity parent) {
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		PositionItem type = new PositionItem();
		ArrayList data = activity.jobAdapter.getData();

		// A null flag counts as unchecked, so the first tap on a fresh item checks it; any value
		// other than "0" counts as checked.
		if (((PositionItem) data.get(position)).checked == null
				|| "0".equals(((PositionItem) data.get(position)).checked)) {
			// 未选中状态
			type = (PositionItem) data.get(position);
			type.checked = "1";
			data.set(position, type);
			activity.jobAdapter.notifyDataSetChanged();
			activity.selectedJobs.add(type);

		} else {
			// 选中状态
			type = (PositionItem) data.get(position);
			type.checked = "0";
			data.set(position, type);
			activity.jobAdapter.notifyDataSetChanged();
			activity.selectedJobs.remove(type);
		}

	}

}
