/*
 * Toggles the checked flag of a tapped position item in the screening activity's position adapter
 * and keeps the activity's selected positions list in step with it.
 */
package com.wellavan.lightapp.kehu.share;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.kehu.share.model.PositionItem;

import java.util.ArrayList;

class ScreeningItemClickListener implements AdapterView.OnItemClickListener {

	final ShareManagerScreeningActivity activity;

	ScreeningItemClickListener(ShareManagerScreeningActivity parent) {
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		PositionItem type = new PositionItem();
		ArrayList data = activity.positionAdapter.getData();

		if (((PositionItem) data.get(position)).checked == null
				|| "0".equals(((PositionItem) data.get(position)).checked)) {
			// 未选中状态
			type = (PositionItem) data.get(position);
			type.checked = "1";
			data.set(position, type);
			activity.positionAdapter.notifyDataSetChanged();
			// The item object itself goes into the selected list, so the flag just set is seen
			// through both the adapter data and the selection.
			activity.selectedPositions.add(type);

		} else {
			// 选中状态
			type = (PositionItem) data.get(position);
			type.checked = "0";
			data.set(position, type);
			activity.positionAdapter.notifyDataSetChanged();
			activity.selectedPositions.remove(type);
		}

	}
}
