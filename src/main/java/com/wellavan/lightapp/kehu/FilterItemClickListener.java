/*
 * Moves a tapped unselected field into the activity's selected list, or opens the swipe menu of a
 * tapped field that is already selected.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.wellavan.lightapp.kehu.model.FieldOption;
import com.wellavan.lightapp.kehu.model.FilterEditAdapter;

class FilterItemClickListener implements FilterEditAdapter.ItemClickListener {
	final CMFilterEditActivity activity;

	FilterItemClickListener(CMFilterEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v) {
		// The row's tag holds its adapter position. The swipe list's positions also count header
		// views, hence the offset when opening the menu.
		int position = (Integer) v.getTag();
		FieldOption selectedOp = (FieldOption) activity.adapter.getItem(position);
		if (null != selectedOp && selectedOp.selected == 1) {
			activity.listView.smoothOpenMenu(position + activity.listView.getHeaderViewsCount());
			return;
		}

		for (int i = 0; null != selectedOp && activity.items != null && i < activity.items.size(); i++) {
			FieldOption op = (FieldOption) activity.items.get(i);
			// Matching is by fieldKey. For example, with selected [a] and unselected [b, c],
			// tapping c gives the adapter order [a, c, b].
			if (op.fieldKey.equals(selectedOp.fieldKey)) {
				activity.items.remove(i);
				selectedOp.selected = 1;
				activity.selectedItems.add(selectedOp);

				activity.adapterItems.clear();
				activity.adapterItems.addAll(activity.selectedItems);
				activity.adapterItems.addAll(activity.items);
				activity.adapter.setItems(activity.adapterItems);
				activity.adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
